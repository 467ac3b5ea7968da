/*
 * Runs a room with a hidden grid of 24 touch cells (4 columns by 6 rows) and three hint panels
 * that sit mostly outside the room at the top, left and right. A cell counts only when the release
 * lands on the same cell the press started on. Its letter or dash is then appended to a running
 * string, and once that string contains the code the doors open and the panels hide. A press on a
 * panel records where on it the finger landed, and later scene moves drag that panel toward its
 * limit.
 */
package com.evroren.doors.hundred.data.stages;

import com.evroren.doors.hundred.data.StagePosition;
import com.evroren.doors.hundred.data.StageSprite;
import com.evroren.doors.hundred.data.UnseenButton;
import com.evroren.doors.hundred.data.myenum.SoundsEnum;
import com.evroren.doors.hundred.scenes.GameScene;
import com.evroren.doors.hundred.scenes.TopRoom;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage57 extends TopRoom {

	/**
	 * Cell under the last press. It is set on down and cleared on any release, so a release counts
	 * only on the cell that was pressed.
	 */
	private UnseenButton currentButton;
	private String code;
	/**
	 * Data of every counted cell in tap order, never trimmed. Because the check uses contains,
	 * earlier wrong taps do not block a later correct run: "-AB" followed by CCDEQWR still holds
	 * "ABCCDEQWR".
	 */
	private String clickedData;
	private ArrayList<UnseenButton> buttons;
	private VerticalDoor topHint;
	private HorizontalDoor leftHint;
	private HorizontalDoor rightHint;
	/**
	 * Touch x minus the panel's x at press time. A drag needs it above zero, so a zero value
	 * (reset on release) keeps a panel that was not pressed in this gesture from moving.
	 */
	private float leftHintShift;
	private float rightHintShift;
	private float topHintShift;
	/**
	 * Press coordinates, used to require more than 15 scaled units of travel before a drag starts,
	 * so a plain tap does not nudge a panel.
	 */
	private float startY;
	private float startX;

	public Stage57(GameScene gameScene) {
		super(gameScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		currentButton = null;
		startY = 0;
		startX = 0;

		// The grid has one cell each for A, B, C, D, E, Q, W and R, so C must be tapped twice in a
		// row, and any dash cell tapped inside the run breaks it.
		code = "ABCCDEQWR";
		clickedData = "";

		buttons = new ArrayList<UnseenButton>();

		// The last argument is the scaled limit at which each panel's drag stops.
		topHint = new VerticalDoor(127,-221,224,285,getSkin("stage57/Upper.png",256,512),getDepth(),StagePosition.applyV(153));
		leftHint = new HorizontalDoor(-180, 152, 224,285,getSkin("stage57/Left.png",256,512),getDepth(),StagePosition.applyH(127));
		rightHint = new HorizontalDoor(441, 152, 224,285,getSkin("stage57/right.png",256,512),getDepth(),StagePosition.applyH(127));

		initDatas();

		for (UnseenButton button : buttons ) {
			attachAndRegisterTouch(button);
		}

		attachAndRegisterTouch(topHint);
		attachAndRegisterTouch(leftHint);
		attachAndRegisterTouch(rightHint);
		super.initRoom();
	}


	/**
	 * Here is description of all stage objects
	 */
	private void initDatas() {
	    buttons.add(new UnseenButton(143, 166, 43, 43, getDepth(),"-"));
	    buttons.add(new UnseenButton(143, 210, 43, 43, getDepth(),"-"));
	    buttons.add(new UnseenButton(143, 255, 43, 43, getDepth(),"-"));
	    buttons.add(new UnseenButton(143, 300, 43, 43, getDepth(),"R"));
	    buttons.add(new UnseenButton(143, 344, 43, 43, getDepth(),"-"));
	    buttons.add(new UnseenButton(143, 388, 43, 43, getDepth(),"-"));
	    buttons.add(new UnseenButton(193, 166, 43, 43, getDepth(),"-"));
	    buttons.add(new UnseenButton(193, 210, 43, 43, getDepth(),"-"));
	    buttons.add(new UnseenButton(193, 255, 43, 43, getDepth(),"D"));
	    buttons.add(new UnseenButton(193, 300, 43, 43, getDepth(),"-"));
	    buttons.add(new UnseenButton(193, 344, 43, 43, getDepth(),"A"));
	    buttons.add(new UnseenButton(193, 388, 43, 43, getDepth(),"-"));
	    buttons.add(new UnseenButton(244, 166, 43, 43, getDepth(),"-"));
	    buttons.add(new UnseenButton(244, 210, 43, 43, getDepth(),"W"));
	    buttons.add(new UnseenButton(244, 255, 43, 43, getDepth(),"B"));
	    buttons.add(new UnseenButton(244, 300, 43, 43, getDepth(),"-"));
	    buttons.add(new UnseenButton(244, 344, 43, 43, getDepth(),"-"));
	    buttons.add(new UnseenButton(244, 388, 43, 43, getDepth(),"E"));
	    buttons.add(new UnseenButton(294, 166, 43, 43, getDepth(),"C"));
	    buttons.add(new UnseenButton(294, 210, 43, 43, getDepth(),"-"));
	    buttons.add(new UnseenButton(294, 255, 43, 43, getDepth(),"-"));
	    buttons.add(new UnseenButton(294, 300, 43, 43, getDepth(),"-"));
	    buttons.add(new UnseenButton(294, 344, 43, 43, getDepth(),"-"));
	    buttons.add(new UnseenButton(294, 388, 43, 43, getDepth(),"Q"));


	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		// A press only records state: the offset on whichever panel was hit and the cell that was
		// hit. Nothing is counted until the release.
		if (pSceneTouchEvent.isActionDown()) {
			if (leftHint.equals(pTouchArea)) {
				leftHintShift = pSceneTouchEvent.getX() - leftHint.getX();
				startX = pSceneTouchEvent.getX();
			}
			if (rightHint.equals(pTouchArea)) {
				rightHintShift = pSceneTouchEvent.getX() - rightHint.getX();
				startX = pSceneTouchEvent.getX();
			}
			if (topHint.equals(pTouchArea)) {
				topHintShift = pSceneTouchEvent.getY() - topHint.getY();
				startY = pSceneTouchEvent.getY();
			}
			for (UnseenButton custom : buttons) {
				if (custom.equals(pTouchArea)) {
					currentButton = custom;
					break;
				}
			}
		}
		if (pSceneTouchEvent.isActionUp()) {
			// A release adds nothing unless a cell was pressed first.
			if (currentButton != null)
			for (UnseenButton custom : buttons) {
				if (custom.equals(pTouchArea) && custom.equals(currentButton)) {
					clickedData += custom.getData();
					// On success the panels hide and true is returned without passing the event to
					// the base room; every other counted tap plays a click.
					if (clickedData.contains(code) && !isLevelComplete) {
						clickedData += custom.getData();
						if (clickedData.contains(code) && !isLevelComplete) {
							openDoors();
							leftHint.hide();
							rightHint.hide();
							topHint.hide();
							SoundsEnum.playSound(SoundsEnum.SUCCESS);
							return true;
						} else {
							SoundsEnum.playSound(SoundsEnum.CLICK);
						}
					} else
						SoundsEnum.playSound(SoundsEnum.CLICK);
					break;
				}
			}
		}
		return super.onAreaTouched(pSceneTouchEvent, pTouchArea,
				pTouchAreaLocalX, pTouchAreaLocalY);
	}


	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		if (pSceneTouchEvent.isActionMove()) {
			if (leftHint == null || rightHint == null || topHint == null)
				return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
			// The left panel follows the finger by its press offset: with shift 200 and the finger
			// at x 60, its x becomes -140, capped at its limit.
			if (leftHint.contains(pSceneTouchEvent.getX(),
					pSceneTouchEvent.getY()) && leftHintShift > 0
					&& Math.abs(pSceneTouchEvent.getX() - startX) > StagePosition.applyH(15)) {
				leftHint.doMoveRight(pSceneTouchEvent.getX()
						- leftHintShift);
			} else {
				if (rightHint.contains(pSceneTouchEvent.getX(),
						pSceneTouchEvent.getY()) && rightHintShift > 0
						&& Math.abs(pSceneTouchEvent.getX() - startX) > StagePosition.applyH(15)) {
					rightHint.doMoveLeft(pSceneTouchEvent.getX()
							- rightHintShift);
				} else if (topHint.contains(pSceneTouchEvent.getX(),
						pSceneTouchEvent.getY()) && topHintShift > 0
						&& Math.abs(pSceneTouchEvent.getY() - startY) > StagePosition.applyV(15)) {
					topHint.doMove(pSceneTouchEvent.getY()
							- topHintShift);
				}
				// Any move that does not drag the left panel is consumed here, whether or not the
				// right or top panel moved.
				return true;
			}
		}
		// Clearing the shifts and the pressed cell on release stops the next move from dragging a
		// door that was not pressed, and the next release from counting a cell that was not pressed.
		if (pSceneTouchEvent.isActionUp()) {
			currentButton = null;
			leftHintShift = 0;
			rightHintShift = 0;
			topHintShift = 0;
		}
		return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
	}

	private class VerticalDoor extends StageSprite {
		/**
		 * Largest top y the panel may take; doMove clamps any larger y to it, so the panel stops
		 * sliding down there.
		 */
		private float yLimit;

		private VerticalDoor(float pX, float pY, float pWidth, float pHeight,
				TextureRegion pTextureRegion, int level, float yLimit) {
			super(pX, pY, pWidth, pHeight, pTextureRegion, level);
			this.yLimit = yLimit;
		}

		public void doMove(float newY) {
			if (newY <= yLimit)
			setPosition(getX(), newY);
			else setPosition(getX(), yLimit);
		}

	}

	private class HorizontalDoor extends StageSprite {
		/**
		 * Drag limit that is a ceiling in doMoveRight and a floor in doMoveLeft, so the left panel
		 * stops sliding right and the right panel stops sliding left at the same scaled x.
		 */
		private float xLimit;
		private HorizontalDoor(float pX, float pY, float pWidth, float pHeight,
				TextureRegion pTextureRegion, int level, float xLimit) {
			super(pX, pY, pWidth, pHeight, pTextureRegion, level);
			this.xLimit = xLimit;
		}

		public void doMoveLeft(float newX) {
			if (newX < xLimit)
				setPosition(xLimit, getY());
			else setPosition(newX, getY());
		}

		public void doMoveRight(float newX) {
			if (newX > xLimit) {
				setPosition(xLimit, getY());
			}
			else
				setPosition(newX, getY());
		}
	}

}
