/*
 * Tilt-and-shake room: onEnterFrame polls MyData, raising the ladder once ACC_Y drops below -8
 * and, after that, sending a key up to y 0 once IS_SHAKE is set. When the key's move ends it can
 * be picked into the inventory. Once raised, the ladder can be dragged sideways, and a door opens
 * when touched with the key selected and the ladder past either edge threshold.
 */
package com.evroren.doors.hundred.data.stages;

import com.evroren.doors.hundred.data.MyData;
import com.evroren.doors.hundred.data.StagePosition;
import com.evroren.doors.hundred.data.StageSprite;
import com.evroren.doors.hundred.data.myenum.SoundsEnum;
import com.evroren.doors.hundred.scenes.GameScene;
import com.evroren.doors.hundred.scenes.TopRoom;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage52 extends TopRoom {
	
	/**
	 * isLadderOut, isShaken and isKeyReady are set in that order, and each is cleared only by
	 * initRoom.
	 */
	private boolean isLadderOut, isKeyReady, isLadderSelected, isShaken;
	private float shiftX;
	private StageSprite ladder, key;

	
	public Stage52(GameScene _mainScene) {
		super(_mainScene);
		
	}
	
	
	protected void initRoom(){
		super.initSides();
		
		isShaken = false;
		isLadderOut = false;
		isKeyReady = false;
		isLadderSelected = false;
		shiftX = 0;
		
		ladder = new StageSprite(200, 109, 80, 412, getSkin("stage52/ladder.png", 128, 512), getDepth());
		key = new StageSprite(198, 477, 79, 32, getSkin("stage52/key.png", 128, 32), getDepth());
		
		key.setVisible(false);
		
		this.attachAndRegisterTouch(ladder);
		this.attachAndRegisterTouch(key);
		
		super.initRoom();
	}
	
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		
		
		if(pSceneTouchEvent.isActionDown()){
			
			
			// isKeyReady waits for the key's move to finish, and isInventoryItem stops it being
			// picked twice.
			if(key.equals(pTouchArea) && key.isVisible() && !isInventoryItem(key) && isKeyReady){
				addItem(key);
				SoundsEnum.playSound(SoundsEnum.ITEM_CLICK);
				return true;
			}
			
			if(ladder.equals(pTouchArea) && isLadderOut){
				isLadderSelected = true;
				// shiftX is the finger's offset from the ladder's x, reused on every move.
				shiftX = pSceneTouchEvent.getX() - ladder.getX();
			}
			
			// The ladder must be dragged left of applyH(40) or right of applyH(370) before the key
			// works; the selected key is used up.
			if((leftDoor.equals(pTouchArea) || rightDoor.equals(pTouchArea)) 
					&& ( ladder.getX()<StagePosition.applyH(40) || ladder.getX()>StagePosition.applyH(370)  )  && isSelectedItem(key)  && !isLevelComplete){
				
				removeSelectedItem();
				
				openDoors();
				SoundsEnum.playSound(SoundsEnum.SUCCESS);
				
				return true;
			}

		}
		
		
		
		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}
	

	@Override
	public void onEnterFrame() {
		
		if(MyData.ACC_Y<-8 && !isLadderOut){
			// Over one second the ladder slides from its current y to applyV(25); isLadderOut
			// keeps this from starting again.
			ladder.registerEntityModifier(new MoveYModifier(1, ladder.getY(), StagePosition.applyV(25)));
			isLadderOut = true;
		}
		
		if(MyData.IS_SHAKE && !isShaken && isLadderOut){
			isShaken = true;
			key.setVisible(true);
			key.registerEntityModifier(new MoveYModifier(2, key.getY(), 0, new IEntityModifier.IEntityModifierListener() {
				
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
				
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					isKeyReady = true;
				}
			}));
		}
		
		super.onEnterFrame();
	}
	
	
	/**
	 * Dragging is handled scene-wide, so the ladder keeps following after the finger leaves its
	 * area; lifting the finger ends the drag.
	 */
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		
		if(pSceneTouchEvent.isActionMove()){
			if(isLadderSelected){
				ladder.setPosition(pSceneTouchEvent.getX() - shiftX, ladder.getY());
			}
		}
		
		if(pSceneTouchEvent.isActionUp()){
			isLadderSelected = false;
		}
		
		
		return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
	}
	

}
