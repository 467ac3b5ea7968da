/* Stand-in for the AndEngine (GLES1) engine, which no registry serves: only what the game calls; it draws nothing. */
package org.anddev.andengine.engine.camera;

public class Camera {
	private final float x, y, width, height;

	public Camera(float pX, float pY, float pWidth, float pHeight) {
		x = pX;
		y = pY;
		width = pWidth;
		height = pHeight;
	}

	public float getMinX() { return x; }
	public float getMinY() { return y; }
	public float getWidth() { return width; }
	public float getHeight() { return height; }
}
