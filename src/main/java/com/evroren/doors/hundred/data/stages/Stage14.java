/*
 * A gesture puzzle with two hidden finger spots. A press on a spot arms its side, and the next
 * release anywhere in the scene must land in that side's region to count. The left side must be
 * done first, by a release above y 175 and left of x 120. The right side then needs a release
 * below y 370 and right of x 356, with every bound scaled through StagePosition. Once both sides
 * are done, the doors open.
 */
package com.evroren.doors.hundred.data.stages;

import com.evroren.doors.hundred.data.StagePosition;
import com.evroren.doors.hundred.data.UnseenButton;
import com.evroren.doors.hundred.data.myenum.SoundsEnum;
import com.evroren.doors.hundred.scenes.GameScene;
import com.evroren.doors.hundred.scenes.TopRoom;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage14 extends TopRoom {

	/*
	 * Fingers
	 */
	private UnseenButton leftFinger;
	private UnseenButton rightFinger;
	
	private boolean isLeftSideReady;
	private boolean isLeftSideComplete;
	private boolean isRightSideReady;
	private boolean isRightSideComplete;
	
	public Stage14(GameScene mainScene) {
		super(mainScene);
	}
	
	@Override
	protected void initRoom() {
		initSides();
		
		// fingers
		leftFinger = new UnseenButton(34, 325, 67, 83, getDepth());
		rightFinger = new UnseenButton(377, 143, 67, 83, getDepth());
		
		isLeftSideReady = false;
		isLeftSideComplete = false;
		isRightSideReady = false;
		isRightSideComplete = false;
		
		attachAndRegisterTouch(leftFinger);
		attachAndRegisterTouch(rightFinger);
		
		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent event, Scene.ITouchArea area, float localX, float localY) {
		if (event.isActionDown()) {
			// Only arms the side; the check happens on release in onSceneTouchEvent.
			if (leftFinger.equals(area)) isLeftSideReady = true;
			if (rightFinger.equals(area)) isRightSideReady = true;
		}
		
		return super.onAreaTouched(event, area, localX, localY);
	}
	
	@Override
	public void onEnterFrame() {
		super.onEnterFrame();
	}
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent event) {
		if (event.isActionUp()) {
			try {
				// For example, pressing the left finger at (34, 325) and releasing at a point that
				// scales to (60, 150) completes the left side.
				if (isLeftSideReady && !isLeftSideComplete && event.getY() < StagePosition.applyV(175) && event.getX() < StagePosition.applyH(120)) {
					isLeftSideComplete = true;
					SoundsEnum.playSound(SoundsEnum.SUCCESS);
				}
				
				// Requires the left side to be complete already, so a right release made earlier
				// is lost when the flags reset.
				if (isRightSideReady && isLeftSideComplete && !isRightSideComplete && event.getY() > StagePosition.applyV(370) && event.getX() > StagePosition.applyH(356)) {
					isRightSideComplete = true;
					SoundsEnum.playSound(SoundsEnum.SUCCESS);	
				}
				
				// isLevelComplete comes from TopRoom and keeps openDoors from running again on
				// later releases.
				if (isLeftSideComplete && isRightSideComplete && !isLevelComplete) {
					openDoors();
				}
				
				// Every release disarms both sides, so each attempt needs a fresh press on a
				// finger spot.
				isRightSideReady = false;
				isLeftSideReady = false;
			} catch (Exception e) {
				return super.onSceneTouchEvent(pScene, event);
			}
		}
		return super.onSceneTouchEvent(pScene, event);
	}
	
}
