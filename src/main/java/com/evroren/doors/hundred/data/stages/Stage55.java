/*
 * Shows a code tab that a hidden button toggles, and opens the doors when the tab reports its code
 * verified. Each touch-down goes to the tab's buttons first, then to the toggle check, and always
 * reaches the base room handler too.
 */
package com.evroren.doors.hundred.data.stages;

import com.evroren.doors.hundred.data.CodeTab;
import com.evroren.doors.hundred.data.UnseenButton;
import com.evroren.doors.hundred.myinterface.ICodeTabListener;
import com.evroren.doors.hundred.scenes.GameScene;
import com.evroren.doors.hundred.scenes.TopRoom;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage55 extends TopRoom implements ICodeTabListener {
	private CodeTab tab;
	private UnseenButton showTab;

	public Stage55(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		
		tab = new CodeTab(mainScene, this, this, "53124");
		showTab = new UnseenButton(14, 232, 72, 76, getDepth());
		
		attachAndRegisterTouch(showTab);
		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,	float pTouchAreaLocalY) {
		if (pSceneTouchEvent.isActionDown()) {
			// Every touch-down is offered to the tab, so its buttons respond without their own
			// registration here.
			tab.processButtonsClick(pTouchArea);
			
			// A touch on the hidden button shows the tab if it is hidden and hides it if shown.
			if (showTab.equals(pTouchArea)) {
				if (!tab.isVisible()) {
					tab.show();
				} else {
					tab.hide();
				}
			}
		}
		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX,	pTouchAreaLocalY);
	}

	/**
	 * Called by the tab once the entered code matches the one given at construction.
	 */
	@Override
	public void onCodeVerified() {
		openDoors();
	}

	@Override
	public void onKeyCardInsert() {
	
	}
}
