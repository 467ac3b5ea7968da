/*
 * Runs a picture puzzle of four tappable tiled images, each a strip of four tiles starting at tile
 * 0. Every tap advances the touched image to its next tile, then compares all current tiles with
 * the answer array by index and opens the doors when all four match.
 */
package com.evroren.doors.hundred.data.stages;

import com.evroren.doors.hundred.data.myenum.SoundsEnum;
import com.evroren.doors.hundred.data.obj.StageObject;
import com.evroren.doors.hundred.scenes.GameScene;
import com.evroren.doors.hundred.scenes.TopRoom;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * Comment: Переключаем картинки, пока все они не совпадут с ответом
 *
 */
public class Stage48 extends TopRoom {

    private ArrayList<StageObject> items;
    /**
     * answers[i] is the tile that items.get(i) must show, so the array order must follow the adds
     * in initDatas: tiles 1, 2, 3 and 1 from top to bottom.
     */
    private int[] answers;

    public Stage48(GameScene sc) {
        super(sc);
    }

    /**
     * Проверяем правильность ответа
     */
    private void checkTheWon() {
        boolean isRight = true;

        // There is no early exit; any single mismatch keeps the doors shut.
        for(int i = 0; i < items.size(); i++) {
            if(items.get(i).getCurrentTileIndex() != answers[i]) {
                isRight = false;
            }
        }

        if(isRight) {
            openDoors();
            SoundsEnum.playSound(SoundsEnum.SUCCESS);
        }
    }

    @Override
    protected void initRoom() {
        initSides();

        answers = new int[] {1, 2, 3, 1};

        items = new ArrayList<StageObject>();

        initDatas();

        for(StageObject obj : items) {
            attachAndRegisterTouch(obj);
        }

        super.initRoom();
    }

    private void initDatas() {
        items.add(new StageObject(369, 106, 92, 73, getTiledSkin("stage48/earth_form.jpg", 512, 128, 4, 1),
                0, getDepth()));
        items.add(new StageObject(369, 187, 92, 73, getTiledSkin("stage48/earth_day.jpg", 512, 128, 4, 1),
                0, getDepth()));
        items.add(new StageObject(369, 269, 92, 73, getTiledSkin("stage48/earth_number.jpg", 512, 128, 4, 1),
                0, getDepth()));
        items.add(new StageObject(369, 352, 92, 73, getTiledSkin("stage48/earth_sputnik.jpg", 512, 128, 4, 1),
                0, getDepth()));
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea,
            float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if(pSceneTouchEvent.isActionDown()) {
            for(StageObject obj : items) {
                if(obj.equals(pTouchArea)) {
                    // The tile advances before the check, so the check sees the new tile.
                    obj.nextTile();

                    checkTheWon();

                    SoundsEnum.playSound(SoundsEnum.CLICK);

                    // Returning after the first matching image means one tap advances exactly one
                    // picture.
                    return true;
                }
            }
        }

        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }

}
