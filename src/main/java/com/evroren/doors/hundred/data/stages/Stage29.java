/*
 * Runs a spring-and-hole puzzle driven by drag and tilt input. With the pliers selected, tapping
 * each visible spring hides it, and the pliers leave the inventory once both springs are gone. A
 * hole whose spring is hidden can then be dragged down until it reaches bottomY and locks, and the
 * right hole carries the ball with it. When both holes are locked at bottomY and MyData.ACC_X
 * drops below -8, onEnterFrame rolls the ball left to leftX and opens the doors. Drag state is
 * shared across touch events through startY, shiftY and the pressed and locked flags.
 */
package com.evroren.doors.hundred.data.stages;

import com.evroren.doors.hundred.data.MyData;
import com.evroren.doors.hundred.data.StagePosition;
import com.evroren.doors.hundred.data.StageSprite;
import com.evroren.doors.hundred.data.myenum.SoundsEnum;
import com.evroren.doors.hundred.scenes.GameScene;
import com.evroren.doors.hundred.scenes.TopRoom;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage29 extends TopRoom{

	private float startY;
	private float shiftY;
	private float topY;
	private float bottomY;
	private float leftX;
	private float rightX;
	/**
	 * A locked flag is set once its hole is clamped at bottomY, and it ends any further dragging
	 * of that hole.
	 */
	private boolean isRightSpaceLocked;
	private boolean isLeftSpaceLocked;
	/**
	 * Pressed flags mark which hole the current gesture started on; ACTION_UP clears both.
	 */
	private boolean isRightSpacePressed;
	private boolean isLeftSpacePressed;
	/*
	 * items..
	 */
	private StageSprite left_spring;
	private StageSprite right_spring;
	private StageSprite pliers;
	private StageSprite ball;
	private StageSprite left_place;
	private StageSprite right_place;
	
	public Stage29(GameScene currentScene) {
		super(currentScene);
	}
	
	@Override
	protected void initRoom() {
		initSides();
		startY = 0;
		shiftY = 0;
		// leftX is the x the ball rolls to in onEnterFrame, and bottomY is the lock depth for both
		// holes.
		rightX = StagePosition.applyH(402); 
		leftX = StagePosition.applyH(38);
		bottomY = StagePosition.applyV(378);
		isRightSpaceLocked = false;
		isLeftSpaceLocked = false;
		isRightSpacePressed = false;
		isLeftSpacePressed = false;
		/*
		 * init items
		 */
		
		left_place = new StageSprite(27, 256, 62, 78, getSkin("stage29/hole.png", 64, 128), getDepth());
		left_place.setFlippedHorizontal(true);
		right_place = new StageSprite(392, 256, 62, 78, getSkin("stage29/hole.png", 64, 128), getDepth());
		left_spring = new StageSprite(38, 310, 63, 145, getSkin("stage29/spring.png", 64, 256), getDepth());
		right_spring = new StageSprite(394, 310, 63, 145, getSkin("stage29/spring.png", 64, 256), getDepth());
		pliers = new StageSprite(0, 539, 91, 61, getSkin("stage29/pliers.png", 128, 64), getDepth());
		ball = new StageSprite(402, 270, 45, 45, getSkin("stage29/ball.png", 64, 64), getDepth());
		
		attachAndRegisterTouch(left_place);
		attachAndRegisterTouch(right_place);
		attachAndRegisterTouch(left_spring);
		attachAndRegisterTouch(right_spring);
		attachAndRegisterTouch(pliers);
		attachChild(ball);
		
		super.initRoom();
	}

	 
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		boolean result = true;
		if (pSceneTouchEvent.isActionDown()) {

			if ( pliers.equals(pTouchArea) && !isInventoryItem(pliers)) {
				addItem(pliers);
				SoundsEnum.playSound(SoundsEnum.CLICK);
				return result;
			}
			
			if ( left_spring.equals(pTouchArea) && isSelectedItem(pliers) && left_spring.isVisible()) {
				left_spring.setVisible(false);
				// Whichever spring is cut second removes the pliers, so one selection cuts both
				// springs.
				if (!left_spring.isVisible() && !right_spring.isVisible()) {
					removeSelectedItem();
				}
					
				SoundsEnum.playSound(SoundsEnum.CLICK);
				return result;
			}
			
			if ( right_spring.equals(pTouchArea) && isSelectedItem(pliers) && right_spring.isVisible()) {
				right_spring.setVisible(false);
				if (!left_spring.isVisible() && !right_spring.isVisible()) {
					removeSelectedItem();
				}
					
				SoundsEnum.playSound(SoundsEnum.CLICK);
				return result;
			}
			
			if ( left_place.equals(pTouchArea) && !left_spring.isVisible()) {
				// shiftY keeps the finger's offset from the hole's top so the hole does not jump
				// when dragged. For example, a touch at y 300 on a hole whose top is at 270 gives
				// shiftY 30, and moving the finger to 350 puts the top at 320.
				shiftY = pSceneTouchEvent.getY() - left_place.getY();
				startY = pSceneTouchEvent.getY();
				isLeftSpacePressed = true;
			}
			
			if ( right_place.equals(pTouchArea) && !right_spring.isVisible()) {
				shiftY = pSceneTouchEvent.getY() - right_place.getY();
				startY = pSceneTouchEvent.getY();
				isRightSpacePressed = true;
			}
			
		}
		
		if (pSceneTouchEvent.isActionMove()) {
			// Only downward motion from the touch-down point moves a hole. The bottomY test reads
			// the position from the previous move, so the hole can pass bottomY by one step before
			// the next move clamps and locks it.
			if (isLeftSpacePressed && !isLeftSpaceLocked && pSceneTouchEvent.getY() > startY) {
				if (left_place.getY() >= bottomY) {
					left_place.setPosition(left_place.getX(), bottomY);
					isLeftSpaceLocked = true;
					SoundsEnum.playSound(SoundsEnum.SUCCESS);
				} else 
					left_place.setPosition(left_place.getX(), pSceneTouchEvent.getY() - shiftY);
			}
			if (isRightSpacePressed && !isRightSpaceLocked && pSceneTouchEvent.getY() > startY) {
				if (right_place.getY() < bottomY) {
					right_place.setPosition(right_place.getX(), pSceneTouchEvent.getY() - shiftY);
					// The ball tracks the right hole, sitting 14 scaled units below its top.
					ball.setPosition(ball.getX(), right_place.getY() + StagePosition.applyV(14));
				} else {
					right_place.setPosition(right_place.getX(), bottomY);
					ball.setPosition(ball.getX(), bottomY + StagePosition.applyV(14));
					isRightSpaceLocked = true;
					SoundsEnum.playSound(SoundsEnum.SUCCESS);
				}
			}
			
		}
		
		// Clearing both flags on any ACTION_UP ends a drag, while locked holes stay where they
		// are.
		if (pSceneTouchEvent.isActionUp()) {
			isLeftSpacePressed = false;
			isRightSpacePressed = false;
		}
		
		result = super.onAreaTouched( pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
		return result;
	}

	@Override
	public void onEnterFrame() {
		super.onEnterFrame();
		
		try {
			// Requires ACC_X below -8, both holes exactly at bottomY and both locked. The exact
			// match holds because locking sets y to bottomY.
			if (MyData.ACC_X < -8) {
				if(left_place.getY() == bottomY && right_place.getY() == bottomY && isLeftSpaceLocked && isRightSpaceLocked) {
					if(ball.getX() > leftX) {
						// The ball moves 2 units left per frame while the tilt holds. At leftX it
						// is clamped and the doors open once.
						ball.setPosition(ball.getX() - 2, ball.getY());
					} else {
						ball.setPosition(leftX, ball.getY());
						if (!isLevelComplete) {
							SoundsEnum.playSound(SoundsEnum.SUCCESS);
							openDoors();
						}
					}
				} 
			} 
		} catch (Exception e) { }
	}
	
	
}
