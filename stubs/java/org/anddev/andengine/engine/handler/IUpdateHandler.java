// Stand-in for AndEngine GLES1 IUpdateHandler: no rendering; keeps the per-update callback.
package org.anddev.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);

	void reset();
}
