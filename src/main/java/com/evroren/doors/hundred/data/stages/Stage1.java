/*
 * A room whose only puzzle is one invisible button at (342, 268). Releasing a touch on it opens
 * the doors and plays the success sound, and every other touch falls through to TopRoom.
 */
package com.evroren.doors.hundred.data.stages;

import com.evroren.doors.hundred.data.UnseenButton;
import com.evroren.doors.hundred.data.myenum.SoundsEnum;
import com.evroren.doors.hundred.scenes.GameScene;
import com.evroren.doors.hundred.scenes.TopRoom;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage1 extends TopRoom {
	
	private UnseenButton openDoorsButton;

	public Stage1(final GameScene mainScene) {
		super(mainScene);
	}
	
	@Override
	protected void initRoom() {
		initSides();
		// unseen button
		openDoorsButton = new UnseenButton(342, 268, 60, 60, getDepth());
		
		// buttons
		buttons = new ArrayList<UnseenButton>();
		// The inherited buttons list is filled before super.initRoom is called.
		buttons.add(openDoorsButton);
		
		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent event, Scene.ITouchArea area, float localX, float localY) {
		boolean isDone = false;
		// Acts on release, not on press.
		if (event.isActionUp()) {
			if (openDoorsButton.equals(area)) {
				openDoors();
				SoundsEnum.playSound(SoundsEnum.SUCCESS);
				isDone = true;
			} 
		}
		
		// Returning true consumes the touch; otherwise TopRoom handles the event.
		if (isDone) {
			return true;
		} else {
			return super.onAreaTouched(event, area, localX, localY);
		}
	}

}
