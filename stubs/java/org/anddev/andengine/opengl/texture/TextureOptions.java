// Stand-in for AndEngine GLES1 TextureOptions: no rendering; keeps the BILINEAR constant.
package org.anddev.andengine.opengl.texture;

public class TextureOptions {
	public static final TextureOptions BILINEAR = new TextureOptions();

	private TextureOptions() {
	}
}
