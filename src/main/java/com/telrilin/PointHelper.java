/*
 * Keeps a single points balance in the private "Config" shared preferences, stored as an encrypted
 * string under one fixed key. spendPoints, awardPoints and getPoints each read the balance, write
 * the new value where one results, then report it to an optional listener. registerReceiver
 * separately records several per-package fields under keys made from the package name plus a
 * suffix.
 */
package com.telrilin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.telrilin.utils.DownloadType;
import com.telrilin.utils.StringCipher;

public final class PointHelper
{
	private SharedPreferences preferences;
	/**
	 * Shared singleton, built from the application context so that no Activity is held.
	 */
	private static PointHelper instance=null;
	private PointHelper(Context context)
	{
		preferences = context.getSharedPreferences("Config", Context.MODE_PRIVATE);
	}
	
	public static synchronized PointHelper getInstanse(Context context)
	{
		if(null!=instance)
			return instance;
		else
			instance=new PointHelper(context.getApplicationContext());
		return instance;
	}
	
	
	/**
	 * Returns 0 when nothing is stored, or when decryption or integer parsing fails, so an
	 * unreadable entry reads as an empty balance.
	 */
	private int getStoredPoints()
	{
		int result=0;
		String s=preferences.getString("5c4c87021772015e", "");
		if(!TextUtils.isEmpty(s))
		{
			try {
				Logger.d("getInt encrypted:"+s);
				s=StringCipher.decrypt("CIPHER_KEY_PLACEHOLDER", s);
				Logger.d("getInt cleartext:"+s);
				Integer c = Integer.valueOf(s);
				result = c != null ? c : 0;
			}
			catch (NumberFormatException e) {
				e.printStackTrace();
				Logger.e(PointHelper.class, e.getMessage());
			}
			catch (Exception e)
			{
				e.printStackTrace();
				Logger.e(PointHelper.class, e.getMessage());
			}
		}
		return result;
	}
	
	private void saveStoredPoints(int points)
	{
		SharedPreferences.Editor editor = preferences.edit();
		// If encryption throws, the empty string is saved, and getStoredPoints reads that back as
		// 0.
		String s="";
		try
		{
			s=StringCipher.encrypt("CIPHER_KEY_PLACEHOLDER", String.valueOf(points));
			Logger.d("putInt:"+points+" encrypted:"+s);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Logger.e(PointHelper.class, e.getMessage());
		}
		editor.putString("5c4c87021772015e", s);
		editor.commit();
	}
	
	public final void spendPoints(String currencyName, int pointsToSpend, UpdatePointsLinstener notifier)
	{
		// Rejects overdrafts: with 10 stored and 15 requested, points is -5, so nothing is saved
		// and the listener gets the failure callback.
		int points = getStoredPoints() - pointsToSpend;
		if(points>=0)
		{
			saveStoredPoints(points);
			if(null!=notifier)
				notifier.getUpdatePoints("积分", points);
		} else if(null!=notifier)
			notifier.getUpdatePointsFailed("积分");
	}
	
	public final void awardPoints(String currencyName, int pointsToAward, UpdatePointsLinstener notifier)
	{
		int points = getStoredPoints() + pointsToAward;
		saveStoredPoints(points);
		if(null!=notifier)
			notifier.getUpdatePoints("积分", points);
	}
	  
	public final void getPoints(UpdatePointsLinstener notifier)
	{
		int points = getStoredPoints();
		if(null!=notifier)
			notifier.getUpdatePoints("积分", points);
	}

	public final void registerReceiver(Context applicationContext, int adId, DownloadType type, long reqTime, String pkgName, int netType, int state, String filePath, String asset, String memo, int offersType)
	{
		SharedPreferences.Editor e = preferences.edit();
		e.putInt(pkgName + "_id", adId);
		e.putInt(pkgName + "_type", type.getValue());
		e.putLong(pkgName + "_t", reqTime);
		e.putInt(pkgName + "_p", netType);
		e.putInt(pkgName + "_n", state);
		e.putString(pkgName + "_f", filePath);
		e.putString(pkgName + "_m", asset);
		e.putString(pkgName + "_memo", memo);
		e.putInt(pkgName + "_apkType", offersType);
		e.commit();
	}
}
