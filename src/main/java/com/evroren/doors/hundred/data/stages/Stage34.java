/*
 * Runs a room in which a ball is picked up, placed in a tube, and rolled left by tilting the
 * device, which unlocks a ring that can be dragged down to lower a roller blind. Touch-downs in
 * onAreaTouched pick up and place the ball and grab the ring. onSceneTouchEvent drags the ring and
 * releases it. onEnterFrame rolls the ball and keeps the blind's height tied to the ring. A code
 * panel, toggled by an invisible button, opens the doors once the correct code is entered.
 */
package com.evroren.doors.hundred.data.stages;

import com.evroren.doors.hundred.data.CodeTab;
import com.evroren.doors.hundred.data.MyData;
import com.evroren.doors.hundred.data.StagePosition;
import com.evroren.doors.hundred.data.StageSprite;
import com.evroren.doors.hundred.data.UnseenButton;
import com.evroren.doors.hundred.data.myenum.SoundsEnum;
import com.evroren.doors.hundred.myinterface.ICodeTabListener;
import com.evroren.doors.hundred.scenes.GameScene;
import com.evroren.doors.hundred.scenes.TopRoom;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage34 extends TopRoom implements ICodeTabListener {

    private boolean isBallSet;

    private CodeTab tab;
    private UnseenButton showTab;

    private StageSprite ring;
    private StageSprite rollet;

    private StageSprite ceil;

    private StageSprite ball;
    private int         ballDepth;
    private StageSprite ball_tube;
    private float       leftBallX;
    private UnseenButton setBall;
    /**
     * Becomes true only when the ball reaches leftBallX; until then the ring ignores touches.
     */
    private boolean isRolletUnlocked;

    private boolean isRingPressed;
    /**
     * Finger Y at the moment the ring was grabbed; the ring only follows moves below this point.
     */
    private float   startY;

    /**
     * Offset between the finger and the ring's top edge, so the ring keeps its grab point while
     * dragged instead of jumping to the finger.
     */
    private float shiftY;
    private float bottomRingY;
    private float ringTopY;

    /**
     * Blind pixels moved per ring pixel, so the blind travels further than the ring does.
     */
    private float rolletKoeff;

    /**
     * True while moveRolletUp's return animation runs; it blocks grabbing the ring and stops
     * onEnterFrame from overwriting the blind's position.
     */
    private boolean isCloseMotion;

    public Stage34(GameScene manager) {
        super(manager);
    }

    // Slides the rollet and the ring back up unless the ring is already near the top
    private void moveRolletUp() {
        if (isCloseMotion) {
            return;
        }

        // Near the top (within 30 units) nothing is animated, so a small pull simply leaves the
        // ring where it was released.
        if (Math.abs(ring.getY() - StagePosition.applyV(-53)) > 30) {
            // Both sprites glide back over 2 seconds; only the ring's modifier carries the
            // listener that drives isCloseMotion.
            rollet.registerEntityModifier(new MoveYModifier(2, rollet.getY(),
                    StagePosition.applyV(-195)));
            ring.registerEntityModifier(new MoveYModifier(2, ring.getY(),
                    StagePosition.applyV(-53), new IEntityModifier.IEntityModifierListener() {

                @Override
                public void onModifierStarted(IModifier<IEntity> modifier, IEntity entity)
                {
                    isCloseMotion = true;
                }

                @Override
                public void onModifierFinished(IModifier<IEntity> modifier, IEntity entity)
                {
                    isCloseMotion = false;
                }
            }));
        }
    }

    @Override
    protected void initRoom() {
        initSides();
        isBallSet = false;

        isRolletUnlocked = false;
        isRingPressed = false;
        isCloseMotion = false;

        ringTopY = StagePosition.applyV(-53);
        // For example, a ring pulled 10 units below ringTopY places the blind 10 × rolletKoeff
        // below its resting Y of -195.
        rolletKoeff = StagePosition.applyV(314f) / StagePosition.applyV(167f);
        leftBallX = StagePosition.applyH(8);
        bottomRingY = StagePosition.applyV(114);

        ring = new StageSprite(401, -53, 71, 261, getSkin("stage34/ring.png", 128, 512), getDepth());
        rollet = new StageSprite(101, -195, 275, 320, getSkin("stage34/rollet.jpg", 512, 512),
                getDepth());

        ceil = new StageSprite(0, 0, 480, 122, getSkin("stage34/ceil.jpg", 512, 128), getDepth());

        // Kept so the ball can be returned to its own draw layer after it leaves the inventory.
        ballDepth = getDepth();
        ball = new StageSprite(50, 472, 26, 28, getSkin("stage34/sphere.png", 32, 32), ballDepth);
        ball_tube = new StageSprite(0, 86, 480, 39, getSkin("stage34/roll.png", 512, 64),
                getDepth());
        setBall = new UnseenButton(408, 69, 66, 60, getDepth());

        tab = new CodeTab(mainScene, this, this, "69911");
        showTab = new UnseenButton(37, 236, 63, 69, getDepth());
        attachAndRegisterTouch(showTab);

        attachAndRegisterTouch(ring);
        attachChild(rollet);
        attachChild(ceil);
        attachAndRegisterTouch(ball);
        attachChild(ball_tube);
        attachAndRegisterTouch(setBall);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea,
            float pTouchAreaLocalX, float pTouchAreaLocalY)
    {
        if (pSceneTouchEvent.isActionDown()) {
            // Every touch-down is offered to the code panel first, whether or not it is showing.
            tab.processButtonsClick(pTouchArea);
            if (showTab.equals(pTouchArea)) {
                if (!tab.isVisible()) {
                    tab.show();
                } else {
                    tab.hide();
                }
            }

            // The ball can be taken only while it lies in the room; once placed in the tube it can
            // no longer be picked up.
            if (ball.equals(pTouchArea) && !isInventoryItem(ball) && !isBallSet) {
                addItem(ball);
                SoundsEnum.playSound(SoundsEnum.ITEM_CLICK);
                return true;
            }

            // The tube accepts the ball only when it is the selected inventory item; other
            // selections are ignored.
            if (setBall.equals(pTouchArea) && !isBallSet) {
                if (isSelectedItem(ball)) {
                    hideSelectedItem();
                    ball.setVisible(true);
                    ball.setPosition(StagePosition.applyH(437), StagePosition.applyV(92));
                    // Restoring the z-index and re-sorting puts the ball back on its original draw
                    // layer relative to the tube sprite.
                    ball.setZIndex(ballDepth);
                    mainScene.sortChildren();
                    isBallSet = true;
                    SoundsEnum.playSound(SoundsEnum.CLICK);
                }
            }

            if (ring.equals(pTouchArea)) {
                // The ring can be grabbed only after the ball has unlocked it, and not while it is
                // sliding back up.
                if (isRolletUnlocked && !isRingPressed) {
                    if (!isCloseMotion) {
                        isRingPressed = true;
                        startY = pSceneTouchEvent.getY();
                        shiftY = pSceneTouchEvent.getY() - ring.getY();
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                    }
                }
            }

        }

        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    @Override
    public void onCodeVerified() {
        openDoors();
    }

    @Override
    public void onKeyCardInsert() {
    }

    @Override
    public void onEnterFrame() {

        if (isBallSet && !isRolletUnlocked) {
            // A strong negative X acceleration (below -8) rolls the ball 2 units left per frame;
            // weaker tilts leave it still.
            if (MyData.ACC_X < -8) {
                if (ball.getX() > leftBallX) {
                    ball.setPosition(ball.getX() - 2, ball.getY());
                } else {
                    // The ball is snapped exactly to leftBallX so it cannot overshoot, and the
                    // unlock happens once because this branch is skipped afterwards.
                    isRolletUnlocked = true;
                    ball.setPosition(leftBallX, ball.getY());
                    SoundsEnum.playSound(SoundsEnum.SUCCESS);
                }
            }
        }

        // Outside the return animation the blind is recomputed every frame from the ring's
        // distance below ringTopY, so dragging the ring moves the blind too.
        if (!isCloseMotion) {
            rollet.setPosition(
                    rollet.getX(),
                    StagePosition.applyV(-195)
                            + Math.abs(Math.round(ring.getY() - ringTopY)) * rolletKoeff);
        }

        super.onEnterFrame();
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        if (pSceneTouchEvent.isActionMove()) {
            if (isRingPressed) {
                // Only downward finger movement is followed; moving back up leaves the ring in
                // place.
                if (pSceneTouchEvent.getY() > startY) {
                    if (ring.getY() < bottomRingY) {
                        ring.setPosition(ring.getX(), pSceneTouchEvent.getY() - shiftY);
                    } else {
                        isRingPressed = false;
                        moveRolletUp();
                        return true;
                    }
                }
            }
        } else if (pSceneTouchEvent.isActionUp()) {
            // Lifting the finger always releases the ring; moveRolletUp decides whether it
            // actually returns.
            isRingPressed = false;
            moveRolletUp();
        }

        return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
    }

}
