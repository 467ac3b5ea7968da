/* Stand-in for the AndEngine (GLES1) engine, which no registry serves: only what the game calls; it draws nothing. */
package org.anddev.andengine.entity.scene;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.background.IBackground;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.input.touch.TouchEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Children, touch areas and update handlers. The lists may change from a loading thread and from
 * callbacks while the engine walks them.
 */
public class Scene {
	public interface ITouchArea {
		boolean contains(float pX, float pY);
	}

	public interface IOnAreaTouchListener {
		boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY);
	}

	public interface IOnSceneTouchListener {
		boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent);
	}

	private static final Comparator<IEntity> Z_ORDER = new Comparator<IEntity>() {
		@Override
		public int compare(IEntity a, IEntity b) {
			return Integer.compare(a.getZIndex(), b.getZIndex());
		}
	};

	private final List<IEntity> children = new CopyOnWriteArrayList<IEntity>();
	private final List<ITouchArea> touchAreas = new CopyOnWriteArrayList<ITouchArea>();
	private final List<IUpdateHandler> updateHandlers = new CopyOnWriteArrayList<IUpdateHandler>();
	private IBackground background;
	private IOnAreaTouchListener onAreaTouchListener;
	private IOnSceneTouchListener onSceneTouchListener;

	public Scene() {
	}

	public synchronized void attachChild(IEntity pEntity) {
		if (pEntity.getParent() != null) {
			pEntity.getParent().detachChild(pEntity);
		}
		pEntity.setParent(this);
		children.add(pEntity);
	}

	public synchronized boolean detachChild(IEntity pEntity) {
		// The parent is cleared even when the entity was not a child, unlike AndEngine, which
		// clears it only when the entity is actually removed.
		pEntity.setParent(null);
		return children.remove(pEntity);
	}

	public synchronized void detachChildren() {
		for (IEntity child : children) {
			child.setParent(null);
		}
		children.clear();
	}

	/** Orders the children by z-index, keeping the attach order among equals: higher draws on top. */
	public synchronized void sortChildren() {
		List<IEntity> sorted = new ArrayList<IEntity>(children);
		Collections.sort(sorted, Z_ORDER);
		children.clear();
		children.addAll(sorted);
	}

	public void registerTouchArea(ITouchArea pTouchArea) {
		touchAreas.add(pTouchArea);
	}

	public boolean unregisterTouchArea(ITouchArea pTouchArea) {
		return touchAreas.remove(pTouchArea);
	}

	public void clearTouchAreas() {
		touchAreas.clear();
	}

	public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
		updateHandlers.add(pUpdateHandler);
	}

	public boolean unregisterUpdateHandler(IUpdateHandler pUpdateHandler) {
		return updateHandlers.remove(pUpdateHandler);
	}

	public void clearUpdateHandlers() {
		updateHandlers.clear();
	}

	public void setBackground(IBackground pBackground) {
		background = pBackground;
	}

	public void setOnAreaTouchListener(IOnAreaTouchListener pListener) {
		onAreaTouchListener = pListener;
	}

	public void setOnSceneTouchListener(IOnSceneTouchListener pListener) {
		onSceneTouchListener = pListener;
	}

	/** One frame: the update handlers, then the modifiers of every child. */
	public void onUpdate(float pSecondsElapsed) {
		for (IUpdateHandler handler : updateHandlers) {
			handler.onUpdate(pSecondsElapsed);
		}
		for (IEntity child : children) {
			child.onUpdate(pSecondsElapsed);
		}
	}

	/**
	 * Offers the touch to every registered area that contains it, in the order they were registered,
	 * invisible ones included, until one returns true; otherwise to the scene's touch listener.
	 */
	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
		float x = pSceneTouchEvent.getX(), y = pSceneTouchEvent.getY();
		for (ITouchArea area : touchAreas) {
			if (onAreaTouchListener != null && area.contains(x, y)) {
				float[] local = area instanceof Shape ? ((Shape) area).convertSceneToLocalCoordinates(x, y)
						: new float[] { x, y };
				if (onAreaTouchListener.onAreaTouched(pSceneTouchEvent, area, local[0], local[1])) {
					return true;
				}
			}
		}
		return onSceneTouchListener != null && onSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
	}
}
