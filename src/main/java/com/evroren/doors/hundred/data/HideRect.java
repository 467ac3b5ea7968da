/*
 * A black rectangle in stage coordinates that can fade to half opacity and back, carrying an
 * optional data string.
 */
package com.evroren.doors.hundred.data;

import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.primitive.Rectangle;

public class HideRect extends Rectangle 
{
	private boolean isShown;
	private String data;
	
	public HideRect(float pX, float pY, float pWidth, float pHeight, int depth, String vdata) 
	{
		// Starts fully transparent; the overload without vdata stores an empty data string.
		super(StagePosition.applyH(pX), StagePosition.applyV(pY), StagePosition.applyH(pWidth), StagePosition.applyV(pHeight));
		
		setColor(0.0f, 0.0f, 0.0f);
		setAlpha(0.0f);
		setZIndex(depth);
		
		data = vdata;
		isShown = false;
	}
	public HideRect(float pX, float pY, float pWidth, float pHeight, int depth) 
	{
		super(StagePosition.applyH(pX), StagePosition.applyV(pY), StagePosition.applyH(pWidth), StagePosition.applyV(pHeight));
		
		setColor(0.0f, 0.0f, 0.0f);
		setAlpha(0.0f);
		setZIndex(depth);
		
		data = "";
		isShown = false;
	}
	
	public String getData() 
	{
		return data;
	}
	public void hide()
	{
		// Fades from 0.5 whatever the current alpha is, and only when some alpha remains. isShown
		// changes at once, before the fade ends.
		if(getAlpha()>0)
		{
			registerEntityModifier(new AlphaModifier(1, 0.5f, 0));
		}
		isShown = false;
	}
	public boolean isShown()
	{
		return isShown;
	}
	public void show()
	{
		// Always fades from 0 to 0.5 over one second, so a second call restarts from transparent.
		registerEntityModifier(new AlphaModifier(1, 0, 0.5f));
		isShown = true;
	}
}
