/*
 * Opens the doors once the shared shake flag is seen in onEnterFrame, and adds a side interaction
 * with a ball. Tapping the ball puts it in the inventory. Tapping one hidden area with the ball
 * selected places it at a fixed spot and marks it "set". Tapping another hidden area sends a set
 * ball back to its start over two seconds.
 */
package com.evroren.doors.hundred.data.stages;

import com.evroren.doors.hundred.data.MyData;
import com.evroren.doors.hundred.data.MyPointF;
import com.evroren.doors.hundred.data.StagePosition;
import com.evroren.doors.hundred.data.StageSprite;
import com.evroren.doors.hundred.data.UnseenButton;
import com.evroren.doors.hundred.data.myenum.SoundsEnum;
import com.evroren.doors.hundred.scenes.GameScene;
import com.evroren.doors.hundred.scenes.TopRoom;

import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * Comment: Двери открываются встряхиванием устройства
 *
 */
public class Stage46 extends TopRoom {

    private UnseenButton startBallMove;
    private UnseenButton moveBallPlace;
    private StageSprite ball;

    /**
     * Stays true after the first shake, so the door swing and openDoors run once.
     */
    private boolean isShaken;
    /**
     * Spot where the ball is put down from the inventory.
     */
    private MyPointF setBall;

    public Stage46(GameScene sc) {
        super(sc);
    }

    @Override
    protected void initRoom() {
        initSides();

        // These rotation centres act as hinges for the 90-degree swing started in onEnterFrame.
        leftDoor.setRotationCenter(103, 270);
        rightDoor.setRotationCenter(0, 270);

        isShaken = false;

        setBall = new MyPointF(412, 368);

        ball = new StageSprite(37, 493, 42, 44,
                getSkin("stage46/ball.png", 64, 64), getDepth()).setObjData("");

        startBallMove = new UnseenButton(30, 224, 65, 100, getDepth());
        moveBallPlace = new UnseenButton(388, 345, 86, 82, getDepth());

        attachAndRegisterTouch(ball);

        attachAndRegisterTouch(startBallMove);
        attachAndRegisterTouch(moveBallPlace);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea,
            float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if(pSceneTouchEvent.isActionDown()) {
            // Picking the ball up clears its "set" mark, so the start-move area ignores it until
            // it is placed again.
            if (ball.equals(pTouchArea) && !isInventoryItem(ball)) {
                addItem(ball);
                ball.setObjData("");

                SoundsEnum.playSound(SoundsEnum.ITEM_CLICK);

                return true;
            } else if(moveBallPlace.equals(pTouchArea) && isSelectedItem(ball)) {
                hideSelectedItem();

                ball.setVisible(true);
                ball.setPosition(setBall.x, setBall.y);

                ball.setObjData("set");

                SoundsEnum.playSound(SoundsEnum.CLICK);
            }

            if(startBallMove.equals(pTouchArea)) {
                // Only a ball marked by placement moves. Its target is the starting corner
                // (37,493) passed through StagePosition, and the mark is cleared at once so
                // repeated taps start no new moves.
                if(ball.getObjData().length() > 0) {
                    ball.registerEntityModifier(
                            new MoveModifier(2,
                            ball.getX(), StagePosition.applyH(37),
                            ball.getY(), StagePosition.applyV(493)));

                    ball.setObjData("");

                    SoundsEnum.playSound(SoundsEnum.CLICK);
                }
            }
        }

        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    @Override
    public void onEnterFrame() {
        super.onEnterFrame();

        // Shaking opens the doors whether or not the ball was ever placed. isShaken makes this run
        // once.
        if(MyData.IS_SHAKE && !isShaken) {
            isShaken = true;

            // The left door turns to +90 degrees and the right door to -90 over one second,
            // starting from their current rotation.
            leftDoor.registerEntityModifier(new RotationModifier(1, leftDoor.getRotation(), 90));
            rightDoor.registerEntityModifier(new RotationModifier(1, rightDoor.getRotation(), -90));

            openDoors();

            SoundsEnum.playSound(SoundsEnum.SUCCESS);
        }
    }

}
