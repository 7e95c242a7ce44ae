// Stand-in for AndEngine GLES1 ITexture: no rendering; keeps the texture size.
package org.anddev.andengine.opengl.texture;

public interface ITexture {
	int getWidth();

	int getHeight();
}
