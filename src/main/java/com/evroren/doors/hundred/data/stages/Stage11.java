/*
 * A code-entry room. A hidden button toggles a CodeTab with a click sound, the tab's arrow buttons
 * receive every press, and onCodeVerified opens the doors. Unlike Stage10, this room has no shake
 * handling.
 */
package com.evroren.doors.hundred.data.stages;

import com.evroren.doors.hundred.data.CodeTab;
import com.evroren.doors.hundred.data.UnseenButton;
import com.evroren.doors.hundred.data.myenum.SoundsEnum;
import com.evroren.doors.hundred.myinterface.ICodeTabListener;
import com.evroren.doors.hundred.scenes.GameScene;
import com.evroren.doors.hundred.scenes.TopRoom;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage11 extends TopRoom implements ICodeTabListener {
	
	/*
	 * just for touching the picture
	 */
	private UnseenButton showTab;
	
	/*
	 * Code for entering
	 */
	private CodeTab tab;

	public Stage11(final GameScene mainScene) {
		super(mainScene);
	}
	
	@Override
	protected void initRoom() {
		initSides();

		// CodeTab
		tab = new CodeTab(mainScene, this, this, "4213");
		
		// The hidden area is 60 by 72 at (65, 242), over the picture.
		showTab = new UnseenButton(65, 242, 60, 72, getDepth());
		
		// buttons
		attachAndRegisterTouch(showTab);
		
		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent event, Scene.ITouchArea area, float localX, float localY) {
		try {
			// Presses are always passed on to TopRoom afterwards, whether they were used here or
			// the tab threw.
			if (event.isActionDown()) {
				// move button
				tab.processButtonsClick(area);

				// show CodeTab
				if (showTab.equals(area)) {
					// The click plays for both showing and hiding the tab.
					SoundsEnum.playSound(SoundsEnum.CLICK);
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
	public void onKeyCardInsert() {}

}
