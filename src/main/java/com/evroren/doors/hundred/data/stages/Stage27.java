/*
 * Runs a three-step placement puzzle in which three hidden slots on the right are unlocked in
 * turn. Each tap on an unlocked slot stores a letter code, and tapping the matching invisible
 * target on the left spends it. The sani slot S comes first, the meshok slot M only once the sani
 * slot has nonzero alpha, and the gift slot G only once the meshok slot does. Gifts go to three
 * targets, and filling the third shows the gift slot and opens the doors. All puzzle state lives
 * in selectedItem and gifts, both reset by initRoom.
 */
package com.evroren.doors.hundred.data.stages;

import com.evroren.doors.hundred.data.HideRect;
import com.evroren.doors.hundred.data.StagePosition;
import com.evroren.doors.hundred.data.UnseenButton;
import com.evroren.doors.hundred.data.myenum.SoundsEnum;
import com.evroren.doors.hundred.scenes.GameScene;
import com.evroren.doors.hundred.scenes.TopRoom;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage27 extends TopRoom{

	/**
	 * Letter code of the slot last picked: empty, S, M or G. Each target compares against it on
	 * touch.
	 */
	private String selectedItem;
	/*
	 * items
	 */
	private UnseenButton setSani;
	private UnseenButton setMeshok;
	private UnseenButton setGiftSock1;
	private UnseenButton setGiftSock2;
	private UnseenButton setGiftTree;
	private HideRect saniHide;
	private HideRect meshokHide;
	private HideRect giftHide;
	/**
	 * Count of gift targets filled so far; checkTheWin fires once it reaches 3.
	 */
	private int gifts;
	
	public Stage27(GameScene currentScene) {
		super(currentScene);
	}
	
	private void checkTheWin() {
		// The isLevelComplete guard keeps the win sound and openDoors from repeating on later
		// touches.
		if (gifts >= 3 && !isLevelComplete) {
			giftHide.show();
			SoundsEnum.playSound(SoundsEnum.SUCCESS);
			openDoors();
		}
	}
	
	@Override
	protected void initRoom() {
		initSides();
		gifts = 0;
		selectedItem = "";
		/*
		 * init items
		 */
		setSani = new UnseenButton(23, 181, 70, 56, getDepth());
		setMeshok = new UnseenButton(0, 80, 90, 95, getDepth());
		setGiftSock1 = new UnseenButton(2, 349, 52, 77, getDepth());
		setGiftSock2 = new UnseenButton(61, 349, 52, 77, getDepth());
		setGiftTree = new UnseenButton(378, 494, 94, 100, getDepth());
		saniHide = new HideRect(362, 115, 104, 78, getDepth());
		meshokHide = new HideRect(362, 221, 104, 78, getDepth());
		giftHide = new HideRect(362, 321, 104, 78, getDepth());
		
		attachAndRegisterTouch(setSani);
		attachAndRegisterTouch(setMeshok);
		attachAndRegisterTouch(setGiftSock1);
		attachAndRegisterTouch(setGiftSock2);
		attachAndRegisterTouch(setGiftTree);
		attachAndRegisterTouch(saniHide);
		attachAndRegisterTouch(meshokHide);
		attachAndRegisterTouch(giftHide);
		
		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (pSceneTouchEvent.isActionDown()) {
			if (setSani.equals(pTouchArea) && selectedItem.equals("S")) {
				selectedItem = "";
				saniHide.show();
				// Moving the target to x applyH(-100) puts it left of the stage, so it cannot be
				// tapped a second time.
				setSani.setPosition(StagePosition.applyH(-100), setSani.getY());
				SoundsEnum.playSound(SoundsEnum.SUCCESS);
				
			}
			if (setMeshok.equals(pTouchArea) && selectedItem.equals("M")) {
				selectedItem = "";
				meshokHide.show();
				setMeshok.setPosition(StagePosition.applyH(-100), setMeshok.getY());
				SoundsEnum.playSound(SoundsEnum.SUCCESS);
				
			}
			// selectedItem is not cleared here, so one pick of the gift slot lets all three gift
			// targets be filled in any order. Each filled target is moved away, so gifts counts
			// each target once.
			if (setGiftSock1.equals(pTouchArea) && selectedItem.equals("G")) {
				gifts++;
				checkTheWin();
				setGiftSock1.setPosition(StagePosition.applyH(-100), setGiftSock1.getY());
				SoundsEnum.playSound(SoundsEnum.SUCCESS);
				
			}
			if (setGiftSock2.equals(pTouchArea) && selectedItem.equals("G")) {
				gifts++;
				checkTheWin();
				setGiftSock2.setPosition(StagePosition.applyH(-100), setGiftSock2.getY());
				SoundsEnum.playSound(SoundsEnum.SUCCESS);
				
			}
			if (setGiftTree.equals(pTouchArea) && selectedItem.equals("G")) {
				gifts++;
				checkTheWin();
				setGiftTree.setPosition(StagePosition.applyH(-100), setGiftTree.getY());
				SoundsEnum.playSound(SoundsEnum.SUCCESS);
				
			}
			
			// Selection order comes from alpha. A slot can be picked only while its own alpha is 0
			// and, past the first, only while the previous slot's alpha is nonzero.
			if (saniHide.equals(pTouchArea) && saniHide.getAlpha() == 0) {
				selectedItem = "S";
				SoundsEnum.playSound(SoundsEnum.CLICK);
			}
			
			if (meshokHide.equals(pTouchArea) && meshokHide.getAlpha() == 0 && saniHide.getAlpha() != 0) {
				selectedItem = "M";
				SoundsEnum.playSound(SoundsEnum.CLICK);
			}
			
			if (giftHide.equals(pTouchArea) && giftHide.getAlpha() == 0 && meshokHide.getAlpha() != 0) {
				selectedItem = "G";
				SoundsEnum.playSound(SoundsEnum.CLICK);
			}
			
		}
		
		
		// Touches always go on to the base room, whether or not a puzzle branch ran.
		return super.onAreaTouched( pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}

	
}
