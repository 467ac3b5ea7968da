/*
 * Runs a multi-step room. When MyData.ACC_Y falls below -7 a knife drops into view, and the
 * collected knife cuts two knots, each of which frees a draggable object. With rope2 gone, shtora
 * slides right until its X reaches 0. With rope1 gone, the torch slides up until it locks at a
 * scaled height and hides the paper. A code entered in the tab toggled by showTab opens the doors.
 * Drag state lives in the touched and shift fields: they are set on touch-down in onAreaTouched
 * and used on move in onSceneTouchEvent.
 */
package com.evroren.doors.hundred.data.stages;

import com.evroren.doors.hundred.data.CodeTab;
import com.evroren.doors.hundred.data.MyData;
import com.evroren.doors.hundred.data.StagePosition;
import com.evroren.doors.hundred.data.StageSprite;
import com.evroren.doors.hundred.data.UnseenButton;
import com.evroren.doors.hundred.data.myenum.SoundsEnum;
import com.evroren.doors.hundred.myinterface.ICodeTabListener;
import com.evroren.doors.hundred.scenes.GameScene;
import com.evroren.doors.hundred.scenes.TopRoom;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage42 extends TopRoom implements ICodeTabListener {	

	private StageSprite shtora;
	private StageSprite torch;
	private StageSprite rope1;
	private StageSprite rope2;
	private StageSprite knife;
	private StageSprite paper;
	
	private CodeTab tab;
	
	/**
	 * Offset between the touch point and the sprite's position at touch-down, so the grabbed point
	 * stays under the finger while dragging.
	 */
	private float torchShift;
	private float shtoraShift;
	private UnseenButton showTab;

	private boolean isShtoraTouched;
	private boolean isTorchTouched;
	private boolean isTorchLocked;
	private boolean isKnifeAppear;
	/**
	 * isKnifeAppear is set once the drop starts; isKnifeMove is true while the drop animation runs
	 * and blocks pickup.
	 */
	private boolean isKnifeMove;

	public Stage42(GameScene gameScene) {
		super(gameScene);
	}

	@Override
	protected void initRoom() {
		initSides();

		isTorchLocked = false;
		isKnifeAppear = false;
		isShtoraTouched = false;
		isTorchTouched = false;
		isKnifeMove = false;

		shtora = new StageSprite(-80,0,135f,501f,getSkin("stage42/shtora.png", 256, 512),getDepth());
		rope2 = new StageSprite(-20,232,53f,40f,getSkin("stage42/knot.png", 64, 64),getDepth());
		paper = new StageSprite(121,103,291f,43f,getSkin("stage42/paper.png", 512, 64),getDepth());
		knife = new StageSprite(188,502,135f,20f,getSkin("stage42/knife.png", 256, 32),getDepth());
		
		knife.setVisible(false);
		
		torch = new StageSprite(370,307,66f,156f,getSkin("stage42/torch.png", 64, 256),getDepth());
		rope1 = new StageSprite(394,387,53f,40f,getSkin("stage42/knot.png", 64, 64),getDepth());
		
		tab = new CodeTab(mainScene, this, this, "141225");
		showTab = new UnseenButton(326,2,62f,70f,getDepth());
		
		attachAndRegisterTouch(showTab);
		attachAndRegisterTouch(torch);
		attachAndRegisterTouch(rope1);
		attachAndRegisterTouch(rope2);
		attachAndRegisterTouch(shtora);
		attachAndRegisterTouch(knife);
		attachAndRegisterTouch(paper);
				
		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {

		if (pSceneTouchEvent.isActionDown()) {
			
			tab.processButtonsClick(pTouchArea);
			if (showTab.equals(pTouchArea)) {
				if (!tab.isVisible())
					tab.show();
				else
					tab.hide();
			}

			// Once the knife has appeared and finished moving, a touch-down on it resizes it and adds
			// it to the inventory. This ends handling of that touch.
			if (knife.equals(pTouchArea) && knife.isVisible() && isKnifeAppear) {
				if (!isInventoryItem(knife) && !isKnifeMove) {
					knife.setSize(StagePosition.applyH(85), knife.getHeight());
					addItem(knife);
					SoundsEnum.playSound(SoundsEnum.ITEM_CLICK);
					return true;
				}
			}
			
			if (rope1.equals(pTouchArea)) {
				// Each knot needs the knife selected, and the knife leaves the selection only
				// after the second knot is cut, in either order. Cutting the first knot falls
				// through to the later checks and the base handler.
				if (isSelectedItem(knife) && rope1.isVisible()) {
					rope1.setVisible(false);
					if (!rope1.isVisible() && !rope2.isVisible()) {
						removeSelectedItem();
						SoundsEnum.playSound(SoundsEnum.ITEM_CLICK);
						return true;
					}
				}
			}
			
			if (rope2.equals(pTouchArea)) {
				if (isSelectedItem(knife) && rope2.isVisible()) {
					rope2.setVisible(false);
					if (!rope1.isVisible() && !rope2.isVisible()) {
						removeSelectedItem();
						SoundsEnum.playSound(SoundsEnum.ITEM_CLICK);
						return true;
					}
				}
			}
			
			// shtora can be grabbed only after rope2 is hidden; a touch at x 10 with shtora at -80
			// gives a shift of 90.
			if (shtora.equals(pTouchArea) && !rope2.isVisible()) {
				isShtoraTouched = true;
				shtoraShift = pSceneTouchEvent.getX() - shtora.getX();
				SoundsEnum.playSound(SoundsEnum.CLICK);
			}
			
			// The torch can be grabbed only after rope1 is hidden; the shift is measured
			// vertically because the torch moves only in Y.
			if (torch.equals(pTouchArea) && !rope1.isVisible()) {
				isTorchTouched = true;
				torchShift = pSceneTouchEvent.getY() - torch.getY();
				SoundsEnum.playSound(SoundsEnum.CLICK);
			}
			
		}
		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		if (pSceneTouchEvent.isActionMove()) { //sliding		
			 if (isShtoraTouched) {
				 // Once shtora's X reaches 0 it is pinned there on every later move. Before that,
				 // one move can carry it past 0, and the next move snaps it back.
				 if (shtora.getX() >= 0) {
					 shtora.setPosition(0, shtora.getY());
				 } else
					 shtora.setPosition(pSceneTouchEvent.getX() - shtoraShift, shtora.getY());
			 } 
			 
			 if (isTorchTouched && !isTorchLocked) {
				 // The check uses the torch's Y from before this move, so the move that crosses
				 // the line leaves it past that line. The next move snaps it to 87, hides the
				 // paper and locks further dragging.
				 if (torch.getY() <= StagePosition.applyV(87)) {
					 torch.setPosition(torch.getX(), StagePosition.applyV(87));
					 paper.hide();
					 isTorchLocked = true;
				 } else
					 torch.setPosition(torch.getX(), pSceneTouchEvent.getY() - torchShift);
			 }
		 }
		 // Releasing anywhere ends both drags; the shift values stay until the next grab.
		 if (pSceneTouchEvent.isActionUp()) {
			 isTorchTouched = false;
			 isShtoraTouched = false;
		 }

		 return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
	}
	
	@Override
	public void onCodeVerified() {
		openDoors();
	}
	
	@Override
	public void onKeyCardInsert() {

	}
	
	@Override
	public void onEnterFrame() {
		super.onEnterFrame();
		
		// The drop starts only once, guarded by isKnifeAppear. It animates the knife over 1.5
		// seconds from its Y to 0, and the listener's flags keep pickup disabled until it stops.
		if (MyData.ACC_Y < -7f) {
			if (!isKnifeAppear) {
				knife.setVisible(true);
				knife.registerEntityModifier(new MoveYModifier(1.5f,knife.getY(),0f,new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						isKnifeMove = true;
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						isKnifeMove = false;
					}
					
				}));
				isKnifeAppear = true;
			}
		}
	}
	
}
