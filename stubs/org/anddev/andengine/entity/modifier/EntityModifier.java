/* Stand-in for the AndEngine (GLES1) engine, which no registry serves: only what the game calls; it draws nothing. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.shape.Shape;

/**
 * Runs over its duration: tells its listener at its first update that it started, sets its value
 * from the share of the duration passed, tells the listener at the end, then leaves the entity alone.
 */
public abstract class EntityModifier implements IEntityModifier {
	private final float duration;
	private final IEntityModifierListener listener;
	private float elapsed;
	private boolean started;
	private boolean finished;
	private boolean removeWhenFinished = true;

	protected EntityModifier(float pDuration, IEntityModifierListener pListener) {
		duration = pDuration;
		listener = pListener;
	}

	/** Sets the entity's value for the given share (0 to 1) of the duration. */
	protected abstract void apply(Shape pShape, float pShare);

	protected static float between(float pFrom, float pTo, float pShare) {
		return pFrom + (pTo - pFrom) * pShare;
	}

	@Override
	public void onUpdate(float pSecondsElapsed, IEntity pItem) {
		if (finished) return;
		if (!started) {
			started = true;
			if (listener != null) listener.onModifierStarted(this, pItem);
		}
		elapsed = Math.min(duration, elapsed + pSecondsElapsed);
		apply((Shape) pItem, duration <= 0 ? 1 : elapsed / duration);
		if (elapsed >= duration) {
			finished = true;
			if (listener != null) listener.onModifierFinished(this, pItem);
		}
	}

	@Override
	public boolean isFinished() { return finished; }

	@Override
	public boolean isRemoveWhenFinished() { return removeWhenFinished; }

	public void setRemoveWhenFinished(boolean pRemoveWhenFinished) {
		removeWhenFinished = pRemoveWhenFinished;
	}

	@Override
	public void reset() {
		elapsed = 0;
		started = false;
		finished = false;
	}
}
