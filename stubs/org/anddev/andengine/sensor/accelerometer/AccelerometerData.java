/* Stand-in for the AndEngine (GLES1) engine, which no registry serves: only what the game calls; it draws nothing. */
package org.anddev.andengine.sensor.accelerometer;

/** The accelerometer's values in m/s² for the portrait screen: x is the sensor's x negated. */
public class AccelerometerData {
	private final float x, y, z;

	public AccelerometerData(float pX, float pY, float pZ) {
		x = pX;
		y = pY;
		z = pZ;
	}

	public float getX() { return x; }
	public float getY() { return y; }
	public float getZ() { return z; }
}
