/*
 * Opens the doors on a two-finger swipe. Each finger must press its own hidden button near the
 * bottom and slide up into the matching top corner, and the left side must finish first. Presses
 * only set the ready flags. Move events then test the scene coordinates against scaled corner
 * bounds, and a release clears all four flags so the gesture starts over.
 */
package com.evroren.doors.hundred.data.stages;

import com.evroren.doors.hundred.data.StagePosition;
import com.evroren.doors.hundred.data.UnseenButton;
import com.evroren.doors.hundred.data.myenum.SoundsEnum;
import com.evroren.doors.hundred.scenes.GameScene;
import com.evroren.doors.hundred.scenes.TopRoom;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage18 extends TopRoom {
	private UnseenButton leftFinger;
	private UnseenButton rightFinger;
	private boolean isLeftSideReady;
	private boolean isLeftSideComplete;
	private boolean isRightSideReady;
	private boolean isRightSideComplete;

	public Stage18(GameScene actualScene) {
		super(actualScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		leftFinger = new UnseenButton(33, 362, 78, 77, getDepth());
		rightFinger = new UnseenButton(368, 362, 78, 77, getDepth());

		isLeftSideReady = false;
		isLeftSideComplete = false;
		isRightSideReady = false;
		isRightSideComplete = false;

		attachAndRegisterTouch(leftFinger);
		attachAndRegisterTouch(rightFinger);

		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		// A side becomes ready only when a press starts on its button.
		if (pSceneTouchEvent.isActionDown()) {
			if (leftFinger.equals(pTouchArea))
				isLeftSideReady = true;
			if (rightFinger.equals(pTouchArea))
				isRightSideReady = true;
		}

		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		if (pSceneTouchEvent.isActionMove()) {
			try{
				// A move above y 162 and left of x 112, both scaled by StagePosition, completes
				// the left side, but only after a press on the left button.
				if (isLeftSideReady && pSceneTouchEvent.getY() < StagePosition.applyV(162)
						&& pSceneTouchEvent.getX() < StagePosition.applyH(112)) {
					isLeftSideComplete = true;
				}
	
				// The right side counts only once the left is complete. Reaching the top right
				// corner first does nothing, so that finger has to move there again.
				if (isRightSideReady && isLeftSideComplete && pSceneTouchEvent.getY() < StagePosition.applyV(162)
						&& pSceneTouchEvent.getX() > StagePosition.applyH(370)) {
					isRightSideComplete = true;
				}
	
				if (isLeftSideComplete && isRightSideComplete) {
					// isLevelComplete keeps the success sound and openDoors from repeating on the
					// move events that follow.
					if(!isLevelComplete){
						SoundsEnum.playSound(SoundsEnum.SUCCESS);
						openDoors();
					}
				}
			}catch(Exception e){
				return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
			}
		} else if (pSceneTouchEvent.isActionUp()) {
			// A release resets every flag, so both fingers must stay down from their presses
			// through the final move.
			isLeftSideReady = false;
			isRightSideReady = false;
			isLeftSideComplete = false;
			isRightSideComplete = false;
		}
		return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
	}
}
