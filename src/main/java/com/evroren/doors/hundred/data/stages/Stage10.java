/*
 * A room opened by entering a code in a CodeTab. A hidden button over the picture shows or hides
 * the tab on each press, and the tab calls onCodeVerified back, which opens the doors. Each frame
 * the room also reads the shared MyData.IS_SHAKE flag. The first time it sees the flag set, it
 * swaps the background, plays the falling sound, refreshes the tab's depth and re-sorts the scene.
 */
package com.evroren.doors.hundred.data.stages;

import com.evroren.doors.hundred.data.CodeTab;
import com.evroren.doors.hundred.data.MyData;
import com.evroren.doors.hundred.data.UnseenButton;
import com.evroren.doors.hundred.data.myenum.SoundsEnum;
import com.evroren.doors.hundred.myinterface.ICodeTabListener;
import com.evroren.doors.hundred.scenes.GameScene;
import com.evroren.doors.hundred.scenes.TopRoom;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage10 extends TopRoom implements ICodeTabListener {
	
	/*
	 * just for touching the picture
	 */
	private UnseenButton showTab;
	
	/*
	 * Code for entering
	 */
	private CodeTab tab;
	
	/*
	 * Pictures falls down
	 */
	private boolean isShaken;

	public Stage10(final GameScene mainScene) {
		super(mainScene);
	}
	
	@Override
	protected void initRoom() {
		initSides();
		isShaken = false;

		tab = new CodeTab(mainScene, this, this, "15354");
		
		// buttons
		showTab = new UnseenButton(75, 244, 55, 72, getDepth());
		
		// add to stage
		attachChild(showTab);
		registerTouchArea(showTab);

		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent event, Scene.ITouchArea area, float localX, float localY) {
		try {
			// Every press is first offered to the tab's buttons and then checked against the
			// hidden button. The event always goes on to TopRoom afterwards, including presses
			// used here.
			if (event.isActionDown()) {
				// move button
				tab.processButtonsClick(area);

				// show CodeTab
				if (showTab.equals(area)) {
					// Toggles on the tab's current visibility, so alternate presses show and hide
					// it.
					if (tab.isVisible()) {
						tab.hide();
					} else {
						tab.show();
					}
				}
			}
		} catch (Exception e) {
			return super.onAreaTouched(event, area, localX, localY);
		}
		
		return super.onAreaTouched(event, area, localX, localY);
	}
	
	@Override
	public void onCodeVerified() {
		openDoors();
	}
	
	@Override
	public void onEnterFrame() {
		super.onEnterFrame();
		
		// isShaken latches. The background swap and sound run once per room init, even while
		// IS_SHAKE stays true.
		if (MyData.IS_SHAKE && !isShaken) {
			isShaken = true;
			// The new background name must be set before initExtraBackground is called.
			defaultBackName = "stage_back02.jpg";
			SoundsEnum.playSound(SoundsEnum.BALL_FALL);
			initExtraBackground();
			// After the background change, the tab's depth is refreshed and the scene's children
			// are re-sorted, so the draw order is recomputed.
			tab.updateDepth();
			mainScene.sortChildren();
		}
	}

	@Override
	public void onKeyCardInsert() {}

}
