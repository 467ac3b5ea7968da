/*
 * Stores game progress and update state in one private SharedPreferences file, reached through
 * MyData.globalContext or a passed Context. Progress is a completed-level count that only rises,
 * an all-cleared flag, and one opened flag per stage. Update handling reads an UpdateMsg from
 * TheConnect and saves its soft URL when it is not empty. Each write calls commit, so it finishes
 * before the method returns.
 */
package com.evroren.doors.hundred.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.evroren.doors.hundred.data.MyData;
import com.telrilin.TheConnect;
import com.telrilin.UpdateMsg;

import java.util.ArrayList;
import java.util.List;

public class MyUtil {
	/**
	 * All keys below live in this single file, so every getter and setter shares one store.
	 */
	private static final String SPNAME = "SharePreferencesName";
	private static final String COMPLETEDLEVEL = "CompletedLevel";
	private static final String ISALLCLEARED = "IsAllCleared";
	private static final String STAGE_OPENED = "Stage_Opened_";
	/* 当前有没有更新的app 。 */
	private static final String SOFTHASUPDATE = "SoftHasUpdate";
	public static String UPDATEURL = "UpdateUrl";
	public static String DEFAULTUPDATEURL = "-1";
	
	/* 保存游戏进度 */
	public static void saveCompletedLevel(int level) {
		SharedPreferences sp = MyData.globalContext.getSharedPreferences(
				SPNAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// The stored value is read first so progress only rises; for example, stored 5 and level 3
		// leaves 5 in place, and an equal level writes nothing.
		int currentLevel = getCompletedLevel();
		if (level > currentLevel) {
			/* 超过 56 关时记为 73 */
			editor.putInt(COMPLETEDLEVEL, level > MyData.MAX_LEVEL ? MyData.TOTAL_LEVEL : level);
			editor.commit();
		}
	}

	/* 成功闯关的关数 */
	public static int getCompletedLevel() {
		SharedPreferences sp = MyData.globalContext.getSharedPreferences(
				SPNAME, Context.MODE_PRIVATE);
		// 默认为 1
		return sp.getInt(COMPLETEDLEVEL, 1);
	}

	/* 保存是否闯过了全部的关 */
	public static void saveIsAllCleared(boolean flag) {
		SharedPreferences sp = MyData.globalContext.getSharedPreferences(
				SPNAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(ISALLCLEARED, flag);
		editor.commit();
	}

	/* 是否闯过了全部的关 */
	public static boolean getIsAllCleared() {
		SharedPreferences sp = MyData.globalContext.getSharedPreferences(
				SPNAME, Context.MODE_PRIVATE);
		return sp.getBoolean(ISALLCLEARED, false);
	}

	/* 每一个关卡的开启状态 */
	public static void saveIsOpened(int stage, boolean opened) {
		SharedPreferences sp = MyData.globalContext.getSharedPreferences(
				SPNAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// The key joins the prefix and the stage number, so stage 3 uses "Stage_Opened_3".
		editor.putBoolean(STAGE_OPENED + stage, opened);
		editor.commit();
	}

	/* 每一个关卡的开启状态 */
	public static boolean getIsOpened(int stage) {
		SharedPreferences sp = MyData.globalContext.getSharedPreferences(
				SPNAME, Context.MODE_PRIVATE);
		// A stage that was never saved reads as closed.
		return sp.getBoolean(STAGE_OPENED + stage, false);
	}

	public static void saveSoftHasUpdate(boolean hasNew) {
		SharedPreferences sp = MyData.globalContext.getSharedPreferences(
		SPNAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(SOFTHASUPDATE, hasNew);
        editor.commit();
	}
	
	public static boolean getSoftHasUpdate() {
		SharedPreferences sp = MyData.globalContext.getSharedPreferences(
				SPNAME, Context.MODE_PRIVATE);
		return sp.getBoolean(SOFTHASUPDATE, false);
	}
	public static String getUpdateUrl(Context context) {
		// Uses the given context instead of globalContext, but opens the same file name, so it
		// sees the same values.
		SharedPreferences sp = context.getSharedPreferences(SPNAME,
                Context.MODE_PRIVATE);
        // With no saved URL this returns DEFAULTUPDATEURL, which is "-1".
        return sp.getString(UPDATEURL, DEFAULTUPDATEURL);
	}
	
	public static void saveUpdateUrl(Context context, String url) {
		SharedPreferences sp = context.getSharedPreferences(SPNAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(UPDATEURL, url);
        editor.commit();
	}
	
	public static void doSaveSoftUrl(Context context) {
		UpdateMsg um = TheConnect.getInstance(context).getUpdateMsg();
        // A null message, or a null or empty softUrl, keeps whatever URL was saved before.
        if(um != null) {
            String url = um.softUrl;
            if(url != null && !url.equals("")) {
            	//有更新，保存更新地址
            	saveUpdateUrl(context, url);
            }
        }
	}
	/*
	 * 根据关卡得到要显示的教程图片列表
	 */
	public static List<String> getCurrentLevelNames(int level) {
		List<String> ln = new ArrayList<String>();
        String name = "gfx/jiaocheng/";
        // The image number is one more than the level, so level 2 gives "gfx/jiaocheng/3.jpg"; the
        // list always holds exactly one path.
        ln.add(name +(level + 1)+".jpg");
        return ln;
	}

	/* push ad */
	public static void doPushAd(Context context) {
		// Any exception here, including a null metaData bundle or channel, is caught and ignored,
		// so the caller never sees a failure.
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo( context.getPackageName(), PackageManager.GET_META_DATA);
			String channel = (String) appInfo.metaData.get("UMENG_CHANNEL");
			if(channel.equals("12345")){
				 
			 }
		} catch (Exception e) {
			//nothing
		}
	}
    public static void logMy(String msg) {
    	// Logs at error level under the tag "door".
    	Log.e("door", "my log === " + msg);
    }
}
