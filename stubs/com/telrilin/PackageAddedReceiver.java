/* Stand-in for a class of the ad network's SDK, which is not rebuilt: only what the game and the SDK's own files call. */
package com.telrilin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Told of installed packages; the network's install reports are not rebuilt. */
public class PackageAddedReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.d("package added: " + intent.getData());
	}
}
