/*
 * Runs a drag-and-drop spelling puzzle. Ten letter sprites can be dragged onto four invisible
 * slots whose data letters are D, O, O, R, and the doors open once every slot holds a matching
 * letter. Pressing a letter makes it currentItem, and move events drag it. On release, the letter
 * either snaps to a slot's centre or loses its slot, and then the win is rechecked. Each letter's
 * user data records the slot it sits on.
 */
package com.evroren.doors.hundred.data.stages;

import com.evroren.doors.hundred.data.StageSprite;
import com.evroren.doors.hundred.data.UnseenButton;
import com.evroren.doors.hundred.data.myenum.SoundsEnum;
import com.evroren.doors.hundred.scenes.GameScene;
import com.evroren.doors.hundred.scenes.TopRoom;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage68 extends TopRoom {

	private ArrayList<UnseenButton> places;
	private ArrayList<StageSprite> items;
	private StageSprite currentItem;

	public Stage68(GameScene gameScene) {
		super(gameScene);
	}

	/**
	 * Counts the slots that hold a letter equal to their own data. The set keeps two letters
	 * stacked on one slot from counting twice. For example, both O sprites on the same O slot give
	 * 1, not 2. So reaching 4 means all four slots are right.
	 */
	private void checkTheWin() {
		int sum = 0;
		// A place counts once, however many matching letters lie on it.
		HashSet<Object> filled = new HashSet<Object>();
		for (int i = 0; i < items.size(); i++) {
			StageSprite item = items.get(i);
			if (item.getUserData() != null) {
				String fromObjData = ((UnseenButton) item.getUserData())
						.getData();
				if (item.getObjData().equals(fromObjData) && filled.add(item.getUserData())) {
					sum++;
				}
				if (sum >= 4) {
					if (!isLevelComplete) {
						for (StageSprite objs : items) {
							objs.hide();
						}
					}
					openDoors();
					SoundsEnum.playSound(SoundsEnum.SUCCESS);
					return;
				}
			}
		}

	}

	@Override
	protected void initRoom() {
		initSides();

		places = new ArrayList<UnseenButton>();
		items = new ArrayList<StageSprite>();

		initDatas();

		Iterator<StageSprite> iterator = items.iterator();
		while (iterator.hasNext()) {
			attachAndRegisterTouch(iterator.next());
		}

		Iterator<UnseenButton> it2 = places.iterator();
		while (it2.hasNext()) {
			attachAndRegisterTouch(it2.next());
		}

		super.initRoom();
	}

	private void initDatas() {
		places.add(new UnseenButton(15, 232, 78, 97, getDepth(),
				"D"));
		places.add(new UnseenButton(150, 232, 78, 97,
				getDepth(), "O"));
		places.add(new UnseenButton(251, 232, 78, 97,
				getDepth(), "O"));
		places.add(new UnseenButton(385, 232, 78, 97,
				getDepth(), "R"));

		items.add(new StageSprite(8, 106, 83, 110, getSkin(
				"stage68/T.png", 128, 128), getDepth()).setObjData("T"));
		items.add(new StageSprite(396, 106, 62, 107, getSkin(
				"stage68/L.png", 128, 128), getDepth()).setObjData("L"));
		items.add(new StageSprite(22, 349, 48, 110, getSkin(
				"stage68/A.png", 128, 128), getDepth()).setObjData("A"));
		items.add(new StageSprite(137, 349, 39, 109, getSkin(
				"stage68/I.png", 128, 128), getDepth()).setObjData("I"));
		items.add(new StageSprite(265, 358, 61, 105, getSkin(
				"stage68/B.png", 128, 128), getDepth()).setObjData("B"));
		items.add(new StageSprite(393, 345, 63, 111, getSkin(
				"stage68/R.png", 128, 128), getDepth()).setObjData("R"));
		items.add(new StageSprite(15, 475, 71, 112, getSkin(
				"stage68/C.png", 128, 128), getDepth()).setObjData("C"));
		items.add(new StageSprite(154, 475, 64, 110, getSkin(
				"stage68/D.png", 128, 128), getDepth()).setObjData("D"));
		items.add(new StageSprite(267, 489, 90, 98, getSkin(
				"stage68/O2.png", 128, 128), getDepth()).setObjData("O"));
		items.add(new StageSprite(373, 490, 88, 86, getSkin(
				"stage68/O1.png", 128, 128), getDepth()).setObjData("O"));

	}

	@Override
	public boolean onAreaTouched(TouchEvent evt, Scene.ITouchArea touchArea, float X,
			float Y) {

		if (evt.isActionDown()) {
			// A new letter is picked only while none is held, so a press cannot switch letters in
			// the middle of a drag.
			if (currentItem == null) {
				Iterator<StageSprite> iterator = items.iterator();
				while (iterator.hasNext()) {
					StageSprite item = iterator.next();
					if (item.equals(touchArea)) {
						currentItem = item;
						SoundsEnum.playSound(SoundsEnum.CLICK);
					}
				}
			}

		}
		return super.onAreaTouched(evt, touchArea, X, Y);
	}

	@Override
	public boolean onSceneTouchEvent(Scene scene, TouchEvent evt) {

		if (evt.isActionMove()) {
			if (currentItem != null) {
				// The finger ends up at the letter's bottom-right corner. For example, a 64x110
				// letter under a finger at (200,300) is placed at (136,190).
				currentItem.setPosition(evt.getX() - currentItem.getWidth(),
						evt.getY() - currentItem.getHeight());
			}
		}

		if (evt.isActionUp()) {
			boolean looked = false;
			if (currentItem != null) {
				Iterator<UnseenButton> places = this.places.iterator();
				while (places.hasNext()) {
					UnseenButton place = places.next();
					// Because of that offset, (x - w/2, y - h/2) is the letter's centre, (168,245)
					// in the example above. A drop counts only if the slot overlaps the letter and
					// contains that centre, and the first such slot in list order wins.
					if ((place.collidesWith(currentItem))
							&& place.contains(
									evt.getX() - currentItem.getWidth() / 2,
									evt.getY() - currentItem.getHeight() / 2)) {
						looked = true;

						// Centres the letter on the slot. For example, a 64x110 letter on the slot
						// at (150,232) sized 78x97 goes to (157, 225.5).
						currentItem.setPosition(
								(place.getX() + place.getWidth() / 2f)
										- (currentItem.getWidth() / 2f),
								(place.getY() + place.getHeight() / 2f)
										- (currentItem.getHeight() / 2f));

						currentItem.setUserData(place);
						checkTheWin();
						break;
					}
				}

				// A letter dropped outside every slot no longer occupies one, and the recheck
				// keeps the count current.
				if (!looked) {
					currentItem.setUserData(null);
					checkTheWin();
				}
			}

			// Cleared on every release, even when nothing is held, so the next press can pick up a
			// letter.
			currentItem = null;

		}

		return super.onSceneTouchEvent(scene, evt);
	}
}
