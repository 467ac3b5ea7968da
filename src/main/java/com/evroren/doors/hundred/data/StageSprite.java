/*
 * Sprite whose position and size are given in stage units and scaled through StagePosition when it
 * is built. It carries a z-index, an optional rotation and two tags, a string and an integer,
 * which are set through chainable setters. hide fades the sprite out and moveXTo slides it
 * horizontally, each over one second through engine modifiers.
 */
package com.evroren.doors.hundred.data;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class StageSprite extends Sprite{

    private String objData = "";
    /**
     * Stays at -1 until setValue is called.
     */
    private Integer value = -1;



    public StageSprite(float x, float y, float width, float height, TextureRegion textureRegion, int zIndex) {
        super(StagePosition.applyH(x), StagePosition.applyV(y),
                StagePosition.applyH(width), StagePosition.applyV(height), textureRegion);
        this.setZIndex(zIndex);
    }

    public StageSprite(float x, float y, float width, float height, TextureRegion textureRegion, int zIndex, float angle) {
        super(StagePosition.applyH(x), StagePosition.applyV(y),
                StagePosition.applyH(width), StagePosition.applyV(height), textureRegion);
        this.setZIndex(zIndex);
        this.setRotation(angle);
    }
    public StageSprite setValue(Integer value){
        this.value = value;
        return this;
    }
    public StageSprite setObjData(String data){
        this.objData = data;
        return this;
    }

    public String getObjData() {
        return objData;
    }

    public Integer getValue() {
        return value;
    }

    public void hide() {
        // Alpha blending is switched on so that the fading alpha changes how the sprite draws. The
        // modifier takes alpha from 1 to 0 over one second and is then removed, leaving the sprite
        // transparent but still attached.
        this.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        AlphaModifier alphaModifier = new AlphaModifier(1, 1, 0);
        alphaModifier.setRemoveWhenFinished(true);
        this.registerEntityModifier(alphaModifier);
    }

    public void moveXTo(float x){
        // Starts from the current x, so a repeated call begins wherever the sprite is at that
        // moment.
        this.registerEntityModifier(new MoveXModifier(1, this.getX(), x));
    }
}
