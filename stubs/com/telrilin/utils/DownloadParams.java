/* Stand-in for a class of the ad network's SDK, which is not rebuilt: only what the game and the SDK's own files call. */
package com.telrilin.utils;

import java.io.File;

/** What to download for an ad, and where to. */
public class DownloadParams {
	public final int adId;
	public final DownloadType type;
	public final int state;
	public final String link;
	public final String title;
	public final String packageName;
	public final File dir;
	public final int point;
	public final String filePath;
	public final String memo;
	public final int offersType;

	public DownloadParams(int adId, DownloadType type, int state, String link, String title, String packageName,
			File dir, int point, String filePath, String memo, int offersType) {
		this.adId = adId;
		this.type = type;
		this.state = state;
		this.link = link;
		this.title = title;
		this.packageName = packageName;
		this.dir = dir;
		this.point = point;
		this.filePath = filePath;
		this.memo = memo;
		this.offersType = offersType;
	}
}
