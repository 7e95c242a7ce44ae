/*
 * Keeps an enabled flag for back-press handling along with two lists: resources to release and
 * NavigationEventHandler objects created through it. setEnabled pushes the flag to every handler,
 * combined with that handler's own availability, and calls a handler's registration listener only
 * when its effective state flips. remove closes the registered resources first, then detaches and
 * forgets every handler. Subclasses supply the back action itself in handleOnBackPressed.
 */
package unnamed;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public abstract class BackPressHandler {
    /**
     * Handlers created by createNavigationEventHandler$activity. setEnabled and remove walk this
     * list. It is a plain ArrayList, so changing it while either loop runs would throw
     * ConcurrentModificationException.
     */
    private final ArrayList eventHandlers;
    private boolean isEnabled;
    /**
     * Copy-on-write, so remove iterates over a snapshot, and an add from another thread during
     * that loop does not break the iteration.
     */
    private final CopyOnWriteArrayList<AutoCloseable> closeables;

    public BackPressHandler(boolean z) {
        this.isEnabled = z;
        this.closeables = new CopyOnWriteArrayList<>();
        this.eventHandlers = new ArrayList();
    }

    public final void addCloseable$activity(ActivityCloseable activityCloseable) {
        this.closeables.add(activityCloseable);
    }

    /**
     * The new handler is also recorded here so that later setEnabled and remove calls reach it.
     * The caller gets the same instance back.
     */
    public final NavigationEventHandler createNavigationEventHandler$activity(NavigationCallback initiatorCallback) {
        NavigationEventHandler handler = new NavigationEventHandler(this, initiatorCallback);
        this.eventHandlers.add(handler);
        return handler;
    }

    public abstract void handleOnBackPressed();

    public final boolean isEnabled() {
        return this.isEnabled;
    }

    // Releases every registered resource, then detaches all handlers
    public final void remove() {
        try {
            Iterator<AutoCloseable> it = this.closeables.iterator();
            while (it.hasNext()) {
                AutoCloseable next = it.next();
                if (next instanceof AutoCloseable) {
                    // Each close runs in registration order. An exception from one jumps to the
                    // catch below, which leaves later closeables unclosed and neither list
                    // cleared.
                    next.close();
                } else if (next instanceof ExecutorService) {
                    ExecutorService executorService = (ExecutorService) next;
                    if (executorService != ForkJoinPool.commonPool()) {
                        boolean isTerminated = executorService.isTerminated();
                        if (!isTerminated) {
                            executorService.shutdown();
                            boolean z = false;
                            while (!isTerminated) {
                                try {
                                    isTerminated = executorService.awaitTermination(1, TimeUnit.DAYS);
                                } catch (InterruptedException e) {
                                    if (!z) {
                                        executorService.shutdownNow();
                                        z = true;
                                    }
                                }
                            }
                            if (z) {
                                Thread.currentThread().interrupt();
                            }
                        }
                    }
                } else if (!(next instanceof TypedArray)) {
                    if (next instanceof MediaMetadataRetriever) {
                        ((MediaMetadataRetriever) next).release();
                    } else if (!(next instanceof MediaDrm)) {
                        Preconditions3.fail();
                        return;
                    } else {
                        ((MediaDrm) next).release();
                    }
                } else {
                    ((TypedArray) next).recycle();
                }
            }
            // The list is cleared only after every close has succeeded, so a second remove call
            // does not close the same objects again.
            this.closeables.clear();
            Iterator it2 = this.eventHandlers.iterator();
            while (it2.hasNext()) {
                ((NavigationEventHandler) it2.next()).detach();
            }
            this.eventHandlers.clear();
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * A handler ends up enabled only when both its isAvailable flag and the new value are true.
     * For example, setEnabled(true) leaves an unavailable handler disabled, and its listener is
     * not called if it was already disabled.
     */
    public final void setEnabled(boolean z) {
        this.isEnabled = z;
        Iterator it = this.eventHandlers.iterator();
        while (it.hasNext()) {
            NavigationEventHandler handler = (NavigationEventHandler) it.next();
            boolean z2 = true;
            if (!handler.isAvailable || !z) {
                z2 = false;
            }
            if (handler.isEnabled != z2) {
                handler.isEnabled = z2;
                HandlerRegistration registration = handler.registration;
                // A handler without a registration still gets the new flag but notifies nobody.
                if (registration != null) {
                    ((StateListener) registration.listener).onStateChanged();
                }
            }
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original Throwable leaves unchanged, checked
        // or not. The RuntimeException return type only lets callers write throw rethrow(th).
        throw (T) thrown;
    }
}
