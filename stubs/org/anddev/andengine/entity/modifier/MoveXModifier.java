/* Stand-in for the AndEngine (GLES1) engine, which no registry serves: only what the game calls; it draws nothing. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.shape.Shape;

public class MoveXModifier extends EntityModifier {
	private final float from, to;

	public MoveXModifier(float pDuration, float pFromX, float pToX) {
		this(pDuration, pFromX, pToX, null);
	}

	public MoveXModifier(float pDuration, float pFromX, float pToX, IEntityModifierListener pListener) {
		super(pDuration, pListener);
		from = pFromX;
		to = pToX;
	}

	@Override
	protected void apply(Shape pShape, float pShare) {
		pShape.setPosition(between(from, to, pShare), pShape.getY());
	}
}
