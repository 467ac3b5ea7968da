/*
 * Opens the doors once a code panel accepts the code given to it at setup, while an invisible
 * button near the top left shows or hides that panel.
 */
package com.evroren.doors.hundred.data.stages;

import com.evroren.doors.hundred.data.CodeTab;
import com.evroren.doors.hundred.data.UnseenButton;
import com.evroren.doors.hundred.myinterface.ICodeTabListener;
import com.evroren.doors.hundred.scenes.GameScene;
import com.evroren.doors.hundred.scenes.TopRoom;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage24 extends TopRoom implements ICodeTabListener {
	private CodeTab tab;
	private UnseenButton showTab;

	public Stage24(GameScene scene) {
		super(scene);
	}

	@Override
	protected void initRoom() {
		initSides();
		tab = new CodeTab(mainScene, this, this, "371295");
		showTab = new UnseenButton(28, 14, 56, 66, getDepth());
		attachChild(showTab);
		registerTouchArea(showTab);
		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent touch, Scene.ITouchArea area,
			float localX, float localY) {
		if (touch.isActionDown()) {
			// Every down-touch goes to the panel first so its own buttons can react. The hotspot
			// check then toggles the panel's visibility.
			tab.processButtonsClick(area);
			if (showTab.equals(area)) {
				if (tab.isVisible())
					tab.hide();
				else
					tab.show();
			}
		}
		return super.onAreaTouched(touch, area, localX, localY);
	}

	@Override
	public void onKeyCardInsert() {

	}

	/**
	 * Called back by the panel, which gets this room as its listener in initRoom, when the entered
	 * code matches.
	 */
	@Override
	public void onCodeVerified() {
		openDoors();
	}
}
