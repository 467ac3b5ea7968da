/*
 * Runs a tilt puzzle in which three balls fall one at a time down the screen in a loop. Tilting
 * the device sideways past the accelerometer threshold, toward the ball's own side, tries to catch
 * it. A catch inside the ball's height window slides it onto its side button and starts the next
 * ball. A catch outside the window throws the ball off the side and drops it again from the top of
 * its lane. After the third catch the flap and the door cover slide away, and the code tab starts
 * taking touches; verifying the code opens the doors.
 */
package com.evroren.doors.hundred.data.stages;

import com.evroren.doors.hundred.data.CodeTab;
import com.evroren.doors.hundred.data.MyData;
import com.evroren.doors.hundred.data.MyPointF;
import com.evroren.doors.hundred.data.StagePosition;
import com.evroren.doors.hundred.data.StageSprite;
import com.evroren.doors.hundred.data.UnseenButton;
import com.evroren.doors.hundred.myinterface.ICodeTabListener;
import com.evroren.doors.hundred.scenes.GameScene;
import com.evroren.doors.hundred.scenes.TopRoom;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage39 extends TopRoom implements ICodeTabListener {
	private StageSprite door_over;
	/**
	 * True while a missed ball is sliding off screen; tilt input is ignored until it resets.
	 */
	private boolean isBallMotion;
	/**
	 * Set once all balls are caught; it stops tilt handling and enables the code tab.
	 */
	private boolean isButtonsPressed;
	private CodeTab tab;
	private UnseenButton showTab;
	private ArrayList<StageSprite> balls;
	private StageSprite flap;
	private ArrayList<StageSprite> buttons;
	/**
	 * The falling modifier currently registered on the active ball, kept so that a catch or a miss
	 * can unregister it.
	 */
	private IEntityModifier ballModifier;
	/**
	 * Resting place for each caught ball, by ball index.
	 */
	private ArrayList<MyPointF> ballSetPosition;
	/**
	 * Per-ball catch window on the Y axis: x is the lower bound and y the upper bound, not a
	 * point.
	 */
	private ArrayList<MyPointF> locations;
	private StageSprite tubes;
	/**
	 * Index of the ball now falling; it reaches balls.size() when all balls are caught.
	 */
	private int currentBallIndex;
	private float leftX, rightX;

	public Stage39(GameScene scene) {
		super(scene);
	}

	/**
	 * Drops the current ball from above the screen to below it over three seconds. The finish
	 * listener calls this method again, so the fall repeats until the modifier is unregistered. It
	 * reads currentBallIndex each time it runs, so after a catch it starts the next ball.
	 */
	private void moveBallDown() {
		ballModifier = new MoveYModifier(3, StagePosition.applyV(-55),
				StagePosition.applyV(650),
				new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, final IEntity pItem) {
						moveBallDown();
					}

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {

					}

				});
		balls.get(currentBallIndex).registerEntityModifier(ballModifier);
	}

	private void setTheBall() {
		if (!isBallMotion) {
			final StageSprite currBall = balls.get(currentBallIndex);
			// Example: ball 1 caught at Y 250 lies inside its window of 230 to 290, so it moves to
			// (12, 265); caught at Y 300 it counts as a miss.
			if (currBall.getY() > locations.get(currentBallIndex).x
					&& currBall.getY() < locations.get(currentBallIndex).y) {
				// The fall must be removed first, or it would keep driving Y against the move into
				// place.
				currBall.unregisterEntityModifier(ballModifier);
				currBall.registerEntityModifier(new MoveModifier(0.5f, currBall
						.getX(), ballSetPosition.get(currentBallIndex).x,
						currBall.getY(), ballSetPosition.get(currentBallIndex).y));
				currentBallIndex++;
				// After the last catch there is no ball left to drop, so the fall loop stops here.
				if (currentBallIndex >= balls.size()) {
					isButtonsPressed = true;
					flap.registerEntityModifier(new MoveXModifier(1, flap
							.getX(), StagePosition.applyH(-64)));
					door_over.registerEntityModifier(new MoveYModifier(1,
							door_over.getY(), StagePosition.applyV(-275)));
				} else {
					moveBallDown();
				}

			} else {
				// Miss: the ball slides off toward its own side, left for "L" and right for "R".
				currBall.unregisterEntityModifier(ballModifier);
				float ballMotionFromX, ballMotionToX;
				ballMotionFromX = currBall.getX();
				if (currBall.getObjData().equals("L")) {
					ballMotionToX = StagePosition.applyH(-61);
				} else {
					ballMotionToX = StagePosition.applyH(483);
				}

				currBall.registerEntityModifier(new MoveXModifier(0.5f,
						ballMotionFromX, ballMotionToX,
						new IEntityModifier.IEntityModifierListener() {

							@Override
							public void onModifierFinished(
									IModifier<IEntity> pModifier,
									final IEntity pItem) {
								// Once off screen the ball is put back at the top of its lane and
								// falls again with the same index, so a miss only costs time.
								isBallMotion = false;
								float x;
								if (currBall.getObjData().equals("L")) {
									x = StagePosition.applyH(140);
								} else {
									x = StagePosition.applyH(284);
								}
								pItem.setPosition(x, StagePosition
										.applyV(-55));
								moveBallDown();
							}

							@Override
							public void onModifierStarted(
									IModifier<IEntity> pModifier, IEntity pItem) {
								isBallMotion = true;
							}
						}));
			}
		}
	}

	@Override
	protected void initRoom() {
		initSides();
		isBallMotion = false;
		isButtonsPressed = false;
		currentBallIndex = 0;

		leftX = StagePosition.applyH(14);
		rightX = StagePosition.applyH(410);

		locations = new ArrayList<MyPointF>();
		ballSetPosition = new ArrayList<MyPointF>();

		door_over = new StageSprite(139, 165, 205, 268, getSkin(
				"stage39/door_over.jpg", 256, 512), getDepth());
		balls = new ArrayList<StageSprite>();
		buttons = new ArrayList<StageSprite>();
		initDatas();
		tubes = new StageSprite(130, 0, 221, 66, getSkin("stage39/tube.png",
				256, 128), getDepth());

		flap = new StageSprite(20, 144, 64, 74, getSkin("stage39/flap.png", 64,
				128), getDepth());
		// The left-hand button is mirrored to face the opposite way from the right-hand ones.
		buttons.get(1).setFlippedHorizontal(true);
		tab = new CodeTab(mainScene, this, this, "72112");
		showTab = new UnseenButton(20, 144, 64, 74, getDepth());

		// Attach order sets drawing order: the balls are attached before the tubes and the flap,
		// so those are drawn over them.
		attachChild(door_over);
		attachAndRegisterTouch(showTab);
		for (StageSprite ball : balls) {
			attachChild(ball);
		}
		attachChild(tubes);
		attachChild(flap);
		for (StageSprite button : buttons) {
			attachChild(button);
		}
		// Starts the fall loop for ball 0.
		moveBallDown();
		super.initRoom();
	}

	private void initDatas() {
		locations.add(new MyPointF(150, 205));
		locations.add(new MyPointF(230, 290));
		locations.add(new MyPointF(310, 450));

		ballSetPosition.add(new MyPointF(412, 179));
		ballSetPosition.add(new MyPointF(12, 265));
		ballSetPosition.add(new MyPointF(412, 367));

		TextureRegion tr = getSkin("stage39/ball.png", 64, 64);
		// Ball data marks which tilt direction catches the ball and which lane it respawns in: 284
		// for "R" and 140 for "L".
		balls.add(new StageSprite(284, -55, 54, 54, tr, getDepth())
				.setObjData("R"));
		balls.add(new StageSprite(140, -55, 54, 54, tr.deepCopy(), getDepth())
				.setObjData("L"));
		balls.add(new StageSprite(284, -55, 54, 54, tr.deepCopy(), getDepth())
				.setObjData("R"));

		TextureRegion tr2 = getSkin("stage39/button.png", 128, 128);
		buttons.add(new StageSprite(414, 160, 66, 90, tr2, getDepth()));

		buttons.add(new StageSprite(0, 246, 66, 90, tr2.deepCopy(), getDepth()));
		buttons.add(new StageSprite(414, 349, 66, 90, tr2.deepCopy(),
				getDepth()));
	}

	@Override
	public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea area,
			float localX, float localY) {
		if (touchEvent.isActionDown()) {
			if (isButtonsPressed) {
				tab.processButtonsClick(area);
				if (showTab.equals(area)) {
					if (!tab.isVisible()) {
						tab.show();
					} else {
						tab.hide();
					}
				}
			}
		}
		return super.onAreaTouched(touchEvent, area, localX, localY);
	}

	@Override
	public void onCodeVerified() {
		openDoors();
	}

	@Override
	public void onEnterFrame() {
		super.onEnterFrame();
		// A reading below -6 catches only an "L" ball and one above 6 only an "R" ball, so a tilt
		// the wrong way does nothing. The flags block a catch while a missed ball is moving or
		// after the puzzle ends.
		if (!isButtonsPressed && !isBallMotion) {
			if (MyData.ACC_X < -6) {
				if (balls.get(currentBallIndex).getObjData().equals("L")) {
					setTheBall();
				}
			}

			if (MyData.ACC_X > 6) {
				if (balls.get(currentBallIndex).getObjData().equals("R")) {
					setTheBall();
				}
			}
		}
	}

	@Override
	public void onKeyCardInsert() {
	}

}
