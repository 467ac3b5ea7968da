/* Stand-in for a class of the ad network's SDK, which is not rebuilt: only what the game and the SDK's own files call. */
package com.telrilin;

import android.util.Log;

public class Logger {
	private static final String TAG = "telrilin";
	private static int level = Log.DEBUG;

	public static int getLevelConfig() {
		return level;
	}

	public static void d(String msg) {
		if (level <= Log.DEBUG) Log.d(TAG, msg);
	}

	public static void i(String msg) {
		if (level <= Log.INFO) Log.i(TAG, msg);
	}

	public static void w(String msg) {
		if (level <= Log.WARN) Log.w(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void e(Class<?> source, String msg) {
		e(source.getSimpleName() + ": " + msg);
	}
}
