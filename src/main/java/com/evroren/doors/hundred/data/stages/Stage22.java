/*
 * Runs a room where tilting the device frees a hammer, which then breaks two walls and exposes a
 * code panel. onEnterFrame moves the hammer in two stages, tracked by the flags isHammerOnTop,
 * isHammerOnBottom and isHammerFinish. Once the hammer lands, a touch puts it in the inventory,
 * and touching a wall while it is selected hides that wall. The hidden button toggles the CodeTab
 * only after the left wall is gone, and a verified code opens the doors.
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

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage22 extends TopRoom implements ICodeTabListener {
	
	private StageSprite hammer, holders, left_wall, right_wall;
	private UnseenButton showTab;
	/**
	 * The flags turn on in this order: top when the lift starts, bottom when the drop starts,
	 * finish when the drop ends.
	 */
	private boolean isHammerOnTop, isHammerOnBottom, isHammerFinish;
	private CodeTab tab;

	public Stage22(GameScene scene) {
		super(scene);
	}
	
	@Override
	protected void initRoom() {
		initSides();
		isHammerOnTop = false;
		isHammerFinish = false;
		isHammerOnBottom = false;
		tab = new CodeTab(mainScene, this, this, "47359");
		showTab = new UnseenButton(25, 263, 80-25, 322-263, getDepth());
		attachChild(showTab); registerTouchArea(showTab);
		holders = new StageSprite(90, 113, 210-90, 137-113, getSkin("stage22/holders.png", 128, 32), getDepth());
		hammer = new StageSprite(48, 93, 256-48, 155-93, getSkin("stage22/hammer.png", 256, 64), getDepth());
		left_wall = new StageSprite(0, 233, 126, 115, getSkin("stage22/brick_left.jpg", 128, 128), getDepth());
		right_wall = new StageSprite(351, 233, 128, 115, getSkin("stage22/brick_right.jpg", 128, 128), getDepth());
		attachAndRegisterTouch(hammer); attachAndRegisterTouch(left_wall); attachAndRegisterTouch(right_wall); attachAndRegisterTouch(holders);
		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (pSceneTouchEvent.isActionDown() && !isLevelComplete) {
			// Every down-touch goes to the tab first, so the tab's own buttons react even when
			// another branch below also matches.
			tab.processButtonsClick(pTouchArea);
			if (showTab.equals(pTouchArea) && !left_wall.isVisible()) {
				if (!tab.isVisible()) tab.show(); else tab.hide();
			}
			if (hammer.equals(pTouchArea) && isHammerFinish && !isInventoryItem(hammer)) {
				// The width is set to a scaled 80 before the hammer is added as an item, and the
				// isInventoryItem check stops it from being added twice.
				hammer.setSize(StagePosition.applyH(80), hammer.getHeight());
				addItem(hammer);
				SoundsEnum.playSound(SoundsEnum.ITEM_CLICK);
				return true;
			}
			if (left_wall.equals(pTouchArea) && isSelectedItem(hammer) && left_wall.isVisible()) { left_wall.setVisible(false); SoundsEnum.playSound(SoundsEnum.PAINT_FALL); }
			if (right_wall.equals(pTouchArea) && isSelectedItem(hammer) && right_wall.isVisible()) { SoundsEnum.playSound(SoundsEnum.PAINT_FALL); right_wall.setVisible(false); }
		}
		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}

	@Override
	public void onCodeVerified() {
		openDoors();
	}

	@Override
	public void onEnterFrame() {
		// Tilting the device first lifts the hammer off its holders, then drops it to the floor
		if (MyData.ACC_Y < -8 && !isHammerOnBottom && !isHammerOnTop) hammer.registerEntityModifier(new MoveYModifier(1, hammer.getY(), 0, new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) { isHammerOnTop = true; }
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) { SoundsEnum.playSound(SoundsEnum.BALL_FALL); }
		}));
		// Before the drop, the hammer's z-index is reset to the room depth and the scene is
		// resorted, so the new drawing order applies at once.
		if (MyData.ACC_Y > 7 && isHammerOnTop && !isHammerOnBottom) { hammer.setZIndex(getDepth()); mainScene.sortChildren(); hammer.registerEntityModifier(new MoveYModifier(1, hammer.getY(), StagePosition.applyV(473), new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) { isHammerOnBottom = true; }
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) { isHammerFinish = true; SoundsEnum.playSound(SoundsEnum.BALL_FALL); }
		})); }
		super.onEnterFrame();
	}

	/**
	 * Key cards have no effect in this room.
	 */
	@Override
	public void onKeyCardInsert() {
	}

}
