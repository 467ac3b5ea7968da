/*
 * Runs a room with three pairs of doors stacked over the room's own doors, four scrolling number
 * columns, a green button and a hidden code tab. Each column touch moves its value one step
 * through 0 to 8 and animates the column to match. A press of the green button compares the four
 * values, in list order, with the current answer. A match opens the next door pair and moves on to
 * the next answer, three times in all. Separately, entering the tab's code calls onCodeVerified,
 * which opens the room's own doors.
 */
package com.evroren.doors.hundred.data.stages;

import com.evroren.doors.hundred.data.CodeTab;
import com.evroren.doors.hundred.data.Door;
import com.evroren.doors.hundred.data.StagePosition;
import com.evroren.doors.hundred.data.StageSprite;
import com.evroren.doors.hundred.data.UnseenButton;
import com.evroren.doors.hundred.data.myenum.SoundsEnum;
import com.evroren.doors.hundred.myinterface.ICodeTabListener;
import com.evroren.doors.hundred.scenes.GameScene;
import com.evroren.doors.hundred.scenes.TopRoom;

import java.util.ArrayList;

import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Stage54 extends TopRoom implements ICodeTabListener {
	private ArrayList<StageSprite> columns;
	private StageSprite floor;
	private UnseenButton greenButton;
	private UnseenButton showTab;
	private CodeTab tab;
	
	/**
	 * Y of a column showing value 0; each higher value moves the column up by stageHeight.
	 */
	private float startY;
	private float stageHeight;
	private int[] answer1; // code for the first pair of doors
	private int[] answer2;
	private int[] answer3;
	/**
	 * Starts as answer1 and becomes answer2, then answer3, as the first two door pairs open.
	 */
	private int[] currentAnswer; // current Answer
	/**
	 * Counts the door pairs still closed: 3 at the start, 0 once all three are open, after which
	 * the green button does nothing.
	 */
	private int currentCodeIndex;
	
	private Door leftDoor3;
	private Door rightDoor3;
	private Door leftDoor2;
	private Door rightDoor2;
	private Door leftDoor1;
	private Door rightDoor1;
	private ArrayList<StageSprite> doors;
	
	public Stage54(GameScene mainScene) {
		super(mainScene);
	}
	
	/**
	 * Steps the value up, wrapping 8 to 0, then animates Y over half a second from where the
	 * column is now. For example, value 3 gives startY - 4 * stageHeight; value 8 wraps to 0 and
	 * returns to startY.
	 */
	private void moveStage(StageSprite column){
		int newValue = column.getValue().intValue() + 1;
		if (newValue >= 9) {
			newValue = 0;
		}
		column.setValue(newValue);
		
		MoveYModifier mod = new MoveYModifier(0.5f, column.getY(), startY - (newValue * stageHeight));
		column.registerEntityModifier(mod);
	}

	@Override
	protected void initRoom() {
		initSides();
		
		// Both are scaled by StagePosition.applyV, so the scroll stays in step with the column
		// positions.
		startY = StagePosition.applyV(395f);
		stageHeight = StagePosition.applyV(28f);
		answer1 = new int[]{7, 4, 2, 5};
		answer2 = new int[]{5, 8, 7, 3};
		answer3 = new int[]{1, 8, 5, 6};
		
		currentCodeIndex = 3;
		currentAnswer = answer1;
		
		getSkin("stage54/tube.png", 128, 512);
		
		TiledTextureRegion door1Texture = getTiledSkin("stage54/door1.jpg", 256, 512, 2, 1);
		TiledTextureRegion door2Texture = getTiledSkin("stage54/door2.jpg", 256, 512, 2, 1);
		TiledTextureRegion door3Texture = getTiledSkin("stage54/door3.jpg", 256, 512, 2, 1);
		
		// All six extra doors copy the geometry of the base leftDoor and rightDoor, so they cover
		// the same spot. Each right door takes a deepCopy of its region so its tile index stays
		// separate.
		leftDoor3 = new Door(leftDoor.getX(), leftDoor.getY(), leftDoor.getWidth(),	leftDoor.getHeight(), 
				door3Texture, getDepth(), 0, -1);
		rightDoor3 = new Door(rightDoor.getX(), rightDoor.getY(), rightDoor.getWidth(), rightDoor.getHeight(), 
				door3Texture.deepCopy(), getDepth(), 1, 1);
		
		leftDoor2 = new Door(leftDoor.getX(), leftDoor.getY(), leftDoor.getWidth(),	leftDoor.getHeight(), 
				door2Texture, getDepth(), 0, -1);
		rightDoor2 = new Door(rightDoor.getX(), rightDoor.getY(), rightDoor.getWidth(), rightDoor.getHeight(), 
				door2Texture.deepCopy(), getDepth(), 1, 1);
		
		leftDoor1 = new Door(leftDoor.getX(), leftDoor.getY(), leftDoor.getWidth(),	leftDoor.getHeight(), 
				door1Texture, getDepth(), 0, -1);
		rightDoor1 = new Door(rightDoor.getX(), rightDoor.getY(), rightDoor.getWidth(), rightDoor.getHeight(), 
				door1Texture.deepCopy(), getDepth(), 1, 1);
		
		sides[1].setZIndex(getDepth());
		sides[2].setZIndex(getDepth());
		
		columns = new ArrayList<StageSprite>();
		initDatas();
		
		floor = new StageSprite(0, 433, 480, 167, getSkin("stage54/down.jpg", 512, 256), getDepth());
		greenButton = new UnseenButton(184, 468, 109, 86, getDepth());
		tab = new CodeTab(mainScene, this, this, "222724");
		showTab = new UnseenButton(204, 49, 69, 78, getDepth());
		
		// Each column starts at value -1, so this first move brings it to 0 and animates it to
		// startY.
		for (StageSprite s : columns) {
			attachAndRegisterTouch(s);
			moveStage(s);
		}
		
		attachChild(leftDoor1);
		attachChild(rightDoor1);
		attachChild(leftDoor2);
		attachChild(rightDoor2);
		attachChild(leftDoor3);
		attachChild(rightDoor3);
		attachChild(floor);
		attachAndRegisterTouch(greenButton);
		attachAndRegisterTouch(showTab);
		
		// Sorting after everything is attached puts the z-indexes set above into effect.
		mainScene.sortChildren();
		super.initRoom();
	}

	private void initDatas() {
		TextureRegion tubeTexture = getSkin("stage54/tube.png", 128, 512);
		
		// Positioned at x -8, 62, 350 and 420. Their list order is the digit order that the green
		// button compares against the answer arrays.
		columns.add(new StageSprite(-8, 171, 68, 277, tubeTexture, getDepth()).setValue(-1));
		columns.add(new StageSprite(62, 171, 68, 277, tubeTexture.deepCopy(), getDepth()).setValue(-1));
		columns.add(new StageSprite(350, 171, 68, 277, tubeTexture.deepCopy(), getDepth()).setValue(-1));
		columns.add(new StageSprite(420, 171, 68, 277, tubeTexture.deepCopy(), getDepth()).setValue(-1));
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,	float pTouchAreaLocalY) {
		if (pSceneTouchEvent.isActionDown()) {
			// The tab sees every touch-down first, whichever area was touched.
			tab.processButtonsClick(pTouchArea);
			
			if (showTab.equals(pTouchArea)) {
				if (!tab.isVisible()) {
					tab.show();
				} else {
					tab.hide();
				}
			}
			
			for (StageSprite s : columns) {
				// A column touch is consumed here, so it never reaches the green button check or
				// the base room handler.
				if (s.equals(pTouchArea)) {
					moveStage(s);
					
					SoundsEnum.playSound(SoundsEnum.CLICK);
					return true;
				}
			}
			
			if (greenButton.equals(pTouchArea)) {
				if (currentCodeIndex > 0) {
					boolean isGood = true;
					// getValue() is boxed, so equals compares against the boxed answer digit by
					// value. Any one mismatch fails the whole code.
					for (int i = 0; i < columns.size(); i++) {
						if (!columns.get(i).getValue().equals(currentAnswer[i])) {
							isGood = false;
						}
					}
					
					if (isGood) {
						// Index 3 opens pair 1, index 2 pair 2 and index 1 pair 3. The answer only
						// moves ahead after the first two, and each success then lowers the index
						// by one.
						if (currentCodeIndex == 3) {
							leftDoor1.openDoor();
							rightDoor1.openDoor();
							currentAnswer = answer2;
						} else if (currentCodeIndex == 2) {
							leftDoor2.openDoor();
							rightDoor2.openDoor();
							currentAnswer = answer3;
						} else if (currentCodeIndex == 1) {
							leftDoor3.openDoor();
							rightDoor3.openDoor();
						}
						currentCodeIndex -= 1;
						SoundsEnum.playSound(SoundsEnum.SUCCESS);
					} else {
						SoundsEnum.playSound(SoundsEnum.ITEM_CLICK);
					}
				}
			}
		}
		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX,	pTouchAreaLocalY);
	}

	/**
	 * Opens the room's own doors as soon as the tab reports its code, whatever the green-button
	 * progress.
	 */
	@Override
	public void onCodeVerified() {
		openDoors();
	}

	@Override
	public void onKeyCardInsert() {
		
	}

}
