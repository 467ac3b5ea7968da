/*
 * Runs a combination lock in which the player turns a wheel in 22.5-degree steps and presses a
 * hidden button to record a letter for the wheel's current angle. The letters build up in
 * clickedData. Once they contain the code as an unbroken run, the wheel is hidden and the doors
 * open. The room is flagged as the last stage.
 */
package com.evroren.doors.hundred.data.stages;

import android.util.Log;

import com.evroren.doors.hundred.data.MyData;
import com.evroren.doors.hundred.data.StagePosition;
import com.evroren.doors.hundred.data.StageSprite;
import com.evroren.doors.hundred.data.UnseenButton;
import com.evroren.doors.hundred.data.myenum.SoundsEnum;
import com.evroren.doors.hundred.scenes.GameScene;
import com.evroren.doors.hundred.scenes.TopRoom;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage73 extends TopRoom{
	private StageSprite wheel;
	private UnseenButton calcButton;
	private float rotateValue;
	private String clickedData;
	private String code;
	
	public Stage73(GameScene mainScene) {
		super(mainScene);
	}
	
	/**
	 * Advances by one step but wraps past 360 to 22.5 rather than to 0. From 337.5 the next value
	 * is 360, and from 360 it is 22.5, so after the first full turn the wheel shows 360 where it
	 * once showed 0.
	 */
	private float getNextRotation() {
		float val = 0;
		if (this.wheel.getRotation() + this.rotateValue > 360) {
			val = rotateValue;
		}else {
			val = this.wheel.getRotation() + this.rotateValue;
		}
		return val;
	}
	
	protected void initRoom() {
		isLastStage = true;
		
		rotateValue = 22.5f;
		clickedData = "";
		code = "ABCD";
		
		initSides();
		
		wheel = new StageSprite(180, 241, 118, 118, getSkin("stage73/wheel.png", 128, 128), this.getDepth());

		// Keep the wheel square using the smaller scale factor
		if (MyData.STAGE_SCALE_X < MyData.STAGE_SCALE_Y){
			// When the horizontal factor is the smaller one, both sides use it. The wheel is then
			// centred on stage point (240, 300) by subtracting half its scaled size, and it
			// rotates about its middle. If the two factors are equal, neither branch runs and the
			// constructor's size stands.
			wheel.setSize(StagePosition.applyH(118), StagePosition.applyH(118));
			wheel.setRotationCenter(StagePosition.applyH(59), StagePosition.applyH(118) / 2);
			wheel.setPosition(StagePosition.applyH(240) - StagePosition.applyH(59), 
					StagePosition.applyV(300) - StagePosition.applyH(59));
		}else if (MyData.STAGE_SCALE_X > MyData.STAGE_SCALE_Y){
			wheel.setSize(StagePosition.applyV(118), StagePosition.applyV(118));
			wheel.setRotationCenter(StagePosition.applyV(59), StagePosition.applyV(118) / 2);
			wheel.setPosition(StagePosition.applyH(240) - StagePosition.applyV(59), 
					StagePosition.applyV(300) - StagePosition.applyV(59));
		}

		calcButton = new UnseenButton(11, 247, 87, 91, this.getDepth());

		this.attachAndRegisterTouch(wheel);
		this.attachAndRegisterTouch(calcButton);
		
		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		
		if (pSceneTouchEvent.isActionDown()) {
			if (wheel.equals(pTouchArea)){
				wheel.setRotation(getNextRotation());
				SoundsEnum.playSound(SoundsEnum.CLICK);
			}
			if (calcButton.equals(pTouchArea)
					&& !isLevelComplete){
				// Each wheel angle maps to a letter of the entered sequence
				if (wheel.getRotation() == 45 || wheel.getRotation() == 225){
					clickedData = clickedData + "A";
				}else if (wheel.getRotation() == 0 || wheel.getRotation() == 360 || wheel.getRotation() == 180){
					clickedData = clickedData + "B";
				}else if (wheel.getRotation() == rotateValue || wheel.getRotation() == 202.5f){
					clickedData = clickedData + "C";
				}else if (wheel.getRotation() == 315 || wheel.getRotation() == 135){
					clickedData = clickedData + "D";
				}else{
					clickedData = clickedData + "-";
				}
				Log.i(TAG, "rotate = " + clickedData + " val = " + wheel.getRotation());
				
				// Letters are never cleared, so wrong entries only matter if they break the run: a
				// history of "-AB" followed by "ABCD" still matches.
				if (clickedData.contains(code)){
					wheel.hide();
					openDoors();
					SoundsEnum.playSound(SoundsEnum.SUCCESS);
				}else{
					SoundsEnum.playSound(SoundsEnum.CLICK);
				}
				
				return true;
			}
		}
		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX,
				pTouchAreaLocalY);
	}	
}
