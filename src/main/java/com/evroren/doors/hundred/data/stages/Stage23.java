/*
 * Runs a dial puzzle: six wheel sprites each turn 45 degrees per tap, and the doors open when the
 * rounded angles of all wheels, joined in list order, equal a fixed digit string. A light switch
 * toggles a half-transparent black overlay together with three mark sprites that are shown only
 * while the overlay is. While the overlay is up, wheel taps are ignored. initRoom builds the lists
 * before any touch handling, and onAreaTouched drives both the switch and the wheels.
 */
package com.evroren.doors.hundred.data.stages;

import com.evroren.doors.hundred.data.StageSprite;
import com.evroren.doors.hundred.data.UnseenButton;
import com.evroren.doors.hundred.data.myenum.SoundsEnum;
import com.evroren.doors.hundred.scenes.GameScene;
import com.evroren.doors.hundred.scenes.TopRoom;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage23 extends TopRoom {
	private ArrayList<StageSprite> lights;
	private ArrayList<StageSprite> wheels;
	private String clickedStr;
	private String findStr;
	private UnseenButton lightOnOff;
	private UnseenButton blackRect;

	public Stage23(GameScene scene) {
		super(scene);
	}

	private void checkTheWin() {
		// concatenated rounded rotation of every wheel
		clickedStr = "";
		for (int i = 0; i < wheels.size(); i++) {
			clickedStr += new Integer(Math.round(wheels.get(i).getRotation()))
					.toString();
		}

		// The digits are joined with no separator, so wheels at 0, 45 and 90 give "04590". A match
		// both opens the doors and plays the success sound, and the test runs again on every later
		// turn.
		if (clickedStr.equals(findStr)) {
			openDoors();
			SoundsEnum.playSound(SoundsEnum.SUCCESS);
		}
	}

	/**
	 * Adds 45 and wraps 360 back to 0, so 315 becomes 0. The exact float comparison works as long
	 * as the rotation starts on a multiple of 45.
	 */
	private float getNewRotation(float rotation) {
		float newRotation = rotation + 45;
		if (newRotation == 360)
			newRotation = 0;
		return newRotation;
	}

	@Override
	protected void initRoom() {
		initSides();
		clickedStr = "";
		findStr = "27013518090225180";
		lights = new ArrayList<StageSprite>();
		wheels = new ArrayList<StageSprite>();
		initDatas();

		lightOnOff = new UnseenButton(210, 103, 53, 50, getDepth());
		attachAndRegisterTouch(lightOnOff);

		// Full-screen dark overlay. Its visibility is the dark/light state that onAreaTouched
		// reads to lock the wheels.
		blackRect = new UnseenButton(0, 0, 480, 600, getDepth());
		blackRect.setAlpha(0.5f);
		blackRect.setColor(0, 0, 0);
		attachChild(blackRect);

		// The marks start hidden and from then on are set to match the overlay's visibility.
		for (StageSprite sprite : lights) {
			attachChild(sprite);
			sprite.setVisible(false);
		}

		for (StageSprite sprite : wheels) {
			attachAndRegisterTouch(sprite);
		}

		super.initRoom();
	}

	private void initDatas() {
		TextureRegion skin = getSkin("stage23/wheel.png", 128, 128);
		wheels.add(new StageSprite(6, 99, 100, 100, skin, getDepth()));
		wheels.add(new StageSprite(6, 205, 100, 100, skin, getDepth()));
		wheels.add(new StageSprite(6, 315, 100, 100, skin, getDepth()));
		wheels.add(new StageSprite(372, 99, 100, 100, skin, getDepth()));
		wheels.add(new StageSprite(372, 205, 100, 100, skin, getDepth()));
		wheels.add(new StageSprite(372, 315, 100, 100, skin, getDepth()));

		lights.add(new StageSprite(6, 137, 24, 26, getSkin(
				"stage23/central_mark.png", 32, 32), getDepth(), 90));
		lights.add(new StageSprite(42, 392, 24, 26, getSkin(
				"stage23/central_mark.png", 32, 32), getDepth()));
		lights.add(new StageSprite(84, 284, 23, 24, getSkin(
				"stage23/corner_mark.png", 32, 32), getDepth()));
	}

	@Override
	public boolean onAreaTouched(TouchEvent touch, Scene.ITouchArea area,
			float localX, float localY) {
		if (touch.isActionDown()) {
			// The switch flips the overlay and copies the new state to the marks, so the marks
			// show only in the dark.
			if (lightOnOff.equals(area)) {
				SoundsEnum.playSound(SoundsEnum.CLICK);

				blackRect.setVisible(!blackRect.isVisible());
				for (StageSprite sprite : lights) {
					sprite.setVisible(blackRect.isVisible());
				}
			} else {
				// Wheels turn only while the overlay is hidden. A handled wheel tap returns true,
				// so super does not also process it.
				if (!blackRect.isVisible()) {
					for (StageSprite sprite : wheels) {
						if (sprite.equals(area)) {
							sprite.setRotation(getNewRotation(sprite
									.getRotation()));
							checkTheWin();
							SoundsEnum.playSound(SoundsEnum.CLICK);
							return true;
						}
					}
				} else {
					// Any other touch in the dark keeps the overlay and the marks shown.
					blackRect.setVisible(true);
					for (StageSprite sprite : lights) {
						sprite.setVisible(blackRect.isVisible());
					}
				}
			}
		}
		return super.onAreaTouched(touch, area, localX, localY);
	}
}
