/*
 * A room that needs the device tilted. While MyData.ACC_X is below -5 and the stone has not been
 * picked up, each frame slides the stone left toward leftBorder. Picking up the stone puts it in
 * the inventory, and using it on the window reveals the broken window. Only after that do the code
 * tab's buttons respond and a verified code open the doors.
 */
package com.evroren.doors.hundred.data.stages;

import com.evroren.doors.hundred.data.CodeTab;
import com.evroren.doors.hundred.data.MyData;
import com.evroren.doors.hundred.data.StagePosition;
import com.evroren.doors.hundred.data.StageSprite;
import com.evroren.doors.hundred.data.UnseenButton;
import com.evroren.doors.hundred.data.myenum.SoundsEnum;
import com.evroren.doors.hundred.myinterface.ICodeTabListener;
import com.evroren.doors.hundred.scenes.GameScene;
import com.evroren.doors.hundred.scenes.TopRoom;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage12 extends TopRoom implements ICodeTabListener {

	/*
	 * window and stone
	 */
	private StageSprite window;
	private StageSprite stone;

	private CodeTab tab;
	
	/*
	 * just for touching the picture
	 */
	private UnseenButton showTab;
	
	// just for stone movement
	private float leftBorder;
	private float rightBorder;
	// just for shake
	private boolean isStoneOnTheFloor;
	
	public Stage12(final GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		isStoneOnTheFloor = false;
		
		window = new StageSprite(377, 233, 91, 115, getSkin("stage12/broken_window.jpg", 128, 128), getDepth());
		window.setVisible(false);
		stone = new StageSprite(484, 445, 73, 70, getSkin("stage12/stone.png", 128, 128), getDepth());
		rightBorder = stone.getX();
		// The left stop is 10 units, scaled with applyH like the movement step.
		leftBorder = StagePosition.applyH(10);
		
		// code tab
		tab = new CodeTab(mainScene, this, this, "7834");
		showTab = new UnseenButton(69, 232, 53, 65, getDepth());
		
		attachAndRegisterTouch(window);
		attachAndRegisterTouch(stone);
		attachAndRegisterTouch(showTab);
		
		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent event, Scene.ITouchArea area, float localX, float localY) {
		boolean isDone = false;
		try {
			if (event.isActionDown()) {
				// move arrow button for code-tab
				if (window.isVisible()) {
					tab.processButtonsClick(area);
				}

				// show CodeTab
				if (showTab.equals(area)) {
					if (tab.isVisible()) {
						tab.hide();
					} else {
						tab.show();
					}
				}

				// Needs the stone selected in the inventory. It works only once, because the
				// window then stays visible.
				if (window.equals(area) && isSelectedItem(stone) && !window.isVisible()) {
					SoundsEnum.playSound(SoundsEnum.ITEM_CLICK);
					window.setVisible(true);
					removeSelectedItem();
					isDone = true;
				} 
				// The stone can be picked up wherever it has slid to, as long as it is not already
				// in the inventory.
				if (stone.equals(area) && !isInventoryItem(stone)) {
					addItem(stone);
					isStoneOnTheFloor = true;
					SoundsEnum.playSound(SoundsEnum.CLICK);
					isDone = true;
				}

			}
		} catch (Exception e) {
			return super.onAreaTouched(event, area, localX, localY);
		}

		if (isDone) {
			return true;
		} else {
			return super.onAreaTouched(event, area, localX, localY);
		}
	}

	@Override
	public void onCodeVerified() {
		// A code verified before the window is broken is ignored.
		if (window.isVisible()) {
			openDoors();
		}
	}
	
	@Override
	public void onEnterFrame() {
		super.onEnterFrame();
		
		if (MyData.ACC_X < -5 && !isStoneOnTheFloor) {
			// move stone
			if (stone.getX() > leftBorder) {
				// With ACC_X at -6, the stone moves left by applyH(2) every frame. The border is
				// checked before each step, so the stone can stop up to one step past leftBorder.
				stone.setPosition(stone.getX() - StagePosition.applyH(2), stone.getY());
			}
		}
	}

	@Override
	public void onKeyCardInsert() {}

}
