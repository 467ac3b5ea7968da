/*
 * Runs a two-step puzzle. A slide that begins on a hidden button and moves past the left threshold
 * puts a tile into the inventory, and using that tile on tile_key reveals it. After that the code
 * tab can be toggled, and a verified code opens the doors. isSlideStart and isSlideLock carry the
 * slide state from the touch-area callback to the scene-touch callback.
 */
package com.evroren.doors.hundred.data.stages;

import com.evroren.doors.hundred.data.CodeTab;
import com.evroren.doors.hundred.data.StagePosition;
import com.evroren.doors.hundred.data.StageSprite;
import com.evroren.doors.hundred.data.UnseenButton;
import com.evroren.doors.hundred.data.myenum.SoundsEnum;
import com.evroren.doors.hundred.myinterface.ICodeTabListener;
import com.evroren.doors.hundred.scenes.GameScene;
import com.evroren.doors.hundred.scenes.TopRoom;
import com.evroren.doors.hundred.util.MyUtil;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage41 extends TopRoom implements ICodeTabListener {	

	private UnseenButton startSlideButton;
	private UnseenButton showTab;

	private StageSprite tile;
	private StageSprite tile_key;
	
	private CodeTab tab;
	
	/**
	 * isSlideStart is set by a touch-down on startSlideButton; isSlideLock makes the tile award
	 * happen only once.
	 */
	private boolean isSlideStart;
	private boolean isSlideLock;

	private float leftX;
	
	
	public Stage41(GameScene gameScene) {
		super(gameScene);
	}
	
	@Override
	protected void initRoom() {
		initSides();

		isSlideLock = false;
		isSlideStart = false;
		// Scaled horizontal threshold; a move event left of it completes the slide.
		leftX = StagePosition.applyH(110f);
		
		tile = new StageSprite(0,0,52f,52f,getSkin("stage41/tile.png", 64, 64),getDepth());
		tile_key = new StageSprite(119,90,52f,52f,getSkin("stage41/tile_key.png", 64, 64),getDepth());

		startSlideButton = new UnseenButton(367,478,87f,60f,getDepth());
		
		tile.setVisible(false);
		tile_key.setVisible(false);
		
		tab = new CodeTab(mainScene, this, this, "7914");
		showTab = new UnseenButton(45,134,56f,67f,getDepth());
		
		attachAndRegisterTouch(startSlideButton);
		attachAndRegisterTouch(tile);
		attachAndRegisterTouch(tile_key);
		attachAndRegisterTouch(showTab);
		
		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		if (pSceneTouchEvent.isActionDown()) {
			// The tab's buttons and its toggle respond only once tile_key has been revealed.
			if (tile_key.isVisible()) {
				tab.processButtonsClick(pTouchArea);
				if (showTab.equals(pTouchArea)) {
					if (!tab.isVisible())
						tab.show();
					else
						tab.hide();
				}
			}
		
			if (tile_key.equals(pTouchArea)) {
				// Using the selected tile consumes it and shows the key; returning here skips the
				// start-button check and the base handler.
				if (isSelectedItem(tile)) {
					removeSelectedItem();
					tile_key.setVisible(true);
					SoundsEnum.playSound(SoundsEnum.CLICK);
					return true;
				}
			}
			
			if (startSlideButton.equals(pTouchArea)) {
				isSlideStart = true;
				SoundsEnum.playSound(SoundsEnum.CLICK);
			}
			
		}
		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		MyUtil.logMy("onSceneTouchEvent");
		// Needs an earlier touch-down on the start button and fires only once; a matching move is
		// consumed here and not passed to the base class.
		if (pSceneTouchEvent.isActionMove() && isSlideStart && !isSlideLock && pSceneTouchEvent.getX() < leftX) { //sliding
			addItem(tile);
			tile.setVisible(true);
			isSlideLock = true;
			SoundsEnum.playSound(SoundsEnum.ITEM_CLICK);
		} else {
			return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
		}
		return true;
	}
	
	@Override
	public void onCodeVerified() {
		openDoors();
	}
	

	@Override
	public void onKeyCardInsert() {

	}
}
