/*
 * Runs a combination-dial room in which two hidden buttons above a locker sprite turn it 30
 * degrees left or right and append L or R to a tap history. When the history contains the code,
 * the locker hides and the doors open. Presses are ignored while isLevelComplete is set.
 */
package com.evroren.doors.hundred.data.stages;

import com.evroren.doors.hundred.data.MyData;
import com.evroren.doors.hundred.data.StagePosition;
import com.evroren.doors.hundred.data.StageSprite;
import com.evroren.doors.hundred.data.UnseenButton;
import com.evroren.doors.hundred.data.myenum.SoundsEnum;
import com.evroren.doors.hundred.scenes.GameScene;
import com.evroren.doors.hundred.scenes.TopRoom;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage62 extends TopRoom {
	private StageSprite locker;
	private String code;// L - left, R - right
	private String clickedData;
	private UnseenButton rotateLeft, rotateRight;

	public Stage62(GameScene gameScene) {
		super(gameScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		clickedData = "";
		// The code is 8 right and 10 left turns, a net -60 degrees. Because it ends in L, only a
		// left press can complete it, and stray presses before the run do not matter since the
		// check uses contains.
		code = "RRRRRRLRRLLLLLLLLL";
		locker = new StageSprite(172, 235, 135, 135, getSkin(
				"stage62/locker.png", 256, 256), getDepth());
		// Sizes the locker by the smaller scale factor so it stays square, then places it so its
		// center lands on the scaled point (240, 300), with 67 as roughly half of 135. With equal
		// factors neither branch runs, and the constructor's size and position stand.
		if (MyData.STAGE_SCALE_X < MyData.STAGE_SCALE_Y) {
			locker.setSize(StagePosition.applyH(135), StagePosition.applyH(135));
			locker.setRotationCenter(StagePosition.applyH(67), StagePosition.applyH(135)/2);
			locker.setPosition(StagePosition.applyH(240) - StagePosition.applyH(67), StagePosition.applyV(300) - StagePosition.applyH(67));
		}
		else if (MyData.STAGE_SCALE_X > MyData.STAGE_SCALE_Y) {
			locker.setSize(StagePosition.applyV(135), StagePosition.applyV(135));
			locker.setRotationCenter(StagePosition.applyV(67), StagePosition.applyV(135)/2);
			locker.setPosition(StagePosition.applyH(240) - StagePosition.applyV(67), StagePosition.applyV(300) - StagePosition.applyV(67));
		}

		rotateLeft = new UnseenButton(148, 178, 73, 61, getDepth());
		rotateRight = new UnseenButton(258, 178, 73, 61, getDepth());

		attachChild(locker);
		attachAndRegisterTouch(rotateLeft);
		attachAndRegisterTouch(rotateRight);
		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		if (pSceneTouchEvent.isActionDown() && !isLevelComplete) {
			if (rotateLeft.equals(pTouchArea)) {
				clickedData += "L";
				// Rotation accumulates without wrapping, so twelve left presses give -360.
				locker.setRotation(locker.getRotation() - 30);

				if (clickedData.contains(code)) {
					locker.hide();
					openDoors();
					SoundsEnum.playSound(SoundsEnum.SUCCESS);
				}
				SoundsEnum.playSound(SoundsEnum.CLICK);
			}
			if (rotateRight.equals(pTouchArea)) {
				clickedData += "R";
				locker.setRotation(locker.getRotation() + 30);
				if (clickedData.contains(code)) {
					locker.hide();
					openDoors();
				}
				SoundsEnum.playSound(SoundsEnum.CLICK);
			}
		}
		return super.onAreaTouched(pSceneTouchEvent, pTouchArea,
				pTouchAreaLocalX, pTouchAreaLocalY);
	}
}
