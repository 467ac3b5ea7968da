/* Stand-in for the AndEngine (GLES1) engine, which no registry serves: only what the game calls; it draws nothing. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.shape.Shape;

/** Moves one value of the entity from one number to another over the duration. */
public abstract class SingleValueEntityModifier extends EntityModifier {
	private final float from, to;

	protected SingleValueEntityModifier(float pDuration, float pFromValue, float pToValue, IEntityModifierListener pListener) {
		super(pDuration, pListener);
		from = pFromValue;
		to = pToValue;
	}

	protected abstract void setValue(Shape pShape, float pValue);

	@Override
	protected void apply(Shape pShape, float pShare) {
		setValue(pShape, between(from, to, pShare));
	}
}
