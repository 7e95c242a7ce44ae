// Stand-in for AndEngine GLES1 SingleValueSpanEntityModifier: no rendering; keeps a value moved linearly from one number to another over a duration.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

public abstract class SingleValueSpanEntityModifier implements IEntityModifier {
	private final float mDuration, mFrom, mTo;
	private float mElapsed;

	public SingleValueSpanEntityModifier(float pDuration, float pFrom, float pTo) {
		mDuration = pDuration;
		mFrom = pFrom;
		mTo = pTo;
	}

	protected abstract void onSetValue(Entity pEntity, float pValue);

	@Override
	public float onUpdate(float pSecondsElapsed, Entity pEntity) {
		float used = Math.max(0, Math.min(pSecondsElapsed, mDuration - mElapsed));
		mElapsed += used;
		onSetValue(pEntity, mDuration > 0 ? mFrom + (mTo - mFrom) * mElapsed / mDuration : mTo);
		return used;
	}

	@Override
	public boolean isFinished() {
		return mElapsed >= mDuration;
	}

	@Override
	public void reset() {
		mElapsed = 0;
	}
}
