// Stand-in for AndEngine GLES1 EngineOptions: no rendering; keeps the options given (the engine reads the camera).
package org.anddev.andengine.engine.options;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.resolutionpolicy.IResolutionPolicy;

public class EngineOptions {
	public enum ScreenOrientation { LANDSCAPE, SENSOR_LANDSCAPE }

	private final boolean mFullscreen;
	private final ScreenOrientation mScreenOrientation;
	private final IResolutionPolicy mResolutionPolicy;
	private final Camera mCamera;
	private boolean mNeedsSound;
	private int mUpdateThreadPriority;

	public EngineOptions(boolean pFullscreen, ScreenOrientation pScreenOrientation, IResolutionPolicy pResolutionPolicy, Camera pCamera) {
		mFullscreen = pFullscreen;
		mScreenOrientation = pScreenOrientation;
		mResolutionPolicy = pResolutionPolicy;
		mCamera = pCamera;
	}

	public EngineOptions setNeedsSound(boolean pNeedsSound) {
		mNeedsSound = pNeedsSound;
		return this;
	}

	/**
	 * The priority is only stored here; no update thread reads it, whereas AndEngine gives it to
	 * its engine's update thread.
	 */
	public void setUpdateThreadPriority(int pPriority) {
		mUpdateThreadPriority = pPriority;
	}

	public Camera getCamera() {
		return mCamera;
	}
}
