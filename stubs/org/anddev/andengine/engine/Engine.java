/* Stand-in for the AndEngine (GLES1) engine, which no registry serves: only what the game calls; it draws nothing. */
package org.anddev.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.extension.input.touch.controller.MultiTouchController;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.TextureManager;

/**
 * Updates the current scene about 60 times a second on the main thread's Looper while it runs,
 * and turns touches on the render view into scene touches.
 */
public class Engine {
	private static final long FRAME_MILLIS = 16;

	private final EngineOptions options;
	private final TextureManager textureManager = new TextureManager();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private SoundManager soundManager;
	private MultiTouchController touchController;
	private Scene scene;
	private boolean running;
	private long lastTick;

	/**
	 * This runs on the main thread's Looper, while AndEngine updates the scene on its own update
	 * thread, apart from the UI thread.
	 */
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			long now = SystemClock.uptimeMillis();
			float seconds = (now - lastTick) / 1000f;
			lastTick = now;
			if (scene != null) scene.onUpdate(seconds);
			if (running) handler.postDelayed(this, FRAME_MILLIS);
		}
	};

	public Engine(EngineOptions pEngineOptions) {
		options = pEngineOptions;
	}

	public void start() {
		if (!running) {
			running = true;
			lastTick = SystemClock.uptimeMillis();
			handler.postDelayed(tick, FRAME_MILLIS);
		}
	}

	public void stop() {
		running = false;
		handler.removeCallbacks(tick);
	}

	public void setScene(Scene pScene) { scene = pScene; }
	public EngineOptions getEngineOptions() { return options; }
	public TextureManager getTextureManager() { return textureManager; }

	/**
	 * The manager is made on first call even when sound was never requested in the options;
	 * AndEngine throws IllegalStateException there instead.
	 */
	public synchronized SoundManager getSoundManager() {
		if (soundManager == null) soundManager = new SoundManager();
		return soundManager;
	}

	public void setTouchController(MultiTouchController pTouchController) {
		touchController = pTouchController;
	}

	/** Scene coordinates are the camera's size over the view's. */
	public boolean onTouch(View pView, MotionEvent pEvent) {
		int index = pEvent.getActionIndex();
		switch (pEvent.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				deliver(pView, pEvent, index, TouchEvent.ACTION_DOWN);
				break;
			case MotionEvent.ACTION_MOVE:
				for (int i = 0; i < pEvent.getPointerCount(); i++) deliver(pView, pEvent, i, TouchEvent.ACTION_MOVE);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_CANCEL:
				deliver(pView, pEvent, index, TouchEvent.ACTION_UP);
				break;
		}
		return true;
	}

	private void deliver(View pView, MotionEvent pEvent, int pIndex, int pAction) {
		int pointer = pEvent.getPointerId(pIndex);
		if (scene == null || (touchController == null && pointer != 0)) return;
		Camera camera = options.getCamera();
		float scaleX = pView.getWidth() > 0 ? camera.getWidth() / pView.getWidth() : 1;
		float scaleY = pView.getHeight() > 0 ? camera.getHeight() / pView.getHeight() : 1;
		scene.onSceneTouchEvent(new TouchEvent(pAction, camera.getMinX() + pEvent.getX(pIndex) * scaleX,
				camera.getMinY() + pEvent.getY(pIndex) * scaleY));
	}
}
