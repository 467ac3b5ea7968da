/*
 * Runs a puzzle with nine lights that start off and switch on when touched, opening the doors once
 * every light is on. The lights' tile index is their state (0 off, 1 on), and the win check and
 * the on-count both read it. A touch turns a light on unless six or more are already on while
 * isMaxSix holds; in that case every light goes off. onEnterFrame resets isMaxSix each frame from
 * MyData.ACC_Y, so all nine can only be lit while that value is below -8.
 */
package com.evroren.doors.hundred.data.stages;

import com.evroren.doors.hundred.data.MyData;
import com.evroren.doors.hundred.data.myenum.SoundsEnum;
import com.evroren.doors.hundred.data.obj.StageObject;
import com.evroren.doors.hundred.scenes.GameScene;
import com.evroren.doors.hundred.scenes.TopRoom;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Stage53 extends TopRoom {
	/**
	 * True unless MyData.ACC_Y was below -8 on the latest frame; while true, the seventh light
	 * can't be lit.
	 */
	private boolean isMaxSix;
	private ArrayList<StageObject> lights;

	public Stage53(GameScene mainScene) {
		super(mainScene);
	}
	
	/**
	 * Wins only if no light still shows tile 0; it runs after each light is switched on.
	 */
	private void checkTheWin(){
		boolean isWon = true;
		for (StageObject light : lights) {
			if (light.getCurrentTileIndex() == 0) isWon = false;
		}
		if (isWon) {
			openDoors();
			SoundsEnum.playSound(SoundsEnum.SUCCESS);
		}
	}
	
	/**
	 * Counts lights showing tile 1; already-lit lights count too, even if touched again.
	 */
	private int getTotalOn(){
		int totalOn = 0;
		for (StageObject light : lights) {
			if (light.getCurrentTileIndex() == 1) totalOn += 1;
		}
		return totalOn;
	}
	
	private void turnOffAllTheLights(){
		for (StageObject o : lights) {
			o.setCurrentTileIndex(0);
		}
	}

	/**
	 * The lights must be created and filled before the loop attaches them and registers their
	 * touch areas; the base room setup runs last.
	 */
	@Override
	protected void initRoom() {
		super.initSides();
		isMaxSix = true;
		lights = new ArrayList<StageObject>();
		initDatas();
	
		for (StageObject o : lights) {
			attachAndRegisterTouch(o);
		}
		
		super.initRoom();
	}

	/**
	 * Places the nine lights in a U: three down the left at x 26, three across the top at y 60,
	 * three down the right at x 374. All start on tile 0. Each extra light gets a deepCopy of the
	 * region because the tiled region holds its own current tile index.
	 */
	private void initDatas() {
		TiledTextureRegion lightsTexture = getTiledSkin("stage53/lights.png", 256, 128, 2, 1);
		lights.add(new StageObject(26, 317, 80, 75, lightsTexture, 0, getDepth()));
		lights.add(new StageObject(26, 235, 80, 75, lightsTexture.deepCopy(), 0, getDepth()));
		lights.add(new StageObject(26, 154, 80, 75, lightsTexture.deepCopy(), 0, getDepth()));
		
		lights.add(new StageObject(115, 60, 80, 75, lightsTexture.deepCopy(), 0, getDepth()));
		lights.add(new StageObject(198, 60, 80, 75, lightsTexture.deepCopy(), 0, getDepth()));
		lights.add(new StageObject(285, 60, 80, 75, lightsTexture.deepCopy(), 0, getDepth()));
		
		lights.add(new StageObject(374, 154, 80, 75, lightsTexture.deepCopy(), 0, getDepth()));
		lights.add(new StageObject(374, 235, 80, 75, lightsTexture.deepCopy(), 0, getDepth()));
		lights.add(new StageObject(374, 317, 80, 75, lightsTexture.deepCopy(), 0, getDepth()));
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (pSceneTouchEvent.isActionDown()) {
			for (StageObject o : lights) {
				if (o.equals(pTouchArea)) {
					// With six lit and isMaxSix true, a seventh touch puts all nine back to tile 0
					// instead of lighting one. If ACC_Y is below -8, the touch lights the light
					// and the count can reach nine.
					if (getTotalOn() >= 6 && isMaxSix) {
						turnOffAllTheLights();
					} else {
						// Any touch that gets through the check above plays the click sound and is
						// consumed, so the base room never sees it.
						o.setCurrentTileIndex(1);
						checkTheWin();
					}
					SoundsEnum.playSound(SoundsEnum.CLICK);
					return true;
				}
			}
		}
		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}	

	/**
	 * Recomputed on every frame, so the limit lifts only while MyData.ACC_Y stays below -8 at that
	 * moment.
	 */
	@Override
	public void onEnterFrame() {
		super.onEnterFrame();
		
		if (MyData.ACC_Y < -8) {
			isMaxSix = false;
		} else {
			isMaxSix = true;
		}
	}

}
