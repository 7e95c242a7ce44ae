// Stand-in for AndEngine GLES1 Shape: no rendering; keeps width and height and is a touch area (hit test and local coordinates undo scale and rotation around the centre).
package org.anddev.andengine.entity.shape;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public abstract class Shape extends Entity implements Scene.ITouchArea {
	protected float mWidth, mHeight;

	public Shape(float pX, float pY, float pWidth, float pHeight) {
		super(pX, pY);
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	public void setWidth(float pWidth) {
		mWidth = pWidth;
	}

	@Override
	public float[] convertSceneToLocalCoordinates(float pX, float pY) {
		float dx = pX - mX - mWidth / 2, dy = pY - mY - mHeight / 2;
		double angle = Math.toRadians(-getRotation());
		float cos = (float) Math.cos(angle), sin = (float) Math.sin(angle);
		return new float[] { (dx * cos - dy * sin) / getScaleX() + mWidth / 2, (dx * sin + dy * cos) / getScaleY() + mHeight / 2 };
	}

	@Override
	public boolean contains(float pX, float pY) {
		float[] local = convertSceneToLocalCoordinates(pX, pY);
		return local[0] >= 0 && local[1] >= 0 && local[0] <= mWidth && local[1] <= mHeight;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		return false;
	}
}
