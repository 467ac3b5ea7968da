/* Stand-in for the AndEngine (GLES1) engine, which no registry serves: only what the game calls; it draws nothing. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

/** Runs its modifier the given number of times, listener calls included. */
public class LoopEntityModifier implements IEntityModifier {
	private final IEntityModifier modifier;
	private final int loopCount;
	private int loops;

	public LoopEntityModifier(IEntityModifier pEntityModifier, int pLoopCount) {
		modifier = pEntityModifier;
		loopCount = pLoopCount;
	}

	@Override
	public void onUpdate(float pSecondsElapsed, IEntity pItem) {
		if (isFinished()) return;
		modifier.onUpdate(pSecondsElapsed, pItem);
		if (modifier.isFinished() && ++loops < loopCount) {
			modifier.reset();
		}
	}

	@Override
	public boolean isFinished() { return loops >= loopCount; }

	@Override
	public boolean isRemoveWhenFinished() { return true; }

	@Override
	public void reset() {
		loops = 0;
		modifier.reset();
	}
}
