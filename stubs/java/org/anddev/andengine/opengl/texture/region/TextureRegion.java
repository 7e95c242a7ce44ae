// Stand-in for AndEngine GLES1 TextureRegion: no rendering; keeps the texture, the source (asset path or file path), the position on the texture and the image size.
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.ITexture;

public class TextureRegion {
	private final ITexture mTexture;
	private final String mSource;
	private final int mX, mY, mWidth, mHeight;

	public TextureRegion(ITexture pTexture, String pSource, int pX, int pY, int pWidth, int pHeight) {
		mTexture = pTexture;
		mSource = pSource;
		mX = pX;
		mY = pY;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public ITexture getTexture() {
		return mTexture;
	}

	public String getSource() {
		return mSource;
	}

	public int getTexturePositionX() {
		return mX;
	}

	public int getTexturePositionY() {
		return mY;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}
}
