/* Stand-in for the AndEngine (GLES1) engine, which no registry serves: only what the game calls; it draws nothing. */
package org.anddev.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy {
	private final float ratio;

	public RatioResolutionPolicy(float pWidthRatio, float pHeightRatio) {
		ratio = pWidthRatio / pHeightRatio;
	}
}
