/*
 * Runs a dial lock. Two hidden buttons turn a wheel and move the selected digit, and a third
 * enters that digit. Each turn starts a one-second rotation whose listener sets isMotionActive,
 * which ignores taps until the rotation ends. Entered digits build up in clickedCode until it
 * contains the code string.
 */
package com.evroren.doors.hundred.data.stages;

import com.evroren.doors.hundred.data.StageSprite;
import com.evroren.doors.hundred.data.UnseenButton;
import com.evroren.doors.hundred.data.myenum.SoundsEnum;
import com.evroren.doors.hundred.scenes.GameScene;
import com.evroren.doors.hundred.scenes.TopRoom;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage20 extends TopRoom {
	
	private Integer index;
	private StageSprite wheel, arrow;
	private String clickedCode, code;
	private UnseenButton rotateLeft, rotateRight, useCodeButton;
	private boolean isMotionActive;
	private IEntityModifier.IEntityModifierListener rotateListener;
	
	// Moves the selected digit by the given number of steps, wrapping within 0..9
	private void updateIndex(int pItems, int pMod) {
		// Wrapping tests only the bound on the side of pItems' sign, so pMod must have the same
		// sign. Example: updateIndex(-2, -1) from 0 gives -1, which wraps to 9, then 8;
		// updateIndex(3, 1) from 8 gives 9, then 0, then 1.
		for (int i = 0; i < Math.abs(pItems); i ++) {
			index += pMod * 1;
			if (pItems < 0 && index < 0) index = 9;
			if (pItems > 0 && index > 9) index = 0;
		}
	}

	public Stage20(GameScene scene) {
		super(scene);
	}
	
	@Override
	protected void initRoom() {
		initSides();
		isMotionActive = false;
		index = 0;
		clickedCode = "";
		code = "1368";
		rotateLeft = new UnseenButton(6, 153, 91, 65, getDepth());
		rotateRight = new UnseenButton(375, 153, 91, 65, getDepth());
		useCodeButton = new UnseenButton(201, 440, 79, 81, getDepth());
		wheel = new StageSprite(140, 194, 345-144, 400-194, getSkin("stage20/wheel.png", 256, 256), getDepth());
		arrow = new StageSprite(221, 172, 261-221, 208-172, getSkin("stage20/arrow.png", 64, 64), getDepth());
		attachChild(wheel); attachChild(arrow);
		attachAndRegisterTouch(rotateLeft); attachAndRegisterTouch(rotateRight); attachAndRegisterTouch(useCodeButton);
		rotateListener = new IEntityModifier.IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) { isMotionActive = true; }
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) { isMotionActive = false; }
		};
		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// Ignoring taps during a rotation keeps index and the wheel angle in step, because each
		// new rotation starts from the wheel's current angle.
		if (pSceneTouchEvent.isActionDown() && !isMotionActive) {
			try {
				if (rotateLeft.equals(pTouchArea)) {
					// Each digit step is 36 degrees (72 for two steps, 108 for three), so ten
					// steps make a full turn and the wheel stays in line with index.
					wheel.registerEntityModifier(new RotationModifier(1, wheel.getRotation(), wheel.getRotation() - 72, rotateListener));
					updateIndex(-2, -1);
					SoundsEnum.playSound(SoundsEnum.CLICK);
					return true;
				}
				if (rotateRight.equals(pTouchArea)) {
					wheel.registerEntityModifier(new RotationModifier(1, wheel.getRotation(), wheel.getRotation() + 108, rotateListener));
					updateIndex(3, 1);
					SoundsEnum.playSound(SoundsEnum.CLICK);
					return true;
				}
				if (useCodeButton.equals(pTouchArea)) {
					// Entered digits are never cleared, so contains finds the code anywhere in the
					// history, and wrong entries before it need no reset.
					clickedCode += index.toString();
					if (clickedCode.contains(code) && !isLevelComplete) { wheel.hide(); arrow.hide(); openDoors(); SoundsEnum.playSound(SoundsEnum.SUCCESS); return true; }
					SoundsEnum.playSound(SoundsEnum.ITEM_CLICK);
					return true;
				}
			} catch (Exception ex) { return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY); }
		}
		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}

}
