/* Stand-in for a class of the ad network's SDK, which is not rebuilt: only what the game and the SDK's own files call. */
package com.telrilin.utils;

import android.content.Context;

import com.telrilin.Tools;

/** Downloads an ad's file into its folder, off the main thread. */
public class DownloadManager {
	private static DownloadManager instance;

	public static synchronized DownloadManager getInstanse(Context context) {
		if (instance == null) instance = new DownloadManager();
		return instance;
	}

	public void download(final Context context, final DownloadParams params, Runnable whenDone) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Tools.downloadFile(context, params.link, params.dir, params.packageName + ".apk");
			}
		}).start();
	}
}
