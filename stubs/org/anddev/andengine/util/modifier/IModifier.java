/* Stand-in for the AndEngine (GLES1) engine, which no registry serves: only what the game calls; it draws nothing. */
package org.anddev.andengine.util.modifier;

public interface IModifier<T> {
	/** Advances the modifier by the seconds elapsed, changing pItem. */
	void onUpdate(float pSecondsElapsed, T pItem);

	boolean isFinished();

	boolean isRemoveWhenFinished();

	void reset();
}
