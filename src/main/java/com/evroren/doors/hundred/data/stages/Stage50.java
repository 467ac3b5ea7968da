/*
 * Memory-match board: 36 blank tiles in two 6x3 blocks, where picking two tiles with equal objData
 * shows the same rune on both and removes them. rune1 marks the first pick and keeps that tile in
 * its user data. The second pick shows rune2 for 0.8 s while isPaused blocks input, and then
 * either hides both tiles or only hides the runes. Each attempt advances rune1 by one frame, and
 * the doors open when checkTheWin finds no visible tile.
 */
package com.evroren.doors.hundred.data.stages;

import com.evroren.doors.hundred.data.StagePosition;
import com.evroren.doors.hundred.data.StageSprite;
import com.evroren.doors.hundred.data.myenum.SoundsEnum;
import com.evroren.doors.hundred.data.obj.StageObject;
import com.evroren.doors.hundred.scenes.GameScene;
import com.evroren.doors.hundred.scenes.TopRoom;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage50 extends TopRoom {
	
	private ArrayList<StageSprite> top_items, bottom_items;
	private StageObject rune1, rune2;
	/**
	 * True while a rune pair is on show, so touch-downs are ignored.
	 */
	private boolean isPaused; 
	
	
	public Stage50(GameScene _mainScene) {
		super(_mainScene);
	}
	
	
	protected void initRoom(){
		super.initSides();
		
		isPaused = false;
		TextureRegion blank_skin = getSkin("stage50/blank.jpg", 64, 64); 
		
		top_items = new ArrayList<StageSprite>();
		bottom_items = new ArrayList<StageSprite>();
		
		float start_x = StagePosition.applyH(78);
		float start_y = StagePosition.applyV(108);
		
		// index counts columns and index_indx counts tiles across the block, so objData is the
		// column followed by a running tile number: column c, row r gives c then 3c+r, e.g. column
		// 1 row 0 is "13".
		Integer index = -1;
		Integer index_indx = -1;
		
		for(int i=0; i<6; i++){
			index++;
			for(int j=0; j<3; j++){
				index_indx++;
				String objData = index.toString()+index_indx.toString();
				top_items.add(new StageSprite(0, 0, 54, 55, blank_skin.deepCopy(), getDepth()).setObjData(objData));
				top_items.get(top_items.size()-1).setPosition(i*StagePosition.applyH(54)+start_x, j*StagePosition.applyV(55)+start_y);
			}
		}
		
		start_y = StagePosition.applyV(277);
		index = -1;
		index_indx = -1;
		
		// The lower block is filled in reverse, so its tile at column 5-c, row 2-r gets the same
		// code as the top tile at column c, row r. For example, lower column 5 row 2 is "00",
		// matching top column 0 row 0.
		for(int i=5; i>-1; i--){
			index++;
			for(int j=2; j>-1; j--){
				index_indx++;
				String objData = index.toString()+index_indx.toString();
				// Both blocks go into top_items, which is the list the touch handler and win check
				// walk.
				top_items.add(new StageSprite(0, 0, 54, 55, blank_skin.deepCopy(), getDepth()).setObjData(objData));
				top_items.get(top_items.size()-1).setPosition(i*StagePosition.applyH(54)+start_x, j*StagePosition.applyV(55)+start_y);
			}
		}

		
		// Rune sheet of 6 by 3 frames; both runes start on frame 0.
		rune1 = new StageObject(0, 0, 54, 55, getTiledSkin("stage50/runes.jpg", 512, 256, 6, 3), 0, getDepth());
		rune2 = new StageObject(0, 0, 54, 55, getTiledSkin("stage50/runes.jpg", 512, 256, 6, 3), 0, getDepth());
		
		rune1.setVisible(false);
		rune2.setVisible(false);
		
		
		for(StageSprite sprite : top_items){
			sprite.setUserData(null);
			this.attachAndRegisterTouch(sprite);
		}
		
		for(StageSprite sprite : bottom_items){
			sprite.setUserData(null);
			this.attachAndRegisterTouch(sprite);
		}
		
		this.attachChild(rune1);
		this.attachChild(rune2);
		
		super.initRoom();
	}
	
	
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		
			if(pSceneTouchEvent.isActionDown() && !isPaused ){
				for(StageSprite item : top_items){
					// The isVisible test skips tiles already removed by a match.
					if(item.equals(pTouchArea) && item.isVisible()){
						
						if(!rune1.isVisible()){
							// select first rune
							rune1.setPosition(item.getX(), item.getY());
							rune1.setUserData(item); // set old tile
							rune1.setVisible(true);
							SoundsEnum.playSound(SoundsEnum.CLICK);
						} else {
							
							final StageSprite sprite = item;
							final StageSprite old_sprite = (StageSprite)rune1.getUserData();
							
							String old_objData = old_sprite.getObjData();
							String new_objData = sprite.getObjData();
							
							// Two different tiles match when their objData strings are equal.
							if(sprite == old_sprite || !new_objData.equals(old_objData)){
								// change tile
								rune2.setCurrentTileIndex(rune1.getCurrentTileIndex());
								// On a miss rune2 shows the frame after rune1's, so the two picks
								// visibly differ.
								rune2.nextTile();
								rune2.setVisible(true);
								rune2.setPosition(sprite.getX(), sprite.getY());
								
								rune2.registerEntityModifier(new DelayModifier(0.8f, new IEntityModifier.IEntityModifierListener() {
									
									@Override
									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
										isPaused = true;
									}
									
									@Override
									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
										
										rune1.setUserData(null);
										rune2.setUserData(null);
										rune1.setVisible(false);
										rune2.setVisible(false);
										// The frame advances after every attempt, so the next pair
										// shows a different rune.
										rune1.nextTile();
										isPaused = false;
									}
								
								}));
								SoundsEnum.playSound(SoundsEnum.CLICK);
							} else {
								// delete tile;
								rune2.setCurrentTileIndex(rune1.getCurrentTileIndex());
								// On a match both runes show the same frame.
								rune2.setVisible(true);
								rune2.setPosition(sprite.getX(), sprite.getY());
								
								rune2.registerEntityModifier(new DelayModifier(0.8f, new IEntityModifier.IEntityModifierListener() {
									
									@Override
									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
										isPaused = true;
									}
									
									@Override
									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
										isPaused = false;
										sprite.setVisible(false);
										old_sprite.setVisible(false);
										rune1.setUserData(null);
										rune2.setUserData(null);
										rune1.setVisible(false);
										rune2.setVisible(false);
										rune1.nextTile();
										// Runs only after a match, once both tiles are hidden.
										checkTheWin();
									}
								
								}));
								SoundsEnum.playSound(SoundsEnum.SUCCESS);
							}
						}
						
					}
				}
			}
		
		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}
	
	
	
	private void checkTheWin(){
		boolean is_contain = false;
		
		for(StageSprite item : top_items){
			if(item.isVisible()) is_contain = true;
		}
		
		for(StageSprite item : bottom_items){
			if(item.isVisible()) is_contain = true;
		}
		
		if(!is_contain){
			this.openDoors();
			SoundsEnum.playSound(SoundsEnum.SUCCESS);
		}
		
	}

}
