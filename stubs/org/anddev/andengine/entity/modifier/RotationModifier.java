/* Stand-in for the AndEngine (GLES1) engine, which no registry serves: only what the game calls; it draws nothing. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.shape.Shape;

public class RotationModifier extends SingleValueEntityModifier {
	public RotationModifier(float pDuration, float pFromRotation, float pToRotation) {
		this(pDuration, pFromRotation, pToRotation, null);
	}

	public RotationModifier(float pDuration, float pFromRotation, float pToRotation, IEntityModifierListener pListener) {
		super(pDuration, pFromRotation, pToRotation, pListener);
	}

	@Override
	protected void setValue(Shape pShape, float pValue) {
		pShape.setRotation(pValue);
	}
}
