/*
 * Runs a lamp puzzle room. Three coloured lamps lying in the room can be picked up, and using a
 * held lamp on the fixture lights the fixture with that lamp's tile and reveals a pair of hidden
 * digits. A hidden button toggles a code pad, and entering the right code opens the doors.
 * onAreaTouched offers each press to the pad first, then to the toggle, the pickups and the
 * fixture, and finally to TopRoom.
 */
package com.evroren.doors.hundred.data.stages;

import com.evroren.doors.hundred.data.CodeTab;
import com.evroren.doors.hundred.data.StagePosition;
import com.evroren.doors.hundred.data.StageSprite;
import com.evroren.doors.hundred.data.UnseenButton;
import com.evroren.doors.hundred.data.myenum.SoundsEnum;
import com.evroren.doors.hundred.data.obj.StageObject;
import com.evroren.doors.hundred.myinterface.ICodeTabListener;
import com.evroren.doors.hundred.scenes.GameScene;
import com.evroren.doors.hundred.scenes.TopRoom;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Stage67 extends TopRoom implements ICodeTabListener {

	private ArrayList<StageObject> numbers;

	private UnseenButton showTab;
	private CodeTab tab;

	private StageObject lightLamp;

	private StageSprite redLamp;
	private StageSprite orangeLamp;
	private StageSprite blueLamp;
	private StageObject lastNum1;
	private StageObject lastNum2;

	public Stage67(GameScene gameScene) {
		super(gameScene);
	}

	/**
	 * Hides the pair revealed last, so no more than two digits are ever on screen. Both last
	 * fields are always set together, so checking lastNum1 alone is enough. The indices are
	 * positions in numbers, not digit values.
	 */
	private void showNumbers(int index1, int index2) {
		if (lastNum1 != null) {
			lastNum1.hide();
			lastNum2.hide();
		}

		lastNum1 = numbers.get(index1);
		lastNum2 = numbers.get(index2);

		lastNum1.show();
		lastNum2.show();
		lightLamp.setVisible(true);
		SoundsEnum.playSound(SoundsEnum.CLICK);
	}

	@Override
	protected void initRoom() {
		initSides();

		lastNum1 = null;
		lastNum2 = null;

		// The fixture starts hidden on tile 0 of a 2x3 sheet. A lamp's value becomes the fixture's
		// tile index when that lamp is used on it.
		lightLamp = new StageObject(155, 102, 175, 54,
				getTiledSkin("stage67/lamps.png", 512, 256, 2, 3), 0,
				getDepth());
		lightLamp.setVisible(false);

		// The values 3, 5 and 1 are used directly as tile indices on the fixture sheet, so they
		// must stay below its six tiles.
		redLamp = new StageSprite(147, 428, 175, 54, getSkin(
				"stage67/redlamp.png", 256, 64), getDepth()).setValue(3);
		orangeLamp = new StageSprite(147, 483, 175, 54, getSkin(
				"stage67/yellowlamp.png", 256, 64), getDepth()).setValue(5);
		blueLamp = new StageSprite(147, 542, 175, 54, getSkin(
				"stage67/bluelamp.png", 256, 64), getDepth()).setValue(1);

		numbers = new ArrayList<StageObject>();

		initDatas();

		tab = new CodeTab(mainScene, this, this, "614739");
		showTab = new UnseenButton(9, 5, 86, 80, getDepth());

		attachAndRegisterTouch(showTab);
		attachAndRegisterTouch(redLamp);
		attachAndRegisterTouch(orangeLamp);
		attachAndRegisterTouch(blueLamp);
		attachAndRegisterTouch(lightLamp);

		for (StageObject number : numbers) {
			number.setAlpha(0);
			attachChild(number);
		}

		super.initRoom();
	}

	private void initDatas() {

		// Each digit gets its own deepCopy of the sheet, so each can keep its own tile. Read in
		// list order, the objData strings give the code passed to CodeTab.
		TiledTextureRegion numTexture = getTiledSkin("stage67/numbers.png",
				128, 128, 3, 2);
		numbers.add(new StageObject(12, 89, 31, 40, numTexture, 1,
				getDepth()).setObjData("6"));
		numbers.add(new StageObject(367, 124, 31, 40,
				numTexture.deepCopy(), 4, getDepth()).setObjData("1"));
		numbers.add(new StageObject(407, 210, 31, 40,
				numTexture.deepCopy(), 0, getDepth()).setObjData("4"));
		numbers.add(new StageObject(43, 263, 31, 40,
				numTexture.deepCopy(), 3, getDepth()).setObjData("7"));
		numbers.add(new StageObject(434, 325, 31, 40,
				numTexture.deepCopy(), 2, getDepth()).setObjData("3"));
		numbers.add(new StageObject(12, 388, 31, 40,
				numTexture.deepCopy(), 5, getDepth()).setObjData("9"));

	}

	@Override
	public boolean onAreaTouched(TouchEvent evt, Scene.ITouchArea touchArea, float X,
			float Y) {

		boolean processed = false;
		if (evt.isActionDown()) {

			tab.processButtonsClick(touchArea);

			if (showTab.equals(touchArea)) {
				if (!tab.isVisible()) {
					tab.show();
				} else {
					tab.hide();
				}
			}

			// Picking up a lamp shrinks it to inventory size and returns at once, so the same
			// press never reaches the fixture or TopRoom.
			if (blueLamp.equals(touchArea) && !isInventoryItem(blueLamp)) {
				blueLamp.setSize(StagePosition.applyH(90),
						StagePosition.applyV(50));
				addItem(blueLamp);
				SoundsEnum.playSound(SoundsEnum.ITEM_CLICK);
				return true;
			}
			if (redLamp.equals(touchArea) && !isInventoryItem(redLamp)) {
				redLamp.setSize(StagePosition.applyH(90),
						StagePosition.applyV(50));
				addItem(redLamp);
				SoundsEnum.playSound(SoundsEnum.ITEM_CLICK);
				return true;
			}
			if (orangeLamp.equals(touchArea) && !isInventoryItem(orangeLamp)) {
				orangeLamp.setSize(StagePosition.applyH(90),
						StagePosition.applyV(50));
				addItem(orangeLamp);
				SoundsEnum.playSound(SoundsEnum.ITEM_CLICK);
				return true;
			}
			// The selected lamp picks the pair to reveal: blue shows entries 0 and 2, red shows 3
			// and 4, and orange shows 1 and 5. These branches do not return, so the press still
			// goes on to TopRoom.
			if (lightLamp.equals(touchArea) && isSelectedItem(blueLamp)) {
				lightLamp.setCurrentTileIndex(blueLamp.getValue().intValue());
				showNumbers(0, 2);
				SoundsEnum.playSound(SoundsEnum.ITEM_CLICK);

			}
			if (lightLamp.equals(touchArea) && isSelectedItem(redLamp)) {
				lightLamp.setCurrentTileIndex(redLamp.getValue().intValue());
				showNumbers(3, 4);
				SoundsEnum.playSound(SoundsEnum.ITEM_CLICK);
			}
			if (lightLamp.equals(touchArea) && isSelectedItem(orangeLamp)) {
				lightLamp.setCurrentTileIndex(orangeLamp.getValue().intValue());
				showNumbers(1, 5);
				SoundsEnum.playSound(SoundsEnum.ITEM_CLICK);
			}

		}

		// processed is never set above, so every press that is not consumed by a pickup reaches
		// TopRoom.
		if (!processed) {
			processed = super.onAreaTouched(evt, touchArea, X, Y);
		}
		return processed;
	}

	@Override
	public void onCodeVerified() {
		openDoors();

	}

	@Override
	public void onKeyCardInsert() {
	}
}
