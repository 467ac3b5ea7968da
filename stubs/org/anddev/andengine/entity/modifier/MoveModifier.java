/* Stand-in for the AndEngine (GLES1) engine, which no registry serves: only what the game calls; it draws nothing. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.shape.Shape;

public class MoveModifier extends EntityModifier {
	private final float fromX, toX, fromY, toY;

	public MoveModifier(float pDuration, float pFromX, float pToX, float pFromY, float pToY) {
		super(pDuration, null);
		fromX = pFromX;
		toX = pToX;
		fromY = pFromY;
		toY = pToY;
	}

	@Override
	protected void apply(Shape pShape, float pShare) {
		pShape.setPosition(between(fromX, toX, pShare), between(fromY, toY, pShare));
	}
}
