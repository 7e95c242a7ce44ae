// Stand-in for AndEngine GLES1 BitmapTextureAtlasTextureRegionFactory: no rendering; keeps the asset base path and makes regions sized from the image bounds (0 when unreadable).
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.anddev.andengine.opengl.texture.atlas.bitmap.source.FileBitmapTextureAtlasSource;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Builds texture regions without loading any pixels: the asset methods prefix the static base path
 * and read only the image bounds for the size, giving 0 by 0 when the asset cannot be opened, and
 * every region's source name is recorded on its atlas.
 */
public class BitmapTextureAtlasTextureRegionFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static TextureRegion createFromAsset(BitmapTextureAtlas pAtlas, Context pContext, String pAssetPath, int pX, int pY) {
		String path = sAssetBasePath + pAssetPath;
		int[] size = assetSize(pContext, path);
		return add(pAtlas, new TextureRegion(pAtlas, path, pX, pY, size[0], size[1]));
	}

	public static TiledTextureRegion createTiledFromAsset(BitmapTextureAtlas pAtlas, Context pContext, String pAssetPath, int pX, int pY, int pColumns, int pRows) {
		String path = sAssetBasePath + pAssetPath;
		int[] size = assetSize(pContext, path);
		return add(pAtlas, new TiledTextureRegion(pAtlas, path, pX, pY, size[0], size[1], pColumns, pRows));
	}

	public static TextureRegion createFromSource(BitmapTextureAtlas pAtlas, FileBitmapTextureAtlasSource pSource, int pX, int pY) {
		return add(pAtlas, new TextureRegion(pAtlas, pSource.getFile().getPath(), pX, pY, pSource.getWidth(), pSource.getHeight()));
	}

	private static <T extends TextureRegion> T add(BitmapTextureAtlas pAtlas, T pRegion) {
		pAtlas.mSources.add(pRegion.getSource());
		return pRegion;
	}

	private static int[] assetSize(Context pContext, String pPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = pContext.getAssets().open(pPath)) {
			BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			return new int[2];
		}
		return new int[] { Math.max(0, options.outWidth), Math.max(0, options.outHeight) };
	}
}
