/*
 * Plays single stages through GameScreen by tapping fixed stage coordinates and checks state read
 * by reflection. Levels are zero-based, so GameScreen(27) opens stage 28, and each coordinate and
 * private field name is tied to one stage's layout.
 */
package com.evroren.doors.hundred.data;

import static org.junit.Assert.*;

import com.evroren.doors.hundred.GameScreen;
import com.evroren.doors.hundred.data.obj.StageObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The inventory's selection and the rules of single stages, played through the game screen. */
@RunWith(RobolectricTestRunner.class)
public class StagesTest {

	@Test
	public void aSelectionEndsWhenAnotherItemIsPickedUpAndCarriesTheItemsKey() {
		GameScreen game = new GameScreen(27);
		Inventory inventory = game.scene().getInventory();
		StageSprite fish = game.field(game.room(), "fish");
		// Gives the fish item data with key 5, so that the selected key can be checked after
		// selection.
		fish.setUserData(new ItemData(5, false));
		// This first tap picks the fish up, and the tap at (55, 655) selects it in the inventory,
		// as in GameActivityTest.
		game.tap(412, 185);
		game.tap(55, 655);
		assertSame(fish, inventory.getSelectedItem());
		assertEquals(5, inventory.getSelectedItemKey());
		// Picking up another item clears the selection, and the key falls back to -1.
		game.tap(414, 274);
		assertNull(inventory.getSelectedItem());
		assertEquals(-1, inventory.getSelectedItemKey());
	}

	@Test
	public void stage25ShowsTheKeyOnceAfterTheFormIsPlaced() {
		GameScreen game = new GameScreen(24);
		for (float y : new float[] { 373, 133, 293, 213 }) game.tap(424, y);
		// The 1100 ms runs between steps let the engine finish each move before the next tap.
		game.run(1100);
		game.tap(60, 357);
		game.run(1100);
		game.tap(61, 150);
		game.run(1100);
		game.tap(55, 655);
		game.tap(61, 118);
		for (float y : new float[] { 373, 293, 213 }) game.tap(424, y);
		game.run(1100);
		StageSprite shutter = game.field(game.room(), "zaslonka1");
		// The shutter's y is recorded once the key shows; another tap at (424, 133) must leave it
		// unchanged.
		float open = shutter.getY();
		assertTrue(game.<StageSprite>field(game.room(), "key").isVisible());
		game.tap(424, 133);
		game.run(1100);
		assertEquals(open, shutter.getY(), 0);
	}

	@Test
	public void stage38KeepsTheFirstCardAfterAWrongMatch() {
		GameScreen game = new GameScreen(37);
		game.tap(402, 270);
		game.tap(59, 208);
		game.tap(242, 300);
		// After the mismatched pair, the cards object is still at tile index 0.
		assertEquals(0, game.<StageObject>field(game.room(), "cards").getCurrentTileIndex());
		game.tap(402, 210);
		game.tap(59, 208);
		game.tap(242, 300);
		// On the second attempt the first card's value is still shown.
		assertTrue(game.<List<HideRect>>field(game.room(), "cardValues").get(0).isShown());
	}

	@Test
	public void stage49LightsEachLightOnlyInItsColourOrder() {
		GameScreen game = new GameScreen(48);
		List<StageObject> lights = game.field(game.room(), "lights");
		game.tap(56, 148);
		game.tap(411, 282);
		// Tapping (56, 148) and then (411, 282) lights light 1; the next tap, at (96, 269), is out
		// of colour order and leaves light 3 dark.
		assertTrue(lights.get(1).isVisible());
		game.tap(96, 269);
		assertFalse(lights.get(3).isVisible());
	}

	@Test
	public void stage50DoesNotMatchATileWithItself() {
		GameScreen game = new GameScreen(49);
		game.tap(100, 130);
		// Tapping the same tile twice, followed by 1000 ms, must leave the first top item visible.
		game.tap(100, 130);
		game.run(1000);
		assertTrue(game.<List<StageSprite>>field(game.room(), "top_items").get(0).isVisible());
	}
}
