/*
 * A sliding door sprite that moves sideways by its own width when opened. openDoor runs one pass
 * along a two-point path. The listener keeps doorOpenInProcess true during the slide and sets
 * doorOpen when it ends, so calls made while the door moves, or after it has opened, do nothing.
 */
package com.evroren.doors.hundred.data;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.PathModifier;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Door extends TiledSprite 
{
	/**
	 * Multipliers for the width in the path: -1 slides left and 1 slides right.
	 */
	public static final int LEFT_DOOR = -1;
	public static final int RIGHT_DOOR = 1;
	
	private PathModifier.Path path;
	
	private boolean doorOpen;
	private boolean doorOpenInProcess;
	
	public Door(float pX, float pY, float pWidth, float pHeight, TiledTextureRegion pTiledTextureRegion, int depth, int key, int direction) 
	{
		// Position and size are converted through StagePosition before they reach the sprite.
		super(StagePosition.applyH(pX), StagePosition.applyV(pY), StagePosition.applyH(pWidth), StagePosition.applyV(pHeight), pTiledTextureRegion);
		doorOpen  = false;
		doorOpenInProcess = false;
		
		setZIndex(depth);
		setCurrentTileIndex(key);
		
		// Built from the converted position. With width 100 and RIGHT_DOOR, the end point is x+100
		// at the same y.
		path = new PathModifier.Path(2)
			.to(getX(), getY())
			.to(getX() + getWidth()*direction, getY());
	}
	
	public boolean isDoorOpenInProcess() 
	{
		return doorOpenInProcess;
	}

	public boolean isOpen()
	{
		return doorOpen;
	}
	public void openDoor()
	{
		if(!doorOpenInProcess && !doorOpen)
		{
			// A LoopEntityModifier with count 1 plays the 0.8-second path once.
			this.registerEntityModifier(new LoopEntityModifier(new PathModifier(0.8f, path, new IEntityModifier.IEntityModifierListener() {
				
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) 
				{
					doorOpenInProcess = true;
				}
				
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) 
				{
					doorOpenInProcess = false;
					doorOpen = true;
				}
			}), 1));
		}
	}	
}
