/* Stand-in for the AndEngine (GLES1) engine, which no registry serves: only what the game calls; it draws nothing. */
package org.anddev.andengine.entity.scene.background;

/** What a scene shows behind its children. */
public interface IBackground {
}
