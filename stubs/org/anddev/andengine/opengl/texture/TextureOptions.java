/* Stand-in for the AndEngine (GLES1) engine, which no registry serves: only what the game calls; it draws nothing. */
package org.anddev.andengine.opengl.texture;

public class TextureOptions {
	/**
	 * Unlike AndEngine's options, these hold no GL filter or wrap modes, only the premultiply
	 * flag.
	 */
	public static final TextureOptions BILINEAR = new TextureOptions(false);
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions(true);

	private final boolean preMultiplyAlpha;

	private TextureOptions(boolean pPreMultiplyAlpha) {
		preMultiplyAlpha = pPreMultiplyAlpha;
	}
}
