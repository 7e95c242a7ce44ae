// Stand-in for AndEngine GLES1 IEntityModifier: no rendering; keeps a change applied to an entity over time (onUpdate returns the seconds it used).
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

public interface IEntityModifier {
	float onUpdate(float pSecondsElapsed, Entity pEntity);

	boolean isFinished();

	void reset();
}
