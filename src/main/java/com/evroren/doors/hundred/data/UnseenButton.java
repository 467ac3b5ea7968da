/*
 * Invisible rectangle with a z-index and bounds given in stage units and scaled through
 * StagePosition, optionally carrying a string tag.
 */
package com.evroren.doors.hundred.data;

import org.anddev.andengine.entity.primitive.Rectangle;

public class UnseenButton extends Rectangle {
    private String data;

    public UnseenButton(float x, float y, float width, float height, int zIndex) {
        super(StagePosition.applyH(x), StagePosition.applyV(y),
                StagePosition.applyH(width), StagePosition.applyV(height));
        this.setZIndex(zIndex);
        // Hidden so nothing is drawn, but the shape keeps its scaled position and size.
        this.setVisible(false);
    }
    public UnseenButton(float x, float y, float width, float height, int zIndex, String value) {
        super(StagePosition.applyH(x), StagePosition.applyV(y),
                StagePosition.applyH(width), StagePosition.applyV(height));
        this.setZIndex(zIndex);
        this.setVisible(false);
        this.data = value;
    }
    /**
     * Null when the object was built with the constructor that takes no value.
     */
    public String getData(){
        return data;
    }
}
