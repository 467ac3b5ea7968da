/* Stand-in for the AndEngine (GLES1) engine, which no registry serves: only what the game calls; it draws nothing. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.shape.Shape;

public class MoveYModifier extends SingleValueEntityModifier {
	public MoveYModifier(float pDuration, float pFromY, float pToY) {
		this(pDuration, pFromY, pToY, null);
	}

	public MoveYModifier(float pDuration, float pFromY, float pToY, IEntityModifierListener pListener) {
		super(pDuration, pFromY, pToY, pListener);
	}

	@Override
	protected void setValue(Shape pShape, float pValue) {
		pShape.setPosition(pShape.getX(), pValue);
	}
}
