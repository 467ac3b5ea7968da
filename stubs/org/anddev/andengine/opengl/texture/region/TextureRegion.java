/* Stand-in for the AndEngine (GLES1) engine, which no registry serves: only what the game calls; it draws nothing. */
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.ITexture;

public class TextureRegion {
	protected final ITexture texture;
	protected final int x, y, width, height;
	private boolean flippedHorizontal;

	public TextureRegion(ITexture pTexture, int pTexturePositionX, int pTexturePositionY, int pWidth, int pHeight) {
		texture = pTexture;
		x = pTexturePositionX;
		y = pTexturePositionY;
		width = pWidth;
		height = pHeight;
	}

	public ITexture getTexture() { return texture; }
	public int getWidth() { return width; }
	public int getHeight() { return height; }
	public boolean isFlippedHorizontal() { return flippedHorizontal; }
	public void setFlippedHorizontal(boolean pFlippedHorizontal) { flippedHorizontal = pFlippedHorizontal; }

	public TextureRegion deepCopy() {
		TextureRegion copy = new TextureRegion(texture, x, y, width, height);
		copy.setFlippedHorizontal(flippedHorizontal);
		return copy;
	}
}
