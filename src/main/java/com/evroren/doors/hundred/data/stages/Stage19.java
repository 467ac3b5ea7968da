/*
 * Runs a puzzle with three balls on each side, and each touch moves a ball between two horizontal
 * stops. initRoom works out the stop positions, builds both ball lists through initDatas and
 * registers every ball for touch. onAreaTouched moves the touched ball and then calls checkTheWin,
 * which encodes all six positions as a string and opens the doors when that string equals the
 * target.
 */
package com.evroren.doors.hundred.data.stages;

import com.evroren.doors.hundred.data.StagePosition;
import com.evroren.doors.hundred.data.StageSprite;
import com.evroren.doors.hundred.data.myenum.SoundsEnum;
import com.evroren.doors.hundred.scenes.GameScene;
import com.evroren.doors.hundred.scenes.TopRoom;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage19 extends TopRoom {
	
	/**
	 * The list order is the order checkTheWin reads: initDatas adds each side top to bottom, at Y
	 * 194, 284 and 367.
	 */
	private ArrayList<StageSprite> leftBalls, rightBalls;
	/**
	 * There are two stops per side, each scaled with StagePosition.applyH: left balls move between
	 * llx and lrx, and right balls between rrx and rlx.
	 */
	private float llx, lrx, rlx, rrx;

	public Stage19(GameScene scene) {
		super(scene);
	}
	
	// Builds a string from the ball positions and opens the doors when it matches the target pattern
	private void checkTheWin() {
		if (!isLevelComplete) {
			String code = "";
			// The comparison is an exact float match, so a left ball scores 0 only when its X
			// equals llx. The target 011223 needs the top left ball at llx, the two lower left
			// balls off it, the two upper right balls off rrx and the bottom right ball at rrx.
			for (int i = 0; i < leftBalls.size(); i++) code += (leftBalls.get(i).getX() == llx) ? "0" : "1";
			for (int i = 0; i < rightBalls.size(); i++) code += (rightBalls.get(i).getX() == rrx) ? "3" : "2";
			if (code.equals("011223")) { openDoors(); SoundsEnum.playSound(SoundsEnum.SUCCESS); }
		}
	}
	
	@Override
	protected void initRoom() {
		initSides();
		llx = StagePosition.applyH(3); lrx = StagePosition.applyH(66); rrx = StagePosition.applyH(420); rlx = StagePosition.applyH(354);
		getSkin("stage19/sphere.png", 64, 64);
		leftBalls = new ArrayList<StageSprite>();
		rightBalls = new ArrayList<StageSprite>();
		initDatas();
		for (StageSprite ball : leftBalls) { ball.setUserData(ball.getX()); attachAndRegisterTouch(ball); }
		for (StageSprite ball : rightBalls) { ball.setUserData(ball.getX()); attachAndRegisterTouch(ball); }
		super.initRoom();
	}
	
	private void initDatas() {
		TextureRegion region = getSkin("stage19/sphere.png", 64, 64);
		leftBalls.add(new StageSprite(3, 194, 57, 58, region, getDepth()));
		leftBalls.add(new StageSprite(3, 284, 57, 58, region.deepCopy(), getDepth()));
		leftBalls.add(new StageSprite(3, 367, 57, 58, region.deepCopy(), getDepth()));
		rightBalls.add(new StageSprite(420, 194, 57, 58, region.deepCopy(), getDepth()));
		rightBalls.add(new StageSprite(420, 284, 57, 58, region.deepCopy(), getDepth()));
		rightBalls.add(new StageSprite(420, 367, 57, 58, region.deepCopy(), getDepth()));
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (pSceneTouchEvent.isActionDown()) {
			for (StageSprite sp : rightBalls) {
				if (sp.equals(pTouchArea)) {
					// Any X other than rrx, including rlx, sends the ball to rrx, and a ball
					// already at rrx goes to rlx, so each touch flips the ball between the two
					// stops.
					sp.setPosition(((sp.getX() != rrx) ? rrx : rlx), sp.getY());
					checkTheWin();
					SoundsEnum.playSound(SoundsEnum.CLICK);
					return true;
				}
			}
			for (StageSprite sp : leftBalls) {
				if (sp.equals(pTouchArea)) {
					sp.setPosition(((sp.getX() != llx) ? llx : lrx), sp.getY());
					checkTheWin();
					SoundsEnum.playSound(SoundsEnum.CLICK);
					return true;
				}
			}
		}
		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}

}
