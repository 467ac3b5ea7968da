/*
 * Drives the game screen's guide (look-detail) and next buttons through GameScreen. It checks
 * which levels give a free guide, what a paid guide or a paid next costs in SDK points, where a
 * player without points is sent, and which dialog closes the last stage. Each click helper idles
 * the main looper afterwards, so dialogs, toasts and started activities exist before they are
 * asserted. The tests share static state such as MyData.currentLevel and saved progress, so each
 * one saves the progress it needs itself.
 */
package com.evroren.doors.hundred.ui;

import static com.evroren.doors.hundred.TestSupport.network;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.evroren.doors.hundred.GameScreen;
import com.evroren.doors.hundred.TestSupport;
import com.evroren.doors.hundred.data.MyData;
import com.evroren.doors.hundred.hardest.R;
import com.evroren.doors.hundred.util.MyUtil;
import com.telrilin.PointHelper;
import com.telrilin.has.OffersActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameButtonsTest {
	@Before
	public void setUp() throws Exception {
		TestSupport.resetSdk();
		network(false);
		MyData.globalContext = RuntimeEnvironment.getApplication();
	}

	@Test
	public void theGuideOfAFreeLevelOpensOnItsFirstPageAndBackHidesIt() {
		GameScreen game = new GameScreen(0);
		look(game);
		ViewPager pager = game.activity.findViewById(R.id.viewpager);
		assertEquals(View.VISIBLE, pager.getVisibility());
		assertEquals(game.activity.getString(R.string.back_to_game), lookButton(game).getText().toString());
		// Lets the game run before the page image is read, so the first page's drawable has time
		// to load; the tag reads as the asset path followed by _0, the id MyImageManagerTest also
		// passes for this image.
		game.run(100);
		ImageView page = pager.findViewWithTag("gfx/jiaocheng/1.jpg_0");
		assertNotNull(page.getDrawable());
		game.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.INVISIBLE, pager.getVisibility());
		assertEquals(game.activity.getString(R.string.look_detail), lookButton(game).getText().toString());
	}

	@Test
	public void aPaidGuideCostsTwoPointsOnceAndSendsThePoorToTheOfferWall() {
		// Index 6 has a paid guide: with a balance of 0 the prompt ends by naming that balance,
		// and confirming it opens the offer wall instead of the guide.
		GameScreen game = new GameScreen(6);
		look(game);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().endsWith("您当前的积分为：0"));
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		Intent wall = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(OffersActivity.class.getName(), wall.getComponent().getClassName());

		PointHelper.getInstanse(game.activity).awardPoints("积分", 2, null);
		look(game);
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		ViewPager pager = game.activity.findViewById(R.id.viewpager);
		assertEquals(View.VISIBLE, pager.getVisibility());
		// The first click closes the guide and the second opens it again. The latest dialog is
		// captured between the clicks and compared after them, which shows that reopening asks
		// nothing. A balance of 0 (2 awarded, 2 spent) shows the guide was charged once.
		look(game);
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		look(game);
		assertEquals(View.VISIBLE, pager.getVisibility());
		assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(0, TestSupport.points(game.activity));
	}

	@Test
	public void noGuideFromLevelFiftySevenOn() {
		// GameScreen takes a zero-based index, so 56 is level 57, where the guide button is
		// already hidden.
		GameScreen game = new GameScreen(56);
		assertEquals(View.INVISIBLE, lookButton(game).getVisibility());
	}

	@Test
	public void nextIsFreeOnAPassedLevelAndRefusedOnTheNewestFreeLevel() {
		// With progress saved at 5, the presses from index 2 reach 3 (Stage4, as stage names count
		// from 1) and then 4 for free; the press from index 4 is refused with a toast and the
		// index stays 4.
		MyUtil.saveCompletedLevel(5);
		GameScreen game = new GameScreen(2);
		next(game);
		assertEquals(3, MyData.currentLevel);
		game.waitLoaded();
		assertEquals("Stage4", game.room().getClass().getSimpleName());
		next(game);
		assertEquals(4, MyData.currentLevel);
		game.waitLoaded();
		next(game);
		assertEquals(4, MyData.currentLevel);
		assertEquals("请查看攻略完成此关卡", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void nextOnAPaidLevelSpendsAPointAndLoadsTheNextStage() {
		// Unlike the two-point guide, moving on from this level costs one point after a confirm
		// dialog: a balance of 1 drops to 0 and index 7 loads Stage8.
		GameScreen game = new GameScreen(6);
		PointHelper.getInstanse(game.activity).awardPoints("积分", 1, null);
		next(game);
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(7, MyData.currentLevel);
		game.waitLoaded();
		assertEquals("Stage8", game.room().getClass().getSimpleName());
		assertEquals(0, TestSupport.points(game.activity));
	}

	@Test
	public void theLastStageEndsWithTheDownloadDialogWhenAnUpdateWasFound() {
		MyUtil.saveSoftHasUpdate(true);
		MyUtil.saveUpdateUrl(RuntimeEnvironment.getApplication(), "http://127.0.0.1:8765/doors.apk");
		GameScreen game = new GameScreen(72);
		assertEquals(View.INVISIBLE, game.activity.findViewById(R.id.button_next).getVisibility());
		finishLastStage(game);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("请更新到最新版本"));
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		Intent view = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://127.0.0.1:8765/doors.apk", view.getDataString());
		assertTrue(game.activity.isFinishing());
	}

	@Test
	public void theLastStageEndsWithTheGameOverDialogWithoutAnUpdate() {
		// Nothing here saves an update flag, so finishing the same stage gives the game-over
		// message in place of the download prompt.
		GameScreen game = new GameScreen(72);
		finishLastStage(game);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("请留意新的版本更新"));
	}

	/** Enters A, B, C, D on the wheel (45, 180, 202.5 and 315 degrees), then steps through the doorway. */
	private static void finishLastStage(GameScreen game) {
		// The wheel is not reset between letters and turns 22.5 degrees per tap: 2 taps give 45,
		// 2+6=8 give 180, 9 give 202.5 and 14 give 315; the tap at (54, 292) then enters the
		// letter.
		for (int turns : new int[] { 2, 6, 1, 5 }) {
			for (int i = 0; i < turns; i++) game.tap(240, 300);
			game.tap(54, 292);
		}
		game.run(1000);
		game.tap(239, 300);
	}

	private static Button lookButton(GameScreen game) {
		return game.activity.findViewById(R.id.button_look_detail);
	}

	/**
	 * Clicks, then idles the main looper so work the click posted, such as a dialog or an activity
	 * start, has run before the caller asserts; next and press do the same.
	 */
	private static void look(GameScreen game) {
		lookButton(game).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void next(GameScreen game) {
		game.activity.findViewById(R.id.button_next).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
