/* Stand-in for the AndEngine (GLES1) engine, which no registry serves: only what the game calls; it draws nothing. */
package org.anddev.andengine.entity;

import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.scene.Scene;

public interface IEntity {
	void setPosition(float pX, float pY);

	void registerEntityModifier(IEntityModifier pEntityModifier);

	/** Runs the entity's modifiers; the engine calls it every frame while the entity is attached. */
	void onUpdate(float pSecondsElapsed);

	int getZIndex();

	/**
	 * Parents are scenes only here; in AndEngine, any entity can hold children.
	 */
	Scene getParent();

	void setParent(Scene pParent);
}
