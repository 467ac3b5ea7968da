/*
 * Runs a tilt puzzle. The ball item is picked up and dropped on its invisible spot to reveal the
 * small ball. The device then has to be held so that ACC_Y is below -7 with ACC_Z between -3 and
 * 6. While it is held, onEnterFrame lifts the ball until it reaches topY and then opens the doors.
 */
package com.evroren.doors.hundred.data.stages;

import com.evroren.doors.hundred.data.MyData;
import com.evroren.doors.hundred.data.StagePosition;
import com.evroren.doors.hundred.data.StageSprite;
import com.evroren.doors.hundred.data.UnseenButton;
import com.evroren.doors.hundred.data.myenum.SoundsEnum;
import com.evroren.doors.hundred.scenes.GameScene;
import com.evroren.doors.hundred.scenes.TopRoom;
import com.evroren.doors.hundred.util.MyUtil;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage3 extends TopRoom{

	private StageSprite ball_item;
	private StageSprite ball;
	private UnseenButton setBallItem;
	private float topY;
	
	public Stage3(GameScene currentScene) {
		super(currentScene);
	}
	
	@Override
	protected void initRoom() {
		initSides();
		topY = StagePosition.applyV(140);

		ball_item = new StageSprite(371, 460, 65, 65, getSkin("stage3/ball_item.png", 64, 64), getDepth());
		ball = new StageSprite(58,  376, 27, 30, getSkin("stage3/ball.png", 32, 32), getDepth());
		ball.setVisible(false);
		setBallItem = new UnseenButton(39, 353, 61, 67, getDepth());
		
		attachChild(ball);
		attachAndRegisterTouch(ball_item);
		attachAndRegisterTouch(setBallItem);
		// Zeroing puts the sensor values outside the tilt test until they are next written.
		MyData.ACC_X = 0;
		MyData.ACC_Y = 0;
		MyData.ACC_Z = 0;
		
		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		boolean result = true;
		if (pSceneTouchEvent.isActionDown()) {
		MyUtil.logMy("stage3 onAreaTouched");
			try {
			// Both branches return early without calling the base room; an exception here returns
			// false instead.
			if (ball_item.equals(pTouchArea) && !isInventoryItem(ball_item)) {
				addItem(ball_item);
				SoundsEnum.playSound(SoundsEnum.ITEM_CLICK);
				return result;
			} else if (setBallItem.equals(pTouchArea) && isSelectedItem(ball_item)) {
				ball.setVisible(true);
				removeSelectedItem();
				SoundsEnum.playSound(SoundsEnum.ITEM_CLICK);
				return result;
			}
			} catch (Exception e) {
				return false;
			}
		}
		
		result = super.onAreaTouched( pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
		return result;
	}

	@Override
	public void onEnterFrame() {
		super.onEnterFrame();
		try {
		if (MyData.ACC_Z > -3 && MyData.ACC_Z < 6 && MyData.ACC_Y < -7 && ball.isVisible()) {
			// The ball rises 2 units per frame. Once its y is no longer greater than topY, the
			// success sound plays while the level is incomplete, and openDoors is called.
			if (ball.getY() > topY && ball.isVisible()) {
				ball.setPosition(ball.getX(), ball.getY() - 2);
			} else {
				if (!isLevelComplete)
					SoundsEnum.playSound(SoundsEnum.SUCCESS);
				openDoors();
			}
		}
		} catch (Exception e) { }
		
		
	}
	

}
