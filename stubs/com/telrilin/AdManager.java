/* Stand-in for a class of the ad network's SDK, which is not rebuilt: only what the game and the SDK's own files call. */
package com.telrilin;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** The ads last fetched and their version, kept while the app runs. */
public class AdManager {
	private int adVersion;
	private List<BaseInfo> ads = new ArrayList<BaseInfo>();

	public AdManager(Context context) {
	}

	public synchronized int getAdVersion() {
		return adVersion;
	}

	public synchronized void saveAds(int version, List<BaseInfo> newAds) {
		adVersion = version;
		ads = new ArrayList<BaseInfo>(newAds);
	}

	/** A copy, which the caller may change. */
	public synchronized List<BaseInfo> getAds() {
		return new ArrayList<BaseInfo>(ads);
	}
}
