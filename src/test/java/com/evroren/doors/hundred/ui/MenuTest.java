/*
 * Starts the menu the way Android would, from the launch intent, and checks its buttons, its exit
 * prompt, the level chooser and the update check made at start. That check runs on SDK threads
 * whose names start with telrilin-, as NamedThread names them, and it posts its results to the
 * main looper. finishUpdateCheck therefore joins those threads and then idles the looper before
 * anything is asserted. setUp turns the network on, so whether the local AdServer runs decides how
 * the check ends.
 */
package com.evroren.doors.hundred.ui;

import static com.evroren.doors.hundred.TestSupport.network;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.evroren.doors.hundred.TestSupport;
import com.evroren.doors.hundred.TestSupport.AdServer;
import com.evroren.doors.hundred.data.MyData;
import com.evroren.doors.hundred.hardest.R;
import com.evroren.doors.hundred.util.MyUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	@Before
	public void setUp() throws Exception {
		TestSupport.resetSdk();
		network(true);
	}

	/** The README's start command: the launch intent, as Android resolves it, opens the menu. */
	@Test
	public void theStartCommandShowsTheMenu() throws Exception {
		Activity menu = launch();
		View start = menu.findViewById(R.id.imgv_start), instruction = menu.findViewById(R.id.imgv_instruction);
		assertEquals(View.VISIBLE, start.getVisibility());
		assertEquals(View.VISIBLE, instruction.getVisibility());
		// Output for whoever runs the tests; nothing checks it.
		System.out.println("Started " + menu.getClass().getSimpleName() + " (" + menu.getString(R.string.app_name)
				+ "): the start and instructions buttons are shown");
		instruction.performClick();
		assertEquals("操作方法", title(ShadowAlertDialog.getLatestAlertDialog()));
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(exit).getMessage().toString().startsWith("确定要退出"));
		exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertFalse(menu.isFinishing());
	}

	@Test
	public void theUpdateFoundAtStartIsShownAndSaved() throws Exception {
		try (AdServer server = new AdServer()) {
			launch();
			// Polls at most 500 times 10 ms, 5 s, and leaves as soon as the flag is saved; a
			// timeout shows up in the assertTrue below, not here.
			for (int i = 0; i < 500 && !MyUtil.getSoftHasUpdate(); i++) Thread.sleep(10);
			finishUpdateCheck();
			assertTrue(MyUtil.getSoftHasUpdate());
			assertEquals("http://127.0.0.1:8765/doors.apk", MyUtil.getUpdateUrl(RuntimeEnvironment.getApplication()));
			// The title carries the version from the server's reply, which DialogTask puts after
			// its fixed prefix.
			assertTrue(title(ShadowAlertDialog.getLatestAlertDialog()).contains("1.1"));
		}
	}

	@Test
	public void withTheServerDownTheMenuShowsAndNothingIsSaved() throws Exception {
		// No AdServer is started, so the check fails and the saved link stays at DEFAULTUPDATEURL.
		Activity menu = launch();
		finishUpdateCheck();
		assertFalse(menu.isFinishing());
		assertFalse(MyUtil.getSoftHasUpdate());
		assertEquals(MyUtil.DEFAULTUPDATEURL, MyUtil.getUpdateUrl(menu));
	}

	@Test
	public void theChooserOpensPassedLevelsOnlyAndStartsTheGameThere() throws Exception {
		Activity menu = launch();
		// Progress 3 is saved after the menu starts but before the chooser is built, and the
		// chooser's entries reflect it.
		MyUtil.saveCompletedLevel(3);
		menu.findViewById(R.id.imgv_start).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		ChoserActivity chooser = Robolectric.buildActivity(ChoserActivity.class, intent).setup().get();
		GridView grid = chooser.findViewById(R.id.gv);
		ListAdapter adapter = grid.getAdapter();
		assertEquals(MyData.TOTAL_LEVEL, adapter.getCount());
		View[] entries = new View[MyData.TOTAL_LEVEL];
		for (int i = 0; i < entries.length; i++) {
			entries[i] = adapter.getView(i, null, grid);
			TextView number = entries[i].findViewById(R.id.tv_item);
			// Progress 3 opens entries 0 to 2, which show 1 to 3; every later entry hides its
			// number.
			assertEquals("entry " + (i + 1), i < 3, number.getVisibility() == View.VISIBLE);
			if (i < 3) assertEquals(String.valueOf(i + 1), number.getText().toString());
		}
		// Entry 5 is locked, so no activity starts; entry 1 sets the zero-based currentLevel to 1
		// and starts GameActivity.
		click(entries[5]);
		assertNull(shadowOf(chooser).getNextStartedActivity());
		click(entries[1]);
		assertEquals(1, MyData.currentLevel);
		assertEquals(GameActivity.class.getName(), shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
		chooser.findViewById(R.id.imgv_home).performClick();
		assertTrue(chooser.isFinishing());
	}

	private static void click(View entry) {
		entry.findViewById(R.id.imgv_item).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Activity launch() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The class comes from the resolved launcher component, so the test follows the manifest
		// rather than naming the menu class.
		Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(main, launch).setup().get();
	}

	/** Waits for the SDK's update thread, then runs what it posted. */
	private static void finishUpdateCheck() throws InterruptedException {
		// Only threads alive at this moment are joined, each for up to 20 s; threads with other
		// names are not waited on.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().startsWith("telrilin-")) thread.join(20000);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String title(AlertDialog dialog) {
		return shadowOf(dialog).getTitle().toString();
	}
}
