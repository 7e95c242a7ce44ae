// Stand-in for AndEngine GLES1 FixedResolutionPolicy: no rendering; keeps the fixed size.
package org.anddev.andengine.engine.options.resolutionpolicy;

public class FixedResolutionPolicy implements IResolutionPolicy {
	private final int mWidth, mHeight;

	public FixedResolutionPolicy(int pWidth, int pHeight) {
		mWidth = pWidth;
		mHeight = pHeight;
	}
}
