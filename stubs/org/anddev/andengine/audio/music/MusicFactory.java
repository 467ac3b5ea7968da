/* Stand-in for the AndEngine (GLES1) engine, which no registry serves: only what the game calls; it draws nothing. */
package org.anddev.andengine.audio.music;

public class MusicFactory {
	private static String assetBasePath = "";

	public static void setAssetBasePath(String pAssetBasePath) {
		// AndEngine throws unless the path is empty or ends in '/'; this stub keeps any path.
		assetBasePath = pAssetBasePath;
	}
}
