/*
 * Deferred call that, when run, passes a task id, a stack id and an extras bundle to the host's
 * callbacks through onActivityResized.
 */
package unnamed;

import android.os.Bundle;

public final class ActivityResizeTask implements Runnable {
    public final ActivityHost host;
    public final Bundle extras;
    public final int stackId;
    public final int taskId;

    public ActivityResizeTask(ActivityHost host, int taskId, int stackId, Bundle extras) {
        this.host = host;
        this.taskId = taskId;
        this.stackId = stackId;
        this.extras = extras;
    }

    @Override
    public final void run() {
        // The callbacks are read from the host when the task runs, not when it is built.
        ActivityCallbacks callbacks = this.host.callbacks;
        int taskId = this.taskId;
        int stackId = this.stackId;
        callbacks.onActivityResized(taskId, stackId, this.extras);
    }
}
