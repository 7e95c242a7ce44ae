/*
 * Process-wide lifecycle owner, shared through INSTANCE, that counts resumed activities and
 * exposes registry as its lifecycle; it starts in the background with isFirstResume set.
 */
package unnamed;

import android.os.Handler;

public final class ProcessStateOwner implements uf2 {
	public int resumedCount;
	public int startedCount;
	public Handler handler;
	public boolean isFirstResume;
	public boolean isInBackground;
	public final xf2 registry;
	public final DelayedRunnable delayedPauseRunnable;
	public final ReportCallback callbacks;
	public static final ProcessStateOwner INSTANCE = new ProcessStateOwner();

	public ProcessStateOwner() {
		this.isFirstResume = true;
		this.isInBackground = true;
		this.registry = new xf2(this);
		this.delayedPauseRunnable = new DelayedRunnable(this, (byte)25);
		this.callbacks = new ReportCallback(this);
	}

	public final void activityResumed() {
		++this.resumedCount;
		// Only the change from 0 to 1 matters: the first resume ever dispatches ON_RESUME, and
		// later ones cancel a pending delayed pause, so handler must be set by then.
		if (this.resumedCount == 1) {
			if (this.isFirstResume) {
				this.registry.e(Event.ON_RESUME);
				this.isFirstResume = false;
			} else {
				Handler pauseHandler = this.handler;
				pauseHandler.removeCallbacks(this.delayedPauseRunnable);
			}
		}

	}

	@Override
	public final LifecycleBase getLifecycle() {
		return this.registry;
	}
}
