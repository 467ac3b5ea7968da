/* Stand-in for the AndEngine (GLES1) engine, which no registry serves: only what the game calls; it draws nothing. */
package org.anddev.andengine.entity.shape;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.scene.Scene;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A rectangle in scene coordinates, turned by its rotation about its rotation centre. */
public abstract class Shape implements IEntity, Scene.ITouchArea {
	private float x, y, width, height;
	private float rotation, rotationCenterX, rotationCenterY;
	private float alpha = 1;
	private int zIndex;
	private boolean visible = true;
	private Object userData;
	private Scene parent;
	private final List<IEntityModifier> modifiers = new CopyOnWriteArrayList<IEntityModifier>();

	public Shape(float pX, float pY, float pWidth, float pHeight) {
		x = pX;
		y = pY;
		setSize(pWidth, pHeight);
	}

	public void setPosition(float pX, float pY) {
		x = pX;
		y = pY;
	}

	public float getX() { return x; }
	public float getY() { return y; }
	public float getWidth() { return width; }
	public float getHeight() { return height; }

	public void setSize(float pWidth, float pHeight) {
		width = pWidth;
		height = pHeight;
		rotationCenterX = pWidth / 2;
		rotationCenterY = pHeight / 2;
	}

	public int getZIndex() { return zIndex; }
	public void setZIndex(int pZIndex) { zIndex = pZIndex; }
	public boolean isVisible() { return visible; }
	public void setVisible(boolean pVisible) { visible = pVisible; }
	public float getAlpha() { return alpha; }
	public void setAlpha(float pAlpha) { alpha = pAlpha; }

	/** Nothing is drawn, so the colour is not kept. */
	public void setColor(float pRed, float pGreen, float pBlue) {
	}

	public float getRotation() { return rotation; }
	public void setRotation(float pRotation) { rotation = pRotation; }

	public void setRotationCenter(float pRotationCenterX, float pRotationCenterY) {
		rotationCenterX = pRotationCenterX;
		rotationCenterY = pRotationCenterY;
	}

	public Object getUserData() { return userData; }
	public void setUserData(Object pUserData) { userData = pUserData; }
	public Scene getParent() { return parent; }
	public void setParent(Scene pParent) { parent = pParent; }

	/** Nothing is drawn, so the blend function is not kept. */
	public void setBlendFunction(int pSourceBlendFunction, int pDestinationBlendFunction) {
	}

	public void registerEntityModifier(IEntityModifier pEntityModifier) {
		modifiers.add(pEntityModifier);
	}

	public boolean unregisterEntityModifier(IEntityModifier pEntityModifier) {
		return modifiers.remove(pEntityModifier);
	}

	public void onUpdate(float pSecondsElapsed) {
		for (IEntityModifier modifier : modifiers) {
			modifier.onUpdate(pSecondsElapsed, this);
			if (modifier.isFinished() && modifier.isRemoveWhenFinished()) {
				modifiers.remove(modifier);
			}
		}
	}

	/** The point in this shape's own, unturned coordinates. */
	public float[] convertSceneToLocalCoordinates(float pX, float pY) {
		// Unlike AndEngine, whose entities also undo scale and the parent's transform, this undoes
		// only the position and the rotation about the rotation centre.
		return turn(pX - x - rotationCenterX, pY - y - rotationCenterY, -rotation, rotationCenterX, rotationCenterY);
	}

	public boolean contains(float pX, float pY) {
		float[] local = convertSceneToLocalCoordinates(pX, pY);
		return local[0] >= 0 && local[0] <= width && local[1] >= 0 && local[1] <= height;
	}

	public boolean collidesWith(Shape pOtherShape) {
		float[] a = corners(), b = pOtherShape.corners();
		return !separated(a, b) && !separated(b, a);
	}

	private float[] corners() {
		float[] local = { 0, 0, width, 0, width, height, 0, height };
		float[] scene = new float[8];
		for (int i = 0; i < 8; i += 2) {
			float[] p = turn(local[i] - rotationCenterX, local[i + 1] - rotationCenterY, rotation,
					x + rotationCenterX, y + rotationCenterY);
			scene[i] = p[0];
			scene[i + 1] = p[1];
		}
		return scene;
	}

	private static float[] turn(float dx, float dy, float degrees, float offsetX, float offsetY) {
		double r = Math.toRadians(degrees);
		float cos = (float) Math.cos(r), sin = (float) Math.sin(r);
		return new float[] { dx * cos - dy * sin + offsetX, dx * sin + dy * cos + offsetY };
	}

	/** Whether an edge of polygon p separates it from polygon q (separating axis test). */
	private static boolean separated(float[] p, float[] q) {
		for (int i = 0; i < 8; i += 2) {
			float axisX = p[(i + 3) % 8] - p[i + 1], axisY = p[i] - p[(i + 2) % 8];
			float minP = Float.MAX_VALUE, maxP = -Float.MAX_VALUE, minQ = Float.MAX_VALUE, maxQ = -Float.MAX_VALUE;
			for (int j = 0; j < 8; j += 2) {
				float projP = p[j] * axisX + p[j + 1] * axisY, projQ = q[j] * axisX + q[j + 1] * axisY;
				minP = Math.min(minP, projP);
				maxP = Math.max(maxP, projP);
				minQ = Math.min(minQ, projQ);
				maxQ = Math.max(maxQ, projQ);
			}
			if (maxP < minQ || maxQ < minP) return true;
		}
		return false;
	}
}
