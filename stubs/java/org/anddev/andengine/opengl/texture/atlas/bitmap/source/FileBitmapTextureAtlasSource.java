// Stand-in for AndEngine GLES1 FileBitmapTextureAtlasSource: no rendering; keeps the file and its image bounds (0 when unreadable).
package org.anddev.andengine.opengl.texture.atlas.bitmap.source;

import android.graphics.BitmapFactory;

import java.io.File;

public class FileBitmapTextureAtlasSource {
	private final File mFile;
	private final int mWidth, mHeight;

	public FileBitmapTextureAtlasSource(File pFile) {
		mFile = pFile;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pFile.getPath(), options);
		mWidth = Math.max(0, options.outWidth);
		mHeight = Math.max(0, options.outHeight);
	}

	public File getFile() {
		return mFile;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}
}
