/*
 * Light-chain puzzle: nine lamps over a map start hidden, and each tap lights one only if it
 * continues a chain of two-letter codes; otherwise every lamp goes dark again. The tapped lamp is
 * found in lights, checked against the last entry of lights_code (lit lamps in tap order), and
 * checkTheWin opens the doors once all nine are visible, then hides the lamps and the map.
 */
package com.evroren.doors.hundred.data.stages;

import com.evroren.doors.hundred.data.StageSprite;
import com.evroren.doors.hundred.data.myenum.SoundsEnum;
import com.evroren.doors.hundred.data.obj.StageObject;
import com.evroren.doors.hundred.scenes.GameScene;
import com.evroren.doors.hundred.scenes.TopRoom;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Stage49 extends TopRoom {
	
	private StageSprite map;
	private ArrayList<StageObject> lights, lights_code;
	
	
	public Stage49(GameScene _mainScene) {
		super(_mainScene);
	}
	
	
	protected void initRoom(){
		super.initSides();
		
		map = new StageSprite(0, 50, 480, 420, getSkin("stage49/map.jpg",512, 512), getDepth());
		lights_code = new ArrayList<StageObject>();
		lights = new ArrayList<StageObject>();
		initDatas();
		
		this.attachChild(map);
		// Lamps stay registered for touch while hidden, because a tap on a hidden lamp is what
		// lights it.
		for(StageObject object : lights){
			this.attachAndRegisterTouch(object);
			object.setVisible(false);
		}
		
		super.initRoom();
	}
	
	
	private void initDatas(){
	
		// One strip of four frames; each lamp after the first gets its own deepCopy so setting one
		// lamp's frame index does not move the others.
		TiledTextureRegion region = this.getTiledSkin("stage49/lights.png", 256, 64, 4, 1);
		
		// Frame index and code go together: frame 0 is "RB", 1 "GR", 2 "YG", 3 "BY".
		lights.add(new StageObject(26, 118, 60, 60, region, 0, getDepth()).setObjData("RB"));
		lights.add(new StageObject(381, 252, 60, 60, region.deepCopy(), 1, getDepth()).setObjData("GR"));
		lights.add(new StageObject(382, 93, 60, 60, region.deepCopy(), 2, getDepth()).setObjData("YG"));
		lights.add(new StageObject(66, 239, 60, 60, region.deepCopy(), 3, getDepth()).setObjData("BY"));
		lights.add(new StageObject(201, 62, 60, 60, region.deepCopy(), 0, getDepth()).setObjData("RB"));
		lights.add(new StageObject(76, 48, 60, 60, region.deepCopy(), 1, getDepth()).setObjData("GR"));
		lights.add(new StageObject(370, 378, 60, 60, region.deepCopy(), 2, getDepth()).setObjData("YG"));
		lights.add(new StageObject(68, 378, 60, 60, region.deepCopy(), 3, getDepth()).setObjData("BY"));
		lights.add(new StageObject(198, 291, 60, 60, region.deepCopy(), 0, getDepth()).setObjData("RB"));
	}
	
	
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {


		if(pSceneTouchEvent.isActionDown()){
			for(StageObject object : lights){
				char[] code = object.getObjData().toCharArray();
				
				if(object.equals(pTouchArea)){
					if(lights_code.size()==0){
						lights_code.add(object);
						object.setVisible(true);
					} else {
						// The tapped lamp's second letter must equal the first letter of the last
						// lit lamp: after "RB" (first letter R) "GR" continues, then "YG", then
						// "BY", then "RB" again.
						char[] c = lights_code.get(lights_code.size()-1).getObjData().toCharArray();
						if(code[1]==c[0]) {
							lights_code.add(object);
							object.setVisible(true);
						} else {
							// A mismatch hides every light, including ones lit earlier, and empties
							// the chain, so the player starts over.
							for(StageObject o : lights){
								o.setVisible(false);
							}
							lights_code = new ArrayList<StageObject>();
						}
					}
					
					// Runs on every lamp tap, including a reset, where hidden lamps make it return
					// without effect.
					checkTheWin();
					SoundsEnum.playSound(SoundsEnum.CLICK);
				}
				
			}
			
			
		}
		
		
		
		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}
	
	
	private void checkTheWin(){
		
		boolean isWin = true;
		
		for(int i=0; i<lights.size(); i++){
			if(lights.get(i).isVisible()==false) isWin = false;
		}
		
		// The isLevelComplete guard stops the doors and success sound from firing again on later
		// taps.
		if(isWin && !isLevelComplete){
			openDoors();
			
			for(StageObject o : lights){
				o.hide();
			}
			
			map.hide();
			
			SoundsEnum.playSound(SoundsEnum.SUCCESS);
		}
		
	}
	
}
