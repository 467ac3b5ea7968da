/*
 * Shows a room whose only puzzle is a code pad. The hidden button toggles the pad, every press is
 * also offered to the pad's buttons, and the right code opens the doors.
 */
package com.evroren.doors.hundred.data.stages;

import com.evroren.doors.hundred.data.CodeTab;
import com.evroren.doors.hundred.data.UnseenButton;
import com.evroren.doors.hundred.myinterface.ICodeTabListener;
import com.evroren.doors.hundred.scenes.GameScene;
import com.evroren.doors.hundred.scenes.TopRoom;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage69 extends TopRoom implements ICodeTabListener {

	private UnseenButton showTab;
	private CodeTab tab;

	public Stage69(GameScene gameScene) {
		super(gameScene);
	}

	@Override
	protected void initRoom() {
		initSides();

		tab = new CodeTab(mainScene, this, this, "1234");
		showTab = new UnseenButton(20, 226, 74, 85, getDepth());

		attachAndRegisterTouch(showTab);

		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent evt, Scene.ITouchArea touchArea, float X,
			float Y) {

		if (evt.isActionDown()) {
			tab.processButtonsClick(touchArea);

			// The toggle runs after the pad has handled the press, and the press always continues
			// to TopRoom.
			if (showTab.equals(touchArea)) {
				if (!tab.isVisible()) {
					tab.show();
				} else {
					tab.hide();
				}
			}
		}

		return super.onAreaTouched(evt, touchArea, X, Y);
	}

	@Override
	public void onCodeVerified() {
		openDoors();
	}

	@Override
	public void onKeyCardInsert() {
	}

}
