/*
 * Light puzzle with fifteen invisible buttons, six of which carry a letter that matches one of six
 * lamps by index. Pressing a lettered button lights its lamp for a time and appends the letter to
 * the pressed history. The doors open as soon as that history contains the code. The nine
 * unlettered buttons only play a click.
 */
package com.evroren.doors.hundred.data.stages;

import com.evroren.doors.hundred.data.UnseenButton;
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
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * 
 * 65 LEVEL - LIGHT
 * 
 */

public class Stage65 extends TopRoom {

	private ArrayList<StageObject> lights;
	private ArrayList<UnseenButton> buttons;
	private String clickedData;
	private String code;
	
	public Stage65(GameScene gameScene) {
		super(gameScene);
	}

	
	// INIT
	// =====================================================================
	@Override
	protected void initRoom() {
		initSides();
		clickedData = "";
		code = "ABCDEG";
		buttons = new ArrayList<UnseenButton>();
		lights = new ArrayList<StageObject>();
		initDatas();
		
		for (StageObject light : lights) {
			attachChild(light);
		}
		
		for (UnseenButton button : buttons) {
			attachAndRegisterTouch(button);
		}
		
		super.initRoom();
	}
	
	
	// DATA
	// =====================================================================
	private void initDatas() {
		
		
		// Buttons 0 - 5 match the lights by index, 6 - 14 have no light
		buttons.add(new UnseenButton(43f, 152f, 43f, 271f, getDepth(), "A"));
		buttons.add(new UnseenButton(444f, 152f, 43f, 271f, getDepth(), "B"));
		buttons.add(new UnseenButton(365f, 68f, 44f, 64f, getDepth(), "C"));
		buttons.add(new UnseenButton(68f, 68f, 44f, 64f, getDepth(), "D"));
		buttons.add(new UnseenButton(266f, 68f, 44f, 64f, getDepth(), "E"));
		buttons.add(new UnseenButton(170f, 68f, 44f, 64f, getDepth(), "G"));
		buttons.add(new UnseenButton(-7f, 152f, 43f, 271f, getDepth(), ""));
		buttons.add(new UnseenButton(96f, 152f, 43f, 271f, getDepth(), ""));
		buttons.add(new UnseenButton(340f, 152f, 43f, 271f, getDepth(), ""));
		buttons.add(new UnseenButton(391f, 152f, 43f, 271f, getDepth(), ""));
		buttons.add(new UnseenButton(16f, 68f, 44f, 64f, getDepth(), ""));
		buttons.add(new UnseenButton(120f, 68f, 44f, 64f, getDepth(), ""));
		buttons.add(new UnseenButton(218f, 68f, 44f, 64f, getDepth(), ""));
		buttons.add(new UnseenButton(315f, 68f, 44f, 64f, getDepth(), ""));
		buttons.add(new UnseenButton(416f, 68f, 44f, 64f, getDepth(), ""));	
		
		TiledTextureRegion lightTexture = getTiledSkin("stage65/lights.png", 256, 128, 2, 1);
		// In AndEngine a tiled region holds its current tile. The first lamp therefore uses the
		// loaded region, and each of the others gets a deep copy so it can switch between its two
		// tiles on its own.
		lights.add(new StageObject(79f, -12f, 45f, 76f, lightTexture, 0, getDepth()).setObjData("A"));
		lights.add(new StageObject(129f, -12f, 45f, 76f, lightTexture.deepCopy(), 0, getDepth()).setObjData("B"));
		lights.add(new StageObject(181f, -12f, 45f, 76f, lightTexture.deepCopy(), 0, getDepth()).setObjData("C"));
		lights.add(new StageObject(234f, -12f, 45f, 76f, lightTexture.deepCopy(), 0, getDepth()).setObjData("D"));
		lights.add(new StageObject(286f, -12f, 45f, 76f, lightTexture.deepCopy(), 0, getDepth()).setObjData("E"));
		lights.add(new StageObject(339f, -12f, 45f, 76f, lightTexture.deepCopy(), 0, getDepth()).setObjData("G"));
	}
	
	
	// EVENTS
	// =====================================================================
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {

		if (pSceneTouchEvent.isActionDown()) {

			for(int i=0; i<buttons.size(); i++) {
				UnseenButton button = buttons.get(i);
				
				if(button.equals(pTouchArea)) {
					if(i < lights.size()) {
						// Handling of this tap stops when the lamp's letter differs from the
						// button's and the lamp is lit (tile index other than 0). With the letters
						// as set in initDatas, each pair of letters matches.
						if(!lights.get(i).getObjData().equals(button.getData()) && lights.get(i).getCurrentTileIndex()!=0) {
							break;
						}
						// Lit time falls with the index: button 0 (A) keeps its lamp on for 6
						// seconds, and button 5 (G) for 1 second.
						int count = 6-i;
						// The delay only marks time: its start switches the lamp to tile 1, and
						// its end switches it back to tile 0.
						DelayModifier modifier = new DelayModifier(count,  new IEntityModifier.IEntityModifierListener() {
							
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
								((StageObject)pItem).setCurrentTileIndex(1);
							}
							
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								((StageObject)pItem).setCurrentTileIndex(0);
							}
						});
						lights.get(i).registerEntityModifier(modifier);
						
						// The letter comes from the lamp, not the button. Unlettered buttons never
						// reach this line, so the history holds only the six lamp letters.
						clickedData += lights.get(i).getObjData();
						
						// For example, pressing the A, B, C, D, E and G buttons in that order,
						// with any unlettered taps between them, makes the history end in ABCDEG
						// and opens the doors. The return skips the base handler for that tap.
						if(clickedData.contains(code)) {
							openDoors(); 
							SoundsEnum.playSound(SoundsEnum.SUCCESS);
							return true;
						}else{
							SoundsEnum.playSound(SoundsEnum.ITEM_CLICK);
						}
						
					}else{
						SoundsEnum.playSound(SoundsEnum.ITEM_CLICK);
					}
				}
				
			}

		}

		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}

	
}
