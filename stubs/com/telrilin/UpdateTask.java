/* Stand-in for a class of the ad network's SDK, which is not rebuilt: only what the game and the SDK's own files call. */
package com.telrilin;

import android.content.Context;

/** The update check, off the main thread. */
public class UpdateTask implements Runnable {
	private final TheConnect connect;
	private final Context context;

	public UpdateTask(TheConnect connect, Context context) {
		this.connect = connect;
		this.context = context;
	}

	@Override
	public void run() {
		TheConnect.doUpdate(connect, context);
	}
}
