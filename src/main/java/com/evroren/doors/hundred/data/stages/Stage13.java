/*
 * An item puzzle over a grid of hidden blocks. The player picks up the form, uses it on the
 * fillForm spot to swap it for the filled form, and then uses the filled form on the one correct
 * block to open the doors. Each of the eleven wrong blocks only plays a click and consumes the
 * press. Both forms share one spot on screen, and the filled form stays hidden until the swap.
 */
package com.evroren.doors.hundred.data.stages;

import com.evroren.doors.hundred.data.StageSprite;
import com.evroren.doors.hundred.data.UnseenButton;
import com.evroren.doors.hundred.data.myenum.SoundsEnum;
import com.evroren.doors.hundred.scenes.GameScene;
import com.evroren.doors.hundred.scenes.TopRoom;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage13 extends TopRoom {

	private StageSprite form;
	private StageSprite form_filled;
	private UnseenButton water_tap;
	private UnseenButton rightBlock;
	
	private UnseenButton fillForm;
	
	private ArrayList<UnseenButton> wrongBlocks;
	
	public Stage13(GameScene mainScene) {
		super(mainScene);
	}
	
	@Override
	protected void initRoom() {
		initSides();
		
		// forms
		form = new StageSprite(16, 528, 90, 53, getSkin("stage13/form.png", 128, 64), getDepth());
		form_filled = new StageSprite(16, 528, 90, 53, getSkin("stage13/form_filled.png", 128, 64), getDepth());
		form_filled.setVisible(false);
		
		// init
		wrongBlocks = new ArrayList<UnseenButton>();
		initButtons();
		
		// rightBlock takes the grid slot that initButtons leaves out.
		rightBlock = new UnseenButton(359, 328, 53, 59, getDepth());
		fillForm = new UnseenButton(405, 408, 73, 79, getDepth());
		
		attachAndRegisterTouch(form);
		attachAndRegisterTouch(rightBlock);
		attachAndRegisterTouch(fillForm);
		attachAndRegisterTouch(form_filled);
		
		// wrong blocks
		for (UnseenButton btn : wrongBlocks) {
			attachAndRegisterTouch(btn);
		}
		
		super.initRoom();
	}
	
	/**
	 * Builds two grids of 53 by 59 blocks, with columns 60 apart and rows about 65 apart. The left
	 * grid at x 10 and 70 is complete with six blocks. The right grid at x 359 and 419 omits (359,
	 * 328), giving eleven wrong blocks in all.
	 */
	private void initButtons() {
		wrongBlocks.add(new UnseenButton(10, 197, 53, 59, getDepth()));
		wrongBlocks.add(new UnseenButton(70, 197, 53, 59, getDepth()));
		
		wrongBlocks.add(new UnseenButton(10, 262, 53, 59, getDepth()));
		wrongBlocks.add(new UnseenButton(70, 262, 53, 59, getDepth()));
		
		wrongBlocks.add(new UnseenButton(10, 328, 53, 59, getDepth()));
		wrongBlocks.add(new UnseenButton(70, 328, 53, 59, getDepth()));
		
		wrongBlocks.add(new UnseenButton(359, 197, 53, 59, getDepth()));
		wrongBlocks.add(new UnseenButton(419, 197, 53, 59, getDepth()));
		
		wrongBlocks.add(new UnseenButton(359, 262, 53, 59, getDepth()));
		wrongBlocks.add(new UnseenButton(419, 262, 53, 59, getDepth()));
		
		wrongBlocks.add(new UnseenButton(419, 328, 53, 59, getDepth()));
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent event, Scene.ITouchArea area, float localX, float localY) {
		boolean isDone = false;
		if (event.isActionDown()) {
			try {
				// Wrong blocks are checked first and return true at once, so those presses never
				// reach TopRoom.
				for (UnseenButton button : wrongBlocks) {
					if (button.equals(area)) {
						SoundsEnum.playSound(SoundsEnum.CLICK);
						return true;
					}
				}
				
				// At most one branch of this chain runs per press, in this order: finish, pick up,
				// fill.
				if (rightBlock.equals(area) && isSelectedItem(form_filled)) {
					removeSelectedItem();
					openDoors();
					SoundsEnum.playSound(SoundsEnum.SUCCESS);
					isDone = true;
				} else if (form.equals(area) && !isInventoryItem(form)) {
					addItem(form);
					isDone = true;
				} else if (fillForm.equals(area) && isSelectedItem(form)) {
					// The filled form is made visible at the plain form's spot. removeSelectedItem
					// is called while the plain form is selected, and then the filled form is
					// added to the inventory.
					form_filled.setVisible(true);
					removeSelectedItem();
					addItem(form_filled);
					isDone = true;
				}
			} catch (Exception e) {
				return super.onAreaTouched(event, area, localX, localY);
			}
		}
		
		if (isDone) {
			return isDone;
		} else {
			return super.onAreaTouched(event, area, localX, localY);
		}
	} 	
	
}
