/* Stand-in for the AndEngine (GLES1) engine, which no registry serves: only what the game calls; it draws nothing. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.shape.Shape;

public class PathModifier extends EntityModifier {
	/** The points to pass, in order. */
	public static class Path {
		private final float[] xs, ys;
		private int count;

		public Path(int pCapacity) {
			xs = new float[pCapacity];
			ys = new float[pCapacity];
		}

		public Path to(float pX, float pY) {
			xs[count] = pX;
			ys[count] = pY;
			count++;
			return this;
		}
	}

	private final Path path;

	public PathModifier(float pDuration, Path pPath, IEntityModifierListener pListener) {
		// A path of fewer than two points leaves the shape where it is, while AndEngine's
		// constructor rejects such a path.
		super(pDuration, pListener);
		path = pPath;
	}

	@Override
	protected void apply(Shape pShape, float pShare) {
		// the same speed along the whole path
		float total = 0;
		for (int i = 1; i < path.count; i++) total += length(i);
		float left = total * pShare;
		for (int i = 1; i < path.count; i++) {
			float segment = length(i);
			if (left <= segment || i == path.count - 1) {
				float share = segment == 0 ? 1 : Math.min(1, left / segment);
				pShape.setPosition(between(path.xs[i - 1], path.xs[i], share), between(path.ys[i - 1], path.ys[i], share));
				return;
			}
			left -= segment;
		}
	}

	private float length(int pIndex) {
		return (float) Math.hypot(path.xs[pIndex] - path.xs[pIndex - 1], path.ys[pIndex] - path.ys[pIndex - 1]);
	}
}
