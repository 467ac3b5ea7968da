/*
 * Runs a keypad room in which a hidden spot shows or hides a code tab built for this room's code.
 * When the tab verifies an entry it calls back here and the doors open. All presses are passed to
 * the tab so its keys can react.
 */
package com.evroren.doors.hundred.data.stages;

import com.evroren.doors.hundred.data.CodeTab;
import com.evroren.doors.hundred.data.UnseenButton;
import com.evroren.doors.hundred.myinterface.ICodeTabListener;
import com.evroren.doors.hundred.scenes.GameScene;
import com.evroren.doors.hundred.scenes.TopRoom;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage6 extends TopRoom implements ICodeTabListener {

	private CodeTab tab;
	private UnseenButton showTab;

	public Stage6(GameScene gameScene) {
		super(gameScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		tab = new CodeTab(mainScene,this,this,"3355");
		showTab = new UnseenButton(69, 232, 53, 65,getDepth());

		// The toggle is attached and registered as a touch area in two separate calls.
		attachChild(showTab);
		registerTouchArea(showTab);
		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {

		if (pSceneTouchEvent.isActionDown()) {
			// Every pressed area is handed to the tab, which checks itself whether one of its keys
			// was hit.
			tab.processButtonsClick(pTouchArea);

			if (showTab.equals(pTouchArea)) {
				if (tab.isVisible())
					tab.hide();
				else tab.show();
			}
		}

		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX,
                pTouchAreaLocalY);
	}

	@Override
	public void onCodeVerified() {
		openDoors();		
	}

	/**
	 * No key card is used here.
	 */
	@Override
	public void onKeyCardInsert() {
	}


}
