/* Stand-in for the AndEngine (GLES1) engine, which no registry serves: only what the game calls; it draws nothing. */
package org.anddev.andengine.engine.options;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;

public class EngineOptions {
	public enum ScreenOrientation { LANDSCAPE, PORTRAIT }

	private final boolean fullscreen;
	private final ScreenOrientation orientation;
	private final RatioResolutionPolicy resolutionPolicy;
	private final Camera camera;
	private final TouchOptions touchOptions = new TouchOptions();
	private final RenderOptions renderOptions = new RenderOptions();
	/**
	 * Both flags are kept but never read; AndEngine creates its music and sound managers only when
	 * they are set.
	 */
	private boolean needsMusic;
	private boolean needsSound;

	public EngineOptions(boolean pFullscreen, ScreenOrientation pOrientation, RatioResolutionPolicy pPolicy, Camera pCamera) {
		fullscreen = pFullscreen;
		orientation = pOrientation;
		resolutionPolicy = pPolicy;
		camera = pCamera;
	}

	public EngineOptions setNeedsMusic(boolean pNeedsMusic) {
		needsMusic = pNeedsMusic;
		return this;
	}

	public EngineOptions setNeedsSound(boolean pNeedsSound) {
		needsSound = pNeedsSound;
		return this;
	}

	public boolean isFullscreen() { return fullscreen; }
	public Camera getCamera() { return camera; }
	public TouchOptions getTouchOptions() { return touchOptions; }
	public RenderOptions getRenderOptions() { return renderOptions; }
}
