/*
 * Opens the doors when a code is verified on a CodeTab created with "7911"; the tab is shown or
 * hidden by touching a hidden button. A snake can also be moved by feeding it, using three
 * parallel lists kept in step: target positions, food sprites and drop spots. Only the first entry
 * of each list is live. The take-food area hands out the current food, and touching the current
 * drop spot with that food selected slides the snake and removes the head of all three lists. Food
 * is therefore placed one piece at a time, at spots running right to left.
 */
package com.evroren.doors.hundred.data.stages;

import android.graphics.PointF;

import com.evroren.doors.hundred.data.CodeTab;
import com.evroren.doors.hundred.data.StagePosition;
import com.evroren.doors.hundred.data.StageSprite;
import com.evroren.doors.hundred.data.UnseenButton;
import com.evroren.doors.hundred.data.myenum.SoundsEnum;
import com.evroren.doors.hundred.myinterface.ICodeTabListener;
import com.evroren.doors.hundred.scenes.GameScene;
import com.evroren.doors.hundred.scenes.TopRoom;

import java.util.ArrayList;

import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage17  extends TopRoom implements ICodeTabListener{
	private StageSprite snake;
	/**
	 * Target X positions for the snake, used front to back as each food is placed. Y is ignored
	 * because only X is animated.
	 */
	private ArrayList<PointF> snakePlace;
	private ArrayList<StageSprite> food;
	private ArrayList<UnseenButton> setFood;
	private UnseenButton takeFood;
	private UnseenButton showTab;
	private CodeTab tab;
	
	public Stage17(GameScene actualScene) {
		super(actualScene);
	}
	@Override
	protected void initRoom() {
		initSides();
		// Starts at X 480, to the right of every target position.
		snake = new StageSprite(480,99,482,50, getSkin("stage17/snake.png",512,64), getDepth());
		takeFood = new UnseenButton(375, 340, 86, 101, getDepth());
		snakePlace = new ArrayList<PointF>();
		food = new ArrayList<StageSprite>();
		setFood = new ArrayList<UnseenButton>();
		initDatas();
		
	
		tab = new CodeTab(mainScene,this,this,"7911");
		showTab = new UnseenButton(26, 255, 50, 60, getDepth());
		
		attachChild(showTab);
		registerTouchArea(showTab);
	
		for(UnseenButton b:setFood){
			attachAndRegisterTouch(b);
		}
		
		for(StageSprite f:food){
			attachAndRegisterTouch(f);
		}
		attachAndRegisterTouch(takeFood);
		attachChild(snake);
		super.initRoom();
	}
	
	private void initDatas(){
		// Targets run 313, 228, 123, 10 through applyH, so each feeding slides the snake further
		// left.
		snakePlace.add(new PointF(StagePosition.applyH(313),99));
		snakePlace.add(new PointF(StagePosition.applyH(228),99));
		snakePlace.add(new PointF(StagePosition.applyH(123),99));
		snakePlace.add(new PointF(StagePosition.applyH(10),99));

		TextureRegion foodtexture = getSkin("stage17/food.png",64,128);
		// Food sprites start at X -80, left of the room's 0 edge, so they are not in view inside
		// the room.
		food.add(new StageSprite(-80,0, 41, 80, foodtexture, getDepth()));
		food.add(new StageSprite(-80,0, 41, 80, foodtexture.deepCopy(), getDepth()));
		food.add(new StageSprite(-80,0, 41, 80, foodtexture.deepCopy(), getDepth()));
		food.add(new StageSprite(-80,0, 41, 80, foodtexture.deepCopy(), getDepth()));
		
		// Drop spots are in the same right-to-left order as snakePlace. Index 0 of setFood pairs
		// with index 0 of food and of snakePlace.
		setFood.add(new UnseenButton(350, 101, 55, 51, getDepth()));
		setFood.add(new UnseenButton(255, 101, 55, 51, getDepth()));
		setFood.add(new UnseenButton(165, 101, 55, 51, getDepth()));
		setFood.add(new UnseenButton(70 , 101, 55, 51, getDepth()));
	
	}
	
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		if (pSceneTouchEvent.isActionDown()) {
			try{
				// Only the first remaining food can be taken, and only while it is not already in
				// the inventory, so one piece is carried at a time. After all four are placed,
				// food is empty and both branches are skipped; the size check also guards
				// setFood.get(0).
				if(food.size()>0 && takeFood.equals(pTouchArea) && !isInventoryItem(food.get(0))){
					addItem(food.get(0));
					SoundsEnum.playSound(SoundsEnum.CLICK);
					return true;
				}else if(food.size()>0 && setFood.get(0).equals(pTouchArea) && isSelectedItem(food.get(0))){
					// remove(0) both supplies the target X and advances snakePlace. The three
					// removals must stay together so the heads of the lists keep matching.
					snake.registerEntityModifier(new MoveXModifier(1.5f, snake.getX(), snakePlace.remove(0).x));
					food.remove(0);
					setFood.remove(0);
					removeSelectedItem();
					SoundsEnum.playSound(SoundsEnum.CLICK);
					return true;
				}
				// Any press not used for food reaches the code tab's buttons and the show/hide
				// toggle, then still falls through to the base handler.
				tab.processButtonsClick(pTouchArea);
				if(showTab.equals(pTouchArea)){
					if(tab.isVisible()) tab.hide();
					else tab.show();
				}	
			}catch(Exception e){
				return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		}
		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}
	
	@Override
	public void onCodeVerified() {
		// Called by the CodeTab once the entered code matches.
		openDoors();
	}
	@Override
	public void onKeyCardInsert() {
	}
}
