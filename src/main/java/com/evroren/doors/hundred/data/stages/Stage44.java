/*
 * Runs a matching puzzle in which four items are dragged onto four hidden places. Each place
 * carries a string tag and each item an objData tag, and the doors open when every item rests on a
 * place with an equal tag. A touch-down picks currentItem, and moves drag it. On release the item
 * either snaps into a place that is then recorded as its user data, or its user data is cleared.
 */
package com.evroren.doors.hundred.data.stages;

import com.evroren.doors.hundred.data.StageSprite;
import com.evroren.doors.hundred.data.UnseenButton;
import com.evroren.doors.hundred.data.myenum.SoundsEnum;
import com.evroren.doors.hundred.scenes.GameScene;
import com.evroren.doors.hundred.scenes.TopRoom;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage44 extends TopRoom {	
	
	private ArrayList<StageSprite> items;
	private ArrayList<UnseenButton> places;

	/**
	 * The item being dragged, or null between drags; it is cleared on every release.
	 */
	private StageSprite currentItem;

	public Stage44(GameScene gameScene) {
		super(gameScene);
	}

	@Override
	protected void initRoom() {
		initSides();

		currentItem = null;

		places = new ArrayList<UnseenButton>();
		items = new ArrayList<StageSprite>();
		initDatas();
		
		for (UnseenButton us: places)
			attachChild(us);
		for (StageSprite ss : items) {
			attachAndRegisterTouch(ss);
		}
	
		super.initRoom();
	}
	
	private void initDatas() {
		places.add(new UnseenButton(390,123,65f,62f,getDepth(),"trap"));
		places.add(new UnseenButton(390,203,65f,62f,getDepth(),"six"));
		places.add(new UnseenButton(390,282,65f,62f,getDepth(),"seven"));
		places.add(new UnseenButton(390,358,65f,62f,getDepth(),"star"));
		
		items.add(new StageSprite(346,12,65f,50f,getSkin("stage44/trap.png", 128, 64),getDepth()).setObjData("trap"));
		items.add(new StageSprite(160,138,55f,60f,getSkin("stage44/six.png", 64, 64),getDepth()).setObjData("six"));
		// The cat sprite carries the tag seven, so it belongs on the seven place.
		items.add(new StageSprite(60,479,60f,61f,getSkin("stage44/cat.png", 64, 64),getDepth()).setObjData("seven"));
		items.add(new StageSprite(306,381,66f,60f,getSkin("stage44/star.png", 128, 64),getDepth()).setObjData("star"));
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		if (pSceneTouchEvent.isActionDown()) {
			for (StageSprite ss: items) {
				if (ss.equals(pTouchArea)) {
					currentItem = ss;
					SoundsEnum.playSound(SoundsEnum.CLICK);
					return true;
				}
			}
		}
		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		if (pSceneTouchEvent.isActionMove()) {
			if (currentItem != null)
				currentItem.setPosition(pSceneTouchEvent.getX() - currentItem.getWidth(),
						pSceneTouchEvent.getY() - currentItem.getHeight());
		}
		if (pSceneTouchEvent.isActionUp()) {
			boolean isSet = false;
			if (currentItem != null) {
				for (UnseenButton ub : places) {
					// the dragged item's center must lie inside the place
					if (ub.collidesWith(currentItem) && ub.contains(
							pSceneTouchEvent.getX() - currentItem.getWidth() / 2f,
							pSceneTouchEvent.getY() - currentItem.getHeight() / 2f)) {
						// Centers the item on the place; with sizes as passed, a 65x62 place at
						// (390,123) and a 55x60 item give (390+32.5-27.5, 123+31-30) = (395,124).
						currentItem.setPosition(ub.getX() + ub.getWidth() / 2 - currentItem.getWidth() / 2,
								ub.getY() + ub.getHeight() / 2 - currentItem.getHeight() / 2);
						// The first matching place wins; a drop outside every place clears the
						// item's user data, so it no longer counts.
						currentItem.setUserData(ub);
						isSet = true;
						checkTheWin();
						SoundsEnum.playSound(SoundsEnum.CLICK);
						break;
					}
				}
				if (!isSet)
					currentItem.setUserData(null);
			}
			currentItem = null;
		}
		return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
	}
	
	private void checkTheWin() {
		int count = 0;
		for (StageSprite ss : items) {
			// In this class the user data is only ever set to a place or to null, which the null
			// check skips.
			UnseenButton ub = (UnseenButton) ss.getUserData();
			if (ub != null) {
				String data = ub.getData();
				if (ss.getObjData().equals(data))
					count++;
			}
		}
		// Counts items whose place tag equals their own tag, so all four must match. The check
		// runs only after a drop that landed on a place.
		if (count >= items.size()) {
			openDoors();
			SoundsEnum.playSound(SoundsEnum.SUCCESS);
		}
	}
	
}
