/*
 * Runs a tilt maze. The player takes a ball from a hotspot, drops it on the top of a vertical
 * stick, then tilts the device so the ball rolls down while three bars slide sideways across its
 * path. onAreaTouched handles taking the ball into the inventory and placing it, which shows
 * ball_move at the top of the stick. onEnterFrame reads the accelerometer values in MyData every
 * frame to move the bars and the ball. Touching a bar makes the ball vanish, so it must be fetched
 * again; reaching the bottom hides the puzzle and opens the doors.
 */
package com.evroren.doors.hundred.data.stages;

import com.evroren.doors.hundred.data.MyData;
import com.evroren.doors.hundred.data.StagePosition;
import com.evroren.doors.hundred.data.StageSprite;
import com.evroren.doors.hundred.data.UnseenButton;
import com.evroren.doors.hundred.data.myenum.SoundsEnum;
import com.evroren.doors.hundred.scenes.GameScene;
import com.evroren.doors.hundred.scenes.TopRoom;

import java.util.ArrayList;
import java.util.Iterator;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage31 extends TopRoom {

	private StageSprite ball;
	private StageSprite ball_move;
	private UnseenButton setBall;
	private UnseenButton takeBall;
	private StageSprite path;
	private ArrayList<Obstacle> obstacles;
	/**
	 * Scaled y values: where a placed ball starts, and where it counts as having reached the
	 * bottom.
	 */
	private float topY;
	private float bottomY;

	public Stage31(GameScene gameScene) {
		super(gameScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		topY = StagePosition.applyV(117f);
		bottomY = StagePosition.applyV(434f);
		path = new StageSprite(219f, 108f, 42f, 355f, getSkin("stage31/stick.png", 64, 512), getDepth());
		ball = new StageSprite(0f, 0f, 31f, 33f, getSkin("stage31/ball.png", 32, 64), getDepth());
		ball_move = new StageSprite(225f, 117f, 31f, 33f, getSkin("stage31/ball.png", 32, 64), getDepth());
		ball_move.setVisible(false);
		ball.setVisible(false);
		obstacles = new ArrayList<Obstacle>();
		initDatas();
		takeBall = new UnseenButton(6f, 435f, 110f, 93f, getDepth());
		setBall = new UnseenButton(199f, 98f, 82f, 64f, getDepth());

		attachAndRegisterTouch(takeBall);
		attachAndRegisterTouch(setBall);
		attachAndRegisterTouch(ball);
		
		attachChild(path);
		attachChild(ball_move);
		Iterator<Obstacle> i = obstacles.iterator();
		while (i.hasNext()){
			attachChild(i.next());
		}

		super.initRoom();
	}

	private void initDatas() {
		TextureRegion texture = getSkin("stage31/bar.png", 512, 64);
		// Each bar carries its own scaled travel limits. The first and third bars start at their
		// right limit and can slide 360 units left; the middle bar starts at its left limit and
		// slides right.
		obstacles.add(new Obstacle(0f, 175f, 358f, 42f, texture, getDepth(), StagePosition.applyH(-360f), StagePosition.applyH(0f)));
		obstacles.add(new Obstacle(134f, 264f, 358f, 42f, texture.deepCopy(), getDepth(), StagePosition.applyH(134f), StagePosition.applyH(480f)));
		obstacles.add(new Obstacle(0f, 385f, 358f, 42f, texture.deepCopy(), getDepth(), StagePosition.applyH(-360f), StagePosition.applyH(0f)));
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (pSceneTouchEvent.isActionDown()) {
			// A new ball is handed out only when neither ball sprite is showing, so a ball that
			// vanished on a bar can be fetched again.
			if (takeBall.equals(pTouchArea) && !ball.isVisible() && !ball_move.isVisible()) {
				addItem(ball);
				ball.setVisible(true);
				SoundsEnum.playSound(SoundsEnum.ITEM_CLICK);
				return true;
			} else if (setBall.equals(pTouchArea)) {
				if (isSelectedItem(ball)) {
					hideSelectedItem();
					ball_move.setVisible(true);
					// Placing the ball always restarts it at the top of the stick.
					ball_move.setPosition(StagePosition.applyH(225f), StagePosition.applyV(117f));
					SoundsEnum.playSound(SoundsEnum.CLICK);
				}
			}
		}

		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}

	@Override
	public void onEnterFrame() {
		if (!isLevelComplete) {
			// An X tilt beyond 5 either way moves every bar 2 units per frame toward the matching
			// limit. A bar can pass its limit by up to 2 for one frame: x -359 becomes -361, and
			// the next frame snaps it back to -360.
			if (MyData.ACC_X < -5f) {
				Iterator<Obstacle> i = obstacles.iterator();
				while (i.hasNext()) {
					Obstacle item = i.next();
					if (item.getX() > item.getLeftX()) {
						item.setPosition(item.getX() - 2f, item.getY());
					} else {
						item.setPosition(item.getLeftX(), item.getY());
					}
				}
			} else if (MyData.ACC_X > 5f) {
				Iterator<Obstacle> i = obstacles.iterator();
				while (i.hasNext()) {
					Obstacle item = i.next();
					if (item.getX() < item.getRightX()) {
						item.setPosition(item.getX() + 2f, item.getY());
					} else {
						item.setPosition(item.getRightX(), item.getY());
					}
				}
			}
			// The ball only falls while ACC_Y is positive and ACC_Z is under 8. Unscaled, it
			// starts at 117 and takes 159 steps of 2 to pass 434; the next frame clamps it to 434
			// and wins.
			if (MyData.ACC_Z < 8f && MyData.ACC_Y > 0f) {
				if (ball_move.isVisible()) {
					if (ball_move.getY() < bottomY){
						ball_move.setPosition(ball_move.getX(), ball_move.getY() + 2f);
					} else {
						ball_move.setPosition(ball_move.getX(), bottomY);
						Iterator<Obstacle> i = obstacles.iterator();
						while (i.hasNext()) i.next().hide();
						path.hide();
						ball_move.hide();
						openDoors();
						SoundsEnum.playSound(SoundsEnum.SUCCESS);
					}
				}
			}
			// Collision is tested after this frame's moves. Hitting any bar only hides the ball;
			// the bars stay where they are.
			if (ball_move.isVisible()) {
				Iterator<Obstacle> i = obstacles.iterator();
				while (i.hasNext()) {
					Obstacle item = i.next();
					if (item.collidesWith(ball_move)) {
						ball_move.setVisible(false);
					}
				}
				
			}
		}
		super.onEnterFrame();
	}

	/**
	 * A bar sprite that remembers the x range onEnterFrame keeps it within.
	 */
	private class Obstacle extends StageSprite {
		
		private float leftX;
		private float rightX;
		
		public float getLeftX() {
			return leftX;
		}
		
		public float getRightX() {
			return rightX;
		}

		private Obstacle(float pX, float pY, float pWidth, float pHeight, TextureRegion pTextureRegion, int depth, float leftX, float rightX) {
			super(pX, pY, pWidth, pHeight, pTextureRegion, depth);
			this.leftX = leftX;
			this.rightX = rightX;
		}

	}
}
