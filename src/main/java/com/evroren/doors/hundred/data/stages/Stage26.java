/*
 * Runs a sliding-stick puzzle with six sticks, three per side. Each stick steps 20 scaled units
 * left per tap on the invisible control over it and jumps back after six positions. Each control
 * carries its stick as user data, so a touch goes from control to stick. After every move, the
 * positions of all sticks, read in control order, are compared with a fixed digit string to open
 * the doors once.
 */
package com.evroren.doors.hundred.data.stages;

import com.evroren.doors.hundred.data.StagePosition;
import com.evroren.doors.hundred.data.UnseenButton;
import com.evroren.doors.hundred.data.myenum.SoundsEnum;
import com.evroren.doors.hundred.data.obj.StageObject;
import com.evroren.doors.hundred.scenes.GameScene;
import com.evroren.doors.hundred.scenes.TopRoom;

import java.util.ArrayList;

import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Stage26 extends TopRoom {
	private ArrayList<SlideStick> sticks;
	private ArrayList<UnseenButton> stickControls;
	private float step;
	private float leftStartX;
	private float rightStartX;
	private int totalSteps;

	/**
	 * A stick that remembers its start x and cycles through positions 0 to 5. It is placed at
	 * start x minus position times the scaled step.
	 */
	private class SlideStick extends StageObject {
		private float remStartX;
		private float totalSteps;
		private float step;
		private Integer stepCount;

		private SlideStick(float x, float y, float width, float height,
				TiledTextureRegion texture, Integer space, int depth,
				int initialValue) {
			super(x, y, width, height, texture, space, depth);
			remStartX = getX();
			totalSteps = 6;
			// move() is applied once here, so the first shown position is initialValue + 1. For
			// example, 0 shows as 1, and 5 would wrap to 0.
			stepCount = initialValue;
			step = StagePosition.applyH(20);
			move();
		}

		public Integer getStepCount() {
			return stepCount;
		}

		/**
		 * Advances the position, wrapping from 5 to 0, and animates over half a second to the new
		 * x. Position 3 with a step of 20 puts the stick 60 units left of its start.
		 */
		public void move() {
			stepCount++;
			if (stepCount == totalSteps)
				stepCount = 0;
			registerEntityModifier(new MoveXModifier(0.5f, getX(), remStartX
					- step * stepCount));
		}
	}

	public Stage26(GameScene scene) {
		super(scene);
	}

	/**
	 * Joins each stick's position in control order. With the initial values 0, 1, 3, 3, 4, 1, the
	 * room starts as "124452".
	 */
	private void checkTheWin() {
		String clickedStr = "";
		for (UnseenButton button : stickControls) {
			SlideStick stick = (SlideStick) button.getUserData();
			clickedStr += stick.getStepCount().toString();
		}

		if (clickedStr.equals("303215")) {
			// The completion flag keeps later taps on a solved board from opening the doors again.
			if (!isLevelComplete) {
				openDoors();
				SoundsEnum.playSound(SoundsEnum.SUCCESS);
			}
		}
	}

	@Override
	protected void initRoom() {
		initSides();
		step = StagePosition.applyH(20f);
		totalSteps = 5;
		getTiledSkin("stage26/sticks.jpg", 256, 256, 2, 3);
		leftStartX = 0;
		rightStartX = StagePosition.applyH(356);

		sticks = new ArrayList<SlideStick>();
		stickControls = new ArrayList<UnseenButton>();
		initDatas();
		// Links each control to the stick with the same index. Both lists must be built in the
		// same order, and sticks needs at least as many entries as stickControls.
		for (int i = 0; i < stickControls.size(); i++) {
			stickControls.get(i).setUserData(sticks.get(i));
		}
		for (SlideStick stick : sticks) {
			attachChild(stick);
		}

		for (UnseenButton button : stickControls) {
			attachAndRegisterTouch(button);
		}

		super.initRoom();
	}

	private void initDatas() {
		TiledTextureRegion sprite = getTiledSkin("stage26/sticks.jpg", 256,
				256, 2, 3);
		sticks.add(new SlideStick(0, 162, 124, 55, sprite, 3, getDepth(), 0));
		sticks.add(new SlideStick(0, 261, 124, 55, sprite.deepCopy(), 1,
				getDepth(), 1));
		sticks.add(new SlideStick(0, 350, 124, 55, sprite.deepCopy(), 5,
				getDepth(), 3));
		// Right-hand sticks start at 456, so at position 5 they reach 356, the left edge of their
		// controls, before scaling.
		sticks.add(new SlideStick(456, 160, 124, 55, sprite.deepCopy(), 0,
				getDepth(), 3));
		sticks.add(new SlideStick(456, 271, 124, 55, sprite.deepCopy(), 4,
				getDepth(), 4));
		sticks.add(new SlideStick(456, 360, 124, 55, sprite.deepCopy(), 2,
				getDepth(), 1));

		stickControls.add(new UnseenButton(0, 162, 124, 55, getDepth()));
		stickControls.add(new UnseenButton(0, 261, 124, 55, getDepth()));
		stickControls.add(new UnseenButton(0, 350, 124, 55, getDepth()));
		stickControls.add(new UnseenButton(356, 160, 124, 55, getDepth()));
		stickControls.add(new UnseenButton(356, 271, 124, 55, getDepth()));
		stickControls.add(new UnseenButton(356, 360, 124, 55, getDepth()));
	}

	@Override
	public boolean onAreaTouched(TouchEvent touch, Scene.ITouchArea area,
			float localX, float localY) {
		if (touch.isActionDown()) {
			for (UnseenButton button : stickControls) {
				// This branch does not return true, so the touch also reaches super after the
				// stick moves.
				if (button.equals(area)) {
					((SlideStick) button.getUserData()).move();
					checkTheWin();
					SoundsEnum.playSound(SoundsEnum.CLICK);
				}
			}
		}
		return super.onAreaTouched(touch, area, localX, localY);
	}
}
