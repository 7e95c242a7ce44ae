// Stand-in for AndEngine GLES1 TextureManager: no rendering; keeps the list of loaded textures (reloading has nothing to redo without GL).
package org.anddev.andengine.opengl.texture;

import java.util.ArrayList;

public class TextureManager {
	private final ArrayList<ITexture> mTextures = new ArrayList<>();

	public void loadTextures(ITexture... pTextures) {
		for (ITexture texture : pTextures) {
			if (!mTextures.contains(texture)) {
				mTextures.add(texture);
			}
		}
	}

	public boolean isTextureLoaded(ITexture pTexture) {
		return mTextures.contains(pTexture);
	}

	public void reloadTextures() {
	}
}
