/*
 * Runs a candle puzzle. Tapping a candle advances its flame tile, and each time the four flames
 * match the current answer row, the next hidden number image appears, up to four images.
 * answerIndex holds the progress: it picks the row that checkAnswers compares against and the
 * image it reveals. The images lead to the code for the pad, and the right code opens the doors.
 */
package com.evroren.doors.hundred.data.stages;

import com.evroren.doors.hundred.data.CodeTab;
import com.evroren.doors.hundred.data.StageSprite;
import com.evroren.doors.hundred.data.UnseenButton;
import com.evroren.doors.hundred.data.myenum.SoundsEnum;
import com.evroren.doors.hundred.data.obj.StageObject;
import com.evroren.doors.hundred.myinterface.ICodeTabListener;
import com.evroren.doors.hundred.scenes.GameScene;
import com.evroren.doors.hundred.scenes.TopRoom;

import java.util.ArrayList;
import java.util.Iterator;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Stage70 extends TopRoom implements ICodeTabListener {
	private UnseenButton showTab;
	private CodeTab tab;
	private ArrayList<StageSprite> numbers;
	private ArrayList<StageObject> fires;
	private ArrayList<UnseenButton> candleButtons;
	private int[][] answers;
	private int answerIndex;

	public Stage70(GameScene gameScene) {
		super(gameScene);
	}

	/**
	 * Only the current row is checked, so rows must be solved in order. After a match, the next
	 * row is not tested until another candle is tapped. The guard stops at 4, which matches both
	 * the number of rows and the number of images.
	 */
	private void checkAnswers() {
		if (answerIndex < 4) {
			boolean win = true;
			for (int i = 0; i < fires.size(); i++) {
				if (fires.get(i).getCurrentTileIndex() != answers[answerIndex][i]) {
					win = false;
					break;
				}
			}
			if (win) {
				numbers.get(answerIndex).setVisible(true);
				answerIndex++;
			}
		}
	}

	@Override
	protected void initRoom() {
		initSides();

		answerIndex = 0;
		// Each row lists the flame tile index required on fires 0 to 3. Every value is within the
		// eight tiles of the 2x4 flame sheet.
		answers = new int[][] { { 4, 6, 1, 5 }, { 6, 4, 5, 4 }, { 5, 2, 4, 4 },
				{ 0, 7, 7, 1 } };
		fires = new ArrayList<StageObject>();
		candleButtons = new ArrayList<UnseenButton>();
		numbers = new ArrayList<StageSprite>();

		initDatas();

		tab = new CodeTab(mainScene, this, this, "14763152");
		showTab = new UnseenButton(31, 468, 60, 70, getDepth());

		attachAndRegisterTouch(showTab);

		Iterator<StageObject> fireIterator = fires.iterator();
		while (fireIterator.hasNext()) {
			attachChild(fireIterator.next());
		}

		Iterator<UnseenButton> butIt = candleButtons.iterator();
		while (butIt.hasNext()) {
			attachAndRegisterTouch(butIt.next());
		}

		Iterator<StageSprite> numIt = numbers.iterator();
		while (numIt.hasNext()) {
			StageSprite number = numIt.next();
			number.setVisible(false);
			attachChild(number);
		}

		super.initRoom();
	}

	private void initDatas() {

		TiledTextureRegion fire = getTiledSkin("stage70/flames.png", 256, 256,
				2, 4);
		// Each flame gets its own deepCopy of the sheet so it can show its own tile, and all
		// flames start on tile 0.
		fires.add(new StageObject(31, 171, 79, 47, fire, 0,
				getDepth()));
		fires.add(new StageObject(33, 304, 79, 47, fire.deepCopy(), 0,
				getDepth()));
		fires.add(new StageObject(370, 171, 79, 47, fire.deepCopy(), 0,
				getDepth()));
		fires.add(new StageObject(370, 304, 79, 47, fire.deepCopy(), 0,
				getDepth()));

		// Button i advances fire i, so these two lists must keep the same order and size.
		candleButtons.add(new UnseenButton(24, 181, 80, 89, getDepth()));
		candleButtons.add(new UnseenButton(20, 314, 80, 89, getDepth()));
		candleButtons.add(new UnseenButton(371, 177, 84, 91, getDepth()));
		candleButtons.add(new UnseenButton(371, 313, 84, 91, getDepth()));

		// Images are revealed in list order as rows are solved. Their skin names, joined in order,
		// give the code passed to CodeTab.
		numbers.add(new StageSprite(0, 0, 104, 106, getSkin(
				"stage70/14.jpg", 128, 128), getDepth()));
		numbers.add(new StageSprite(103, 0, 104, 106, getSkin(
				"stage70/76.jpg", 128, 128), getDepth()));
		numbers.add(new StageSprite(267, 0, 104, 106, getSkin(
				"stage70/31.jpg", 128, 128), getDepth()));
		numbers.add(new StageSprite(376, 0, 104, 106, getSkin(
				"stage70/52.jpg", 128, 128), getDepth()));
	}

	@Override
	public boolean onAreaTouched(TouchEvent evt, Scene.ITouchArea touchArea, float X,
			float Y) {
		if (evt.isActionDown()) {
			tab.processButtonsClick(touchArea);

			if (showTab.equals(touchArea)) {
				if (!tab.isVisible()) {
					tab.show();
				} else {
					tab.hide();
				}
			}

			// A candle tap returns true, so it is not passed on to TopRoom.
			for (int i = 0; i < candleButtons.size(); i++) {
				if (candleButtons.get(i).equals(touchArea)) {
					fires.get(i).nextTile();
					checkAnswers();
					SoundsEnum.playSound(SoundsEnum.CLICK);
					return true;
				}
			}
		}
		return super.onAreaTouched(evt, touchArea, X, Y);
	}

	@Override
	public void onCodeVerified() {
		openDoors();
	}

	@Override
	public void onKeyCardInsert() {
	}
}
