/*
 * Runs a balance-scale puzzle: seven weighted items can be dragged onto a left or right pan area.
 * Each pan keeps a running weight and has a pointer sprite that moves as items land or are lifted.
 * A touch-down in onAreaTouched picks the current item and removes its weight if it sat on a pan.
 * onSceneTouchEvent drags the item, drops it on a pan on release and adds its weight, and opens
 * the doors when both pans hold equal non-zero weight. Each frame, a shake reveals and drops the
 * hidden curling item, and a strong left tilt slides the sled until it is first touched.
 */
package com.evroren.doors.hundred.data.stages;

import com.evroren.doors.hundred.data.MyData;
import com.evroren.doors.hundred.data.StagePosition;
import com.evroren.doors.hundred.data.StageSprite;
import com.evroren.doors.hundred.data.UnseenButton;
import com.evroren.doors.hundred.data.myenum.SoundsEnum;
import com.evroren.doors.hundred.scenes.GameScene;
import com.evroren.doors.hundred.scenes.TopRoom;

import java.util.ArrayList;

import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * Comment: Нужно уравновесить весы, раскладывая предметы по тарелкам.
 *          Встряхивание выключает свет и опускает керлинг,
 *          наклон устройства влево сдвигает санки
 *
 */
public class Stage47 extends TopRoom {

    private ArrayList<StageSprite> items;
    private ArrayList<UnseenButton> places;
    private StageSprite leftMetr, rightMetr, light;

    /**
     * Item picked by the latest touch-down; reset to null on every release.
     */
    private StageSprite currentItem;

    /**
     * Cleared the first time the sled is picked up; after that, tilting no longer moves it.
     */
    private boolean isNeverTouched;
    /**
     * Left limit of the tilt slide, in scaled coordinates.
     */
    private float leftSledX;

    /**
     * Indexes into items. They must match the order of adds in initDatas, where the sled is sixth
     * and the curling item seventh.
     */
    private int curlingIndex = 6;
    private int sledIndex = 5;

    private String LEFT_SIDE;
    private String RIGHT_SIDE;

    /**
     * Sum of the values of the items on each pan; equal positive sums open the doors.
     */
    private int leftWeight;
    private int rightWeight;

    public Stage47(GameScene sc) {
        super(sc);
    }

    /**
     * Проверяем, все ли предметы лежат на своих местах
     */
    private void checkTheWin() {
        int correctValues = 0;

        for(StageSprite spr : items) {
            if(spr.getUserData() != null) {
                String dat = ((UnseenButton)spr.getUserData()).getData();

                if(spr.getObjData().equals(dat)) {
                    correctValues++;
                }
            }
        }

        if(correctValues >= items.size()) {
            openDoors();
            SoundsEnum.playSound(SoundsEnum.SUCCESS);
        }
    }

    @Override
    protected void initRoom() {
        initSides();

        isNeverTouched = true;

        leftWeight = 0;
        rightWeight = 0;
        // These tags must be set before initDatas, which hands them to the pan areas; a pan
        // created earlier would hold null.
        LEFT_SIDE = "leftSide";
        RIGHT_SIDE = "rightSide";

        leftSledX = StagePosition.applyH(213);

        items = new ArrayList<StageSprite>();

        light = new StageSprite(116, -64, 244, 216,
                getSkin("stage47/Light.png", 256, 256), getDepth());
        places = new ArrayList<UnseenButton>();

        initDatas();

        leftMetr = new StageSprite(63, 396, 41, 22, getSkin("stage47/pimp.png", 64, 32), getDepth());
        rightMetr = new StageSprite(372, 396, 41, 22, getSkin("stage47/pimp.png", 64, 32), getDepth());
        rightMetr.setFlippedHorizontal(true);

        // Clearing user data marks every item as off the scales at the start, because the stored
        // pan is the only record of placement.
        for(StageSprite spr : items) {
            spr.setUserData(null);
            attachAndRegisterTouch(spr);
        }

        for(UnseenButton butt : places) {
            attachChild(butt);
        }

        attachChild(leftMetr);
        attachChild(rightMetr);
        attachChild(light);

        super.initRoom();
    }

