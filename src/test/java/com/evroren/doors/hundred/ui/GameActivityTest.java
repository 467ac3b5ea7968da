/*
 * Exercises GameActivity end to end through GameScreen: stage loading at every level, the clamp
 * past the last level, opening the doors and moving on, the code panel, the inventory,
 * accelerometer input and shake detection, texture unloading, touch priority and the menu button.
 * Tests read private engine and stage fields by name and check MyData statics that the game shares
 * across scenes, so each assertion depends on those names and on the state left by the screen
 * under test.
 */
package com.evroren.doors.hundred.ui;

import static org.junit.Assert.*;

import android.view.MotionEvent;

import com.evroren.doors.hundred.GameScreen;
import com.evroren.doors.hundred.data.Door;
import com.evroren.doors.hundred.data.Inventory;
import com.evroren.doors.hundred.data.MyData;
import com.evroren.doors.hundred.data.StageSprite;
import com.evroren.doors.hundred.data.obj.StageObject;
import com.evroren.doors.hundred.scenes.GameScene;
import com.evroren.doors.hundred.scenes.TopRoom;
import com.evroren.doors.hundred.util.MyUtil;

import java.util.List;
import java.util.Set;

import org.anddev.andengine.opengl.texture.ITexture;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	@Test
	public void everyStageLoadsWithItsBackgroundDoorsAndInventory() {
		GameScreen game = new GameScreen(0);
		// A single screen is reused: each level is chosen by setting MyData.currentLevel, asking
		// the scene manager to rebuild the game screen and waiting for that stage to load.
		for (int level = 0; level < MyData.TOTAL_LEVEL; level++) {
			MyData.currentLevel = level;
			MyData.sceneManager.setGameScreen();
			game.waitLoaded();
			GameScene scene = game.scene();
			TopRoom room = game.room();
			String stage = "stage " + (level + 1);
			for (StageSprite side : game.<StageSprite[]>field(room, "sides")) assertSame(stage, scene, side.getParent());
			assertSame(stage, scene, game.<Door>field(room, "leftDoor").getParent());
			assertSame(stage, scene, game.<Door>field(room, "rightDoor").getParent());
			Inventory inventory = scene.getInventory();
			assertSame(stage, scene, game.<StageSprite>field(inventory, "inventory").getParent());
			// Level 4 gives "05", which is compared with the two tile indexes joined, so num1
			// shows the tens digit and num2 the units.
			String number = String.format("%02d", level + 1);
			StageObject num1 = game.field(inventory, "num1"), num2 = game.field(inventory, "num2");
			assertEquals(stage, number, "" + num1.getCurrentTileIndex() + num2.getCurrentTileIndex());
			assertSame(stage, scene, num2.getParent());
		}
	}

	@Test
	public void aLevelPastTheEndOpensTheLastStage() {
		GameScreen game = new GameScreen(80);
		// Level 80 lies past the end, so currentLevel is expected to be clamped to 72 (Stage73),
		// with a completed level of 73.
		assertEquals(72, MyData.currentLevel);
		assertEquals("Stage73", game.room().getClass().getSimpleName());
		assertEquals(73, MyUtil.getCompletedLevel());
	}

	@Test
	public void stageOneOpensOnItsHiddenButtonAndCompletesInTheDoorway() {
		GameScreen game = new GameScreen(0);
		TopRoom room = game.room();
		// (372, 298) is the hidden button; after 1000 ms both doors report open, and the doorway
		// tap at (239, 300) moves on to level 1.
		game.tap(372, 298);
		game.run(1000);
		assertTrue(game.doorsOpen());
		game.tap(239, 300);
		assertEquals(1, MyData.currentLevel);
		game.waitLoaded();
		assertNotSame(room, game.room());
		assertEquals("Stage2", game.room().getClass().getSimpleName());
		// The completed level is a one-based count, so 2 opens entries "1" and "2" in
		// ChoserActivity, whose open test is i < completed.
		assertEquals(2, MyUtil.getCompletedLevel());
	}

	@Test
	public void theCodePanelOpensTheDoorsOnlyForItsCode() {
		GameScreen game = new GameScreen(10);
		game.tap(95, 278);
		game.run(1000);
		// Four presses of the same key are a wrong code, and after 3000 ms the doors must still be
		// closed.
		for (int i = 0; i < 4; i++) game.tap(240, 323);
		game.run(3000);
		assertFalse(game.doorsOpen());
		// These four taps enter the panel's code, which opens both doors after 3000 ms.
		game.tap(240, 254);
		game.tap(302, 323);
		game.tap(240, 323);
		game.tap(366, 323);
		game.run(3000);
		assertTrue(game.doorsOpen());
	}

	@Test
	public void anItemGoesToTheInventoryIsSelectedThereAndUsed() {
		GameScreen game = new GameScreen(2);
		TopRoom room = game.room();
		Inventory inventory = game.scene().getInventory();
		StageSprite item = game.field(room, "ball_item");
		game.tap(403, 492);
		assertTrue(inventory.isInventoryItem(item));
		game.tap(55, 655);
		assertSame(item, inventory.getSelectedItem());
		game.tap(69, 386);
		assertTrue(game.<StageSprite>field(room, "ball").isVisible());
		assertFalse(inventory.isInventoryItem(item));
	}

	@Test
	public void tiltReachesTheGameAndUpsideDownOpensStageTwo() throws Exception {
		GameScreen game = new GameScreen(1);
		game.tilt(-1, 2, 9.5f);
		// An input x of -1 is read back as ACC_X 1, so the game stores x with its sign flipped,
		// while y and z keep theirs.
		assertEquals(1, MyData.ACC_X, 0);
		assertEquals(2, MyData.ACC_Y, 0);
		assertEquals(9.5f, MyData.ACC_Z, 0);
		assertFalse(MyData.IS_SHAKE);
		// Both the looper clock and real time move forward before the large reading that sets
		// IS_SHAKE.
		game.run(150);
		Thread.sleep(150);
		game.tilt(-40, 30, 9.5f);
		assertTrue(MyData.IS_SHAKE);
		// The reading (0, -9.5, 1) is the upside-down position that opens stage two's doors within
		// 3000 ms.
		game.tilt(0, -9.5f, 1);
		game.run(3000);
		assertTrue(game.doorsOpen());
		Thread.sleep(150);
		// Repeated (-12, 9, 9) readings around a 150 ms pause must end with IS_SHAKE false.
		game.tilt(-12, 9, 9);
		game.tilt(-12, 9, 9);
		Thread.sleep(150);
		game.tilt(-12, 9, 9);
		assertFalse(MyData.IS_SHAKE);
	}

	@Test
	public void aRoomUnloadsAllItsTextures() {
		GameScreen game = new GameScreen(0);
		TopRoom room = game.room();
		// loaded is the texture manager's private set; the room's sides atlas is in it while the
		// stage is active.
		Set<ITexture> loaded = game.field(MyData.defaultEngine.getTextureManager(), "loaded");
		ITexture sides = game.field(room, "sidesAtlas");
		assertTrue(loaded.contains(sides));
		room.unloadTextures();
		assertFalse(loaded.contains(sides));
		// Unloading also empties the room's clearList, so nothing is left queued for a second
		// unload.
		assertTrue(game.<List<ITexture>>field(room, "clearList").isEmpty());
	}

	@Test
	public void aTouchGoesFirstToTheAreaRegisteredFirst() {
		GameScreen game = new GameScreen(46);
		List<StageSprite> items = game.field(game.room(), "items");
		StageSprite weight = items.get(0), box = items.get(1);
		float weightX = weight.getX(), boxX = box.getX();
		game.touch(MotionEvent.ACTION_DOWN, 45, 500);
		// From the down at (45, 500), the move to (250, 600) drags the box, while the weight keeps
		// its x.
		game.touch(MotionEvent.ACTION_MOVE, 250, 600);
		assertEquals(weightX, weight.getX(), 0);
		assertNotEquals(boxX, box.getX(), 0);
	}

	@Test
	public void theMenuButtonLeavesTheGame() {
		GameScreen game = new GameScreen(0);
		// (434, 652) is the menu button; it finishes the activity instead of changing the stage.
		game.tap(434, 652);
		assertTrue(game.activity.isFinishing());
	}
}
