/*
 * Runs a hidden-button code lock. Each of eighteen invisible buttons on the two sides appends its
 * one-letter data to clickedData when pressed, and the doors open as soon as the presses made so
 * far contain code.
 */
package com.evroren.doors.hundred.data.stages;

import com.evroren.doors.hundred.data.UnseenButton;
import com.evroren.doors.hundred.data.myenum.SoundsEnum;
import com.evroren.doors.hundred.scenes.GameScene;
import com.evroren.doors.hundred.scenes.TopRoom;

import java.util.ArrayList;
import java.util.Iterator;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage32 extends TopRoom {
	
	private ArrayList<UnseenButton> arrows;
	/**
	 * Letter sequence that must appear among the presses in order and without gaps.
	 */
	private String code;
	private String clickedData;

	public Stage32(GameScene gameScene) {
		super(gameScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		clickedData = "";
		code = "ABCDFEQWRTJ";
		arrows = new ArrayList<UnseenButton>();
		initDatas();
		
		Iterator<UnseenButton> i = arrows.iterator();
		while (i.hasNext()) {
			attachAndRegisterTouch(i.next());
		}
		
		super.initRoom();
	}

	private void initDatas() {
		arrows.add(new UnseenButton(65, 164, 53, 48, getDepth(), "A"));

		// Buttons marked "-" add a character that code does not contain, so pressing one breaks
		// any run in progress.
		arrows.add(new UnseenButton(5, 220, 53, 48, getDepth(), "-"));
		arrows.add(new UnseenButton(65, 220, 53, 48, getDepth(), "J"));

		arrows.add(new UnseenButton(5, 276, 53, 48, getDepth(), "-"));
		arrows.add(new UnseenButton(65, 276, 53, 48, getDepth(), "E"));
		
		arrows.add(new UnseenButton(5, 333, 53, 48, getDepth(), "F"));
		arrows.add(new UnseenButton(65, 333, 53, 48, getDepth(), "C"));
		
		arrows.add(new UnseenButton(5, 387, 53, 48, getDepth(), "D"));
		arrows.add(new UnseenButton(65, 387, 53, 48, getDepth(), "-"));
		
		arrows.add(new UnseenButton(359, 164, 53, 48, getDepth(), "B"));
		arrows.add(new UnseenButton(419, 164, 53, 48, getDepth(), "-"));
		
		arrows.add(new UnseenButton(359, 220, 53, 48, getDepth(), "T"));
		arrows.add(new UnseenButton(419, 220, 53, 48, getDepth(), "R"));

		arrows.add(new UnseenButton(359, 276, 53, 48, getDepth(), "Q"));
		arrows.add(new UnseenButton(419, 276, 53, 48, getDepth(), "W"));
		
		arrows.add(new UnseenButton(359, 333, 53, 48, getDepth(), "-"));
		arrows.add(new UnseenButton(419, 333, 53, 48, getDepth(), "-"));
		
		arrows.add(new UnseenButton(419, 387, 53, 48, getDepth(), "-"));
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (pSceneTouchEvent.isActionDown()) {
			Iterator<UnseenButton> i = arrows.iterator();
			while (i.hasNext()) {
				UnseenButton item = i.next();
				if (item.equals(pTouchArea)) {
					clickedData = clickedData + item.getData();
					SoundsEnum.playSound(SoundsEnum.CLICK);
					// contains searches the whole press history, so wrong presses before a correct
					// run do not matter. For example, pressing "-" then A, B, C, D, F, E, Q, W, R,
					// T, J gives "-ABCDFEQWRTJ", which contains the code.
					if (clickedData.contains(code)) {
						SoundsEnum.playSound(SoundsEnum.SUCCESS);
						openDoors();
						return true;
					}
				}
			}
		}
		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}
	
}
