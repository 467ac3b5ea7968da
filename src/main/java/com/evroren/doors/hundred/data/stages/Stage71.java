/*
 * Shows a code tab that the player toggles by tapping an invisible button, and opens the doors
 * once the tab reports a verified code. Each tap goes first to the tab's own buttons, then to the
 * toggle, and is then passed on to the superclass.
 */
package com.evroren.doors.hundred.data.stages;

import com.evroren.doors.hundred.data.CodeTab;
import com.evroren.doors.hundred.data.UnseenButton;
import com.evroren.doors.hundred.myinterface.ICodeTabListener;
import com.evroren.doors.hundred.scenes.GameScene;
import com.evroren.doors.hundred.scenes.TopRoom;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage71 extends TopRoom implements ICodeTabListener{
	private CodeTab tab;
	private UnseenButton showTab;
	
	public Stage71(GameScene mainScene) {
		super(mainScene);
	}
	
	protected void initRoom() {
		initSides();
		
		// The tab is built with this room as its listener, so a correct entry reaches
		// onCodeVerified below.
		tab = new CodeTab(mainScene, this, this, "17618354");
		
		showTab = new UnseenButton(9, 97, 67, 76, this.getDepth());
		
		this.attachAndRegisterTouch(showTab);

		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		if (pSceneTouchEvent.isActionDown()) {
			tab.processButtonsClick(pTouchArea);
			if (showTab.equals(pTouchArea)){
				if (!tab.isVisible()){
					tab.show();
				}else{
					tab.hide();
				}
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
