/*
 * Runs submitted tasks one at a time, in submission order, on a delegate executor. execute()
 * queues a wrapper that schedules the next queued task under the same lock once its command
 * finishes or throws. The queue is started only when nothing is active.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public final class SerialExecutor implements Executor {
    public static final String TAG = "WM-SerialExecutorImpl";
    public Runnable active;
    public final Executor delegate;
    public final Object lock;
    public final ArrayDeque tasks;

    public SerialExecutor(Executor executor) {
        this.delegate = executor;
        this.tasks = new ArrayDeque();
        this.lock = new Object();
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable command) {
        synchronized (this.lock) {
            // Example: A and B submitted back to back; A starts because active is null, B waits in
            // tasks, and A's wrapper polls B when A ends.
            this.tasks.add((Runnable) () -> { try { command.run(); } finally { synchronized (lock) { scheduleNext(); } } });
            if (this.active == null) {
                scheduleNext();
            }
        }
    }

    public final void scheduleNext() {
        Runnable runnable = (Runnable) this.tasks.poll();
        // active stays non-null from a task's hand-off until its wrapper polls the next, which
        // keeps execute() from starting a second task in parallel. If the delegate throws, active
        // is cleared so a later execute() can restart the queue, and the error is rethrown.
        this.active = runnable;
        if (runnable != null) {
            try {
                this.delegate.execute(runnable);
            } catch (Throwable th) {
                android.util.Log.e(TAG, "Delegate executor failed to execute", th);
                this.active = null;
                throw th;
            }
        }
    }
}
