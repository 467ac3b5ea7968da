/*
 * Runs a two-sided light puzzle with eight light sprites per side, each tagged with one character.
 * A touch toggles a light, and each time a light turns on its tag is appended to one shared
 * history string. A side counts as solved once the history holds that side's code as an unbroken
 * run, and from then on that side's lights ignore touches. The doors open on the first touch
 * release after both codes are in the history. Because both sides write into the same string, a
 * press on the other side in the middle of a run breaks that run.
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

public class Stage15 extends TopRoom{
	private ArrayList<StageSprite> leftLights;
	private ArrayList<StageSprite> rightLights;
	/**
	 * Tags of lights as they are switched on, in order; switching a light off removes nothing, so
	 * only the order of switch-ons matters.
	 */
	private String lightsData;
	private String leftCode;
	private String rightCode;
	
	public Stage15(GameScene actualScene) {
		super(actualScene);
	}
	@Override
	protected void initRoom() {
		initSides();
		lightsData = "";
		
		// Each code must appear as consecutive characters in lightsData. The lights tagged "-"
		// belong to neither code, so pressing one mid-run breaks it and a fresh full run is
		// needed.
		rightCode = "56789A";
		leftCode = "01234";
		
		getSkin("stage15/light.png",64,64);
		leftLights = new ArrayList<StageSprite>();
		rightLights = new ArrayList<StageSprite>();
		// Every light starts hidden, so the first touch on a light turns it on and records its
		// tag.
		initLights();
		for(StageSprite s:leftLights){
			attachAndRegisterTouch(s);
			s.setVisible(false);
		}
		for(StageSprite s:rightLights){
			attachAndRegisterTouch(s);
			s.setVisible(false);
		}
		super.initRoom();
	}

	private void initLights(){
		TextureRegion skin = getSkin("stage15/light.png",64,64);
		
		// Left lights sit in two columns, x 0 and x 56, with four rows each. The code's digits
		// alternate between them: 0 and 2 are in the first column, 1, 3 and 4 in the second.
		leftLights.add(new StageSprite(0, 150, 52, 49, skin, getDepth()).setObjData("0"));
		leftLights.add(new StageSprite(0, 217, 52, 49, skin.deepCopy(), getDepth()).setObjData("-"));
		leftLights.add(new StageSprite(0, 283, 52, 49, skin.deepCopy(), getDepth()).setObjData("2"));
		leftLights.add(new StageSprite(0, 350, 52, 49, skin.deepCopy(), getDepth()).setObjData("-"));
		leftLights.add(new StageSprite(56, 150, 52, 49, skin.deepCopy(), getDepth()).setObjData("-"));
		leftLights.add(new StageSprite(56, 217, 52, 49, skin.deepCopy(), getDepth()).setObjData("1"));
		leftLights.add(new StageSprite(56, 283, 52, 49, skin.deepCopy(), getDepth()).setObjData("3"));
		leftLights.add(new StageSprite(56, 350, 52, 49, skin.deepCopy(), getDepth()).setObjData("4"));
		
		// The right side mirrors this at x 371 and x 427. The code 56789A starts at the bottom
		// light of the x 427 column and climbs.
		rightLights.add(new StageSprite(371, 150, 52, 49, skin.deepCopy(), getDepth()).setObjData("A"));
		rightLights.add(new StageSprite(371, 217, 52, 49, skin.deepCopy(), getDepth()).setObjData("9"));
		rightLights.add(new StageSprite(371, 283, 52, 49, skin.deepCopy(), getDepth()).setObjData("6"));
		rightLights.add(new StageSprite(371, 350, 52, 49, skin.deepCopy(), getDepth()).setObjData("-"));
		rightLights.add(new StageSprite(427, 150, 52, 49, skin.deepCopy(), getDepth()).setObjData("-"));
		rightLights.add(new StageSprite(427, 217, 52, 49, skin.deepCopy(), getDepth()).setObjData("8"));
		rightLights.add(new StageSprite(427, 283, 52, 49, skin.deepCopy(), getDepth()).setObjData("7"));
		rightLights.add(new StageSprite(427, 350, 52, 49, skin.deepCopy(), getDepth()).setObjData("5"));
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		if(pSceneTouchEvent.isActionDown()){
			try{
				// Once the left code is in the history this loop is skipped, which freezes the
				// left lights as they are.
				if(!lightsData.contains(leftCode))
					for(StageSprite s:leftLights){
						if(s.equals(pTouchArea)){
							s.setVisible(!s.isVisible());
							if(s.isVisible()){
								// Example: pressing 0, 1, 2, then the right light 5, then 3 and 4
								// gives "012534", which does not contain "01234", so the left side
								// stays unsolved.
								lightsData+=s.getObjData();
								if(lightsData.contains(leftCode)){
									SoundsEnum.playSound(SoundsEnum.SUCCESS);
								}
							}
							// CLICK plays on every toggle, on or off, after any SUCCESS sound.
							// Returning true ends handling for this touch.
							SoundsEnum.playSound(SoundsEnum.CLICK);
							return true;
						}
					}
				if(!lightsData.contains(rightCode))
					for(StageSprite s:rightLights){
						if(s.equals(pTouchArea)){
							s.setVisible(!s.isVisible());
							if(s.isVisible()){
								lightsData+=s.getObjData();
								if(lightsData.contains(rightCode)){
									SoundsEnum.playSound(SoundsEnum.SUCCESS);
								}
							}
							SoundsEnum.playSound(SoundsEnum.CLICK);
							return true;
						}
					}
			}catch(Exception e){
				return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		}else if(pSceneTouchEvent.isActionUp()){
			try{
				// The check runs on release, so the doors open when the finger lifts after the
				// press that completes the second code. isLevelComplete stops openDoors from
				// running again on later releases.
				if(lightsData.contains(leftCode) && lightsData.contains(rightCode)){
					if(!isLevelComplete){
						openDoors();
					}
				}
			}catch(Exception e){
				return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		}
		// Touches that hit no light, or land on a side already solved, reach the base room
		// handler.
		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}
	
}
