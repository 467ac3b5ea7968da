/* Stand-in for a class of the ad network's SDK, which is not rebuilt: only what the game and the SDK's own files call. */
package com.telrilin.image;

import android.content.Context;

import java.io.File;

/** Where the network's ad icons would be cached. */
public class ImageManager {
	private final File dir;

	public ImageManager(Context context, File dir) {
		this.dir = dir;
	}
}
