/*
 * Runs a slide-in keypad panel inside a room. A background sprite moves between a hidden and a
 * shown x, nine invisible digit buttons and a keycard button take touches, and a tiled light
 * sprite shows the result. Digits append to a running string; once it contains the code, a green
 * light shows for a second, the listener hears onCodeVerified and the panel slides away. The
 * shared motionListener keeps isMotion true while a slide runs, so show and hide ignore calls made
 * during an animation. isLocked blocks further input and any new showing.
 */
package com.evroren.doors.hundred.data;

import com.evroren.doors.hundred.data.myenum.SoundsEnum;
import com.evroren.doors.hundred.data.obj.StageObject;
import com.evroren.doors.hundred.myinterface.ICodeTabListener;
import com.evroren.doors.hundred.scenes.GameScene;
import com.evroren.doors.hundred.scenes.TopRoom;

import java.util.ArrayList;
import java.util.Iterator;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.util.modifier.IModifier;

public class CodeTab
{
	/**
	 * Tile indexes into the three-frame lights texture, passed as lightIndex to showLight.
	 */
	private static final int RED = 1;
	private static final int GREEN = 2;
	
	/**
	 * Unscaled x positions of the panel, converted with StagePosition.applyH each time a slide
	 * starts.
	 */
	private float showX = 189;
	private float hideX = 486;
	private float tabY = 112;
	
	private GameScene scene;
	private TopRoom currentRoom;
	private ICodeTabListener listener;
	
	private StageSprite codeBack;
	private StageObject lights;
	private UnseenButton keycardButton;
	private ArrayList<UnseenButton> numbers;
	
	private String code;
	private String clickedData;
	
	private boolean isShown;
	private boolean isMotion;
	private boolean isLocked;
		
