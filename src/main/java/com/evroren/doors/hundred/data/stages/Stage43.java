/*
 * Room whose only puzzle is the code tab: a hidden button toggles the tab, and a verified code
 * opens the doors.
 */
package com.evroren.doors.hundred.data.stages;

import com.evroren.doors.hundred.data.CodeTab;
import com.evroren.doors.hundred.data.UnseenButton;
import com.evroren.doors.hundred.myinterface.ICodeTabListener;
import com.evroren.doors.hundred.scenes.GameScene;
import com.evroren.doors.hundred.scenes.TopRoom;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage43 extends TopRoom implements ICodeTabListener {	

	private CodeTab tab;
	private UnseenButton showTab;

	public Stage43(GameScene gameScene) {
		super(gameScene);
	}

	@Override
	protected void initRoom() {
		initSides();

		tab = new CodeTab(mainScene, this, this, "81231");
		showTab = new UnseenButton(26,19,56f,62f,getDepth());
		
		attachAndRegisterTouch(showTab);

		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {

		if (pSceneTouchEvent.isActionDown()) {
			// Every touch-down is first offered to the tab's buttons, then checked against the
			// toggle button. The event is always passed on to the base handler afterwards, whether
			// or not it hit anything here.
			tab.processButtonsClick(pTouchArea);
			if (showTab.equals(pTouchArea)) {
				if (!tab.isVisible())
					tab.show();
				else
					tab.hide();
			}
		
		}
		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}
	
	@Override
	public void onCodeVerified() {
		openDoors();
	}
	
	@Override
	public void onKeyCardInsert() {

	}
	
	
}
