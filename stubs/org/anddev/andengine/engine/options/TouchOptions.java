/* Stand-in for the AndEngine (GLES1) engine, which no registry serves: only what the game calls; it draws nothing. */
package org.anddev.andengine.engine.options;

public class TouchOptions {
	private boolean runOnUpdateThread;

	/** The stand-in's update thread is the main thread, so touches always run there. */
	public TouchOptions setRunOnUpdateThread(boolean pRunOnUpdateThread) {
		runOnUpdateThread = pRunOnUpdateThread;
		return this;
	}
}
