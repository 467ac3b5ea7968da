/* Stand-in for a class of the ad network's SDK, which is not rebuilt: only what the game and the SDK's own files call. */
package com.telrilin;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Where the push-ad request goes; the push-ad network is not rebuilt, so it shows nothing. */
public class BackgroundService extends Service {
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.d("push ad requested");
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
