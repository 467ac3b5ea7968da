/*
 * Sequence room in three steps. The rope item picked up from the floor is used on a hot spot,
 * which shows a rope tied to a trolley. Dragging that rope moves the trolley, and each frame the
 * hammer and rope are carried along with it. The hammer taken from the trolley knocks away the
 * statue. With the statue gone, the green button reads the wheel's angle as a compass letter and
 * opens the doors once the pressed letters contain the code. Drag state is shared between
 * onAreaTouched, which starts a grab, and onSceneTouchEvent, which moves and ends it.
 */
package com.evroren.doors.hundred.data.stages;

import com.evroren.doors.hundred.data.StagePosition;
import com.evroren.doors.hundred.data.StageSprite;
import com.evroren.doors.hundred.data.UnseenButton;
import com.evroren.doors.hundred.data.myenum.SoundsEnum;
import com.evroren.doors.hundred.scenes.GameScene;
import com.evroren.doors.hundred.scenes.TopRoom;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * 
 * 64 LEVEL
 * 
 */

public class Stage64 extends TopRoom {

	private StageSprite rope;
	private StageSprite rope_item;
	private StageSprite statue;
	private StageSprite wheel;
	private StageSprite hammer;
	private StageSprite trolley;

	private UnseenButton useRope;
	private UnseenButton greenButton;
	private String clickedData;
	private String code;
	private boolean isRopeSelected;
	private float trolleyShift;

	public Stage64(GameScene gameScene) {
		super(gameScene);
	}
	

	// INIT
	// =====================================================================
	@Override
	protected void initRoom() {
		initSides();
		isRopeSelected = false;
		clickedData = "";
		code = "WESN";
		trolleyShift = 0;
		wheel = new StageSprite(176f, 230f, 121f, 119f, getSkin("stage64/cifer.png", 128, 128), getDepth());
		statue = new StageSprite(340f, 239f, 138f, 275f, getSkin("stage64/cat.jpg", 256, 512), getDepth());
		hammer = new StageSprite(-122f, 347f, 124f, 91f, getSkin("stage64/molot.png", 128, 128), getDepth());
		trolley = new StageSprite(-123f, 355f, 154f, 166f, getSkin("stage64/trolley.png", 256, 256), getDepth());
		rope = new StageSprite(12f, 325f, 150f, 55f, getSkin("stage64/rope.png", 256, 64), getDepth());
		rope.setVisible(false);
		rope_item = new StageSprite(178f, 467f, 145f, 88f, getSkin("stage64/Motok.png", 256, 128), getDepth());	
		greenButton = new UnseenButton(372f, 315f, 78f, 95f, getDepth());
		useRope = new UnseenButton(0f, 331f, 73f, 80f, getDepth());

		attachAndRegisterTouch(wheel);
		attachAndRegisterTouch(statue);
		attachAndRegisterTouch(hammer);
		attachAndRegisterTouch(trolley);
		attachAndRegisterTouch(rope);
		attachAndRegisterTouch(rope_item);
		attachAndRegisterTouch(greenButton);
		attachAndRegisterTouch(useRope);
		super.initRoom();
	}
	
	
	// DATA
	// =====================================================================
	private float getNextRotation() {
		// Steps the wheel by 30 degrees and wraps 330 back to 0. This keeps the rotation on
		// multiples of 30 from 0 to 330, so the exact comparisons with 0, 90, 180 and 270 below
		// can match.
		return (wheel.getRotation()+30==360)?0:wheel.getRotation()+30;
	}
	
	
	// EVENTS
	// =====================================================================
	@Override
	public void onEnterFrame() {
		super.onEnterFrame();
		
		if(rope.isVisible()) {
			// The hammer rides on the trolley only until it is taken into the inventory; after
			// that, its position is no longer overwritten here.
			if(!isInventoryItem(hammer)) {
				hammer.setPosition(trolley.getX(), hammer.getY());
			}
			rope.setPosition(trolley.getX() + StagePosition.applyH(135), rope.getY());
		}
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		
		if (pSceneTouchEvent.isActionDown()) {

			if(wheel.equals(pTouchArea)) {
				wheel.setRotation(getNextRotation());
				SoundsEnum.playSound(SoundsEnum.CLICK);
			}
			
			if(rope_item.equals(pTouchArea) && !isInventoryItem(rope_item)) {
				rope_item.setSize(StagePosition.applyH(80), StagePosition.applyV(48));
				addItem(rope_item);
				SoundsEnum.playSound(SoundsEnum.ITEM_CLICK);
				return true;
			}

			if(useRope.equals(pTouchArea) && isSelectedItem(rope_item)) {
				removeSelectedItem();
				rope.setVisible(true);
				SoundsEnum.playSound(SoundsEnum.SUCCESS);
				return true;
			}
			
			if(rope.equals(pTouchArea) && rope.isVisible()) {
				isRopeSelected = true;
				// Keeps the horizontal offset between the finger and the trolley's x, so the
				// trolley does not jump to the finger when dragging starts.
				trolleyShift = pSceneTouchEvent.getX()-trolley.getX();
				SoundsEnum.playSound(SoundsEnum.ITEM_CLICK);
			}
			
			if(hammer.equals(pTouchArea) && !isInventoryItem(hammer) && rope.isVisible()) {
				hammer.setSize(StagePosition.applyH(80), StagePosition.applyV(59));
				addItem(hammer);
				SoundsEnum.playSound(SoundsEnum.ITEM_CLICK);
				return true;
			}
			
			if(statue.equals(pTouchArea) && isSelectedItem(hammer)) {
				statue.setVisible(false);
				hideSelectedItem();
				// Parks the used hammer outside the visible room.
				hammer.setPosition(StagePosition.applyH(-100), StagePosition.applyV(-100));
				SoundsEnum.playSound(SoundsEnum.SUCCESS);
			}			
			
			if(greenButton.equals(pTouchArea) && !statue.isVisible() && !isLevelComplete) {
				
				// Only four exact angles add a letter: 0 is N, 90 is E, 180 is S and 270 is W. Any
				// other angle counts as a press with no letter. For example, pressing at 270, 90,
				// 180 and 0 in that order builds WESN.
				if(wheel.getRotation() == 0) {
					clickedData += "N";
				}
				
				if(wheel.getRotation() == 90) {
					clickedData += "E";
				}
				
				if(wheel.getRotation() == 180) {
					clickedData += "S";
				}
				
				if(wheel.getRotation() == 270) {
					clickedData += "W";
				}
				
				// Uses contains rather than equals, so wrong presses made before the right four
				// letters never have to be cleared.
				if(!clickedData.contains(code)) {
					SoundsEnum.playSound(SoundsEnum.ITEM_CLICK);
				}else{
					openDoors();
					wheel.hide();
					SoundsEnum.playSound(SoundsEnum.SUCCESS);
				}
				
			}
			
		}

		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}
	
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		
		if(pSceneTouchEvent.isActionMove() && isRopeSelected) {
			// Only x changes. The offset taken at grab time keeps the finger on the same point of
			// the rope.
			trolley.setPosition(pSceneTouchEvent.getX()-trolleyShift, trolley.getY());
		}
		
		if(pSceneTouchEvent.isActionUp()) {
			isRopeSelected = false;
		}

		return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
	}
	
	
}
