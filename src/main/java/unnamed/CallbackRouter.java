/*
 * Routes many unrelated callbacks through one small object: each instance captures two untyped
 * references, primary and secondary, plus a kind byte, and implements fourteen listener interfaces
 * at once. Each callback method casts the two references to the types it expects and, where one
 * method serves several uses, switches on kind, with the default branch taking every kind not
 * listed. Methods such as onFileReady, onUpdate, invoke and then ignore kind entirely. Whoever
 * builds an instance must pair kind and references with the callback that will actually fire,
 * because a mismatch only shows up as a ClassCastException when that callback runs.
 */
package unnamed;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetFileDescriptor;
import android.graphics.Point;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.DeadObjectException;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.os.Trace;
import android.util.Log;

import androidx.credentials.exceptions.GetCredentialCancellationException;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.GetCredentialInterruptedException;
import androidx.credentials.exceptions.GetCredentialUnknownException;
import androidx.credentials.exceptions.NoCredentialException;
import androidx.credentials.playservices.CredentialProviderPlayServicesImpl;

import br.com.dalvelio.classicdrum.MainActivity;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.messaging.FirebaseMessagingService;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

public final class CallbackRouter implements PurchasesQueryListener, ComponentCreator, OnFailureListener, ListenerEvent, IterationFinishedEvent, Tracker, TrackInfoFactory, OnCompleteListener, FutureResolver, Ruler, Observer, UpdateListener, Continuation, GuardedAction
{
    /**
     * First captured object; the type it must have depends on the callback and kind, for example
     * an Executor in attachCompleter's last two branches or a CancellationSignal in onFailure's
     * default branch.
     */
    public final Object primary;
    /**
     * Second captured object, cast per callback like primary; several branches treat it as a list,
     * map, string or array.
     */
    public final Object secondary;
    // Selects which of the callback behaviours this instance performs.
    public final byte kind;
    /**
     * Set only by the three-argument constructor; the general constructor leaves it null, and it
     * is read only by onFailure's default branch.
     */
    private CredentialResultCallback callback;
    
    /**
     * Always kind 6, which only onFailure handles, in its default branch, as a cancellation signal
     * and executor pair. The callback argument is kept for that handler.
     */
    public CallbackRouter(final CancellationSignal primary, final Executor secondary, final CredentialResultCallback callback) {
        this.kind = 6;
        this.callback = callback;
        this.primary = primary;
        this.secondary = secondary;
    }
    
    @Override
    public final void onFileReady(final File file) {
        final CacheEntry2 primary = (CacheEntry2)this.primary;
        final CacheIndex secondary = (CacheIndex)this.secondary;
        primary.index = secondary;
        primary.file = file;
        final Runnable onReady = primary.onReady;
        if (onReady != null) {
            onReady.run();
        }
    }
    
    @Override
    public final void onIterationFinished(final Object o, final EventFlags flags) {
        final AnalyticsDispatcher dispatcher = (AnalyticsDispatcher)this.primary;
        final PlayerHandle player = (PlayerHandle)this.secondary;
        final PlaybackListener listener = (PlaybackListener)o;
        final PlaybackEvents events = new PlaybackEvents(flags, dispatcher.eventTimes);
        ((MetricsListener)listener).onEvents(player, events);
    }
    
