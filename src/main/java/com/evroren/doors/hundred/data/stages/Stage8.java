/*
 * Runs a tilt puzzle in which the axe is used on the wood to uncover the ball. The ball is then
 * placed at a hidden spot, where a rolling copy appears. onEnterFrame moves that copy left while
 * the device is tilted and opens the doors when it reaches leftX. Touch handling and the per-frame
 * check share only the copy's visibility and the isSounded flag.
 */
package com.evroren.doors.hundred.data.stages;

import com.evroren.doors.hundred.data.MyData;
import com.evroren.doors.hundred.data.StagePosition;
import com.evroren.doors.hundred.data.StageSprite;
import com.evroren.doors.hundred.data.UnseenButton;
import com.evroren.doors.hundred.data.myenum.SoundsEnum;
import com.evroren.doors.hundred.scenes.GameScene;
import com.evroren.doors.hundred.scenes.TopRoom;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage8 extends TopRoom{
	private StageSprite wood;
	private StageSprite axe;
	private StageSprite ball;
	private StageSprite ball_move;
	private UnseenButton setBallButton;
	private float leftX;
	/**
	 * Keeps the success sound to one play, because the doors are opened on every frame that the
	 * ball sits at the left end while the device is tilted.
	 */
	private boolean isSounded = false;
	
	public Stage8(GameScene mainScene) {
		super(mainScene);
	}
	
	protected void initRoom() {
		initSides();
		
		isSounded = false;
		// Stage x 96, scaled horizontally; the rolling ball stops once its x reaches this value.
		leftX = StagePosition.applyH(96);
		
		TextureRegion ballTexture = getSkin("stage8/ball.png", 64, 64);
		
		axe = new StageSprite(363, 205, 92, 100, getSkin("stage8/axe.png", 128, 128), this.getDepth());
		ball = new StageSprite(53, 265, 31, 32, ballTexture, this.getDepth());
		
		// Uses a copy of the ball's texture region so this sprite does not share a region with the
		// pickup ball.
		ball_move = new StageSprite(348, 112, 31, 32, ballTexture.deepCopy(), this.getDepth());
		ball_move.setVisible(false);
		
		wood = new StageSprite(28, 197, 84, 141, getSkin("stage8/wood.png", 128, 128), this.getDepth());
		
		setBallButton = new UnseenButton(333, 98, 57, 56, this.getDepth());
		
		this.attachAndRegisterTouch(axe);
		this.attachAndRegisterTouch(ball);
		this.attachAndRegisterTouch(wood);
		this.attachAndRegisterTouch(setBallButton);
		
		// Attached without being registered as a touch area, so taps on the rolling ball are not
		// delivered to onAreaTouched.
		attachChild(ball_move);

		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		if (pSceneTouchEvent.isActionDown()) {
			try {
				if (axe.equals(pTouchArea) 
						&& !isInventoryItem(axe)){
					addItem(axe);
					SoundsEnum.playSound(SoundsEnum.ITEM_CLICK);
					return true;
				}
				// The ball can only be taken after the axe has hidden the wood.
				if (ball.equals(pTouchArea) 
						&& !isInventoryItem(ball)
						&& !wood.isVisible()){
					addItem(ball);
					SoundsEnum.playSound(SoundsEnum.ITEM_CLICK);
					return true;
				}
				if (wood.equals(pTouchArea)
						&& isSelectedItem(axe)){
					wood.setVisible(false);
					removeSelectedItem();
					SoundsEnum.playSound(SoundsEnum.PAINT_FALL);
					return true;
				}
				if (setBallButton.equals(pTouchArea)
						&& isSelectedItem(ball)){
					SoundsEnum.playSound(SoundsEnum.ITEM_CLICK);
					removeSelectedItem();
					ball_move.setVisible(true);
					return true;
				}
			}catch (Exception e) {
				return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		}
		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}

	@Override
	public void onEnterFrame() {
		super.onEnterFrame();
		
		// Tilting the device left rolls the placed ball towards the left
		if (ball_move.isVisible()){
			if (MyData.ACC_X < -8){
				if (ball_move.getX() <= leftX){
					openDoors();
					if (!isSounded){
						SoundsEnum.playSound(SoundsEnum.SUCCESS);
						isSounded = true;
					}
				}else{
					// Moves 2 units left per frame while the tilt holds; if the tilt eases, the
					// ball stops where it is.
					ball_move.setPosition(ball_move.getX() - 2, ball_move.getY());
				}
			}
		}
	}	
}
