/*
 * Runs a room with four wheels, each tagged with a letter. Each tap turns a wheel by 30 degrees
 * and appends its letter to a running record of taps. The doors open once that record contains the
 * required letter sequence anywhere within it.
 */
package com.evroren.doors.hundred.data.stages;

import com.evroren.doors.hundred.data.StageSprite;
import com.evroren.doors.hundred.data.myenum.SoundsEnum;
import com.evroren.doors.hundred.scenes.GameScene;
import com.evroren.doors.hundred.scenes.TopRoom;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage36 extends TopRoom {

    private ArrayList<StageSprite> wheels;

    private String                 clickedData;
    private String                 code;

    public Stage36(GameScene manager) {
        super(manager);
    }

    @Override
    protected void initRoom() {
        initSides();

        // Starts empty and keeps growing with every tap; earlier wrong taps do not matter, because
        // only the presence of the sequence is checked.
        clickedData = "";
        // The required order is five taps on D, six on B, twelve on A, then five on C, with no
        // other taps in between.
        code = "DDDDD" + "BBBBBB" + "AAAAAAAAAAAA" + "CCCCC";

        wheels = new ArrayList<StageSprite>();
        initDatas();

        for (StageSprite sprite : wheels) {
            attachAndRegisterTouch(sprite);
        }

        super.initRoom();
    }

    /**
     * Lays out the four wheels A, B, C and D, two on the left and two on the right, all using the
     * same image.
     */
    private void initDatas() {
        TextureRegion tex = getSkin("stage36/cifer.png", 128, 128);
        wheels
                .add(new StageSprite(14, 156, 86, 86, tex, getDepth()).setObjData("A"));
        wheels.add(new StageSprite(14, 312, 86, 86, tex.deepCopy(), getDepth())
                .setObjData("B"));
        wheels.add(new StageSprite(379, 156, 86, 86, tex.deepCopy(), getDepth())
                .setObjData("C"));
        wheels.add(new StageSprite(379, 312, 86, 86, tex.deepCopy(), getDepth())
                .setObjData("D"));
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea,
            float pTouchAreaLocalX, float pTouchAreaLocalY)
    {
        if (pSceneTouchEvent.isActionDown()) {
            for (StageSprite wheel : wheels) {
                if (wheel.equals(pTouchArea)) {
                    wheel.setRotation(30 + wheel.getRotation());
                    clickedData += wheel.getObjData();
                    SoundsEnum.playSound(SoundsEnum.CLICK);
                    // contains() looks at the whole record, so the doors open as soon as the final
                    // C of the sequence is tapped.
                    if (clickedData.contains(code)) {
                        SoundsEnum.playSound(SoundsEnum.SUCCESS);
                        openDoors();
                        return true;
                    }
                }
            }
        }

        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }

}
