/*
 * Runs an item puzzle that ends with a key card inserted into the code tab. The player picks up
 * the screw and the remover, uses the remover on the cover to hide it, then uses the screw on the
 * spot behind the cover to get the card. Inserting the selected card opens the doors and locks the
 * tab. Each touch branch returns true once it acts, so one tap triggers at most one step.
 */
package com.evroren.doors.hundred.data.stages;

import com.evroren.doors.hundred.data.CodeTab;
import com.evroren.doors.hundred.data.StagePosition;
import com.evroren.doors.hundred.data.StageSprite;
import com.evroren.doors.hundred.data.UnseenButton;
import com.evroren.doors.hundred.data.myenum.SoundsEnum;
import com.evroren.doors.hundred.myinterface.ICodeTabListener;
import com.evroren.doors.hundred.scenes.GameScene;
import com.evroren.doors.hundred.scenes.TopRoom;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage72 extends TopRoom implements ICodeTabListener{
	private CodeTab tab;
	
	private UnseenButton showTab;
	private UnseenButton takeCard;
	private StageSprite screw;
	private StageSprite fomka;
	private StageSprite shitok;
	private StageSprite card;
	
	public Stage72(GameScene mainScene) {
		super(mainScene);
	}
	
	protected void initRoom() {

		initSides();
		
		screw = new StageSprite(0, 425, 116, 21, getSkin("stage72/screw.png", 128, 32), this.getDepth());
		
		fomka = new StageSprite(30, 213, 54, 149, getSkin("stage72/remover.png", 64, 256), this.getDepth());
		
		shitok = new StageSprite(373, 260, 107, 223, getSkin("stage72/cover.jpg", 128, 256), this.getDepth());
		
		// The card starts hidden at the origin and only appears once it is taken into the
		// inventory.
		card = new StageSprite(0, 0, 64, 50, getSkin("stage72/card.png", 64, 64), this.getDepth());
		card.setVisible(false);
		
		takeCard = new UnseenButton(373, 257, 87, 91, this.getDepth());
		
		tab = new CodeTab(mainScene, this, this, "");
		
		showTab = new UnseenButton(28, 10, 69, 71, this.getDepth());
		
		this.attachAndRegisterTouch(showTab);
		this.attachAndRegisterTouch(screw);
		this.attachAndRegisterTouch(fomka);
		this.attachAndRegisterTouch(shitok);
		this.attachAndRegisterTouch(card);
		this.attachAndRegisterTouch(takeCard);

		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		if (pSceneTouchEvent.isActionDown()) {
			// A tap taken by one of the tab's buttons stops here, so it cannot also toggle the tab
			// or pick up an item.
			if (tab.processButtonsClick(pTouchArea)){
				return true;
			}
			if (showTab.equals(pTouchArea)){
				if (!tab.isVisible()){
					tab.show();
				}else{
					tab.hide();
				}
			}
			if (screw.equals(pTouchArea) && !isInventoryItem(screw)){
				// Shrinks the screw to its inventory size, scaled by the stage factors, before it
				// is added.
				screw.setSize(StagePosition.applyH(80), StagePosition.applyV(14));
				addItem(screw);
				SoundsEnum.playSound(SoundsEnum.ITEM_CLICK);
				return true;
			}
			if (fomka.equals(pTouchArea) && !isInventoryItem(fomka)){
				fomka.setSize(StagePosition.applyH(29), StagePosition.applyV(80));
				addItem(fomka);
				SoundsEnum.playSound(SoundsEnum.ITEM_CLICK);
				return true;
			}
			// The card can only be taken with the screw once the cover is removed
			if (takeCard.equals(pTouchArea) 
					&& isSelectedItem(screw) 
					&& !shitok.isVisible()){
				// Using the screw consumes it, so this branch cannot run a second time.
				removeSelectedItem();
				card.setVisible(true);
				addItem(card);
				SoundsEnum.playSound(SoundsEnum.ITEM_CLICK);
				return true;
			}
			if (shitok.equals(pTouchArea)
					&& isSelectedItem(fomka)){
				removeSelectedItem();
				shitok.setVisible(false);
				SoundsEnum.playSound(SoundsEnum.SUCCESS);
				return true;
			}
		}
		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}

	@Override
	public void onCodeVerified() {
		
	}

	@Override
	public void onKeyCardInsert() {
		// The insert is ignored unless the card is the selected item. On success the tab is hidden
		// and locked before the doors open.
		if (isSelectedItem(card)){	
			removeSelectedItem();
			tab.hide();
			tab.lock();
			openDoors();
			SoundsEnum.playSound(SoundsEnum.SUCCESS);
		}
	}
	
	
}
