/* Stand-in for a class of the ad network's SDK, which is not rebuilt: only what the game and the SDK's own files call. */
package com.telrilin;

import android.content.Context;

/** The ad server's addresses, under the base address that the manifest's AD_SERVER_URL gives. */
public class AdUrlConfig {
	private static AdUrlConfig instance;

	public final String updateUrl;
	/** Filled with the ads id, the page, the stored ad version and the app id. */
	public final String adListUrl;
	public final String genterUrl;
	public final String appOfferUrl;
	public final String recommendUrl;

	private AdUrlConfig(String base) {
		updateUrl = base + "update.json?app=";
		adListUrl = base + "ads.json?ads=%s&page=%s&ver=%s&app=%s";
		genterUrl = base + "report.json?type=genter&adId=";
		appOfferUrl = base + "report.json?type=appoffer&adId=";
		recommendUrl = base + "report.json?type=recommend&adId=";
	}

	public static synchronized AdUrlConfig getInstance(Context context) {
		if (instance == null) {
			instance = new AdUrlConfig(Tools.getMetaData(context, "AD_SERVER_URL"));
		}
		return instance;
	}

	public void reportError(String error) {
		Logger.e("report: " + error);
	}
}
