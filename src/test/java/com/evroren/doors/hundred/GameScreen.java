/*
 * Drives a Robolectric-built GameActivity for tests. The constructor registers a shadow
 * accelerometer and sets MyData's global context and level before setup, then waits until the
 * stage reports it has loaded. Points in stage units are mapped through StagePosition and scaled
 * from camera size to view size before being sent to the game view, and every touch idles the main
 * looper so that posted work runs. Scene, room and door state is read by reflection by field name,
 * so renaming those fields breaks these helpers.
 */
package com.evroren.doors.hundred;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.evroren.doors.hundred.data.Door;
import com.evroren.doors.hundred.data.MyData;
import com.evroren.doors.hundred.data.StagePosition;
import com.evroren.doors.hundred.hardest.R;
import com.evroren.doors.hundred.scenes.GameScene;
import com.evroren.doors.hundred.scenes.TopRoom;
import com.evroren.doors.hundred.ui.GameActivity;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

/** The game screen as the chooser starts it, driven through its render view and its sensor. */
public final class GameScreen {
	public final ActivityController<GameActivity> controller;
	public final GameActivity activity;
	private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

	public GameScreen(int level) {
		Context app = RuntimeEnvironment.getApplication();
		MyData.globalContext = app;
		MyData.currentLevel = level;
		// Added before setup, so the accelerometer already exists when the activity starts and
		// tilt can later reach its listeners.
		shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		waitLoaded();
	}

	public GameScene scene() {
		return (GameScene) MyData.sceneManager.getCurrScene();
	}

	public TopRoom room() {
		// Reads the private currentStage field by reflection; it can be null before a stage is
		// created, which waitLoaded allows for.
		return ReflectionHelpers.getField(scene(), "currentStage");
	}

	public <T> T field(Object owner, String name) {
		return ReflectionHelpers.getField(owner, name);
	}

	/** Whether both doors of the current stage are open. */
	public boolean doorsOpen() {
		return this.<Door>field(room(), "leftDoor").isOpen() && this.<Door>field(room(), "rightDoor").isOpen();
	}

	/** Runs the looper until the current stage has loaded. */
	public void waitLoaded() {
		// Runs up to 2000 rounds of looper idle plus a 5 ms sleep, about 10 s of wall time; the
		// sleep gives work outside the main looper time to finish.
		for (int i = 0; i < 2000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			TopRoom room = room();
			if (room != null && room.isLoaded()) return;
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// The message uses the one-based stage number, so level 24 is reported as stage 25.
		fail("stage " + (MyData.currentLevel + 1) + " did not load");
	}

	/** Lets the engine run for the given time. */
	public void run(long millis) {
		// Advances the main looper's clock and runs the tasks that fall due, without waiting in
		// real time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** A tap (down, then up) at a point in stage units. */
	public void tap(float stageX, float stageY) {
		touch(MotionEvent.ACTION_DOWN, stageX, stageY);
		touch(MotionEvent.ACTION_UP, stageX, stageY);
	}

	public void touch(int action, float stageX, float stageY) {
		View view = activity.findViewById(R.id.view_game);
		float x = StagePosition.applyH(stageX), y = StagePosition.applyV(stageY);
		// Before layout the width is 0, so the mapped coordinates are used unscaled; after layout,
		// a view twice CAMERA_WIDTH wide turns a mapped x of 240 into 480.
		if (view.getWidth() > 0) {
			x = x * view.getWidth() / MyData.CAMERA_WIDTH;
			y = y * view.getHeight() / MyData.CAMERA_HEIGHT;
		}
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both the current uptime, and the idle afterwards lets the
		// view's handlers finish before the next event.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** An accelerometer reading, as the sensor gives it. */
	public void tilt(float x, float y, float z) {
		SensorManager manager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(manager).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { x, y, z }).build());
	}
}
