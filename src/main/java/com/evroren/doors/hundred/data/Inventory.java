/*
 * Manages a three-slot item bar at the bottom of the stage, with a selection frame, an invisible
 * menu button and a two-digit stage number. Items go into the next free slot and are selected by
 * touch. hideSelectedItem or removeSelectedItem takes an item out, and the rest then shift left to
 * close the gap. selectedItemIndex is -1 when nothing is selected and stays in step with the
 * frame's visibility. The constructor attaches only the stage digits; refineInventory attaches the
 * bar parts and empties the item list.
 */
package com.evroren.doors.hundred.data;

import android.graphics.PointF;

import com.evroren.doors.hundred.data.myenum.SoundsEnum;
import com.evroren.doors.hundred.data.myenum.TexturesEnum;
import com.evroren.doors.hundred.data.obj.StageObject;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.BaseSprite;

public class Inventory 
{
	private static final int ITEM_COUNT = 3;
	
	private Scene mainScene;
	
	private StageObject num1;
	private StageObject num2;
	
	private ArrayList<StageSprite> items;
	private ArrayList<PointF> itemsPositions;
	private ArrayList<PointF> selectPositions;
	private StageSprite inventory;
	private StageSprite selectRect;
	private UnseenButton toMenu = null;
	
	private int inventoryDepthIndex;
	private int selectedItemIndex;
	
	public Inventory(Scene scene)
	{
		mainScene = scene;
		
		items = new ArrayList<StageSprite>();
		
		// getDepth hands out 10000, 10001 and so on in call order: bar 10000, frame 10001, menu
		// button 10002, digits 10003 and 10004, then the next value for each added item.
		inventoryDepthIndex = 10000;
		selectedItemIndex = -1;
		
		inventory = new StageSprite(0, 600, 480, 110, 
				TexturesEnum.INVENTORY.getTextureRegion(), 
				getDepth());
		selectRect = new StageSprite(0, 600, 115, 110, 
				TexturesEnum.SELECT_RECT.getTextureRegion(), 
				getDepth());
		selectRect.setVisible(false);
		
		toMenu = new UnseenButton(395, 610, 78, 84, getDepth());
		
		selectPositions = new ArrayList<PointF>();
		itemsPositions = new ArrayList<PointF>();
		initPositions();
		
		showStageNumber();
	}
	
	private void initPositions()
	{
		// Top-left corners of the frame, one per slot, about 101 units apart.
		selectPositions.add(new PointF(StagePosition.applyH(-2), StagePosition.applyV(600)));
		selectPositions.add(new PointF(StagePosition.applyH(99), StagePosition.applyV(600)));
		selectPositions.add(new PointF(StagePosition.applyH(201), StagePosition.applyV(600)));
		
		// Slot centres, not corners; items are centred on them.
		itemsPositions.add(new PointF(StagePosition.applyH(55), StagePosition.applyV(655)));
		itemsPositions.add(new PointF(StagePosition.applyH(156), StagePosition.applyV(655)));
		itemsPositions.add(new PointF(StagePosition.applyH(258), StagePosition.applyV(655)));
	}
	private void arrangeItems()
	{
		if(items.size() != 0)
		{
			for(int i=0; i<items.size(); i++)
			{
				PointF pos = itemsPositions.get(i);
				// Puts item i in slot i, so after a removal the item that was in slot 2 moves to
				// slot 1.
				items.get(i).setPosition(
						pos.x - items.get(i).getWidth()/2, 
						pos.y - items.get(i).getHeight()/2);
			}
		}
	}
	private int getDepth()
	{
		return inventoryDepthIndex++;
	}
	private void showStageNumber()
	{
		// For example, currentLevel 4 gives "5", which is padded to "05" and shown as tiles 0 and
		// 5. Only the first two characters are read.
		String num = Integer.valueOf(MyData.currentLevel+1).toString();
		if(num.length()<2) num = "0"+num;
		
		num1 = new StageObject(332, 635, 24, 38, TexturesEnum.STAGE_NUMBERS.getTiledTextureRegion(), Character.getNumericValue(num.charAt(0)), getDepth());
		// The second digit uses a deep copy of the region because the tiled region holds the
		// current tile index, and a shared region would make both digits show the same tile.
		num2 = new StageObject(360, 635, 24, 38, TexturesEnum.STAGE_NUMBERS.getTiledTextureRegion().deepCopy(), Character.getNumericValue(num.charAt(1)), getDepth());
		
		mainScene.attachChild(num1);
		mainScene.attachChild(num2);
	}
	private void updateStageNumber()
	{
		String num = Integer.valueOf(MyData.currentLevel+1).toString();
		if(num.length()<2) num = "0"+num;
		
		num1.setCurrentTileIndex(Character.getNumericValue(num.charAt(0)));
		num2.setCurrentTileIndex(Character.getNumericValue(num.charAt(1)));
		
		mainScene.attachChild(num1);
		mainScene.attachChild(num2);
	}
	
