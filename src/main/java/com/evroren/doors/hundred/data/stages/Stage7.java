/*
 * Runs a room that a key card opens. The card sprite can be picked up into the inventory, a hidden
 * button toggles a code pad, and onKeyCardInsert opens the doors only while the card is the
 * selected item. A verified code does nothing in this room.
 */
package com.evroren.doors.hundred.data.stages;

import com.evroren.doors.hundred.data.CodeTab;
import com.evroren.doors.hundred.data.StageSprite;
import com.evroren.doors.hundred.data.UnseenButton;
import com.evroren.doors.hundred.data.myenum.SoundsEnum;
import com.evroren.doors.hundred.myinterface.ICodeTabListener;
import com.evroren.doors.hundred.scenes.GameScene;
import com.evroren.doors.hundred.scenes.TopRoom;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage7 extends TopRoom implements ICodeTabListener {
	private StageSprite	keyCard;
	private UnseenButton showTab;

	private CodeTab tab;

	public Stage7(GameScene gameScene) {
		super(gameScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		keyCard = new StageSprite(0, 546, 69, 54, getSkin("stage7/card.png",
				64, 64), getDepth());

		tab = new CodeTab(mainScene, this, this, "");
		showTab = new UnseenButton(34, 221, 50, 61, getDepth());

		attachChild(keyCard);
		registerTouchArea(keyCard);
		attachChild(showTab);
		registerTouchArea(showTab);

		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent evt, Scene.ITouchArea touchArea, float X,
			float Y) {

		boolean processed = false;
		try {
			if (evt.isActionDown()) {
				if (keyCard.equals(touchArea)
						&& !isInventoryItem(keyCard)) {
					addItem(keyCard);
					SoundsEnum.playSound(SoundsEnum.ITEM_CLICK);
					return true;
				}

				// A press that the pad handles stops here, before the toggle and TopRoom see it.
				if (tab.processButtonsClick(touchArea)) {
					return true;
				}

				if (showTab.equals(touchArea)) {
					if (tab.isVisible()) {
						tab.hide();
					} else {
						tab.show();
					}

				}
			}
		} catch (Exception e) {
			// fall back to the default touch handling below
		}
		// processed is never set to true above. So any press that did not return early, including
		// one that threw, goes to TopRoom.
		if (!processed) {
			processed = super.onAreaTouched(evt, touchArea, X, Y);
		}
		return processed;
	}

	@Override
	public void onKeyCardInsert() {

		if (isSelectedItem(keyCard)) {
			// The card leaves the inventory, and the pad is hidden and locked before the doors
			// open.
			removeSelectedItem();
			tab.hide();
			tab.lock();
			openDoors();
			SoundsEnum.playSound(SoundsEnum.SUCCESS);
		}

	}

	@Override
	public void onCodeVerified() {

	}

}
