/* Stand-in for the AndEngine (GLES1) engine, which no registry serves: only what the game calls; it draws nothing. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.shape.Shape;

public class MoveYModifier extends EntityModifier {
	private final float from, to;

	public MoveYModifier(float pDuration, float pFromY, float pToY) {
		this(pDuration, pFromY, pToY, null);
	}

	public MoveYModifier(float pDuration, float pFromY, float pToY, IEntityModifierListener pListener) {
		super(pDuration, pListener);
		from = pFromY;
		to = pToY;
	}

	@Override
	protected void apply(Shape pShape, float pShare) {
		pShape.setPosition(pShape.getX(), between(from, to, pShare));
	}
}
