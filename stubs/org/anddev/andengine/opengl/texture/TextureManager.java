/* Stand-in for the AndEngine (GLES1) engine, which no registry serves: only what the game calls; it draws nothing. */
package org.anddev.andengine.opengl.texture;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Keeps the set of loaded textures; there is no GL work to do. */
public class TextureManager {
	private final Set<ITexture> loaded = Collections.synchronizedSet(new HashSet<ITexture>());

	public boolean loadTexture(ITexture pTexture) {
		return loaded.add(pTexture);
	}

	public boolean unloadTexture(ITexture pTexture) {
		return loaded.remove(pTexture);
	}
}
