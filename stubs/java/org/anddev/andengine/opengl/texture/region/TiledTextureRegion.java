// Stand-in for AndEngine GLES1 TiledTextureRegion: no rendering; keeps the tile grid.
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.ITexture;

public class TiledTextureRegion extends TextureRegion {
	private final int mColumns, mRows;

	public TiledTextureRegion(ITexture pTexture, String pSource, int pX, int pY, int pWidth, int pHeight, int pColumns, int pRows) {
		super(pTexture, pSource, pX, pY, pWidth, pHeight);
		mColumns = pColumns;
		mRows = pRows;
	}

	public int getTileCount() {
		return mColumns * mRows;
	}
}
