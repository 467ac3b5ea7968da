/*
 * Runs a card-matching puzzle that guards a code panel. The player picks a suit button and an
 * unrevealed value slot, then taps the card pile, and the pair must match the answer for the card
 * now shown. A match reveals that slot and flips to the next card tile. A miss calls refresh,
 * which hides every slot and restarts at the first card. Once all five slots are revealed the flap
 * slides away and the code tab takes input, and verifying the code opens the doors.
 */
package com.evroren.doors.hundred.data.stages;

import com.evroren.doors.hundred.data.CodeTab;
import com.evroren.doors.hundred.data.HideRect;
import com.evroren.doors.hundred.data.StageSprite;
import com.evroren.doors.hundred.data.UnseenButton;
import com.evroren.doors.hundred.data.myenum.SoundsEnum;
import com.evroren.doors.hundred.data.obj.StageObject;
import com.evroren.doors.hundred.myinterface.ICodeTabListener;
import com.evroren.doors.hundred.scenes.GameScene;
import com.evroren.doors.hundred.scenes.TopRoom;

import java.util.ArrayList;

import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage38 extends TopRoom implements ICodeTabListener {

	private StageObject cards;
	private StageSprite code_hood;
	private HideRect currentHideRect;
	/**
	 * Expected value-plus-suit strings, indexed by the card pile's current tile index, so
	 * answers[0] is checked while tile 0 is showing.
	 */
	private String[] answers;

	/**
	 * Suit letter from the last tapped suit button; an empty string means no suit is chosen, which
	 * blocks a guess.
	 */
	private String currentCardType;
	private String currentCardValue;
	/**
	 * Gates the code tab: touches reach the tab and its toggle button only while this is true.
	 */
	private boolean isCodeReady;
	private UnseenButton refreshButton;
	private CodeTab tab;
	private UnseenButton showTab;

	private ArrayList<UnseenButton> cardTypes;
	private ArrayList<HideRect> cardValues;

	private ArrayList<Integer> cardIndex;

	public Stage38(GameScene scene) {
		super(scene);
	}

	/**
	 * Sets isCodeReady only when every value slot is shown. Then it slides the flap left by its
	 * own width over one second, uncovering what lies under it, and hides the card pile so no
	 * further guesses land on it.
	 */
	private void checkCodeIsReady() {
		boolean result = true;
		for (HideRect card : cardValues) {
			if (!card.isShown()) {
				result = false;
			}
		}
		isCodeReady = result;
		if (isCodeReady) {

			code_hood.registerEntityModifier(new MoveXModifier(1,
					code_hood.getX(), code_hood.getX() - code_hood.getWidth()));
			cards.hide();
		}
	}

	/**
	 * Restarts the puzzle: the card tile goes back to 0, the pile is shown, all value slots are
	 * hidden and the selections are cleared, so the next guess is checked against answers[0]
	 * again.
	 */
	private void refresh() {
		cards.setCurrentTileIndex(0);
		cards.show();
		for (HideRect card : cardValues) {
			card.hide();
		}
		isCodeReady = false;
		currentCardType = "";
		currentCardValue = "";
		currentViewIndex = 0;
		currentHideRect = null;
		tab.hide();
	}

	/**
	 * Advances the card tile but stops at index 4, so the lookup into the five-entry answers array
	 * never goes past its end.
	 */
	private void showNextCard() {
		if (cards.getCurrentTileIndex() + 1 < 5) {
			cards.setCurrentTileIndex(cards.getCurrentTileIndex() + 1);
		}
	}

	@Override
	protected void initRoom() {
		initSides();
		isCodeReady = false;
		currentHideRect = null;
		currentCardType = "";
		currentCardValue = "";

		// Order matters: entry i is the answer for card tile i, built as value then suit, e.g.
		// value "8" with suit "H" gives "8H".
		String[] tempAns = { "8H", "10T", "11H", "14B", "13P" };
		answers = tempAns;

		refreshButton = new UnseenButton(374, 112, 56, 56, getDepth());
		cardTypes = new ArrayList<UnseenButton>();
		cardValues = new ArrayList<HideRect>();
		initDatas();

		tab = new CodeTab(mainScene, this, this, "61191718");
		showTab = new UnseenButton(31, 109, 58, 67, getDepth());

		code_hood = new StageSprite(31, 109, 58, 67, getSkin(
				"stage38/flap.png", 64, 128), getDepth());
		cards = new StageObject(192, 225, 100, 150, getTiledSkin(
				"stage38/cards.png", 512, 512, 3, 2), 0, getDepth());

		attachAndRegisterTouch(showTab);
		attachAndRegisterTouch(refreshButton);
		attachChild(code_hood);
		attachAndRegisterTouch(cards);
		for (UnseenButton cardType : cardTypes) {
			attachAndRegisterTouch(cardType);
		}

		for (HideRect card : cardValues) {
			attachAndRegisterTouch(card);
		}

		super.initRoom();
	}

	/**
	 * Each suit button carries its letter as data and each value slot carries its number; the
	 * slots are listed top to bottom, not in answer order.
	 */
	private void initDatas() {
		cardTypes.add(new UnseenButton(374, 182, 56, 56, getDepth(), "H"));
		cardTypes.add(new UnseenButton(374, 242, 56, 56, getDepth(), "T"));
		cardTypes.add(new UnseenButton(374, 302, 56, 56, getDepth(), "B"));
		cardTypes.add(new UnseenButton(374, 364, 56, 56, getDepth(), "P"));

		cardValues.add(new HideRect(39, 188, 40, 40, getDepth(), "8"));
		cardValues.add(new HideRect(39, 233, 40, 40, getDepth(), "14"));
		cardValues.add(new HideRect(39, 281, 40, 40, getDepth(), "13"));
		cardValues.add(new HideRect(39, 326, 40, 40, getDepth(), "11"));
		cardValues.add(new HideRect(39, 374, 40, 40, getDepth(), "10"));

	}

	@Override
	public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea area,
			float localX, float localY) {
		if (touchEvent.isActionDown()) {
			// Once the puzzle is solved, every tap is forwarded to the code tab, and the flap's
			// button toggles the tab's visibility.
			if (isCodeReady) {
				tab.processButtonsClick(area);
				if (showTab.equals(area)) {
					if (!tab.isVisible()) {
						tab.show();
					} else {
						tab.hide();
					}
				}
			}

			if (refreshButton.equals(area)) {
				refresh();
				SoundsEnum.playSound(SoundsEnum.CLICK);
				return true;
			}

			for (UnseenButton button : cardTypes) {
				if (button.equals(area)) {
					currentCardType = button.getData();
					SoundsEnum.playSound(SoundsEnum.CLICK);
					break;
				}
			}

			// Already revealed slots are skipped, so a solved value cannot be chosen twice.
			for (HideRect card : cardValues) {
				if (!card.isShown()) {
					if (card.equals(area)) {
						currentCardValue = card.getData();
						currentHideRect = card;
						SoundsEnum.playSound(SoundsEnum.CLICK);
						break;
					}
				}
			}
			if (cards.equals(area)) {
				if (!isCodeReady) {

					// A guess needs a suit, a value and its slot; tapping the pile with an
					// incomplete selection falls through to the base handler. Example: suit H and
					// slot "8" on tile 0 build "8H", which matches answers[0], so slot 8 shows and
					// the pile moves to tile 1.
					if (currentCardType.length() > 0
							&& currentCardValue.length() > 0
							&& currentHideRect != null) {
						String ans = currentCardValue + currentCardType;
						if (answers[cards.getCurrentTileIndex()].equals(ans)) {
							currentCardValue = "";
							currentCardType = "";
							currentHideRect.show();
							currentHideRect = null;
							showNextCard();
						} else {
							refresh();
						}

						// Runs after both outcomes, so the fifth correct guess uncovers the code
						// at once.
						checkCodeIsReady();
						SoundsEnum.playSound(SoundsEnum.CLICK);
						return true;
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
	public void onKeyCardInsert() {
	}

}