    private void initDatas() {
        // setValue gives each item its weight for the balance. For example, the first item and the
        // curling item both weigh 27, so those two alone on opposite pans balance.
        items.add(new StageSprite(3, 430, 64, 96, getSkin("stage47/3kg.png", 64, 128), getDepth()).setValue(27));
        items.add(new StageSprite(26, 482, 128, 100, getSkin("stage47/Case.png", 128, 128), getDepth()).setValue(33));
        items.add(new StageSprite(146, 383, 73, 102, getSkin("stage47/Girya.png", 128, 128), getDepth()).setValue(48));
        items.add(new StageSprite(222, 374, 102, 111, getSkin("stage47/bag.png", 128, 128), getDepth()).setValue(32));
        items.add(new StageSprite(329, 459, 128, 68, getSkin("stage47/dumbmell.png", 128, 128), getDepth()).setValue(30));
        items.add(new StageSprite(486, 510, 128, 60, getSkin("stage47/sled.png", 128, 128), getDepth()).setValue(83));
        items.add(new StageSprite(186, -4, 104, 84, getSkin("stage47/curling.png", 128, 128), getDepth()).setValue(27));

        // The two hidden pan areas carry the side tags that decide which sum and which pointer
        // change.
        places.add(new UnseenButton(10, 350, 112, 74, getDepth(), LEFT_SIDE));
        places.add(new UnseenButton(363, 350, 112, 74, getDepth(), RIGHT_SIDE));

        // Прячем керлинг до встряхивания
        items.get(curlingIndex).setVisible(false);
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea,
            float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // Once the doors are open, items can no longer be picked up.
        if(pSceneTouchEvent.isActionDown() && !isLevelComplete) {
            for(StageSprite spr : items) {
                if(spr.equals(pTouchArea)) {
                    currentItem = spr;

                    SoundsEnum.playSound(SoundsEnum.CLICK);

                    if(currentItem.equals(items.get(sledIndex)) && isNeverTouched) {
                        isNeverTouched = false;
                    }

                    // Отнимаем из суммы вес текущего предмета
                    if(spr.getUserData() != null) {
                        // The weight comes off at pick-up, so the sums stay right whether the item
                        // is dropped on the same pan, on the other pan or off the scales. The
                        // pointer moves down by the same value, undoing the lift from the drop: a
                        // 27 item lifts the left pointer from y 396 to 369, and picking it up
                        // returns it to 396.
                        float val = spr.getValue();

                        if(((UnseenButton)spr.getUserData()).getData().equals(LEFT_SIDE)) {
                            // Двигаем тарелку
                            leftMetr.setPosition(leftMetr.getX(), leftMetr.getY() + val);
                            leftWeight -= val;
                        }

                        if(((UnseenButton)spr.getUserData()).getData().equals(RIGHT_SIDE)) {
                            // Двигаем тарелку
                            rightMetr.setPosition(rightMetr.getX(), rightMetr.getY() + val);
                            rightWeight -= val;
                        }

                        // An item on a pan consumes the touch here; an item off the scales passes
                        // the touch on to the superclass.
                        return true;
                    }
                }
            }
        }

        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    @Override
    public void onEnterFrame() {
        super.onEnterFrame();
        // Встряхивание выключает свет и опускает керлинг,
        // наклон влево двигает санки, пока их не трогали
        if(MyData.IS_SHAKE && light.isVisible()) {
            // The light's visibility guards this block, so later shakes don't restart the curling
            // drop. The curling item falls over two seconds to y 457 in scaled coordinates.
            light.setVisible(false);
            items.get(curlingIndex).setVisible(true);

            items.get(curlingIndex).registerEntityModifier(new MoveYModifier(2,
                    items.get(curlingIndex).getY(),
                    StagePosition.applyV(457)));
        }

        if(MyData.ACC_X < -7.0f && isNeverTouched
                && items.get(sledIndex).getX() > leftSledX) {
            // Moves 2 pixels left per frame while the condition holds. The slide stops once x is
            // at or left of leftSledX, and it can end up to 2 pixels past that limit.
            items.get(sledIndex).setPosition(
                    items.get(sledIndex).getX() - 2,
                    items.get(sledIndex).getY());
        }
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        // Переносим вещи
        if(pSceneTouchEvent.isActionMove() && currentItem != null) {
            // The item is placed with its bottom-right corner at the finger, not centred on it.
            currentItem.setPosition(pSceneTouchEvent.getX() - currentItem.getWidth(),
                    pSceneTouchEvent.getY() - currentItem.getHeight());
        }

        if(pSceneTouchEvent.isActionUp()) {
            if(currentItem != null) {
                boolean isPlaced = false;

                for(UnseenButton butt : places) {
                    // A drop counts only if the item overlaps the pan and the point half an item's
                    // size up and left of the finger lies inside the pan. The break makes the
                    // first matching pan win.
                    if(butt.collidesWith(currentItem)
                        && butt.contains(pSceneTouchEvent.getX() - currentItem.getWidth() / 2.0f,
                            pSceneTouchEvent.getY() - currentItem.getHeight() / 2.0f)) {
                        // Centres the item on the pan.
                        currentItem.setPosition(butt.getX() + butt.getWidth() / 2.0f - currentItem.getWidth() / 2.0f,
                                butt.getY() + butt.getHeight() / 2.0f - currentItem.getHeight() / 2.0f);

                        currentItem.setUserData(butt);

                        isPlaced = true;

                        if(butt.getData().equals(LEFT_SIDE)) {
                            // The pointer rises by the item's value; a 27 item moves it from y 396
                            // to 369.
                            leftMetr.setPosition(leftMetr.getX(), leftMetr.getY()
                                    - currentItem.getValue());
                            leftWeight += currentItem.getValue();
                        }

                        if(butt.getData().equals(RIGHT_SIDE)) {
                            rightMetr.setPosition(rightMetr.getX(), rightMetr.getY()
                                    - currentItem.getValue());
                            rightWeight += currentItem.getValue();
                        }

                        // Checked only on a successful drop. The positive test keeps two empty
                        // pans from counting as balanced.
                        if(rightWeight > 0 && leftWeight > 0 && rightWeight == leftWeight) {
                            openDoors();
                            SoundsEnum.playSound(SoundsEnum.SUCCESS);
                        }

                        break;
                    }
                }

                // Предмет не лежит на весах
                if(!isPlaced) {
                    // With no pan stored, the next pick-up of this item subtracts nothing.
                    currentItem.setUserData(null);
                }
            }

            currentItem = null;
        }

        return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
    }

}
