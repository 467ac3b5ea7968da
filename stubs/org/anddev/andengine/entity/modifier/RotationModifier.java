/* Stand-in for the AndEngine (GLES1) engine, which no registry serves: only what the game calls; it draws nothing. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.shape.Shape;

public class RotationModifier extends EntityModifier {
	private final float from, to;

	public RotationModifier(float pDuration, float pFromRotation, float pToRotation) {
		this(pDuration, pFromRotation, pToRotation, null);
	}

	public RotationModifier(float pDuration, float pFromRotation, float pToRotation, IEntityModifierListener pListener) {
		super(pDuration, pListener);
		from = pFromRotation;
		to = pToRotation;
	}

	@Override
	protected void apply(Shape pShape, float pShare) {
		pShape.setRotation(between(from, to, pShare));
	}
}
