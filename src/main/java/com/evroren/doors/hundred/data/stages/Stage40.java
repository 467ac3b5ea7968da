/*
 * Runs a four-wheel rotation puzzle. Each tap on a wheel turns it by that wheel's own step, and
 * after every tap the room checks whether every wheel shows its target number of steps. When all
 * do, it opens the doors with a success sound.
 */
package com.evroren.doors.hundred.data.stages;

import com.evroren.doors.hundred.data.StageSprite;
import com.evroren.doors.hundred.data.myenum.SoundsEnum;
import com.evroren.doors.hundred.scenes.GameScene;
import com.evroren.doors.hundred.scenes.TopRoom;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage40 extends TopRoom {	
	
	/**
	 * Filled in initDatas in a fixed order; a wheel's index here is also its index into rotateVal
	 * (step in degrees) and rotateAnswers (steps it must show).
	 */
	private ArrayList<StageSprite> wheels;
	
	private int [] rotateVal, rotateAnswers;

	public Stage40(GameScene gameScene) {
		super(gameScene);
	}
	
	private void checkTheWin() {
		boolean win = true;
		for (int i = 0; i < wheels.size(); i++) {
			// Divides the angle by the wheel's step and rounds to get the steps shown; wheel 0 at
			// 104 degrees gives 104/52 = 2, its target.
			int rot = Math.round(wheels.get(i).getRotation()/rotateVal[i]);
			if (rot != rotateAnswers[i])
				win = false;
		}
		if (win) {
			openDoors();
			SoundsEnum.playSound(SoundsEnum.SUCCESS);
		}
	}
	
	private void rotateWheel(int index) {
		StageSprite wheel = wheels.get(index);
		float angle = wheel.getRotation() + rotateVal[index];
		// Going past 360 wraps to 0, not to the remainder, so wheel 0 goes 312 then 364 -> 0;
		// exactly 360, which wheel 1 reaches after ten 36-degree steps, is kept.
		if (angle > 360f)
			angle = 0f;
		wheel.setRotation(angle);
	}
	
	@Override
	protected void initRoom() {
		initSides();

		rotateVal = new int[]{52,36,40,45};
		rotateAnswers =  new int[]{2,6,4,3};
		
		wheels = new ArrayList<StageSprite>();
		initDatas();
		for (StageSprite ss : wheels) {
			attachAndRegisterTouch(ss);
		}

		super.initRoom();
	}
	
	private void initDatas() {
		TextureRegion wheelTex = getSkin("stage40/wheel.png", 128, 128);
		wheels.add(new StageSprite(17f,160f,81f,80f,wheelTex,getDepth()));
		wheels.add(new StageSprite(17f,318f,81f,80f,wheelTex.deepCopy(),getDepth()));
		wheels.add(new StageSprite(382f,160f,81f,80f,wheelTex.deepCopy(),getDepth()));
		wheels.add(new StageSprite(382f,318f,81f,80f,wheelTex.deepCopy(),getDepth()));
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		if (pSceneTouchEvent.isActionDown()) {
			
			for (int i = 0; i < wheels.size(); i++) {
				if (wheels.get(i).equals(pTouchArea)) {
					rotateWheel(i);
					checkTheWin();
					SoundsEnum.playSound(SoundsEnum.CLICK);
					return true;
				}
			}
		}
		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}
}
