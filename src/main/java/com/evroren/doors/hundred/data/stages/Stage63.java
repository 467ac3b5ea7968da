/*
 * Lock room whose door opens through a code tab. An invisible hot spot shows or hides the tab, and
 * taps go to the tab's buttons. Once the tab's input matches the code given at construction, the
 * tab calls back onCodeVerified, which opens the doors.
 */
package com.evroren.doors.hundred.data.stages;

import com.evroren.doors.hundred.data.CodeTab;
import com.evroren.doors.hundred.data.UnseenButton;
import com.evroren.doors.hundred.myinterface.ICodeTabListener;
import com.evroren.doors.hundred.scenes.GameScene;
import com.evroren.doors.hundred.scenes.TopRoom;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * 
 * 63 LEVEL - LOCK
 * 
 */

public class Stage63 extends TopRoom implements ICodeTabListener {

	private UnseenButton showTab;
	private CodeTab tab;

	public Stage63(GameScene gameScene) {
		super(gameScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		// The room is passed in both room arguments; because it is an ICodeTabListener, it can
		// receive onCodeVerified.
		tab = new CodeTab(mainScene, this, this, "4165");
		showTab = new UnseenButton(28f, 84f, 74f, 68f, getDepth());
		attachAndRegisterTouch(showTab);
		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		
		if (pSceneTouchEvent.isActionDown()) {
			// Every touch-down is offered to the tab's buttons first, whatever area was hit, and
			// only then checked against the toggle spot.
			tab.processButtonsClick(pTouchArea);
			if(showTab.equals(pTouchArea)) {
				if(!tab.isVisible()) {
					tab.show();
				}else{
					tab.hide();
				}
			}
		}
		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}


	@Override
	public void onKeyCardInsert() {
	}

	@Override
	public void onCodeVerified() {
		openDoors();
	}

}
