/* Stand-in for the AndEngine (GLES1) engine, which no registry serves: only what the game calls; it draws nothing. */
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Sprite extends BaseSprite {
	public Sprite(float pX, float pY, float pWidth, float pHeight, TextureRegion pTextureRegion) {
		super(pX, pY, pWidth, pHeight, pTextureRegion);
	}

	/** The flip is kept in the texture region, as the frame is. */
	public void setFlippedHorizontal(boolean pFlippedHorizontal) {
		textureRegion.setFlippedHorizontal(pFlippedHorizontal);
	}
}