	public void addItem(StageSprite item)		//add object to inventory
	{
		// Ignored once all three slots are full. For example, a 60-by-40 item in the first slot
		// gets x = centre.x - 30 and y = centre.y - 20. Adding clears any selection, and
		// sortChildren applies the new z index.
		if(items.size() < itemsPositions.size())
		{
			PointF pos = itemsPositions.get(items.size());
			item.setPosition(
					pos.x - item.getWidth()/2, 
					pos.y - item.getHeight()/2);
			item.setZIndex(getDepth());
			items.add(item);
			
			selectRect.setVisible(false);
			selectedItemIndex = -1;
			mainScene.sortChildren();
		}
	}
	public StageSprite getSelectedItem()
	{
		StageSprite obj = null;
		try
		{
			// An index past the list, such as one left after refineInventory cleared it, resets
			// the selection to -1 and yields null. Any exception also yields null.
			if(selectedItemIndex>-1)
			{
				if(selectedItemIndex < items.size())
				{
					obj = items.get(selectedItemIndex);
				}
				else
				{
					selectedItemIndex = -1;
				}
			}
		}
		catch(Exception err)
		{
			obj = null;
		}		
		return obj;
	}
	
	public int getSelectedItemKey()
	{
		int key = -1;
		StageSprite item = getSelectedItem();
		if(selectRect!=null && item != null)
		{
			// The key is read from the selected item's user data, which carries ItemData. It is -1
			// when unset.
			key = (item.getUserData() instanceof ItemData) ?
				((ItemData)item.getUserData()).key : -1;
		}
		return key;
	}
	/**
	 * Takes the selected item out of the bar and hides it, but leaves it attached with its touch
	 * area registered. Relies on a visible frame meaning selectedItemIndex is valid.
	 */
	public void hideSelectedItem()
	{
		if(selectRect.isVisible())
		{
			StageSprite item = items.remove(selectedItemIndex);
			item.setVisible(false);
			
			selectRect.setVisible(false);
			selectedItemIndex = -1;
			
			arrangeItems();
		}
	}
	public boolean isInventoryItem(StageSprite vspt)
	{
		return items.contains(vspt);
	}
	public void processItemClick(Scene.ITouchArea pTouchArea)
	{
		// A touch on an item in the bar selects it and moves the frame to its slot. Touches on
		// other sprites leave the selection as it was.
		if(pTouchArea instanceof BaseSprite)
		{
			BaseSprite spr = (BaseSprite)pTouchArea;
			
			int index = items.indexOf(spr);
			if(index > -1)
			{
				selectedItemIndex = index;
				selectRect.setVisible(true);
				selectRect.setPosition(
						selectPositions.get(index).x,
						selectPositions.get(index).y);
				SoundsEnum.playSound(SoundsEnum.ITEM_CLICK);
			}
		}
		// Checked separately from the item lookup; a touch on the menu button calls exitGame on
		// the scene manager.
		if(toMenu.equals(pTouchArea))
		{
			SoundsEnum.playSound(SoundsEnum.CLICK);
			MyData.sceneManager.exitGame();
		}
	}
	public void refineInventory()
	{
		// Also registers the menu touch area. The items list is emptied without detaching the
		// items, the selection is reset and the stage digits are refreshed.
		mainScene.attachChild(inventory);
		mainScene.attachChild(selectRect);
		mainScene.attachChild(toMenu);
		mainScene.registerTouchArea(toMenu);
		
		items.clear();
		selectRect.setVisible(false);
		selectedItemIndex = -1;
		updateStageNumber();		
		mainScene.sortChildren();
	}
	public void removeSelectedItem()
	{
		// Like hideSelectedItem, but the item's touch area is also unregistered and the item is
		// detached from the scene.
		if(selectRect.isVisible())
		{
			StageSprite item = items.remove(selectedItemIndex);
			mainScene.unregisterTouchArea(item);
			mainScene.detachChild(item);
			
			selectRect.setVisible(false);
			selectedItemIndex = -1;
			
			arrangeItems();
		}
	}
}
