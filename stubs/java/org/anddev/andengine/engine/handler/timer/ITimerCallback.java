// Stand-in for AndEngine GLES1 ITimerCallback: no rendering; keeps the single timer callback.
package org.anddev.andengine.engine.handler.timer;

public interface ITimerCallback {
	void onTimePassed(TimerHandler pTimerHandler);
}
