/* Stand-in for the analytics SDK, which no registry serves and which is not rebuilt: it only logs what it is told. */
package com.mobclick.android;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";
	private static boolean updateOnlyWifi = true;

	public static void onError(Context context) {
		Log.d(TAG, "error reports on for " + context.getPackageName());
	}

	public static void update(Context context) {
		Log.d(TAG, "update check, wifi only: " + updateOnlyWifi);
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		updateOnlyWifi = onlyWifi;
	}

	/**
	 * Only logs; the analytics SDK records the start of a session here.
	 */
	public static void onResume(Context context) {
		Log.d(TAG, "resume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "pause " + context.getClass().getSimpleName());
	}
}
