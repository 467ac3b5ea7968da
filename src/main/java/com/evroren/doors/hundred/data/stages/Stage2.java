/*
 * Wins the room when the device is held upright. On each frame with a matching accelerometer
 * reading, the ball rises two units; once it reaches topY, the success sound plays and the doors
 * open.
 */
package com.evroren.doors.hundred.data.stages;

import com.evroren.doors.hundred.data.MyData;
import com.evroren.doors.hundred.data.StagePosition;
import com.evroren.doors.hundred.data.StageSprite;
import com.evroren.doors.hundred.data.myenum.SoundsEnum;
import com.evroren.doors.hundred.scenes.GameScene;
import com.evroren.doors.hundred.scenes.TopRoom;

public class Stage2 extends TopRoom {
	
	private StageSprite ball;
	private float topY;
	private boolean isBallMoving;

	public Stage2(GameScene scene) {
		super(scene);
	}
	
	@Override
	protected void initRoom() {
		initSides();
		isBallMoving = false;
		topY = StagePosition.applyV(140);
		ball = new StageSprite(45, 377, 24, 26, getSkin("stage2/ball.png", 64, 64), getDepth());
		attachChild(ball);
		super.initRoom();
	}
	
	@Override
	public void onEnterFrame() {
		super.onEnterFrame();
		try {
			// Device held upright: the ball rolls up until it reaches the top
			if ((MyData.ACC_Z > -3 && MyData.ACC_Z < 6) && MyData.ACC_Y < -7 && !isLevelComplete) {
				// Subtracting 2 each frame moves the ball toward the smaller topY. The success
				// branch runs only once Y is no longer greater than topY.
				if (ball.getY() > topY) ball.setPosition(ball.getX(), ball.getY() - 2);
				else { if (!isLevelComplete) SoundsEnum.playSound(SoundsEnum.SUCCESS); openDoors(); }
			}
		} catch (Exception ex) { }
	}

}
