/* Stand-in for the AndEngine (GLES1) engine, which no registry serves: only what the game calls; it draws nothing. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.shape.Shape;

public class AlphaModifier extends EntityModifier {
	private final float from, to;

	public AlphaModifier(float pDuration, float pFromAlpha, float pToAlpha) {
		this(pDuration, pFromAlpha, pToAlpha, null);
	}

	public AlphaModifier(float pDuration, float pFromAlpha, float pToAlpha, IEntityModifierListener pListener) {
		super(pDuration, pListener);
		from = pFromAlpha;
		to = pToAlpha;
	}

	@Override
	protected void apply(Shape pShape, float pShare) {
		pShape.setAlpha(between(from, to, pShare));
	}
}
