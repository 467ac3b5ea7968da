/*
 * Room with a key that hops through four fixed spots on each tap and a hidden button that toggles
 * a code tab. Entering the tab's code reaches onCodeVerified, which opens the doors. The key's
 * hopping only plays sounds and never affects the doors.
 */
package com.evroren.doors.hundred.data.stages;

import com.evroren.doors.hundred.data.CodeTab;
import com.evroren.doors.hundred.data.MyPointF;
import com.evroren.doors.hundred.data.StageSprite;
import com.evroren.doors.hundred.data.UnseenButton;
import com.evroren.doors.hundred.data.myenum.SoundsEnum;
import com.evroren.doors.hundred.myinterface.ICodeTabListener;
import com.evroren.doors.hundred.scenes.GameScene;
import com.evroren.doors.hundred.scenes.TopRoom;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage51 extends TopRoom implements ICodeTabListener {
	
	private StageSprite key;
	private int posIndex;
	private ArrayList<MyPointF> positions;
	private UnseenButton showTab;
	private CodeTab tab;
	

	
	public Stage51(GameScene _mainScene) {
		super(_mainScene);
		
	}
	
	
	protected void initRoom(){
		super.initSides();
		
		posIndex = 0;
		
		key = new StageSprite(0, 0, 74, 73, getSkin("stage51/key.png", 128, 128), getDepth());

		positions = new ArrayList<MyPointF>();
		initDatas();
		// initDatas must run before this line, which reads positions.get(0).
		key.setPosition(positions.get(0).x, positions.get(0).y);
		
		tab = new CodeTab(mainScene, this, this, "16254532");
		showTab = new UnseenButton(26, 28, 57, 62, getDepth());
		
		this.attachAndRegisterTouch(key);
		this.attachAndRegisterTouch(showTab);
		
		super.initRoom();
	}
	
	
	private void initDatas(){
		positions.add(new MyPointF(-9, 358));
		positions.add(new MyPointF(44, 313));
		positions.add(new MyPointF(414, 312));
		positions.add(new MyPointF(363, 173));
	}
	
	
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		
		if(pSceneTouchEvent.isActionDown()){
			// Every touch-down goes to the tab first, before the button and key checks.
			tab.processButtonsClick(pTouchArea);
			
			if(showTab.equals(pTouchArea)){
				if(!tab.isVisible()) tab.show();
				else tab.hide();
			}
			
			
			if(key.equals(pTouchArea)){
				posIndex++;
				// Wraps after the last spot: from index 3 a tap gives 4, which resets to 0, and
				// the success sound marks the return to the start.
				if(posIndex>=positions.size()) posIndex = 0;
				MyPointF pos = positions.get(posIndex);
				key.setPosition(pos.x, pos.y);
				
				if(posIndex==0) SoundsEnum.playSound(SoundsEnum.SUCCESS);
				else SoundsEnum.playSound(SoundsEnum.CLICK);
				
				// Returning true keeps key taps from the base handler.
				return true;
			}
			
		}
		
		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}
	
	
	@Override
	public void onCodeVerified() {
		this.openDoors();
	}
	
	
	/**
	 * Required by the listener interface; it does nothing here.
	 */
	@Override
	public void onKeyCardInsert() { 
	}
	

}