	public CodeTab(GameScene vscene, TopRoom vroom, ICodeTabListener vlistener, String vcode)
	{
		listener = vlistener;
		scene = vscene;
		currentRoom = vroom;
		
		isMotion = false;
		isLocked = false;
		isShown = false;
		clickedData = "";
		code = vcode;
		
		// The panel starts at hideX and reaches showX only when show runs.
		codeBack = new StageSprite(hideX, tabY, 290, 372, vroom.getSkin("code/code_back.jpg", 512, 512), vroom.getDepth());
		scene.attachChild(codeBack);
		
		lights = new StageObject(413, 222, vroom.getTiledSkin("code/code_lights.png", 256, 64, 3, 1), 0, vroom.getDepth());
		lights.setVisible(false);
		scene.attachChild(lights);
		
		numbers = new ArrayList<UnseenButton>();
		initNumbers();
		// Every digit button is attached and registered for touches now, whether or not the panel
		// is shown; processButtonsClick gates them with isVisible.
		Iterator<UnseenButton> iterator = numbers.iterator();
		while(iterator.hasNext())
		{
			UnseenButton btn = iterator.next();
			scene.attachChild(btn);
			scene.registerTouchArea(btn);
		}
		
		keycardButton = new UnseenButton(226, 380, 165, 82, currentRoom.getDepth());
		scene.attachChild(keycardButton);
		scene.registerTouchArea(keycardButton);
		
		// Assigned after the sprites exist and shared by both slide modifiers: the start sets
		// isMotion and the finish clears it.
		motionListener = new IEntityModifier.IEntityModifierListener()
		{

			@Override
			public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) 
			{
				isMotion = true;
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) 
			{
				isMotion = false;
			}
			
		};
	}

	public String getCode() 
	{
		return code;
	}
	public void hide()
	{
		// isShown goes false at once while the slide takes 0.8 seconds, so isVisible reports false
		// during the slide out.
		if(!isMotion && isShown)
		{
			isShown = false;
			lights.setVisible(false);
			codeBack.registerEntityModifier(new MoveXModifier(0.8f,  
					StagePosition.applyH(showX), 
					StagePosition.applyH(hideX), motionListener));
		}
	}
	public boolean isVisible()
	{
		return isShown;
	}
	public void lock()
	{
		isLocked = true;
	}
	/**
	 * Returns true when the touch hit the keycard or a digit while the panel is shown and
	 * unlocked, so the caller can treat the touch as handled. With an empty code, digit touches
	 * are not consumed.
	 */
	public boolean processButtonsClick(Scene.ITouchArea pTouchArea)
	{
		boolean result = false;
		if(isVisible() && !isLocked)
		{
			if(keycardButton.equals(pTouchArea))
			{
				listener.onKeyCardInsert();
				result = true;
			}
			else if(code.length()>0)
			{
				for(UnseenButton btn : numbers)
				{
					if(btn.equals(pTouchArea))
					{
						result = true;
						// clickedData is never reset and contains matches anywhere in it. With
						// code "42", presses 1, 4, 2 give "142" and succeed.
						clickedData += btn.getData();
						if(clickedData.contains(code)) 
						{
							showLight(GREEN);
							isLocked = true;
							SoundsEnum.playSound(SoundsEnum.SUCCESS);
						}
						// The click sound plays on every digit press, including right after the
						// success sound.
						SoundsEnum.playSound(SoundsEnum.CLICK);
						break;
					}
				}
			}
		}
		return result;
	}
	public void setCode(String vcode)
	{
		code = vcode;
	}
	public void show()
	{
		// A locked panel cannot be shown again, so after success only the hide started by
		// showLight runs.
		if(!isMotion && !isLocked && !isShown)
		{
			isShown = true;
			codeBack.registerEntityModifier(new MoveXModifier(0.8f,  
					StagePosition.applyH(hideX), 
					StagePosition.applyH(showX), motionListener));
			SoundsEnum.playSound(SoundsEnum.CLICK);
		}
	}
	/**
	 * Re-reads the room depth for the panel and the lights; the buttons keep the depth they got at
	 * construction.
	 */
	public void updateDepth()
	{
		codeBack.setZIndex(currentRoom.getDepth());
		lights.setZIndex(currentRoom.getDepth());
	}
	
	private void initNumbers()
	{
		// Phone-style keypad: rows 7-8-9, 4-5-6 and 1-2-3 at y 153, 222 and 291, each button 57 by
		// 64.
		numbers.add(new UnseenButton(212, 153, 57, 64, currentRoom.getDepth(), "7"));
		numbers.add(new UnseenButton(274, 153, 57, 64, currentRoom.getDepth(), "8"));
		numbers.add(new UnseenButton(338, 153, 57, 64, currentRoom.getDepth(), "9"));
		numbers.add(new UnseenButton(212, 222, 57, 64, currentRoom.getDepth(), "4"));
		numbers.add(new UnseenButton(274, 222, 57, 64, currentRoom.getDepth(), "5"));
		numbers.add(new UnseenButton(338, 222, 57, 64, currentRoom.getDepth(), "6"));
		numbers.add(new UnseenButton(212, 291, 57, 64, currentRoom.getDepth(), "1"));
		numbers.add(new UnseenButton(274, 291, 57, 64, currentRoom.getDepth(), "2"));
		numbers.add(new UnseenButton(338, 291, 57, 64, currentRoom.getDepth(), "3"));
	}
	
	private void showLight(final int lightIndex)
	{
		// The lights take their tile and become visible when the one-second delay starts, and hide
		// when it ends. Only GREEN leads to onCodeVerified and hide. Hide acts only if no slide is
		// running and the panel is still shown.
		lights.registerEntityModifier(new DelayModifier(1.0f, 
				new IEntityModifier.IEntityModifierListener() 
				{
					
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) 
					{
						lights.setCurrentTileIndex(lightIndex);
						lights.setVisible(true);
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) 
					{
						lights.setVisible(false);
						
						if(lightIndex == GREEN)
						{
							listener.onCodeVerified();
							hide();
						}
					}
				}));
	}
	
	private IEntityModifier.IEntityModifierListener motionListener;
}
