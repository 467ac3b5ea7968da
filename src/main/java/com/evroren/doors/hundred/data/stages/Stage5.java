/*
 * Two-step drag puzzle: the rod can only slide left, and once it passes leftRodX it locks and the
 * cable becomes touchable. The cable can then only be pulled down, and on reaching bottomCableY it
 * snaps there and opens the doors once. Offsets taken at touch down keep each sprite from jumping
 * under the finger.
 */
package com.evroren.doors.hundred.data.stages;

import com.evroren.doors.hundred.data.StagePosition;
import com.evroren.doors.hundred.data.StageSprite;
import com.evroren.doors.hundred.data.myenum.SoundsEnum;
import com.evroren.doors.hundred.scenes.GameScene;
import com.evroren.doors.hundred.scenes.TopRoom;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage5 extends TopRoom {
	
	
	private StageSprite rod, cable;
	private boolean isRodMove, isCableMove, isRodOut;
	/**
	 * The start fields hold the finger-to-sprite offset from touch down; leftRodX and bottomCableY
	 * are thresholds in scaled stage coordinates.
	 */
	private float startRodMoveX, startCableMoveY, leftRodX, bottomCableY;

	
	public Stage5(GameScene _mainScene) {
		super(_mainScene);
		
	}
	
	
	protected void initRoom(){
		super.initSides();
		
		isRodMove = false;
		isRodOut = false;
		isCableMove = false;
		
		startRodMoveX = 0;
		startCableMoveY = 0;
		
		leftRodX = StagePosition.applyH(160);
		bottomCableY = StagePosition.applyV(-10);
		
		rod = new StageSprite(264, 0, 255, 51, getSkin("stage5/wood.png", 256, 64), getDepth());
		cable = new StageSprite(394, -170, 64, 328, getSkin("stage5/cable.png", 64, 512), getDepth());
		
		this.attachChild(cable);
		this.attachChild(rod);
		
		// Only the rod is touchable at first; the cable is registered once the rod is moved aside.
		this.registerTouchArea(rod);
		
		super.initRoom();
	}


	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		
		try {
		
			
			if(pSceneTouchEvent.isActionDown()){
				if(rod.equals(pTouchArea) && !isRodOut){
					isRodMove = true;
					startRodMoveX = pSceneTouchEvent.getX() - rod.getX();
				}
				
				if(cable.equals(pTouchArea) && cable.getY()<bottomCableY){
					isCableMove = true;
					startCableMoveY = pSceneTouchEvent.getY() - cable.getY();
				}
			}
			
			
			if(pSceneTouchEvent.isActionMove()){
				if(isRodMove){
					// The rod moves only while the finger is left of its grab point, so it never
					// slides back right.
					if(pSceneTouchEvent.getX() < rod.getX() + startRodMoveX){
						rod.setPosition( pSceneTouchEvent.getX() - startRodMoveX, rod.getY());
						if(rod.getX()<leftRodX){
							this.registerTouchArea(cable);
							isRodMove = false;
							isRodOut = true;
						}
					}
				}
				
				
				if(isCableMove){
					// The same one-way rule applies downward for the cable.
					if(pSceneTouchEvent.getY() > cable.getY() + startCableMoveY){
						cable.setPosition( cable.getX(), pSceneTouchEvent.getY() - startCableMoveY);
						if(cable.getY()>bottomCableY){
							cable.setPosition( cable.getX(), bottomCableY);
							if(!isLevelComplete){
								openDoors();
								SoundsEnum.playSound(SoundsEnum.SUCCESS);
							}
							// Returning true skips the base handler for the move that finishes the
							// puzzle.
							return true;
						}
					}
				}
			}
			
			
			if(pSceneTouchEvent.isActionUp()){
				isRodMove = false;
			}
			
		
		} catch(Exception e){
			// If anything in the handling throws, the touch still goes to the base handler.
			return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
		}
		
		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}
	

}
