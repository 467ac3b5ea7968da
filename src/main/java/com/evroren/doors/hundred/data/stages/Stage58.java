/*
 * Runs a keypad room in which a hidden button toggles a code tab built with this room's code. The
 * tab reports back through the listener when the entered code matches, and that opens the doors.
 * Every press is also passed to the tab so its own keys respond.
 */
package com.evroren.doors.hundred.data.stages;

import com.evroren.doors.hundred.data.CodeTab;
import com.evroren.doors.hundred.data.UnseenButton;
import com.evroren.doors.hundred.myinterface.ICodeTabListener;
import com.evroren.doors.hundred.scenes.GameScene;
import com.evroren.doors.hundred.scenes.TopRoom;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage58 extends TopRoom implements ICodeTabListener {

	private CodeTab tab;
	private UnseenButton showTab;

	public Stage58(GameScene gameScene) {
		super(gameScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		tab = new CodeTab(mainScene,this,this,"5791359359");
		showTab = new UnseenButton(21, 250, 64, 75,getDepth());

		attachAndRegisterTouch(showTab);

		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		if (pSceneTouchEvent.isActionDown()) {
			// The tab is offered every pressed area, not only the toggle, and decides itself
			// whether one of its keys was hit.
			tab.processButtonsClick(pTouchArea);

			if (showTab.equals(pTouchArea)) {
				if (!tab.isVisible())
					tab.show();
				else tab.hide();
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
	 * Key cards play no part in this room.
	 */
	@Override
	public void onKeyCardInsert() {
	}
}
