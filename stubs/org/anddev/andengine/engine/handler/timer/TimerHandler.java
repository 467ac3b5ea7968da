/* Stand-in for the AndEngine (GLES1) engine, which no registry serves: only what the game calls; it draws nothing. */
package org.anddev.andengine.engine.handler.timer;

import org.anddev.andengine.engine.handler.IUpdateHandler;

/** Calls its callback once, when the given seconds have passed. */
public class TimerHandler implements IUpdateHandler {
	private final float seconds;
	private final ITimerCallback callback;
	private float elapsed;
	private boolean fired;

	public TimerHandler(float pTimerSeconds, ITimerCallback pCallback) {
		seconds = pTimerSeconds;
		callback = pCallback;
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		if (fired) return;
		elapsed += pSecondsElapsed;
		if (elapsed >= seconds) {
			fired = true;
			callback.onTimePassed(this);
		}
	}

	@Override
	public void reset() {
		elapsed = 0;
		fired = false;
	}
}
