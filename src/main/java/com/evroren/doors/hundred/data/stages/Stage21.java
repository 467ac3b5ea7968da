/*
 * Runs a swipe puzzle on a screen sprite that lies over an identical second one. A down-touch on
 * the top sprite stores the start point. A drag past minDistance in one direction slides the
 * sprite off-screen and appends L, R, D or U to clickedData. When the slide ends, the listener
 * either puts the sprite back or, once clickedData contains the code, hides both sprites and opens
 * the doors. isMotionActive blocks new swipes during a slide, and isDoorTouched limits each drag
 * to one letter.
 */
package com.evroren.doors.hundred.data.stages;

import com.evroren.doors.hundred.data.StagePosition;
import com.evroren.doors.hundred.data.StageSprite;
import com.evroren.doors.hundred.data.myenum.SoundsEnum;
import com.evroren.doors.hundred.scenes.GameScene;
import com.evroren.doors.hundred.scenes.TopRoom;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage21 extends TopRoom {
	
	private StageSprite falseDoor2, falseDoor;
	private String clickedData, code;
	/**
	 * startX and startY are the scene coordinates of the down-touch. minDistance is scaled per
	 * axis before each comparison.
	 */
	private float startX, startY, minDistance;
	private boolean isDoorTouched, isMotionActive;
	private IEntityModifier.IEntityModifierListener moveListener;

	public Stage21(GameScene scene) {
		super(scene);
	}
	
	@Override
	protected void initRoom() {
		initSides();
		isMotionActive = false;
		isDoorTouched = false;
		minDistance = 100;
		clickedData = "";
		code = "LRDULRD";
		TextureRegion region = getSkin("stage21/shirma.jpg", 256, 512);
		falseDoor2 = new StageSprite(127, 153, 349-127, 443-153, region, getDepth());
		falseDoor = new StageSprite(127, 153, 349-127, 443-153, region.deepCopy(), getDepth());
		attachAndRegisterTouch(falseDoor2); attachAndRegisterTouch(falseDoor);
		moveListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) { isMotionActive = true; }
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				isMotionActive = false;
				// Only the top sprite is reset here, because the lower copy moves only on the
				// final downward slide.
				if (!clickedData.contains(code)) falseDoor.setPosition(StagePosition.applyH(127), StagePosition.applyV(153));
				else { falseDoor.setVisible(false); falseDoor2.setVisible(false); openDoors(); SoundsEnum.playSound(SoundsEnum.SUCCESS); }
			}
		};
		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (pSceneTouchEvent.isActionDown() && !isMotionActive) {
			try {
				if (falseDoor.equals(pTouchArea)) {
					isDoorTouched = true;
					startX = pSceneTouchEvent.getX();
					startY = pSceneTouchEvent.getY();
				}
			} catch (Exception ex) { return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY); }
		}
		// A swipe far enough in one direction slides the screen away and records the direction
		if (pSceneTouchEvent.isActionMove() && isDoorTouched) {
			// Directions are tested in the order left, right, down, up, so a diagonal drag past
			// two thresholds records the first one that matches.
			if (pSceneTouchEvent.getX() < startX - StagePosition.applyH(minDistance)) {
				falseDoor.registerEntityModifier(new MoveXModifier(1, falseDoor.getX(), -StagePosition.applyH(224), moveListener));
				clickedData += "L";
				isDoorTouched = false;
				SoundsEnum.playSound(SoundsEnum.CLICK);
				return true;
			}
			if (pSceneTouchEvent.getX() > startX + StagePosition.applyH(minDistance)) {
				falseDoor.registerEntityModifier(new MoveXModifier(1, falseDoor.getX(), StagePosition.applyH(480), moveListener));
				clickedData += "R";
				isDoorTouched = false;
				SoundsEnum.playSound(SoundsEnum.CLICK);
				return true;
			}
			if (pSceneTouchEvent.getY() > startY + StagePosition.applyV(minDistance)) {
				// The letter is appended before the check because the code ends in D, so only a
				// downward swipe can complete it. The lower sprite then slides down too, without
				// the listener, and the top sprite's listener finishes the level.
				clickedData += "D";
				if (!clickedData.contains(code)) falseDoor.registerEntityModifier(new MoveYModifier(1, falseDoor.getY(), StagePosition.applyH(600), moveListener));
				else { falseDoor.registerEntityModifier(new MoveYModifier(1, falseDoor.getY(), StagePosition.applyH(600), moveListener)); falseDoor2.registerEntityModifier(new MoveYModifier(1, falseDoor2.getY(), StagePosition.applyH(600))); }
				isDoorTouched = false;
				SoundsEnum.playSound(SoundsEnum.CLICK);
				return true;
			}
			if (pSceneTouchEvent.getY() < startY - StagePosition.applyV(minDistance)) {
				falseDoor.registerEntityModifier(new MoveYModifier(1, falseDoor.getY(), -StagePosition.applyH(290), moveListener));
				clickedData += "U";
				isDoorTouched = false;
				SoundsEnum.playSound(SoundsEnum.CLICK);
				return true;
			}
		}
		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// Lifting the finger anywhere ends the drag, so a later move cannot add a letter without a
		// new down-touch on the sprite.
		if (pSceneTouchEvent.isActionUp()) isDoorTouched = false;
		return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
	}

}
