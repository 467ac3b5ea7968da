/*
 * A tiled sprite for stage items. Its position and size are scaled through StagePosition,
 * horizontally and vertically, and it carries a free-form data string, an integer value and a
 * hidden flag. The constructors pick the starting tile and the z-order. hide and show fade the
 * alpha over one second and set the flag at the start of the fade, so isHide reports the target
 * state while the fade is still running. The setters return this, so calls can be chained.
 */
package com.evroren.doors.hundred.data.obj;

import javax.microedition.khronos.opengles.GL10;

import com.evroren.doors.hundred.data.StagePosition;

import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class StageObject extends TiledSprite {

	/*
	 * extra data string of some object of the stage
	 */
	private String objData;
	
	/*
	 * any value
	 */
	private int value;
	
	/*
	 * sign for hide
	 */
	private boolean hideStatus;
	
	public StageObject(final float pX, final float pY, final float width, final float height, final TiledTextureRegion pTiledTextureRegion, final int tileIndex, final int zIndex) {
		// Width is scaled with applyH and height with applyV, the same axes as x and y.
		super(StagePosition.applyH(pX), StagePosition.applyV(pY), StagePosition.applyH(width), StagePosition.applyV(height), pTiledTextureRegion);
		hideStatus = false;
		setCurrentTileIndex(tileIndex);
		setZIndex(zIndex);
	}
	
	public StageObject(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion, final int tileIndex, final int zIndex) {
		super(StagePosition.applyH(pX), StagePosition.applyV(pY), pTiledTextureRegion);
		setCurrentTileIndex(tileIndex);
		setZIndex(zIndex);
		objData = "";
		hideStatus = false;
		// After super runs, the sprite has the texture region's unscaled size, which is then
		// scaled the same way as the position.
		setSize(StagePosition.applyH(getWidth()), StagePosition.applyV(getHeight()));
	}
	
	public String getObjData() {
		return objData;
	}
	
	public int getValue() {
		return value;
	}
	
	public void hide() {
		// Standard source-alpha blending lets the lowered alpha show what is drawn beneath.
		setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// Fades the alpha from 1 to 0 over 1 second, and the modifier is removed from the entity
		// once it finishes.
		final AlphaModifier modifier = new AlphaModifier(1f, 1f, 0f);
		modifier.setRemoveWhenFinished(true);
		registerEntityModifier(modifier);
		hideStatus = true;
	}
	
	public boolean isHide() {
		return hideStatus;
	}
	
	public StageObject setObjData(String objData) {
		this.objData = objData;
		return this;
	}
	
	public StageObject setValue(final int value) {
		this.value = value;
		return this;
	}

	public void show() {
		setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		final AlphaModifier modifier = new AlphaModifier(1f, 0f, 1f);
		modifier.setRemoveWhenFinished(true);
		registerEntityModifier(modifier);
		hideStatus = false;
	}

}
