/*
 * A single Runnable that performs one of many unrelated small jobs, picked by the type byte set at
 * construction; target holds the object that job works on and is cast to the class that case
 * expects. Jobs include registering a playback listener, persisting a queue to preferences,
 * settling a side sheet, detaching views, flushing a key-value map to storage, scanning view text,
 * and handing work to advertising, messaging and Facebook helpers. Several cases check
 * CrashReporter.disabledClasses first and send thrown errors to CrashReporter.handle.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import br.com.dalvelio.classicdrum.MainActivity;

import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.ralvaria.kolb_general.commomGuitarBass.ZoomCenterCardLayoutManager;
import com.ralvaria.kolb_general.velocity.VelocitySettingsActivity;
import com.tiktok.appevents.DeeplinkCallbackWrapper;
import com.tiktok.appevents.TTAppEventLogger;

import java.io.File;
import java.lang.ref.Reference;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the case run() executes; values with no case of their own, including 29, fall
     * through to the default branch.
     */
    public final byte type;
    /**
     * Object the selected job acts on; its runtime class must match the cast in that type's case.
     */
    public final Object target;

    public DispatchRunnable(Object target, byte type) {
        this.type = type;
        this.target = target;
    }

    /**
     * Always builds a type 0 job on the given StartArgs; the string and exception arguments are
     * not stored.
     */
    public DispatchRunnable(StartArgs startArgs, String str, RuntimeException runtimeException) {
        this.type = (byte) 0;
        this.target = startArgs;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                StartArgs startArgs = (StartArgs) this.target;
                MainActivity activity = startArgs.activity;
                TrackInfo trackInfo = startArgs.trackInfo;
                float rate = startArgs.rate;
                Clock clock = startArgs.clock;
                // The listener is attached to the activity's track player before the dialog task
                // is posted, so it is already in place when that task runs on the UI thread.
                TrackListener trackListener = new TrackListener(activity, trackInfo, rate, clock, (byte) 0);
                activity.getTrackPlayer().listeners.add(trackListener);
                DelegateFactory delegateFactory = startArgs.delegateFactory;
                MainActivity mainActivity = (MainActivity) delegateFactory.activity;
                ProgressDialogHelper progressDialogHelper = (ProgressDialogHelper) delegateFactory.dialogHelper;
                mainActivity.runOnUiThread(new DialogTask(delegateFactory, progressDialogHelper, (byte) 1));
                return;
            case 1:
                ImmanentSetFactory immanentSetFactory = (ImmanentSetFactory) this.target;
                ArrayDeque arrayDeque = (ArrayDeque) immanentSetFactory.queue;
                // Locking the queue keeps other threads that synchronize on it from changing it
                // mid-iteration, so the saved string is a consistent snapshot.
                synchronized (arrayDeque) {
                    // Persist the pending operations as a comma-separated list
                    SharedPreferences.Editor editor = ((SharedPreferences) immanentSetFactory.preferences).edit();
                    StringBuilder builder = new StringBuilder();
                    for (String operation : (ArrayDeque<String>) arrayDeque) {
                        builder.append(operation);
                        // Each entry is followed by a comma, so ["a", "b"] is saved as "a,b," and
                        // an empty queue as an empty string.
                        builder.append(",");
                    }
                    // apply() writes asynchronously, so the method returns before the value
                    // reaches disk.
                    editor.putString("topic_operation_queue", builder.toString()).apply();
                }
                return;
            case 2:
                SideSheetCloser sideSheetCloser = (SideSheetCloser) this.target;
                // posted is cleared before anything else, so the flag is false again whichever
                // branch follows.
                sideSheetCloser.posted = false;
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) sideSheetCloser.behavior;
                DragHelper dragHelper = sideSheetBehavior.i;
                // While continueSettling reports more motion, settleTo is called again with the
                // same target state.
                if (dragHelper != null && dragHelper.continueSettling()) {
                    sideSheetCloser.settleTo(sideSheetCloser.targetState);
                    return;
                } else if (sideSheetBehavior.h == 2) {
                    sideSheetBehavior.r(sideSheetCloser.targetState);
                    return;
                } else {
                    return;
                }
            case 3:
                View wrappedView = ((ViewWrapper) this.target).view;
                ViewParent parent = wrappedView.getParent();
                // A null parent fails the instanceof test too, so a view that is already detached
                // is left alone.
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(wrappedView);
                    return;
                }
                return;
            case 4:
                TTAppEventLogger.g((DeeplinkCallbackWrapper) this.target);
                return;
            case 5:
                ((TextInputLayout) this.target).e.requestLayout();
                return;
            case 6:
                GuardedTask task = (GuardedTask) this.target;
                // When GuardedTask is listed in disabledClasses the task is skipped; otherwise any
                // throwable from execute is passed to CrashReporter.handle instead of propagating.
                if (CrashReporter.disabledClasses.contains(GuardedTask.class)) {
                    return;
                }
                try {
                    task.execute();
                    return;
                } catch (Throwable th) {
                    CrashReporter.handle(GuardedTask.class, th);
                    return;
                }
            case 7:
                PendingMapWriter mapWriter = (PendingMapWriter) this.target;
                ((AtomicReference) mapWriter.pendingTask).set(null);
                Map map = null;
                synchronized (mapWriter) {
                    // Only a marked reference yields a snapshot. The map is copied under its own
                    // lock into an unmodifiable map, and the mark is then reset with the same map,
                    // so a second run without new changes writes nothing.
                    if (((AtomicMarkableReference) mapWriter.mapReference).isMarked()) {
                        KeyValueMap keyValueMap = (KeyValueMap) ((AtomicMarkableReference) mapWriter.mapReference).getReference();
                        synchronized (keyValueMap) {
                            map = Collections.unmodifiableMap(new HashMap(keyValueMap.entries));
                        }
                        AtomicMarkableReference atomicMarkableReference = (AtomicMarkableReference) mapWriter.mapReference;
                        atomicMarkableReference.set((KeyValueMap) atomicMarkableReference.getReference(), false);
                    }
                }
                // The write happens outside both locks and uses the copy, so a slow store does not
                // block threads waiting on mapWriter or the map.
                if (map != null) {
                    FileStore fileStore = (FileStore) mapWriter.store;
                    ((RemoteStore) fileStore.writer).write((String) fileStore.id, map, mapWriter.internal);
                    return;
                }
                return;
            case 8:
                PendingRunnable pendingRunnable = (PendingRunnable) this.target;
                // With postToMainThread set, the runnable is queued on the main-thread handler and
                // runs later; otherwise it runs at once on the calling thread.
                if (Threading.postToMainThread) {
                    ((Handler) MainHandlerHolder.handler.getValue()).post(pendingRunnable);
                    return;
                } else {
                    pendingRunnable.run();
                    return;
                }
            case 9:
                View view = ((VelocitySettingsActivity) this.target).previewPad;
                if (view != null) {
                    // Animates the preview pad back to normal size over 50 milliseconds.
                    view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(50L).start();
                    return;
                } else {
                    // An unset previewPad is reported through Failer as an uninitialized property.
                    Failer.throwUninitialized("previewPad");
                    throw null;
                }
            case 10:
                ViewScanTask viewScanTask = (ViewScanTask) this.target;
                if (CrashReporter.disabledClasses.contains(ViewScanTask.class)) {
                    return;
                }
                try {
                    Reference reference = viewScanTask.activityReference;
                    View rootView = ViewUtils.findRootView((Activity) reference.get());
                    Activity activity2 = (Activity) reference.get();
                    // If either the root view or the activity is null, the scan ends without
                    // reporting anything.
                    if (rootView != null && activity2 != null) {
                        for (View view2 : (ArrayList<View>) ViewTreeCollector.collectViews(rootView)) {
                            if (!AppSettings.isExcluded(view2)) {
                                String text = ViewTreeCollector.getText(view2);
                                int length = text.length();
                                // Only views whose text has 1 to 300 characters are reported, each
                                // with the activity's local class name; an empty or 301-character
                                // text is skipped.
                                if (length > 0 && length <= 300) {
                                    HashSet hashSet = ViewRegistry.trackedViews;
                                    String localClassName = activity2.getLocalClassName();
                                    localClassName.getClass();
                                    ViewReporter.report(view2, rootView, localClassName);
                                }
                            }
                        }
                        return;
                    }
                    return;
                } catch (Exception e) {
                    return;
                } catch (Throwable th2) {
                    CrashReporter.handle(ViewScanTask.class, th2);
                    return;
                }
            case 11:
                ((dramerex.sa) this.target).onSuccess(new AdResult((byte) 21));
                return;
            case 12:
                ServiceIntentTask serviceIntentTask = (ServiceIntentTask) this.target;
                // Logs a warning that the service took too long, then completes the task with
                // null; trySetResult leaves an already completed task unchanged.
                Log.w("FirebaseMessaging", "Service took too long to process intent: " + serviceIntentTask.intent.getAction() + " finishing.");
                serviceIntentTask.taskCompletionSource.trySetResult(null);
                return;
            case 13:
                ViewModelFactoryMap viewModelFactoryMap = (ViewModelFactoryMap) this.target;
                ((TaskQueue) viewModelFactoryMap.taskQueue).enqueue(new ViewModelTask(viewModelFactoryMap, (byte) 9));
                return;
            case 14:
                ZoomCenterCardLayoutManager zoomCenterCardLayoutManager = (ZoomCenterCardLayoutManager) this.target;
                try {
                    // Exceptions from rescaling are swallowed; Errors still propagate.
                    zoomCenterCardLayoutManager.scaleChildren();
                    return;
                } catch (Exception unused) {
                    return;
                }
            // From here on each case, apart from 17 and 18, only hands target to a library helper
            // method.
            case 15:
                com.mbridge.msdk.config.component.info.provider.subprovider.a.g((com.mbridge.msdk.config.component.info.provider.subprovider.a) this.target);
                return;
            case 16:
                com.mbridge.msdk.config.manager.a.i((com.mbridge.msdk.config.manager.a) this.target);
                return;
            case 17:
                dramerex.a72 container = (dramerex.a72) this.target;
                // Under the container's lock, a full-width, zero-height View is created once,
                // cached, and added to the container's group unless it is already attached there.
                // Nothing happens when the flag is set or no context is available.
                synchronized (container) {
                    if (!container.d.get()) {
                        Context context = container.b.getContext();
                        if (context != null) {
                            View view3 = container.e;
                            if (view3 == null) {
                                view3 = new View(context);
                                view3.setLayoutParams(new FrameLayout.LayoutParams(-1, 0));
                                container.e = view3;
                            }
                            if (!container.b.equals(view3.getParent())) {
                                container.b.addView(container.e);
                            }
                        }
                    }
                }
                return;
            case 18:
                dramerex.ae2 networkMonitor = (dramerex.ae2) this.target;
                // The callback is registered with the system ConnectivityManager. Any throwable,
                // such as one from a missing permission or from a method absent on older Android
                // versions, is ignored.
                NetworkCallbackAdapter networkCallbackAdapter = new NetworkCallbackAdapter(networkMonitor, (byte) 4);
                try {
                    Object systemService = networkMonitor.a.getSystemService("connectivity");
                    systemService.getClass();
                    ((ConnectivityManager) systemService).registerDefaultNetworkCallback(networkCallbackAdapter);
                    return;
                } catch (Throwable unused2) {
                    return;
                }
            case 19:
                com.applovin.impl.sdk.b.e((com.applovin.impl.sdk.b) this.target);
                return;
            case 20:
                com.mbridge.msdk.config.component.info.provider.subprovider.b.i((com.mbridge.msdk.config.component.info.provider.subprovider.b) this.target);
                return;
            case 21:
                com.mbridge.msdk.config.component.status.b.d((com.mbridge.msdk.config.component.status.b) this.target);
                return;
            case 22:
                com.applovin.impl.sdk.network.b.f((com.applovin.impl.sdk.network.b) this.target);
                return;
            case 23:
                com.vungle.ads.internal.session.b.b((File) this.target);
                return;
            case 24:
                ((com.mbridge.msdk.config.component.common.network.retry.c) this.target).b();
                return;
            case 25:
                com.vungle.ads.internal.omsdk.c.a((com.vungle.ads.internal.omsdk.c) this.target);
                return;
            case 26:
                ((com.facebook.j) this.target).a();
                return;
            case 27:
                com.facebook.internal.n.g((com.facebook.internal.n) this.target);
                return;
            case 28:
                com.facebook.internal.q callback = (com.facebook.internal.q) this.target;
                callback.a.h(com.facebook.internal.r.b(callback.b));
                return;
            // Every type without its own case, whether 29 or any other value, ends here, so target
            // must then be a com.facebook.login.i.
            default:
                ((com.facebook.login.i) this.target).H();
                return;
        }
    }
}
