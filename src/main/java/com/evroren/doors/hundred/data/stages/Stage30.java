/*
 * Runs a tooth-pulling room. The player picks up the pliers, slides the small door aside with them
 * selected, then pulls each of six teeth by pressing on it and dragging up or down. onAreaTouched
 * handles the presses: it takes the pliers, moves the door, or grabs a tooth into currentTooth and
 * saves the press Y in startY. onSceneTouchEvent handles the drag and hides the grabbed tooth once
 * it has moved far enough the right way. A tooth can be grabbed while the door is still shut, but
 * it only comes out after the door has moved.
 */
package com.evroren.doors.hundred.data.stages;

import com.evroren.doors.hundred.data.StagePosition;
import com.evroren.doors.hundred.data.StageSprite;
import com.evroren.doors.hundred.data.myenum.SoundsEnum;
import com.evroren.doors.hundred.data.obj.StageObject;
import com.evroren.doors.hundred.scenes.GameScene;
import com.evroren.doors.hundred.scenes.TopRoom;

import java.util.ArrayList;
import java.util.Iterator;

import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Stage30 extends TopRoom {

	private StageSprite pliers;
	private StageSprite localDoor;
	/**
	 * True until the door has been slid away; teeth cannot be pulled while it is true.
	 */
	private boolean isDoorOver;
	private StageObject currentTooth;
	/**
	 * Minimum vertical drag, in scaled screen units, that pulls a tooth.
	 */
	private float distance;
	private float startY;
	private ArrayList<StageObject> tooth;

	public Stage30(GameScene gameScene) {
		super(gameScene);
	}

	/**
	 * Any tooth still shown blocks the win, and the isLevelComplete test keeps the doors from
	 * opening twice.
	 */
	private void checkTheWin() {
		boolean isCorrect = true;
		Iterator<StageObject> i = tooth.iterator();
		while (i.hasNext()) {
			if (!i.next().isHide()) isCorrect = false;
		}
		if (isCorrect && !isLevelComplete) {
			openDoors();
			SoundsEnum.playSound(SoundsEnum.SUCCESS);
		}
	}

	@Override
	protected void initRoom() {
		initSides();
		distance = StagePosition.applyV(50f);
		currentTooth = null;
		isDoorOver = true;
		tooth = new ArrayList<StageObject>();
		initDatas();
		pliers = new StageSprite(400, 338, 58, 56, getSkin("stage30/tongs.png", 64, 64), getDepth());
		localDoor = new StageSprite(137, 165, 205, 268, getSkin("stage30/local_door.jpg", 256, 512), getDepth());

		Iterator<StageObject> i = tooth.iterator();
		while (i.hasNext()) {
			attachAndRegisterTouch(i.next());
		}
		attachAndRegisterTouch(localDoor);
		attachAndRegisterTouch(pliers);
		super.initRoom();
	}

	private void initDatas() {
		TiledTextureRegion texture = getTiledSkin("stage30/tooth.png", 256, 256, 3, 2);
		// value 1: pulled by dragging down, value -1: pulled by dragging up
		tooth.add(new StageObject(132, 164, 47, 103, texture, 0, getDepth()).setValue(1));
		tooth.add(new StageObject(187, 161, 47, 103, texture.deepCopy(), 1, getDepth()).setValue(1));
		tooth.add(new StageObject(246, 158, 47, 103, texture.deepCopy(), 2, getDepth()).setValue(1));
		tooth.add(new StageObject(292, 170, 47, 103, texture.deepCopy(), 3, getDepth()).setValue(1));
		
		tooth.add(new StageObject(166, 325, 47, 103, texture.deepCopy(), 4, getDepth()).setValue(-1));
		tooth.add(new StageObject(270, 327, 47, 103, texture.deepCopy(), 5, getDepth()).setValue(-1));
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (pSceneTouchEvent.isActionDown()) {
			// Returning here stops the press that takes the pliers from also reaching the checks
			// below.
			if (pliers.equals(pTouchArea) && !isInventoryItem(pliers)) {
				addItem(pliers);
				SoundsEnum.playSound(SoundsEnum.ITEM_CLICK);
				return true;
			} else if (localDoor.equals(pTouchArea) && isDoorOver && isSelectedItem(pliers)) {

				// Slides the door over one second to a scaled x of -210. isDoorOver is cleared at
				// once, so a second press does not restart the slide.
				localDoor.registerEntityModifier(new MoveXModifier(1f, localDoor.getX(), StagePosition.applyH(-210)));

				isDoorOver = false;
				SoundsEnum.playSound(SoundsEnum.SUCCESS);
			} 
			if (isSelectedItem(pliers)) {
				Iterator<StageObject> i = tooth.iterator();
				while (i.hasNext()) {
					StageObject item = i.next();
					if (item.equals(pTouchArea)) {
						// Drag distance is measured from this press, so a tooth is grabbed only by
						// a press on it while the pliers are selected.
						startY = pSceneTouchEvent.getY();
						currentTooth = item;
					}
				}
			}
		}

		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		if (pSceneTouchEvent.isActionMove()) {
			if (currentTooth != null) {
				if (!isDoorOver) {
					float a = pSceneTouchEvent.getY() - startY;
					// With an unscaled distance of 50, a press at y 200 and a move to y 260 gives
					// a = 60, which pulls a value 1 tooth. A move to y 140 gives -60, which pulls
					// only a value -1 tooth.
					if (Math.abs(a) > distance && ((a < 0f && currentTooth.getValue() < 0) || (a > 0f && currentTooth.getValue() > 0))) {
						currentTooth.hide();
						currentTooth = null;
						checkTheWin();
						SoundsEnum.playSound(SoundsEnum.SUCCESS);
						return true;
					}
				}
			}
		}
		// A release lets go of the tooth, so a later drag does not pull it.
		if (pSceneTouchEvent.isActionUp()) currentTooth = null;

		return super.onSceneTouchEvent(pScene, pSceneTouchEvent);

	}

}
