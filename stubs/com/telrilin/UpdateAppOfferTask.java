/* Stand-in for a class of the ad network's SDK, which is not rebuilt: only what the game and the SDK's own files call. */
package com.telrilin;

import android.os.AsyncTask;

/** Fetches the ad list again and keeps it when the server gives one. */
public class UpdateAppOfferTask extends AsyncTask<Void, Void, Void> {
	private final TheConnect connect;

	public UpdateAppOfferTask(TheConnect connect) {
		this.connect = connect;
	}

	@Override
	protected Void doInBackground(Void... params) {
		AdMsg msg = connect.getAdMsg(connect.context);
		if (msg.success && msg.ads.size() > 0) {
			connect.getAdManager(connect.context).saveAds(msg.adVer, msg.ads);
		}
		return null;
	}
}
