/*
 * Runs a matching puzzle. Ten pictures are dragged one at a time onto eight invisible letter
 * slots, and the doors open once each picture sits on the slot whose data equals its own object
 * data. onAreaTouched picks a picture into currentItem. onSceneTouchEvent moves that picture with
 * the finger; on release it either snaps the picture into a slot and records the slot as the
 * picture's user data, or clears that user data. checkTheWin runs after each successful drop.
 */
package com.evroren.doors.hundred.data.stages;

import com.evroren.doors.hundred.data.StageSprite;
import com.evroren.doors.hundred.data.UnseenButton;
import com.evroren.doors.hundred.data.myenum.SoundsEnum;
import com.evroren.doors.hundred.scenes.GameScene;
import com.evroren.doors.hundred.scenes.TopRoom;

import java.util.ArrayList;
import java.util.Iterator;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage33 extends TopRoom {

	private StageSprite currentItem;
	/**
	 * Drop targets; each button's data is the letter a picture must match.
	 */
	private ArrayList<UnseenButton> places;
	private ArrayList<StageSprite> items;
	
	public Stage33(GameScene gameScene) {
		super(gameScene);
	}
	
	/**
	 * A picture counts only if its user data holds a slot whose data equals the picture's object
	 * data. One picture off its slot or on a wrong slot fails the check.
	 */
	private void checkTheWin(){
		boolean isCorrect = true;
		Iterator<StageSprite> i = items.iterator();
		while (i.hasNext()){
			StageSprite item = i.next();
			if (item.getUserData() != null) {
				String data = ((UnseenButton)item.getUserData()).getData();
				if (item.getObjData().equals(data)) {
					continue;
				}
			}
			isCorrect = false;
		}
		if (isCorrect) {
			SoundsEnum.playSound(SoundsEnum.SUCCESS);
			openDoors();
		}
	}

	@Override
	protected void initRoom() {
		initSides();
		currentItem = null;
		places = new ArrayList<UnseenButton>();
		items = new ArrayList<StageSprite>();
		
		initDatas();
		
		Iterator<UnseenButton> i = places.iterator();
		while (i.hasNext()){
			attachChild(i.next());
		}
		Iterator<StageSprite> it = items.iterator();
		while (it.hasNext()){
			StageSprite item = it.next();
			// Starts every picture unplaced, so checkTheWin sees null user data until the picture
			// is dropped on a slot.
			item.setUserData(null);
			attachAndRegisterTouch(item);
		}
		
		super.initRoom();
	}
	
	private void initDatas(){
		places.add(new UnseenButton(25, 171, 62, 59,getDepth(),"R"));
		places.add(new UnseenButton(25, 240, 62, 59,getDepth(),"P"));
		places.add(new UnseenButton(25, 307, 62, 59,getDepth(),"H"));
		places.add(new UnseenButton(25, 372, 62, 59,getDepth(),"M"));
		
		places.add(new UnseenButton(390, 171, 62, 59,getDepth(),"T"));
		places.add(new UnseenButton(390, 240, 62, 59,getDepth(),"S"));
		places.add(new UnseenButton(390, 307, 62, 59,getDepth(),"V"));
		places.add(new UnseenButton(390, 372, 62, 59,getDepth(),"D"));
		
		items.add(new StageSprite(57, 446, 61, 39, getSkin("stage33/Car.png", 64, 64), getDepth()).setObjData("R"));
		items.add(new StageSprite(186, 440, 64, 53, getSkin("stage33/coffin.png", 64, 64), getDepth()).setObjData("S"));
		items.add(new StageSprite(278, 448, 59, 54, getSkin("stage33/drill.png", 64, 64), getDepth()).setObjData("D"));
		items.add(new StageSprite(351, 446, 51, 54, getSkin("stage33/Bananas.png", 64, 64), getDepth()).setObjData("P"));
		
		items.add(new StageSprite(12, 514, 63, 42, getSkin("stage33/Hat.png", 64, 64), getDepth()).setObjData("M"));
		items.add(new StageSprite(91, 508, 52, 54, getSkin("stage33/Kol.png", 64, 64), getDepth()).setObjData("V"));
		items.add(new StageSprite(166, 504, 55, 62, getSkin("stage33/Sack.png", 64, 64), getDepth()).setObjData("T"));
		items.add(new StageSprite(246, 509, 63, 58, getSkin("stage33/scissors.png", 64, 64), getDepth()).setObjData("H"));
		// Two pictures share M and two share S, so those two slots must each hold two pictures.
		// Nothing stops a slot from taking more than one picture.
		items.add(new StageSprite(337, 518, 64, 49, getSkin("stage33/rabbit.png", 64, 64), getDepth()).setObjData("M"));
		items.add(new StageSprite(411, 480, 63, 58, getSkin("stage33/Flowers.png", 64, 64), getDepth()).setObjData("S"));
		
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// Only one picture is held at a time, and none can be picked up after the level is
		// complete.
		if (pSceneTouchEvent.isActionDown() && !isLevelComplete && currentItem == null) {
			Iterator<StageSprite> i = items.iterator();
			while (i.hasNext()){
				StageSprite item = i.next();
				if (item.equals(pTouchArea)){
					currentItem = item;
					SoundsEnum.playSound(SoundsEnum.CLICK);
					return true;
				}
			}
		}
		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		
		if (pSceneTouchEvent.isActionMove()) {
			if (currentItem != null) {
				// The picture is drawn with its bottom-right corner at the finger.
				currentItem.setPosition(pSceneTouchEvent.getX() - currentItem.getWidth(), pSceneTouchEvent.getY() - currentItem.getHeight());
			}
		}
		if (pSceneTouchEvent.isActionUp()) {
			boolean check = false;
			if (currentItem != null) {
				Iterator<UnseenButton> i = places.iterator();
				while (i.hasNext()) {
					UnseenButton item = i.next();
					// The point tested is the picture's centre, given the offset used while
					// moving. For example, a 61 by 39 picture released at (100, 200) sits at (39,
					// 161) and is tested at (69.5, 180.5).
					if (item.collidesWith(currentItem) && item.contains(pSceneTouchEvent.getX() - currentItem.getWidth()/2f, pSceneTouchEvent.getY() - currentItem.getHeight()/2f)){
						// snap the dropped item to the centre of the place
						currentItem.setPosition(item.getX() + item.getWidth()/2f - currentItem.getWidth()/2f, 
								item.getY() + item.getHeight()/2f - currentItem.getHeight()/2f);
						currentItem.setUserData(item);
						check = true;
						checkTheWin();
					}
				}
				// A release off every slot clears the user data, so taking a picture off a correct
				// slot makes the check fail again.
				if (!check){
					currentItem.setUserData(null);
				}
			}
			// The held picture is let go on every release, even when no slot matched.
			currentItem = null;
		}
		return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
	}
	

}
