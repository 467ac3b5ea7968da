/*
 * A black full-camera rectangle that fades from transparent to opaque over one second as soon as
 * it is built. At the end it unloads the room's textures and sets MyData.isLevelComplete.
 */
package com.evroren.doors.hundred.data;

import com.evroren.doors.hundred.scenes.TopRoom;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.util.modifier.IModifier;

public class FadeInScene extends Rectangle
{

	private boolean isInProcess;
	
	public FadeInScene(final TopRoom vcurrentRoom) 
	{
		super(0, 0, MyData.CAMERA_WIDTH, MyData.CAMERA_HEIGHT);
		// The very high z index lets the fade cover other entities once the scene sorts its
		// children.
		setZIndex(100000);
		
		setColor(0.0f, 0.0f, 0.0f);
		setAlpha(0.0f);
		
		registerEntityModifier(new AlphaModifier(1, 0, 1, new IEntityModifier.IEntityModifierListener() 
		{
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) 
			{
				// No need
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) 
			{
				// Runs only once alpha has reached 1.
				vcurrentRoom.unloadTextures();
				MyData.isLevelComplete = true;
			}
		}));
	}
}
