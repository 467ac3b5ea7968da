/*
 * Hides a key under a ceiling lamp that falls when a shake is reported. Each frame checks the
 * shared MyData.IS_SHAKE flag. The first time it is set, the lamp slides down over two seconds, is
 * then swapped for its broken sprite, and the key appears. The player picks the key into the
 * inventory and, with it selected, touches either door to open them.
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

public class Stage16 extends TopRoom{
	private StageSprite lamp;
	private StageSprite lamp_broken;
	private StageSprite key;
	/**
	 * Set as soon as the fall starts, so the modifier is registered only once even while IS_SHAKE
	 * stays true.
	 */
	private boolean isShaken;

	public Stage16(GameScene actualScene) {
		super(actualScene);
	}
	
	@Override
	protected void initRoom() {
		initSides();
		isShaken = false;
		key = new StageSprite(303, 484, 53, 64, getSkin("stage16/key.png",64,64), getDepth());
		key.setVisible(false);
		lamp = new StageSprite(200, 0, 81, 174, getSkin("stage16/lamp.png",128,256), getDepth());
		lamp_broken = new StageSprite(150, 500, 192, 71, getSkin("stage16/lamp_broken.png",256,128), getDepth());
		lamp_broken.setVisible(false);
		
		attachChild(lamp);
		attachChild(lamp_broken);
		// The key is registered for touch while still hidden. The isVisible check in the handler
		// stops it from being taken before the lamp has fallen.
		attachAndRegisterTouch(key);
		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		if (pSceneTouchEvent.isActionDown()) {
			try{
				// The isInventoryItem check stops the key from being added a second time once it
				// has been picked up.
				if(key.isVisible() && !isInventoryItem(key) && key.equals(pTouchArea)){
					addItem(key);
					SoundsEnum.playSound(SoundsEnum.ITEM_CLICK);
					return true;
				}else if((leftDoor.equals(pTouchArea) || rightDoor.equals(pTouchArea)) && isSelectedItem(key)){
					openDoors();
					removeSelectedItem();
					SoundsEnum.playSound(SoundsEnum.SUCCESS);
					return true;
				}
			}catch(Exception e){
				return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		}
	
		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}
	
	@Override
	public void onEnterFrame() {
		 super.onEnterFrame();
		if (MyData.IS_SHAKE && !isShaken) {
			isShaken = true;
			// Moves the lamp from its current Y to the scaled Y 389. The listener's finish
			// callback runs when the move ends, and only then does the broken lamp and key appear.
			lamp.registerEntityModifier(new MoveYModifier(2, lamp.getY(), StagePosition.applyV(389), new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				}
				
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					SoundsEnum.playSound(SoundsEnum.BALL_FALL);
					lamp.setVisible(false);
					lamp_broken.setVisible(true);
					key.setVisible(true);
				}
			}));
		}
	}
}
