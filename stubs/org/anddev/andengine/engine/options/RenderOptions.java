/* Stand-in for the AndEngine (GLES1) engine, which no registry serves: only what the game calls; it draws nothing. */
package org.anddev.andengine.engine.options;

public class RenderOptions {
	private boolean vertexBufferObjects = true;

	public RenderOptions disableExtensionVertexBufferObjects() {
		vertexBufferObjects = false;
		return this;
	}
}