    @Override
    public final void onPurchasesQueried(final BillingOutcome outcome, final List list) {
        final PurchaseChecker primary = (PurchaseChecker)this.primary;
        final List secondary = (List)this.secondary;
        final AppPrefs prefs = AppPrefs.Companion.getInstance(primary.context);
        int removeAdsOwned = 0;
        try {
            final Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                final PurchaseRecord next = (PurchaseRecord)iterator.next();
                // A purchase state of 4 marks a pending purchase.
                if (!next.getProductIds().contains("remove_ads") || next.json.optInt("purchaseState", 1) == 4) {
                    continue;
                }
                removeAdsOwned = 1;
                Log.e("xxx", "comprado REMOVE_ADS_ID");
            }
        }
        catch (Exception ex) {}
        int premiumOwned = 0;
        boolean suspended = false;
        try {
            final Iterator iterator2 = secondary.iterator();
            while (true) {
                if (!iterator2.hasNext()) {
                    // Written only when the loop reaches the end of the list; an exception part
                    // way through skips this write and leaves the stored flag unchanged.
                    prefs.putBoolean(".premiumsubscriptionsuspended", suspended);
                    break;
                }
                final PurchaseRecord purchase = (PurchaseRecord)iterator2.next();
                if (purchase.getProductIds().contains("premium") && purchase.json.optInt("purchaseState", 1) != 4) {
                    premiumOwned = 1;
                    Log.e("xxx", "comprado PREMIUM_SKU");
                }
                // autoRenewing only chooses which status line is logged; it has no effect on the
                // premium result.
                final boolean optBoolean = purchase.json.optBoolean("autoRenewing");
                // Any record in this list with suspended set marks the whole subscription as
                // suspended, whichever product it holds.
                if (purchase.json.optBoolean("suspended")) {
                    suspended = true;
                    Log.e("xxx", "Assinatura suspensa");
                }
                else if (optBoolean) {
                    Log.e("xxx", "Assinatura ativa e renovando");
                }
                else {
                    Log.e("xxx", "Assinatura cancelada, mas ainda v\u00e1lida at\u00e9 vencer");
                }
            }
        }
        catch (Exception ex2) {}
        try {
            final BillingHost host = primary.host;
            // Remove-ads alone is enough; premium counts only when not suspended. Example:
            // removeAdsOwned 0, premiumOwned 1, suspended true gives false; removeAdsOwned 1 gives
            // true whatever the other two are.
            final boolean isPremium = removeAdsOwned == 0 && (premiumOwned == 0 || suspended) ? false : true;
            final BaseActivity activity = (BaseActivity)host.activity;
            final LifecycleScope scope = LifecycleScopes.of(activity);
            final DispatcherBase defaultDispatcher = CoroutineDispatchers.defaultDispatcher;
            // The update runs on the main dispatcher's immediate variant inside the activity's
            // lifecycle scope.
            CoroutineBuilders.launch(scope, MainDispatcherHolder.dispatcher.immediate, null, new PremiumStateUpdate(activity, isPremium, null), 2);
        }
        catch (Exception ex3) {}
    }
    
    @Override
    public final void onUpdate(final UpdateInfo info) {
        final UpdateListener first = (UpdateListener)this.primary;
        final UpdateListener second = (UpdateListener)this.secondary;
        first.onUpdate(info);
        second.onUpdate(info);
    }
    
    @Override
    public final Object attachCompleter(final FutureCompleter completer) {
        switch (this.kind) {
            case 15: {
                final IsolateSession session = (IsolateSession)this.primary;
                final String script = (String)this.secondary;
                // The result callback keeps both session and completer so the service's reply can
                // complete this future.
                final JsResultCallback callback = new JsResultCallback(session, completer);
                try {
                    if (false) {
                        throw (DeadObjectException)null;
                    }
                    ((IsolateServiceProxy)(IsolateService)session.service).evaluateJavascript(script, callback);
                    // The completer is recorded as pending under the session lock only after the
                    // service has accepted the call, so a failed send never leaves a stale entry.
                    synchronized (session.lock) {
                        ((Set)session.pendingCompleters).add(completer);
                        break;
                    }
                }
                catch (DeadObjectException ex) {
                    // A dead service fails only this future, with the exception
                    // handleRemoteFailure produces, and no error is thrown to the caller.
                    completer.setException(session.handleRemoteFailure(ex).toException());
                    break;
                }
                catch (RemoteException | RuntimeException ex) {
                    final Exception failure = ex;
                    // Other remote or runtime failures are still reported to the session, then
                    // rethrown, with checked RemoteException wrapped in a RuntimeException.
                    session.handleRemoteFailure(failure);
                    throw failure instanceof RuntimeException ? (RuntimeException)failure : new RuntimeException(failure);
                }
            }
            case 16: {
                final IsolateSession session = (IsolateSession)this.primary;
                final byte[] script = (byte[])this.secondary;
                final JsFdResultCallback callback = new JsFdResultCallback(session, completer);
                try {
                    // Instead of passing the script as a string, it is streamed through a pipe: a
                    // task on the sandbox executor writes the bytes into the write end while the
                    // read end is handed to the service.
                    final Executor executor = ((JsSandbox)session.sandbox).config.executor;
                    final ParcelFileDescriptor[] pipe = ParcelFileDescriptor.createPipe();
                    final ParcelFileDescriptor readSide = pipe[0];
                    final ParcelFileDescriptor writeSide = pipe[1];
                    final ParcelFileDescriptor.AutoCloseOutputStream autoCloseOutputStream = new ParcelFileDescriptor.AutoCloseOutputStream(writeSide);
                    try {
                        executor.execute(new PipeWriter(script, autoCloseOutputStream, (byte)22));
                    }
                    catch (RejectedExecutionException ex) {
                        // If the executor refuses the writer task, both pipe ends are closed here,
                        // since nothing else would close them, and the rejection is rethrown.
                        try {
                            autoCloseOutputStream.close();
                        }
                        catch (IOException ex2) {}
                        try {
                            readSide.close();
                        }
                        catch (IOException ex2) {}
                        throw ex;
                    }
                    // The declared length equals the script size, so the service knows how many
                    // bytes to read; try-with-resources closes this local descriptor once the call
                    // returns.
                    try (final AssetFileDescriptor assetFileDescriptor = new AssetFileDescriptor(readSide, 0L, script.length)) {
                        try {
                            if (false) {
                                throw (DeadObjectException)null;
                            }
                            ((IsolateServiceProxy)(IsolateService)session.service).evaluateJavascriptWithFd(assetFileDescriptor, callback);
                            synchronized (session.lock) {
                                ((Set)session.pendingCompleters).add(completer);
                            }
                        }
                        catch (DeadObjectException ex3) {
                            // Same failure handling as kind 15: a dead service fails the future,
                            // and other errors are reported and rethrown.
                            completer.setException(session.handleRemoteFailure(ex3).toException());
                        }
                        catch (RemoteException | RuntimeException ex4) {
                            final Exception failure = ex4;
                            session.handleRemoteFailure(failure);
                            throw failure instanceof RuntimeException ? (RuntimeException)failure : new RuntimeException(failure);
                        }
                    }
                    break;
                }
                catch (IOException ex5) {
                    // IOException can come from createPipe or from closing the descriptor, and is
                    // rethrown unchecked because this method declares no checked exceptions.
                    throw new UncheckedIOException(ex5);
                }
            }
            case 17: {
                final Context context = (Context)this.primary;
                final Intent intent = (Intent)this.secondary;
                final SandboxConnection connection = new SandboxConnection(context, completer);
                final AtomicBoolean canBind = JsSandboxBinding.canBind;
                // The shared flag allows only one binding at a time: compareAndSet flips it from
                // true to false to claim the slot, and a second attempt while it is false fails
                // the future at once.
                if (canBind.compareAndSet(true, false)) {
                    try {
                        // BIND_EXTERNAL_SERVICE | BIND_AUTO_CREATE
                        if (context.bindService(intent, connection, -2147483647)) {
                            // On a successful bind, a runnable holding context and connection is
                            // registered on the completer's future and runs on the main executor;
                            // with no future, nothing is registered.
                            final Executor mainExecutor = ContextExecutors.mainExecutor(context);
                            final TaggedRunnable unbind = new TaggedRunnable(context, connection, (byte)22);
                            final CompleterFuture future = completer.future;
                            if (future != null) {
                                future.addListener(unbind, mainExecutor);
                            }
                        }
                        else {
                            // A refused bind still unbinds the connection and restores the flag,
                            // so a later attempt can bind again.
                            context.unbindService(connection);
                            canBind.set(true);
                            completer.setException(new RuntimeException("bindService() returned false " + intent));
                        }
                    }
                    catch (SecurityException ex) {
                        // A SecurityException is undone the same way and is also passed to the
                        // future, not thrown.
                        context.unbindService(connection);
                        canBind.set(true);
                        completer.setException(ex);
                    }
                }
                else {
                    completer.setException(new IllegalStateException("Binding to already bound service"));
                }
                return "JavaScriptSandbox Future";
            }
            case 19: {
                final Executor executor = (Executor)this.primary;
                final ForegroundUpdate update = (ForegroundUpdate)this.secondary;
                // A single AtomicBoolean is given to both the cancel listener and the task, so the
                // two share that state.
                final AtomicBoolean atomicBoolean = new AtomicBoolean(false);
                final FlagCancelListener cancelListener = new FlagCancelListener(atomicBoolean, (byte)0);
                final SameThreadExecutor sameThread = SameThreadExecutor.INSTANCE;
                final CompleterFuture future = completer.future;
                if (future != null) {
                    // The listener is registered on a same-thread executor before the task is
                    // submitted, so it is in place before the work can start.
                    future.addListener(cancelListener, sameThread);
                }
                executor.execute(new CompleterTask(atomicBoolean, completer, update, (byte)18));
                return "setForegroundAsync";
            }
            default: {
                final Executor executor = (Executor)this.primary;
                final WorkAction action = (WorkAction)this.secondary;
                // Same pattern as kind 19, but with a WorkAction and different tags for the
                // listener and job.
                final AtomicBoolean atomicBoolean2 = new AtomicBoolean(false);
                final FlagCancelListener cancelListener = new FlagCancelListener(atomicBoolean2, (byte)1);
                final SameThreadExecutor sameThread = SameThreadExecutor.INSTANCE;
                final CompleterFuture future = completer.future;
                if (future != null) {
                    future.addListener(cancelListener, sameThread);
                }
                executor.execute(new CompleterJob(atomicBoolean2, completer, action, (byte)13));
                return ir4.a;
            }
        }
        return "evaluateJavascript Future";
    }
    
    @Override
    public final Object execute() {
        final byte kind = this.kind;
        final Object secondary = this.secondary;
        final UploadRunner runner = (UploadRunner)this.primary;
        switch (kind) {
            case 27: {
                final ArrayList list = (ArrayList)secondary;
                final EventStore eventStore = (EventStore)runner.eventStore;
                // The delete runs only for a non-empty list, so an empty id list never produces an
                // empty "in ( )" clause.
                if (list.iterator().hasNext()) {
                    final String sql = "DELETE FROM events WHERE _id in ".concat(EventStore.toIdList(list));
                    eventStore.getDatabase().compileStatement(sql).execute();
                }
                return null;
            }
            default: {
                // For each map entry, the Integer value is widened to a long count and logged as
                // dropped under its string key with the INVALID_PAYLOD reason.
                for (final Map.Entry entry : (Set<Map.Entry>)((HashMap)secondary).entrySet()) {
                    final EventStore metricsStore = (EventStore)runner.metricsStore;
                    final long count = ((Integer)entry.getValue()).intValue();
                    final String key = (String)entry.getKey();
                    metricsStore.recordDrop(count, DropReason.INVALID_PAYLOD, key);
                }
                return null;
            }
        }
    }
    
    @Override
    public final void onCycle(final CycleCallback cycleCallback) {
        final byte kind = this.kind;
        final Object secondary = this.secondary;
        final Object primary = this.primary;
        switch (kind) {
            case 20: {
                final MainActivity activity = (MainActivity)primary;
                final DrumPad drumPad = (DrumPad)secondary;
                final int[] padNotes = MainActivity.padNotes;
                // The position is set before the note is read and played.
                drumPad.setPosition(1.0f, 1.0f);
                final byte note = drumPad.note;
                activity.playNote(Pdf417Dispatcher.fromValue(note), 2, 127);
                activity.cycleListener.onCycle(cycleCallback);
                return;
            }
            default: {
                final AnimatedView first = (PadHighlightView)primary;
                final AnimatedView second = (PadHighlightView)secondary;
                // The first view gets level 1 and the second level 0, and only the first then runs
                // the cycle callback.
                first.setLevel(1.0f);
                second.setLevel(0.0f);
                first.runCycle(cycleCallback);
                return;
            }
        }
    }
    
    @Override
    public final ItemList createTrackInfos(final int rendererIndex, final TrackGroupData group, final int[] support) {
        final byte kind = this.kind;
        final Object secondary = this.secondary;
        final TrackSelectionParams params = (TrackSelectionParams)this.primary;
        switch (kind) {
            case 10: {
                // The secondary int array is indexed by renderer, so it needs an entry for every
                // renderer index passed in.
                final int n2 = ((int[])secondary)[rendererIndex];
                final int e = params.viewportWidth;
                final int f = params.viewportHeight;
                final boolean g = params.orientationMayChange;
                // x will hold the smallest pixel count among formats that nearly fill the
                // viewport; it stays MAX_VALUE when the viewport is unset or no format qualifies.
                int x = Integer.MAX_VALUE;
                if (e != Integer.MAX_VALUE && f != Integer.MAX_VALUE) {
                    for (int j = 0; j < group.length; ++j) {
                        final TransformConfig format = group.formats[j];
                        final int u = format.width;
                        final int t = format.height;
                        if (u > 0 && t > 0) {
                            int n3;
                            int n4;
                            // When orientation may change and the format's landscape or portrait
                            // sense differs from the viewport's, width and height of the viewport
                            // are swapped before fitting.
                            if (g && u > t != e > f) {
                                n3 = f;
                                n4 = e;
                            }
                            else {
                                n3 = e;
                                n4 = f;
                            }
                            // Cross-multiplying compares aspect ratios without division; the point
                            // is the largest size with the format's shape that fits the viewport,
                            // found by scaling the limiting side with ceilDivide.
                            final int n5 = u * n4;
                            final int n6 = t * n3;
                            Point point;
                            if (n5 >= n6) {
                                point = new Point(n3, MathUtils.ceilDivide(n6, u));
                            }
                            else {
                                point = new Point(MathUtils.ceilDivide(n5, t), n4);
                            }
                            final int u2 = format.width;
                            final int n7 = u2 * t;
                            // A format qualifies when both sides reach at least 98% of that fitted
                            // size. Example with a 1920x1080 viewport: 1280x720 fits to (1920,
                            // 1080) but 1280 is below 1881, so it fails; 1920x1080 passes with
                            // 2073600 pixels; 3840x2160 passes but with 8294400 it does not lower
                            // x, so x ends at 2073600.
                            if (u2 >= (int)(point.x * 0.98f) && t >= (int)(point.y * 0.98f)) {
                                if (n7 < x) {
                                    x = n7;
                                }
                            }
                        }
                    }
                }
                final EventHandler builder = ListFactory.newBuilder();
                for (int k = 0; k < group.length; ++k) {
                    final TransformConfig format2 = group.formats[k];
                    final int s2 = format2.width;
                    int n8;
                    // A width or height of -1 means unknown size, and it is kept as -1 instead of
                    // multiplying.
                    if (s2 != -1 && format2.height != -1) {
                        n8 = s2 * format2.height;
                    }
                    else {
                        n8 = -1;
                    }
                    // Continuing the example, 1280x720 (921600) is within the limit and 3840x2160
                    // is not; a format of unknown size is within it only when x was never set.
                    final boolean withinLimit = x == Integer.MAX_VALUE || n8 != -1 && n8 <= x;
                    builder.add(new VideoTrackCandidate(rendererIndex, group, k, params, support[k], n2, withinLimit));
                }
                return builder.build();
            }
            default: {
                // Every other kind makes text candidates that all carry the captured language
                // string.
                final String language = (String)secondary;
                final EventHandler builder = ListFactory.newBuilder();
                for (int i = 0; i < group.length; ++i) {
                    builder.add(new TextTrackCandidate(rendererIndex, group, i, params, support[i], language));
                }
                return builder.build();
            }
        }
    }
    
    /**
     * Maps the spec's primitiveType to the interface to build: 0 to 3 pick AEAD, deterministic
     * AEAD, MAC and signer in that order, and every other value picks the verifier.
     */
    public final Object resolvePrimitive(final PrimitiveSource source) {
        final PrimitiveFactory factory = (PrimitiveFactory)this.primary;
        final PrimitiveSpec spec = (PrimitiveSpec)this.secondary;
        final KeysetHandleData keyset = source.keyset();
        Class clazz;
        switch (spec.primitiveType) {
            case 0: {
                clazz = AeadPrimitive.class;
                break;
            }
            case 1: {
                clazz = DeterministicAeadPrimitive.class;
                break;
            }
            case 2: {
                clazz = MacPrimitive.class;
                break;
            }
            case 3: {
                clazz = SignerPrimitive.class;
                break;
            }
            default: {
                clazz = VerifierPrimitive.class;
                break;
            }
        }
        return factory.getPrimitive(keyset, clazz);
    }
    
    public final void onBillingResponse(final BillingOutcome outcome) {
        final PurchaseChecker checker = (PurchaseChecker)this.primary;
        final PurchaseRecord purchase = (PurchaseRecord)this.secondary;
        // Only response code 0 hands the purchase on; every other outcome is dropped without a log
        // line.
        if (outcome.responseCode == 0) {
            checker.handlePurchase(purchase);
        }
    }
    
    @Override
    public final void invoke(final Object o) {
        final PlaybackEventTime eventTime = (PlaybackEventTime)this.primary;
        final LoadData loadData = (LoadData)this.secondary;
        final MetricsListener listener = (MetricsListener)(PlaybackListener)o;
        final MediaPeriodKey mediaPeriod = eventTime.mediaPeriod;
        // Without a media period no session id can be resolved, so the load is ignored.
        if (mediaPeriod != null) {
            final TransformConfig format = loadData.format;
            final SessionManager sessionManager = listener.sessionManager;
            final TimelineSnapshot timeline = eventTime.timeline;
            final String sessionId = sessionManager.sessionIdFor(timeline, mediaPeriod);
            final TaggedHolder taggedHolder = new TaggedHolder(format, sessionId, (byte)23);
            final int trackType = loadData.trackType;
            // Track types 0 and 2 both reach the video assignment below, 1 stores audio and 3
            // stores text; any other type returns without storing.
            if (trackType != 0) {
                if (trackType == 1) {
                    listener.pendingAudioFormat = taggedHolder;
                    return;
                }
                if (trackType != 2) {
                    if (trackType == 3) {
                        listener.pendingTextFormat = taggedHolder;
                    }
                    return;
                }
            }
            listener.pendingVideoFormat = taggedHolder;
        }
    }
    
    @Override
    public final Object create(final ComponentLookup lookup) {
        final byte kind = this.kind;
        final Object secondary = this.secondary;
        final String name = (String)this.primary;
        switch (kind) {
            // The factory call sits between beginSection and endSection, named by the primary
            // string; the finally block closes the section even if the factory throws.
            case 3: {
                final ComponentDefinition definition = (ComponentDefinition)secondary;
                try {
                    Trace.beginSection(name);
                    return definition.factory.create(lookup);
                }
                finally {
                    Trace.endSection();
                }
            }
            default: {
                final Log2 log2 = (Log2)secondary;
                final Context context = (Context)lookup.get(Context.class);
                final byte type = log2.type;
                // Stays empty when application info is null, no form-factor feature matches, or
                // there is no installer package name.
                String str = "";
                switch (type) {
                    case 1: {
                        final ApplicationInfo applicationInfo = context.getApplicationInfo();
                        if (applicationInfo != null) {
                            str = String.valueOf(applicationInfo.targetSdkVersion);
                        }
                        break;
                    }
                    case 2: {
                        final ApplicationInfo applicationInfo2 = context.getApplicationInfo();
                        if (applicationInfo2 != null) {
                            str = String.valueOf(applicationInfo2.minSdkVersion);
                        }
                        break;
                    }
                    case 3: {
                        // Features are tested in a fixed order, tv, watch, auto, then embedded, so
                        // the first one the device reports wins.
                        if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
                            str = "tv";
                            break;
                        }
                        if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
                            str = "watch";
                            break;
                        }
                        if (context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
                            str = "auto";
                            break;
                        }
                        // The embedded feature is queried only on API level 26 or newer.
                        if (Build.VERSION.SDK_INT >= 26 && context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
                            str = "embedded";
                        }
                        break;
                    }
                    default: {
                        final String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
                        if (installerPackageName != null) {
                            str = FirebaseCommonRegistrar.a(installerPackageName);
                        }
                        break;
                    }
                }
                return new VersionEntry(name, str);
            }
        }
    }
    
    /**
     * Starts a session check for the captured app id at most once per process, and only when the
     * settings flag i is set and the guarded n0 call returns true.
     */
    public final void checkCodelessSession() {
        final com.facebook.internal.u settings = (com.facebook.internal.u)this.primary;
        final String appId = (String)this.secondary;
        // Each guarded step is skipped when its target is already in failedTargets, and any
        // Throwable is recorded there, so a step that once failed is not tried again.
        final Set failedTargets = CacheRegistry.failedTargets;
        if (!failedTargets.contains(CodelessSessionChecker.class)) {
            try {
                // A null settings object counts as disabled.
                final int enabled = settings != null && settings.i ? 1 : 0;
                final com.facebook.w sdk = com.facebook.w.a;
                final com.facebook.n0 userSettings = com.facebook.n0.a;
                boolean codelessAllowed;
                if (!failedTargets.contains(com.facebook.n0.class)) {
                    try {
                        com.facebook.n0.a.e();
                        // This value comes from the n0 call; it is false whenever n0 is already
                        // recorded or the call throws.
                        codelessAllowed = com.facebook.n0.g.a();
                    }
                    catch (Throwable ex) {
                        CacheRegistry.record(com.facebook.n0.class, ex);
                        codelessAllowed = false;
                    }
                }
                else {
                    codelessAllowed = false;
                }
                if (enabled != 0 && codelessAllowed) {
                    final CodelessSessionChecker checker = CodelessSessionChecker.INSTANCE;
                    if (!CacheRegistry.failedTargets.contains(checker)) {
                        try {
                            // The flag is set before the task is submitted, so later calls see it
                            // already set and do not submit again.
                            if (!CodelessSessionChecker.checkStarted) {
                                CodelessSessionChecker.checkStarted = true;
                                com.facebook.w.c().execute(new SessionCheckTask(appId, (byte)0));
                            }
                        }
                        catch (Throwable ex2) {
                            CacheRegistry.record(checker, ex2);
                        }
                    }
                }
            }
            catch (Throwable ex3) {
                CacheRegistry.record(CodelessSessionChecker.class, ex3);
            }
        }
    }
    
    @Override
    public final void onCancel() {
        final byte kind = this.kind;
        final Object secondary = this.secondary;
        final Object primary = this.primary;
        switch (kind) {
            case 9: {
                final Animator animator = (Animator)primary;
                final androidx.fragment.app.u operation = (androidx.fragment.app.u)secondary;
                // end() moves the animator to its final values, not just stopping it where it is.
                animator.end();
                // The message is logged only when this verbose-level check passes.
                if (androidx.fragment.app.p.H(2)) {
                    Log.v("FragmentManager", "Animator from operation " + operation + " has been canceled.");
                }
                return;
            }
            default: {
                final CancellableOperation cancellable = (CancellableOperation)primary;
                final TaggedRunnable runnable = (TaggedRunnable)secondary;
                // The operation is cancelled first and then the captured runnable runs, in that
                // order.
                cancellable.cancel();
                runnable.run();
                return;
            }
        }
    }
    
    @Override
    public final void onComplete(final Task task) {
        final byte kind = this.kind;
        final Object secondary = this.secondary;
        final Object primary = this.primary;
        switch (kind) {
            case 12: {
                ((FirebaseMessagingService)primary).a((Intent)secondary);
                return;
            }
            default: {
                final ReviewManagerHandle reviewManager = (ReviewManagerHandle)primary;
                final MainActivity mainActivity = (MainActivity)secondary;
                try {
                    // An unsuccessful task is ignored; only a result from a successful task starts
                    // the review launch.
                    if (task.isSuccessful()) {
                        final ReviewInfoData reviewInfo = (ReviewInfoData)task.getResult();
                        final DispatcherBase defaultDispatcher = CoroutineDispatchers.defaultDispatcher;
                        // The launch task runs in a new scope on the main dispatcher, not tied to
                        // the activity's lifecycle.
                        CoroutineBuilders.launch(ScopeFactory.newScope(MainDispatcherHolder.dispatcher), null, null, new ReviewLaunchTask(reviewManager, mainActivity, reviewInfo, null, (byte)4), 3);
                    }
                }
                catch (Exception ex) {
                    String s;
                    // Messages that are null fall back to a fixed text, so the log call always
                    // gets a string.
                    if ((s = ex.getMessage()) == null) {
                        s = "FlowReview error";
                    }
                    Log.e("xxx", s);
                }
                return;
            }
        }
    }
    
    @Override
    public final void onFailure(final Exception ex) {
        final byte kind = this.kind;
        final Object secondary = this.secondary;
        final Object primary = this.primary;
        switch (kind) {
            case 4: {
                final BeginSignInController controller = (BeginSignInController)primary;
                final CancellationSignal cancellationSignal2 = (CancellationSignal)secondary;
                String s2;
                // An ApiException whose status code is in the retryable set becomes an
                // interruption, and every other failure becomes a no-credentials error.
                if (ex instanceof ApiException && CredentialErrors.retryableCodes.contains(((ApiException)ex).a.f)) {
                    s2 = "GET_INTERRUPTED";
                }
                else {
                    s2 = "GET_NO_CREDENTIALS";
                }
                final String k2 = ErrorType.describe(ex, new StringBuilder("During begin sign in, failure response from one tap: "));
                // Each hash check is confirmed with equals, so only an exact label picks a
                // specific exception type, and anything else becomes the unknown type.
                final int hashCode2 = s2.hashCode();
                GetCredentialException ex3;
                if (hashCode2 != -1567968963) {
                    if (hashCode2 != -154594663) {
                        if (hashCode2 != 1996705159 || !s2.equals("GET_NO_CREDENTIALS")) {
                            ex3 = new GetCredentialUnknownException(k2);
                        }
                        else {
                            ex3 = new NoCredentialException(k2);
                        }
                    }
                    else if (s2.equals("GET_INTERRUPTED")) {
                        ex3 = new GetCredentialInterruptedException(k2);
                    }
                    else {
                        ex3 = new GetCredentialUnknownException(k2);
                    }
                }
                else if (s2.equals("GET_CANCELED_TAG")) {
                    ex3 = new GetCredentialCancellationException(k2);
                }
                else {
                    ex3 = new GetCredentialUnknownException(k2);
                }
                // Nothing is delivered once the signal is cancelled, so a caller that cancelled
                // gets no error callback.
                if (!CancellationChecks.isCancelled(cancellationSignal2)) {
                    controller.getExecutor().execute(new BeginSignInErrorTask(controller, ex3, (byte)0));
                }
                return;
            }
            case 5: {
                final SignInIntentController controller = (SignInIntentController)primary;
                final CancellationSignal cancellationSignal = (CancellationSignal)secondary;
                String s;
                if (ex instanceof ApiException && CredentialErrors.retryableCodes.contains(((ApiException)ex).a.f)) {
                    s = "GET_INTERRUPTED";
                }
                else {
                    s = "GET_NO_CREDENTIALS";
                }
                // Same mapping as kind 4; only the message prefix and the controller and task
                // types differ.
                final String k = ErrorType.describe(ex, new StringBuilder("During get sign-in intent, failure response from one tap: "));
                final int hashCode = s.hashCode();
                GetCredentialException ex2;
                if (hashCode != -1567968963) {
                    if (hashCode != -154594663) {
                        if (hashCode != 1996705159 || !s.equals("GET_NO_CREDENTIALS")) {
                            ex2 = new GetCredentialUnknownException(k);
                        }
                        else {
                            ex2 = new NoCredentialException(k);
                        }
                    }
                    else if (s.equals("GET_INTERRUPTED")) {
                        ex2 = new GetCredentialInterruptedException(k);
                    }
                    else {
                        ex2 = new GetCredentialUnknownException(k);
                    }
                }
                else if (s.equals("GET_CANCELED_TAG")) {
                    ex2 = new GetCredentialCancellationException(k);
                }
                else {
                    ex2 = new GetCredentialUnknownException(k);
                }
                if (!CancellationChecks.isCancelled(cancellationSignal)) {
                    controller.getExecutor().execute(new SignInIntentErrorTask(controller, ex2, (byte)0));
                }
                return;
            }
            default: {
                // The failure is forwarded with the signal, executor and stored callback.
                CredentialProviderPlayServicesImpl.$r8$lambda$Z8tlc7Lp2cNhbHTy0dCxp0FF7rQ((CancellationSignal)primary, (Executor)secondary, this.callback, ex);
                return;
            }
        }
    }
    
    @Override
    public final Object then(final Task task) {
        final RequestDeduplicator deduplicator = (RequestDeduplicator)this.primary;
        final String s = (String)this.secondary;
        synchronized (deduplicator) {
            ((PendingRequestMap)deduplicator.pendingRequests).remove((Object)s);
            return task;
        }
    }
    
    /**
     * General constructor used for every kind except the one built above; callback stays null
     * here.
     */
    public CallbackRouter(final Object primary, final Object secondary, final byte kind) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }
}
