/* Stand-in for the AndEngine (GLES1) engine, which no registry serves: only what the game calls; it draws nothing. */
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.ITexture;

/** An image split into columns by rows of tiles, holding the current tile. */
public class TiledTextureRegion extends TextureRegion {
	private final int columns, rows;
	private int currentTileIndex;

	public TiledTextureRegion(ITexture pTexture, int pTexturePositionX, int pTexturePositionY, int pWidth, int pHeight,
			int pTileColumns, int pTileRows) {
		super(pTexture, pTexturePositionX, pTexturePositionY, pWidth, pHeight);
		columns = pTileColumns;
		rows = pTileRows;
	}

	public int getTileWidth() { return width / columns; }
	public int getTileHeight() { return height / rows; }
	public int getCurrentTileIndex() { return currentTileIndex; }

	public void setCurrentTileIndex(int pTileIndex) {
		currentTileIndex = pTileIndex;
	}

	public void nextTile() {
		currentTileIndex = (currentTileIndex + 1) % (columns * rows);
	}

	@Override
	public TiledTextureRegion deepCopy() {
		TiledTextureRegion copy = new TiledTextureRegion(texture, x, y, width, height, columns, rows);
		copy.currentTileIndex = currentTileIndex;
		copy.setFlippedHorizontal(isFlippedHorizontal());
		return copy;
	}
}
