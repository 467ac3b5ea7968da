/*
 * Runs a tilt puzzle with four light spots, one on each side of the room, all hidden at first. A
 * touch on a spot reveals it only if the accelerometer readings in MyData match that spot's tilt
 * at that moment; the bottom spot needs no tilt. After each reveal every light is checked, and
 * when all four show, the doors open with a success sound.
 */
package com.evroren.doors.hundred.data.stages;

import com.evroren.doors.hundred.data.MyData;
import com.evroren.doors.hundred.data.StageSprite;
import com.evroren.doors.hundred.data.myenum.SoundsEnum;
import com.evroren.doors.hundred.scenes.GameScene;
import com.evroren.doors.hundred.scenes.TopRoom;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage61 extends TopRoom {

	private ArrayList<StageSprite> lights;//0 - down, 1-left, 2- top,3- right

	public Stage61(GameScene gameScene) {
		super(gameScene);
	}

	/**
	 * The puzzle counts as solved only when no light is hidden. Because this runs after each
	 * reveal, the fourth reveal is the one that opens the doors.
	 */
	private void checkTheWin(){
		boolean isSolved = true;
		for (int i = 0; i < lights.size(); i++) {
			if (!lights.get(i).isVisible())
				isSolved = false;
		}
		if (isSolved) {
			openDoors();
			SoundsEnum.playSound(SoundsEnum.SUCCESS);
		}
	}

	@Override
	protected void initRoom() {
		initSides();
		lights = new ArrayList<StageSprite>();
		initDatas();

		for (int i = 0; i < lights.size(); i++) {
			// Lights are hidden but still registered, so touches on their spots reach
			// onAreaTouched and can reveal them.
			lights.get(i).setVisible(false);
			attachAndRegisterTouch(lights.get(i));
		}

		super.initRoom();
	}

	/**
	 * Here is description of all stage objects
	 */
	private void initDatas() {
		lights.add(new StageSprite(207, 471, 63, 48,
				getSkin("stage61/Down_lighten.png", 64, 64), getDepth()));
		lights.add(new StageSprite(67, 250, 45, 45,
				getSkin("stage61/Lighten.png", 64, 64), getDepth()));
		lights.add(new StageSprite(217, 41, 45, 45,
				getSkin("stage61/Lighten.png", 64, 64), getDepth()));
		lights.add(new StageSprite(363, 250, 45, 45,
				getSkin("stage61/Lighten.png", 64, 64), getDepth()));
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		if (pSceneTouchEvent.isActionDown()) {
			for (int i = 0; lights != null && i < lights.size(); i++)
				if (lights.get(i).equals(pTouchArea)) {
					boolean isCorrect = false;
					// Index 1 needs ACC_X below -7 with ACC_Y within (-2, 2). Index 3 needs ACC_X
					// above 7. Index 2 needs ACC_Y below -9. Index 0 needs nothing.
					if (i == 1 && MyData.ACC_Y < 2 && MyData.ACC_Y > -2
							&& MyData.ACC_X < -7)
						isCorrect = true;
					else if (i == 2 && MyData.ACC_Y < -9)
						isCorrect = true;
					else if (i == 3 && MyData.ACC_Y < 2 && MyData.ACC_Y > -2
							&& MyData.ACC_X > 7)
						isCorrect = true;
					else if (i == 0)
						isCorrect = true;
					// With ACC_X at -8 and ACC_Y at 1, a touch on index 1 lights it. With ACC_Y at
					// 2 it fails because the bounds are strict, and the touch falls through to the
					// base room.
					if (isCorrect) {
						lights.get(i).setVisible(true);
						checkTheWin();
						SoundsEnum.playSound(SoundsEnum.CLICK);
						return true;
					}

				}
		}
		return super.onAreaTouched(pSceneTouchEvent, pTouchArea,
				pTouchAreaLocalX, pTouchAreaLocalY);
	}
}
