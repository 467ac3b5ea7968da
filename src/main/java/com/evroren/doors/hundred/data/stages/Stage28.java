/*
 * Runs a feeding puzzle built on inventory items. Fish, bone and milk are picked up from invisible
 * buttons, and the dog becomes an item once tapped. Using the bone on its spot slides the dog in
 * and stops the bone from being taken again. Using the dog on the food area opens the doors, while
 * fish, milk or bone there are just hidden. Each pickup returns early without calling the base
 * room, while other touches fall through to it.
 */
package com.evroren.doors.hundred.data.stages;

import com.evroren.doors.hundred.data.StagePosition;
import com.evroren.doors.hundred.data.StageSprite;
import com.evroren.doors.hundred.data.UnseenButton;
import com.evroren.doors.hundred.data.myenum.SoundsEnum;
import com.evroren.doors.hundred.scenes.GameScene;
import com.evroren.doors.hundred.scenes.TopRoom;

import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage28 extends TopRoom{

	/**
	 * Set once the bone is used, and from then on it stops takeBone from handing out another bone.
	 */
	private boolean isBoneUsed;
	/*
	 * items
	 */
	private UnseenButton takeFish;
	private UnseenButton takeBone;
	private UnseenButton takeMilk;
	private UnseenButton useBone;
	private UnseenButton useFood;
	private StageSprite bone;
	private StageSprite fish;
	private StageSprite milk;
	private StageSprite dog;
	
	public Stage28(GameScene currentScene) {
		super(currentScene);
	}
	
	@Override
	protected void initRoom() {
		initSides();
		isBoneUsed = false;
		/*
		 * init items
		 */
		bone = new StageSprite(0, 0, 55, 80, getSkin("stage28/bone.png", 64, 128), getDepth());
		bone.setVisible(false);
		fish = new StageSprite(0, 0, 55, 80, getSkin("stage28/fish.png", 64, 128), getDepth());
		fish.setVisible(false);
		milk = new StageSprite(0, 0, 55, 80, getSkin("stage28/milk.png", 64, 128), getDepth());
		milk.setVisible(false);
		// The dog starts at x -200, left of the other items, and is the sprite moved by the bone
		// animation.
		dog = new StageSprite(-200, 326, 193, 226, getSkin("stage28/dog.png", 128, 128), getDepth());
		takeFish = new UnseenButton(379, 152, 66, 66, getDepth());
		takeBone = new UnseenButton(389, 325, 66, 66, getDepth());
		takeMilk = new UnseenButton(381, 241, 66, 66, getDepth());
		useBone = new UnseenButton(145, 448, 77, 77, getDepth());
		useFood = new UnseenButton(164, 187, 151, 112, getDepth());
		
		attachAndRegisterTouch(bone);
		attachAndRegisterTouch(fish);
		attachAndRegisterTouch(milk);
		attachAndRegisterTouch(dog);
		attachAndRegisterTouch(takeFish);
		attachAndRegisterTouch(takeBone);
		attachAndRegisterTouch(takeMilk);
		attachAndRegisterTouch(useBone);
		attachAndRegisterTouch(useFood);
		
		
		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		boolean result = true;
		if (pSceneTouchEvent.isActionDown()) {
			if (!isBoneUsed && takeBone.equals(pTouchArea) && !isInventoryItem(bone)) {
				bone.setVisible(true);
				addItem(bone);
				SoundsEnum.playSound(SoundsEnum.ITEM_CLICK);
				return result;
			}
			if ( takeFish.equals(pTouchArea) && !isInventoryItem(fish)) {
				fish.setVisible(true);
				addItem(fish);
				SoundsEnum.playSound(SoundsEnum.ITEM_CLICK);
				return result;
			}
			if ( takeMilk.equals(pTouchArea) && !isInventoryItem(milk)) {
				milk.setVisible(true);
				addItem(milk);
				SoundsEnum.playSound(SoundsEnum.ITEM_CLICK);
				return result;
			}
			if ( dog.equals(pTouchArea) && !isInventoryItem(dog)) {
				// The dog is shrunk to 68 by 80 scaled units before it joins the inventory.
				dog.setSize(StagePosition.applyH(68), StagePosition.applyV(80));
				addItem(dog);
				SoundsEnum.playSound(SoundsEnum.ITEM_CLICK);
				return result;
			}
			if (useFood.equals(pTouchArea)) {
				
				// Only the dog wins here, and only once because of isLevelComplete. The other
				// three items are hidden instead, and the click sound plays.
				if (isSelectedItem(dog) && !isLevelComplete) {
					removeSelectedItem();
					SoundsEnum.playSound(SoundsEnum.SUCCESS);
					openDoors();
					return result;
				} else if (isSelectedItem(milk)||isSelectedItem(bone)||isSelectedItem(fish)) {
					hideSelectedItem();
				}
				
				SoundsEnum.playSound(SoundsEnum.ITEM_CLICK);
				
			}
			
			if (useBone.equals(pTouchArea)  && isSelectedItem(bone)) {
				// Moving useBone to applyH(-200) keeps the bone spot from taking a second use.
				useBone.setPosition(StagePosition.applyH(-200), useBone.getY());
				this.hideSelectedItem();
				// The dog slides from its current x to applyH(-60) over 1.5 seconds.
				dog.registerEntityModifier(new MoveXModifier(1.5f,dog.getX(), StagePosition.applyH(-60)));
				isBoneUsed = true;
				SoundsEnum.playSound(SoundsEnum.ITEM_CLICK);
			}
			
			
		}
		
		result = super.onAreaTouched( pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
		return result;
	}

	
	
}
