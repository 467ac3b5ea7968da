/* Stand-in for a class of the ad network's SDK, which is not rebuilt: only what the game and the SDK's own files call. */
package com.telrilin.utils;

public enum DownloadType {
	Genter(1), AppOffer(2), Recommend(3), Custom(4);

	private final int value;

	DownloadType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
