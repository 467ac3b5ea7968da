/*
 * Runs a two-step crafting puzzle with four hidden letter buttons, two sliding shutters and an
 * inventory. Pressing the letters so that they spell the first code reveals a form behind the
 * lower shutter. Once that form is picked up and placed in the upper slot, spelling the second
 * code turns it into a key. Tapping a door with the key selected opens it. Letters go into one
 * running string that is never cleared, and every touch is ignored while a shutter animation runs.
 */
package com.evroren.doors.hundred.data.stages;

import com.evroren.doors.hundred.data.StagePosition;
import com.evroren.doors.hundred.data.StageSprite;
import com.evroren.doors.hundred.data.UnseenButton;
import com.evroren.doors.hundred.data.myenum.SoundsEnum;
import com.evroren.doors.hundred.scenes.GameScene;
import com.evroren.doors.hundred.scenes.TopRoom;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage25 extends TopRoom {
	/**
	 * Holds every pressed letter in order. Codes match anywhere inside it, so extra letters before
	 * a code do not matter.
	 */
	private String clickedData;
	private String code1;
	private String code2;
	private ArrayList<UnseenButton> items;
	/**
	 * Set by the shutter modifier's start and end callbacks. While it is true, onAreaTouched
	 * ignores all touches.
	 */
	private boolean isAnimationActive;
	private boolean isFormSet;
	private boolean isFormCreated;
	private StageSprite form;
	private StageSprite form_set;
	private StageSprite key;
	private StageSprite zaslonka1;
	private StageSprite zaslonka2;
	private UnseenButton setFormIn;

	public Stage25(GameScene scene) {
		super(scene);
	}

	/**
	 * Slides a shutter over one second by 79 units scaled with StagePosition.applyV, upward when
	 * opening and downward when closing. At unit scale, a shutter at 311 ends at 232 after
	 * opening.
	 */
	private void setOpenZaslonka(boolean isOpen, StageSprite zaslonka) {
		float step = StagePosition.applyV(79);
		if (isOpen)
			step *= -1;
		zaslonka.registerEntityModifier(new MoveYModifier(1, zaslonka.getY(),
				zaslonka.getY() + step,
				new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierFinished(
							IModifier<IEntity> pEntityModifier, IEntity pItem) {
						isAnimationActive = false;
					}

					@Override
					public void onModifierStarted(
							IModifier<IEntity> pEntityModifier, IEntity pItem) {
						isAnimationActive = true;
					}
				}));
	}

	@Override
	protected void initRoom() {
		initSides();
		clickedData = "";
		code1 = "MPFW";
		code2 = "MFW";
		isAnimationActive = false;
		isFormSet = false;
		isFormCreated = false;
		items = new ArrayList<UnseenButton>();
		initDatas();

		for (UnseenButton button : items) {
			attachAndRegisterTouch(button);
		}

		// Drop zone for the form, covering the same rectangle as the upper shutter.
		setFormIn = new UnseenButton(11, 106, 101, 101, getDepth());
		attachAndRegisterTouch(setFormIn);
		TextureRegion zaslon = getSkin("stage25/zaslon.png", 128, 128);
		form = new StageSprite(23, 335, 81, 44, getSkin("stage25/form.png",
				128, 64), getDepth());
		form_set = new StageSprite(23, 125, 81, 44, getSkin(
				"stage25/form.png", 128, 64), getDepth());
		key = new StageSprite(38, 348, 59, 20, getSkin("stage25/key.png", 64,
				32), getDepth());
		zaslonka1 = new StageSprite(11, 311, 101, 101, zaslon, getDepth());
		// Upper shutter, starting over the slot. Of the two shutters, only this one is registered
		// for touch.
		zaslonka2 = new StageSprite(11, 106, 101, 101, zaslon.deepCopy(),
				getDepth());
		form_set.setVisible(false);
		form.setVisible(false);
		key.setVisible(false);
		attachAndRegisterTouch(zaslonka2);
		attachChild(zaslonka1);
		attachChild(form_set);
		attachAndRegisterTouch(form);
		attachAndRegisterTouch(key);
		super.initRoom();
	}

	private void initDatas() {
		items.add(new UnseenButton(385, 100, 79, 67, getDepth(), "P"));
		items.add(new UnseenButton(385, 180, 79, 67, getDepth(), "W"));
		items.add(new UnseenButton(385, 260, 79, 67, getDepth(), "F"));
		items.add(new UnseenButton(385, 340, 79, 67, getDepth(), "M"));
	}

	@Override
	public boolean onAreaTouched(TouchEvent touch, Scene.ITouchArea area,
			float localX, float localY) {
		if (touch.isActionDown() && !isAnimationActive) {
			// Taking the form also closes the lower shutter again. This branch and the next two
			// return true, which skips the door check and super.
			if (form.equals(area) && form.isVisible() && !isInventoryItem(form)) {
				addItem(form);
				setOpenZaslonka(false, zaslonka1);
				SoundsEnum.playSound(SoundsEnum.ITEM_CLICK);
				return true;
			} else if (key.equals(area) && key.isVisible()
					&& !isInventoryItem(key)) {
				addItem(key);
				SoundsEnum.playSound(SoundsEnum.ITEM_CLICK);
				return true;
			} else if (setFormIn.equals(area) && isSelectedItem(form)
					&& !isFormSet && zaslonka2.getY() < StagePosition.applyV(100)) {
				removeSelectedItem();
				form_set.setVisible(true);
				isFormSet = true;
				SoundsEnum.playSound(SoundsEnum.CLICK);
				return true;
			} else {
				// Each letter button appends its letter. The first code is tested only until the
				// form exists, and the second only while a placed form is visible. Because the
				// string is kept, an earlier "MFW" makes the next letter press after placing the
				// form produce the key.
				for (UnseenButton button : items) {
					if (button.equals(area)) {
						clickedData += button.getData();
						if (!isFormCreated && clickedData.contains(code1)) {
							form.setVisible(true);
							setOpenZaslonka(true, zaslonka1);
							isFormCreated = true;
							SoundsEnum.playSound(SoundsEnum.SUCCESS);
						}
						SoundsEnum.playSound(SoundsEnum.CLICK);
						// The placed form turns into the key once, so the shutter opens only once.
						if (form_set.isVisible() && clickedData.contains(code2)) {
							form_set.setVisible(false);
							key.setVisible(true);
							setOpenZaslonka(true, zaslonka1);
							SoundsEnum.playSound(SoundsEnum.SUCCESS);
						}
					}
				}

				if (zaslonka2.equals(area)) {
					SoundsEnum.playSound(SoundsEnum.CLICK);
					// A shutter above 100 scaled units is still at its closed start of 106, so it
					// opens. Otherwise it has been raised and now closes.
					if (zaslonka2.getY() > StagePosition.applyV(100))
						setOpenZaslonka(true, zaslonka2);
					else
						setOpenZaslonka(false, zaslonka2);
				}
			}

			// Runs after the branches above unless one returned, so a door tap with the key
			// selected opens the doors.
			if ((leftDoor.equals(area) || rightDoor.equals(area))
					&& isSelectedItem(key)) {
				SoundsEnum.playSound(SoundsEnum.SUCCESS);
				openDoors();
			}
		}
		return super.onAreaTouched(touch, area, localX, localY);
	}
}
