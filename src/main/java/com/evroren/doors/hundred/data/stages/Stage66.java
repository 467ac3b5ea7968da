/*
 * Lift room. Tapping either door opens them, and after that the ropes can be dragged down. Each
 * frame the lift is tied to the ropes' height, so it follows them. The exit button is removed from
 * touch handling at start and registered again, once, when the lift has been lowered past a set
 * height.
 */
package com.evroren.doors.hundred.data.stages;

import com.evroren.doors.hundred.data.StagePosition;
import com.evroren.doors.hundred.data.StageSprite;
import com.evroren.doors.hundred.data.myenum.SoundsEnum;
import com.evroren.doors.hundred.scenes.GameScene;
import com.evroren.doors.hundred.scenes.TopRoom;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * 
 * 66 LEVEL - LIFT
 * 
 */

public class Stage66 extends TopRoom {

	private StageSprite lift;
	private StageSprite ropes;
	private boolean isRopesClicked;
	private float ropesShift;
	private boolean isActivate;
	
	public Stage66(GameScene gameScene) {
		super(gameScene);
	}

	
	// INIT
	// =====================================================================
	@Override
	protected void initRoom() {
		initSides();
		mainScene.unregisterTouchArea(nextLevelButton);
		isRopesClicked = false;
		isActivate = false;
		ropesShift = 0;
		
		// Z indexes are reassigned to the exit, sides and doors in this order after the lift and
		// ropes are created; sortChildren then applies them to the drawing order.
		nextLevelButton.setZIndex(getDepth());
		lift = new StageSprite(137f, -102f, 203f, 266f, getSkin("stage66/lift.jpg", 256, 512), getDepth());
		ropes = new StageSprite(213f, 152f, 48f, 302f, getSkin("stage66/ropes.png", 64, 512), getDepth());
		attachAndRegisterTouch(lift);
		attachAndRegisterTouch(ropes);
		
		
		sides[0].setZIndex(getDepth());
		
		leftDoor.setZIndex(getDepth());
		rightDoor.setZIndex(getDepth());
		
		sides[1].setZIndex(getDepth());
		sides[2].setZIndex(getDepth());
		sides[3].setZIndex(getDepth());
		
		mainScene.sortChildren();
		super.initRoom();
	}
	
	
	// EVENTS
	// =====================================================================
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {

		if (pSceneTouchEvent.isActionDown()) {
			
			if(leftDoor.equals(pTouchArea) || rightDoor.equals(pTouchArea)) {
				// Only the left door's state is checked, which blocks a second open while opening
				// is in progress or finished.
				if(!leftDoor.isDoorOpenInProcess() && !leftDoor.isOpen()) {
					openDoors();
					SoundsEnum.playSound(SoundsEnum.SUCCESS);
				}
			}
			
			if(ropes.equals(pTouchArea) && leftDoor.isOpen()) {
				isRopesClicked = true;
				// Stores the vertical offset between the finger and the rope top, so the ropes
				// follow the finger without jumping.
				ropesShift = pSceneTouchEvent.getY()-ropes.getY();
				SoundsEnum.playSound(SoundsEnum.CLICK);
			}
			
		}

		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}

	
	@Override
	public void onEnterFrame() {
		super.onEnterFrame();
		
		// Before scaling by applyV, the lift hangs 254 above the ropes. For example, the starting
		// ropes y of 152 gives the lift's starting y of -102.
		lift.setPosition(lift.getX(), ropes.getY()-StagePosition.applyV(254));
	}
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		
		if(pSceneTouchEvent.isActionMove() && isRopesClicked && pSceneTouchEvent.getY() > ropes.getY()) {
			ropes.setPosition(ropes.getX(), pSceneTouchEvent.getY()-ropesShift);
			
			// The lift y compared here is the one set at the last frame. It passes 130 when the
			// ropes pass about 384 (130 + 254). isActivate makes the registration happen only
			// once.
			if(lift.getY() > StagePosition.applyV(130) && !isActivate) {
				isActivate = true;
				mainScene.registerTouchArea(nextLevelButton);
			}
		}
		
		if(pSceneTouchEvent.isActionUp()) {
			isRopesClicked = false;
		}

		return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
	}
	
}
