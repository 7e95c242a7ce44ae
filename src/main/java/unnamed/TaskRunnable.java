/*
 * Carries out many unrelated deferred actions through one Runnable: the kind byte chosen at
 * construction selects a branch of run(), and that branch casts first, second and third to its own
 * argument types. Some branches chain to each other: the image save posts a kind-5 TaskRunnable to
 * the main handler with its outcome, and the work start registers a kind-2 TaskRunnable as the
 * completion listener of the worker's future. These two work branches update the processor's
 * wrapper and token maps only while holding the processor's lock, so their updates never
 * interleave. Other branches load images and post them to the UI thread, or pass their arguments
 * on to library methods.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.work.impl.WorkDatabase;

import br.com.dalvelio.classicdrum.MainActivity;

import com.applovin.sdk.AppLovinPostbackListener;
import com.facebook.FacebookException;
import com.facebook.FacebookServiceException;
import com.inmobi.unifiedId.InMobiUnifiedIdInterface;
import com.ralvaria.kolb_general.sequencer.SequencerActivity;
import com.tiktok.appevents.TTAppEventLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

// Runs one of several deferred actions; kind selects the action, the three values are its arguments.
public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch in run(): values 0 to 28 have their own case, and any other value reaches
     * the default branch.
     */
    public final byte kind;
    /**
     * first, second and third are cast in run() to the types the chosen kind expects, so a value
     * of the wrong type fails with ClassCastException only when run() executes, not at
     * construction.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Stores the payloads without checks; null is accepted here and only matters when a branch
     * dereferences it, with case 1 the one branch that tests for it.
     */
    public TaskRunnable(Object first, Object second, Object third, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        // Each case ends in its own return, so no case falls through into the next.
        switch(this.kind) {
            case 0:
                RepositoryFactory repositoryFactory = (RepositoryFactory) this.first;
                LoadRequest loadRequest = (LoadRequest) this.second;
                ItemCallback itemCallback = (ItemCallback) this.third;
                // Items are delivered only if this request is still the factory's current one; a
                // request replaced before this ran is dropped silently. The comparison is by
                // reference, so an equal but distinct request object also counts as stale.
                if (repositoryFactory.currentRequest == loadRequest) {
                    // The cast assumes items is an ArrayList; the callback runs on this thread
                    // once per item, in list order.
                    Iterator it = ((ArrayList) repositoryFactory.items).iterator();
                    while (it.hasNext()) {
                        itemCallback.invoke(it.next());
                    }
                    return;
                }
                return;
            case 1:
                Activity activity = (Activity) this.first;
                PendingItem pendingItem = (PendingItem) this.second;
                ResultListener resultListener = (ResultListener) this.third;
                Holder holder = RequestDefaults.holder;
                // A null pending item yields an empty list rather than a list holding null, and
                // both tasks below receive the same list.
                List requestItems = pendingItem != null ? Extensions.listOf(pendingItem) : EmptyList.INSTANCE;
                RequestLauncher launcher = RequestLauncher.INSTANCE;
                // Only the success task is given the result listener; the failure task gets just
                // the activity and the item list.
                RequestLauncher.launch(activity, RequestDefaults.options, new ListSuccessTask(activity, requestItems, resultListener, (byte) 2), new ListFailureTask(activity, requestItems, (byte) 3));
                return;
            case 2:
                WorkProcessor processor = (WorkProcessor) this.first;
                LaunchedFuture launchedFuture = (LaunchedFuture) this.second;
                WorkerWrapper finishedWrapper = (WorkerWrapper) this.third;
                // Starts as true, so if get() throws because the work failed or the wait was
                // interrupted, the finished work is still reported to listeners as needing
                // rescheduling.
                boolean reschedule = true;
                try {
                    reschedule = (Boolean) launchedFuture.future.get();
                } catch (InterruptedException | ExecutionException ignored) {
                }
                GenerationalId finishedId;
                ArrayList listeners;
                // The wrapper is removed only if it is still the one registered for this id; a
                // newer wrapper registered for the same id in the meantime stays in place.
                synchronized (processor.lock) {
                    finishedId = WorkSpecIds.generationalId(finishedWrapper.workSpec);
                    final String finishedWorkSpecId = finishedId.workSpecId;
                    WorkerWrapper currentWrapper = processor.getWorkerWrapper(finishedWorkSpecId);
                    if (currentWrapper == finishedWrapper) {
                        processor.removeWorkerWrapper(finishedWorkSpecId);
                    }
                    Logger.get().debug(WorkProcessor.TAG, WorkProcessor.class.getSimpleName() + ' ' + finishedWorkSpecId + " executed; reschedule = " + reschedule);
                    // Listeners are copied under the lock and called after it is released, so no
                    // listener runs while the lock is held, and a listener that changes the
                    // listener list does not disturb this loop.
                    listeners = new ArrayList<>(processor.executionListeners);
                }
                Iterator listenerIterator = listeners.iterator();
                while (listenerIterator.hasNext()) {
                    ((ExecutionListener) listenerIterator.next()).onExecuted(finishedId, reschedule);
                }
                return;
            case 3:
                BackgroundTask backgroundTask = (BackgroundTask) this.first;
                Recording recording = (Recording) this.second;
                Recording stopTarget = (Recording) this.third;
                // The task's owner must be a RecorderActivity; the new dialog replaces whatever
                // dialog reference that activity held before.
                RecorderActivity recorderActivity = (RecorderActivity) backgroundTask.owner;
                recorderActivity.progressDialog = new ProgressDialogHelper(recording);
                String string = recording.getString(2131952506);
                recorderActivity.progressDialog.setMessage(string);
                recorderActivity.progressDialog.setIndeterminate();
                // The button task and the onStop hook are both attached before show(), so both are
                // in place once the dialog is visible; each receives the same backgroundTask and
                // stopTarget.
                recorderActivity.progressDialog.setButton(recording.getResources().getString(2131951919), new DialogButtonTask(backgroundTask, stopTarget, (byte) 2));
                ProgressDialogHelper progressDialogHelper = recorderActivity.progressDialog;
                DialogStopTask onStop = new DialogStopTask(backgroundTask, stopTarget, (byte) 0);
                progressDialogHelper.onStop = onStop;
                progressDialogHelper.show();
                return;
            case 4:
                Bitmap bitmap = (Bitmap) this.first;
                String imagePath = (String) this.second;
                ExportRequest exportRequest = (ExportRequest) this.third;
                // Carries the save outcome to the main thread: the value stays null on success and
                // holds the exception on failure.
                ValueRef saveResult = new ValueRef();
                try {
                    BitmapFiles.save(bitmap, imagePath);
                } catch (Exception saveException) {
                    saveResult.value = saveException;
                } finally {
                    // The bitmap is recycled whether or not the save worked, so the caller must
                    // not use it after handing it over; the isRecycled check avoids recycling it a
                    // second time.
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    // Posted from finally, so case 5 is scheduled after a failed save as well as a
                    // successful one; its payload order is outcome, request, path.
                    MediaExporter.mainHandler.post(new TaskRunnable(saveResult, exportRequest, imagePath, (byte) 5));
                }
                return;
            case 5:
                ValueRef savedResult = (ValueRef) this.first;
                ExportRequest request = (ExportRequest) this.second;
                ExportListener exportListener = request.listener;
                MediaExporter exporter = request.exporter;
                ObjectHolder progressHolder = request.progressHolder;
                MainActivity mainActivity = request.activity;
                Object saveError = savedResult.value;
                // A null stored value means the bitmap was saved, so the export job is launched in
                // the activity's lifecycle scope with the request's file, size, output file, scale
                // and listener.
                if (saveError == null) {
                    LifecycleScope scope = Extensions.lifecycleScope(mainActivity);
                    File file = request.file;
                    int width = request.width;
                    int height = request.height;
                    File outputFile = request.outputFile;
                    float scale = request.scale;
                    CoroutineLauncher.launch(scope, null, null, new ExportJob(mainActivity, file, width, height, outputFile, progressHolder, exporter, scale, exportListener, null), 3);
                    return;
                }
                // On failure, a retry action carrying the same scale and listener is queued on the
                // activity, then the dialog held in progressHolder.first is dismissed on the UI
                // thread of the activity held in progressHolder.second.
                Exception failure = (Exception) saveError;
                float retryScale = request.scale;
                mainActivity.getActionQueue().pending.add(new ExportRetryAction(mainActivity, exporter, retryScale, exportListener, (byte) 0));
                ((MainActivity) progressHolder.second).runOnUiThread(new DialogDismissTask(progressHolder, (ProgressDialogHelper) progressHolder.first, (byte) 1));
                return;
            case 6:
                // Cases 6 and 7 both close the given progress dialog first; case 6 then shares the
                // produced file with the sequencer activity as context, case 7 shows the failure
                // in a toast.
                ProgressDialogHelper dialogToClose = (ProgressDialogHelper) this.first;
                File sharedFile = (File) this.second;
                SequencerActivity sequencerActivity = (SequencerActivity) this.third;
                dialogToClose.dismiss();
                FileShare.share(sequencerActivity, sharedFile);
                return;
            case 7:
                ProgressDialogHelper failedDialog = (ProgressDialogHelper) this.first;
                SequencerActivity failedActivity = (SequencerActivity) this.second;
                Exception exportError = (Exception) this.third;
                failedDialog.dismiss();
                // Duration 1 is Toast.LENGTH_LONG; when getMessage() returns null, string
                // concatenation makes the text end in the word null.
                Toast.makeText(failedActivity, "Falhou: " + exportError.getMessage(), 1).show();
                return;
            case 8:
                // Forwards the string and both JSON objects unchanged to a static library method;
                // this branch does nothing else.
                TTAppEventLogger.f((String) this.first, (JSONObject) this.second, (JSONObject) this.third);
                return;
            case 9:
                ItemListView itemListView = (ItemListView) this.first;
                SampleItem sampleItem = (SampleItem) this.second;
                LinearLayout linearLayout = (LinearLayout) this.third;
                // Cases 9 to 12 load an image on this thread and hand the drawable to an
                // ImageBindTask on the fragment's activity thread. The fragment cast sits before
                // the try block, so a fragment of the wrong type throws out of run() instead of
                // being swallowed.
                Fragment assetFragment = (AssetListFragment) itemListView.fragment;
                try {
                    Drawable drawable = null;
                    // Asset items are opened through the AssetManager, other items are decoded
                    // from their file path; a stream or decode that yields null leaves drawable
                    // null, and the bind task is still posted with that null.
                    if (sampleItem.fromAssets) {
                        InputStream open = itemListView.getContext().getAssets().open(sampleItem.path);
                        if (open != null) {
                            drawable = Drawable.createFromStream(open, null);
                            open.close();
                        }
                    } else {
                        Bitmap decodeFile = BitmapFactory.decodeFile(sampleItem.path);
                        if (decodeFile != null) {
                            Resources resources = assetFragment.getResources();
                            drawable = new BitmapDrawable(resources, decodeFile);
                        }
                    }
                    // If the fragment has no activity any more, the loaded drawable is dropped;
                    // any exception during loading ends the branch without posting anything.
                    if (assetFragment.getActivity() != null) {
                        assetFragment.getActivity().runOnUiThread(new ImageBindTask(itemListView, drawable, sampleItem, linearLayout, (byte) 13));
                        return;
                    }
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case 10:
                ItemListView imageListView = (ItemListView) this.first;
                String imageFilePath = (String) this.second;
                ImageView imageView = (ImageView) this.third;
                Fragment imageFragment = (ImageListFragment) imageListView.fragment;
                try {
                    // Unlike case 9, the path is read directly as a file, and the bind task (kind
                    // 15) receives the path string rather than an item.
                    FileInputStream fileInputStream = new FileInputStream(imageFilePath);
                    Drawable createFromStream = Drawable.createFromStream(fileInputStream, null);
                    if (imageFragment.getActivity() != null) {
                        imageFragment.getActivity().runOnUiThread(new ImageBindTask(imageListView, createFromStream, imageFilePath, imageView, (byte) 15));
                    }
                    fileInputStream.close();
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case 11:
                ItemListView fileListView = (ItemListView) this.first;
                SampleItem fileSampleItem = (SampleItem) this.second;
                ImageView sampleImageView = (ImageView) this.third;
                // Same flow as case 10, but the path comes from the sample item and the item
                // itself goes to the bind task with kind 16.
                Fragment fileFragment = (FileListFragment) fileListView.fragment;
                try {
                    String samplePath = fileSampleItem.path;
                    FileInputStream sampleStream = new FileInputStream(samplePath);
                    Drawable sampleDrawable = Drawable.createFromStream(sampleStream, null);
                    if (fileFragment.getActivity() != null) {
                        fileFragment.getActivity().runOnUiThread(new ImageBindTask(fileListView, sampleDrawable, fileSampleItem, sampleImageView, (byte) 16));
                    }
                    sampleStream.close();
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case 12:
                ItemListView kitListView = (ItemListView) this.first;
                KitInstaller kitInstaller = (KitInstaller) this.second;
                ImageView kitImageView = (ImageView) this.third;
                // Same flow again for the kit's image path, using an ImageListFragment cast and
                // bind kind 17.
                Fragment kitFragment = (ImageListFragment) kitListView.fragment;
                try {
                    String kitImagePath = kitInstaller.imagePath;
                    FileInputStream kitStream = new FileInputStream(kitImagePath);
                    Drawable kitDrawable = Drawable.createFromStream(kitStream, null);
                    if (kitFragment.getActivity() != null) {
                        kitFragment.getActivity().runOnUiThread(new ImageBindTask(kitListView, kitDrawable, kitInstaller, kitImageView, (byte) 17));
                    }
                    kitStream.close();
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case 13:
                WebViewSetup webViewSetup = (WebViewSetup) this.first;
                dramerex.sa adCallback = (dramerex.sa) this.second;
                Context context = (Context) this.third;
                ThreadGuard.check();
                // With the flag on, the work goes to UiRunner together with an AdCallbackTask;
                // otherwise WebSettings.getDefaultUserAgent is called on this thread when
                // loadUserAgent is set, and an AdNotifyTask is then posted to the main looper.
                if (FeatureFlags.useUiRunner.isEnabled()) {
                    UiRunner.instance.run(webViewSetup, new AdCallbackTask(adCallback, (byte) 4));
                } else {
                    if (webViewSetup.loadUserAgent) {
                        WebSettings.getDefaultUserAgent(context.getApplicationContext());
                    }
                    new Handler(Looper.getMainLooper()).post(new AdNotifyTask(adCallback, (byte) 11));
                }
                return;
            case 14:
                // Starts the work named by the token: its WorkSpec is read through the database
                // with a TransactionTask that also receives the tags list, then, under the
                // processor lock, the token either joins a running worker, is turned away through
                // ProcessorTask kind 11, or a new WorkerWrapper is launched.
                ObjectHolder processorHolder = (ObjectHolder) this.first;
                StartStopToken startToken = (StartStopToken) this.second;
                WorkProcessor workProcessor = (WorkProcessor) processorHolder.first;
                GenerationalId startId = startToken.id;
                String startWorkSpecId = startId.workSpecId;
                final ArrayList tags = new ArrayList();
                WorkSpec workSpec = (WorkSpec) workProcessor.workDatabase.n(new TransactionTask(workProcessor, tags, startWorkSpecId, (byte) 1));
                // A missing WorkSpec is logged and reported through ProcessorTask kind 11 on the
                // serial executor; no wrapper or token is registered.
                if (workSpec == null) {
                    Logger.get().warning(WorkProcessor.TAG, "Didn't find WorkSpec for id " + startId);
                    ((SerialExecutor) workProcessor.taskExecutor.serialExecutor).execute(new ProcessorTask(workProcessor, startId, (byte) 11));
                    return;
                }
                synchronized (workProcessor.lock) {
                    boolean alreadyRunning = false;
                    // Java monitors are reentrant, so this inner block on the lock already held by
                    // the outer block does not wait.
                    synchronized (workProcessor.lock) {
                        if (workProcessor.getWorkerWrapper(startWorkSpecId) != null) {
                            alreadyRunning = true;
                        }
                    }
                    if (alreadyRunning) {
                        Set tokens = (Set) workProcessor.workTokens.get(startWorkSpecId);
                        // Only the first stored token's generation is compared: with a running
                        // generation of 2, a token of generation 2 joins the set, while a token of
                        // generation 3 is passed to ProcessorTask kind 11 and not added.
                        if (((StartStopToken) tokens.iterator().next()).id.generation == startId.generation) {
                            tokens.add(startToken);
                            Logger.get().debug(WorkProcessor.TAG, "Work " + startId + " is already enqueued for processing");
                        } else {
                            ((SerialExecutor) workProcessor.taskExecutor.serialExecutor).execute(new ProcessorTask(workProcessor, startId, (byte) 11));
                        }
                        return;
                    }
                    // A token whose generation differs from the stored WorkSpec's, for example
                    // token generation 1 against spec generation 2, is not started.
                    if (workSpec.generation != startId.generation) {
                        ((SerialExecutor) workProcessor.taskExecutor.serialExecutor).execute(new ProcessorTask(workProcessor, startId, (byte) 11));
                        return;
                    }
                    Context appContext = workProcessor.context;
                    WorkConfiguration configuration = workProcessor.configuration;
                    TaskExecutor taskExecutor = workProcessor.taskExecutor;
                    WorkDatabase workDatabase = workProcessor.workDatabase;
                    final WorkerWrapper workerWrapper = new WorkerWrapper(new WorkerWrapperBuilder(appContext, configuration, taskExecutor, workProcessor, workDatabase, workSpec, tags));
                    // The worker runs on the wrapper's dispatcher combined with a fresh job, and
                    // the kind-2 TaskRunnable is attached as completion listener on the serial
                    // executor.
                    LaunchedFuture future = FutureLauncher.launchFuture(((Dispatcher) workerWrapper.taskExecutor.dispatcher).plus(JobFactory.newJob()), new WorkerWrapperBlock(workerWrapper, null, (byte) 1));
                    future.future.addListener(new TaskRunnable(workProcessor, future, workerWrapper, (byte) 2), (SerialExecutor) workProcessor.taskExecutor.serialExecutor);
                    // Case 2 takes processor.lock before removing a wrapper, so a listener running
                    // on another thread cannot remove this wrapper before the put below; the
                    // wrapper and its new one-token set are both in the maps before the lock is
                    // released.
                    workProcessor.workerWrappers.put(startWorkSpecId, workerWrapper);
                    HashSet tokenSet = new HashSet();
                    tokenSet.add(startToken);
                    workProcessor.workTokens.put(startWorkSpecId, tokenSet);
                }
                Logger logger = Logger.get();
                String tag = WorkProcessor.TAG;
                // Logged after the lock is released, so logging never happens while other threads
                // wait on the lock.
                logger.debug(tag, WorkProcessor.class.getSimpleName() + ": processing " + startId);
                return;
            case 15:
                AtomicBoolean cancelled = (AtomicBoolean) this.first;
                ResultCallback resultCallback = (ResultCallback) this.second;
                ProductDetails productDetails = (ProductDetails) this.third;
                // The flag is read once: after it is set nothing is delivered, but a cancel after
                // this check does not stop the call. A Throwable from computing the details or
                // from onResult itself goes to onError.
                if (!cancelled.get()) {
                    try {
                        resultCallback.onResult(productDetails.invoke());
                    } catch (Throwable failureCause) {
                        resultCallback.onError(failureCause);
                    }
                }
                return;
            case 16:
                // Turns the worker's final state into database updates and sets needsReschedule: a
                // finished result is resolved against the stored state, cancelled work and a
                // declined retry are failed, and an interrupted state defers to interrupt().
                WorkerState workerState = (WorkerState) this.first;
                final BooleanRef needsReschedule = (BooleanRef) this.second;
                final WorkerWrapper wrapper = (WorkerWrapper) this.third;
                if (workerState instanceof FinishedState) {
                    boolean rescheduled = false;
                    WorkerResult workerResult = ((FinishedState) workerState).result;
                    WorkSpecDao workSpecDao = wrapper.workSpecDao;
                    String wrapperWorkSpecId = wrapper.workSpecId;
                    WorkState state = workSpecDao.getState(wrapperWorkSpecId);
                    WorkProgressDao progressDao = wrapper.workDatabase.v();
                    // Runs a kind-8 DaoQuery for this id through a blocking call on the progress
                    // database before any stored state is examined, whatever the result turns out
                    // to be.
                    RoomBlocking.performBlocking(progressDao.database, false, true, new DaoQuery(wrapperWorkSpecId, (byte) 8));
                    // A null state, or a stored state that is not RUNNING but already finished,
                    // leaves needsReschedule false.
                    if (state != null) {
                        if (state == WorkState.RUNNING) {
                            WorkSpec runningSpec = wrapper.workSpec;
                            final String description = wrapper.workDescription;
                            if (workerResult instanceof SuccessResult) {
                                Logger.get().info(WorkerWrapperLog.TAG, "Worker result SUCCESS for ".concat(description));
                                // Periodic work is reset for its next period instead of being
                                // marked SUCCEEDED, so its output is not written and its
                                // dependents are not checked here.
                                if (runningSpec.isPeriodic()) {
                                    wrapper.resetPeriodic();
                                } else {
                                    workSpecDao.setState(WorkState.SUCCEEDED, wrapperWorkSpecId);
                                    WorkData outputData = ((SuccessResult) workerResult).outputData;
                                    RoomBlocking.performBlocking(workSpecDao.database, false, true, new OutputWrite(outputData, wrapperWorkSpecId, (byte) 13));
                                    long currentTimeMillis = System.currentTimeMillis();
                                    DependencyDao dependencyDao = wrapper.dependencyDao;
                                    // Each dependent that is BLOCKED and passes the kind-1
                                    // DaoQuery moves to ENQUEUED and is recorded in unblockedIds;
                                    // all of them get the single timestamp taken above.
                                    List<String> dependents = dependencyDao.getDependentWorkIds(wrapperWorkSpecId);
                                    for (final String dependentId : dependents) {
                                        if (workSpecDao.getState(dependentId) == WorkState.BLOCKED && ((Boolean) RoomBlocking.performBlocking(dependencyDao.database, true, false, new DaoQuery(dependentId, (byte) 1))).booleanValue()) {
                                            Logger.get().info(WorkerWrapperLog.TAG, "Setting status to enqueued for ".concat(dependentId));
                                            workSpecDao.setState(WorkState.ENQUEUED, dependentId);
                                            workSpecDao.setLastEnqueueTime(currentTimeMillis, dependentId);
                                            wrapper.unblockedIds.add(dependentId);
                                        }
                                    }
                                }
                            } else if (workerResult instanceof RetryResult) {
                                Logger.get().info(WorkerWrapperLog.TAG, "Worker result RETRY for ".concat(description));
                                // A retry result, and a stored state that is neither RUNNING nor
                                // finished, both reschedule the work and set needsReschedule true;
                                // they pass different fixed values to reschedule().
                                wrapper.reschedule(-256);
                                rescheduled = true;
                            } else {
                                Logger.get().info(WorkerWrapperLog.TAG, "Worker result FAILURE for ".concat(description));
                                if (runningSpec.isPeriodic()) {
                                    wrapper.resetPeriodic();
                                } else {
                                    wrapper.setFailed(workerResult);
                                }
                            }
                        } else if (!state.isFinished()) {
                            wrapper.reschedule(-512);
                            rescheduled = true;
                        }
                    }
                    // Stays false for success and failure results, so only the reschedule paths
                    // above ask for rescheduling.
                    needsReschedule.value = rescheduled;
                    return;
                }
                // Cancelled work, and a retry state whose shouldRetry is false, finish with a
                // FailureResult and never request rescheduling; an interrupted state reports
                // whatever interrupt() returns for its stop reason.
                if (workerState instanceof CancelledState) {
                    wrapper.finishWithResult(new FailureResult());
                    needsReschedule.value = false;
                    return;
                } else if (workerState instanceof InterruptedState) {
                    needsReschedule.value = wrapper.interrupt(((InterruptedState) workerState).stopReason);
                    return;
                } else if (workerState instanceof RetryState) {
                    if (((RetryState) workerState).shouldRetry) {
                        needsReschedule.value = wrapper.interrupt(-256);
                        return;
                    } else {
                        wrapper.finishWithResult(new FailureResult());
                        needsReschedule.value = false;
                        return;
                    }
                } else {
                    // Any other WorkerState subtype is treated as impossible.
                    Unreachable.fail();
                    return;
                }
            case 17:
                ScriptWebView webView = (ScriptWebView) this.first;
                String callbackName = (String) this.second;
                ArrayList arguments = (ArrayList) this.third;
                // Builds a JavaScript URL from the callback name and the comma-joined arguments,
                // e.g. name onResult with arguments 1 and 2 gives javascript:onResult(1,2); no
                // quoting is added here, so each argument's text is inserted as it stands.
                webView.loadUrl("javascript:" + callbackName + '(' + CollectionText.joinToString(arguments, ",", null, null, 0, null, 62) + ')');
                return;
            case 18:
                // Cases 18 to 23, case 28 and the default branch cast the three values to the
                // types they need and pass them unchanged to a static library method.
                com.mbridge.msdk.config.dynamic.binddata.wrapper.a.i((com.mbridge.msdk.config.dynamic.binddata.wrapper.d) this.first, (String) this.second, this.third);
                return;
            case 19:
                com.mbridge.msdk.config.manager.a.h((com.mbridge.msdk.config.manager.a) this.first, (Context) this.second, (String) this.third);
                return;
            case 20:
                com.applovin.impl.adview.a.K((com.applovin.impl.adview.a) this.first, (String) this.second, (String) this.third);
                return;
            case 21:
                com.applovin.impl.a1.g((com.applovin.impl.a1) this.first, (com.applovin.impl.w0) this.second, (Activity) this.third);
                return;
            case 22:
                com.inmobi.media.ag0.b((InMobiUnifiedIdInterface) this.first, (JSONObject) this.second, (Error) this.third);
                return;
            case 23:
                com.applovin.impl.sdk.network.b.g((com.applovin.impl.sdk.network.b) this.first, (com.applovin.impl.sdk.network.d) this.second, (AppLovinPostbackListener) this.third);
                return;
            case 24:
                // The fetched JSON is stored under prefsKey only when it has entries, and only
                // then is the current time stored in a static field; an empty result keeps the
                // previously cached string. The two calls after the if run in both cases.
                String appId = (String) this.first;
                SharedPreferences gatekeeperPrefs = (SharedPreferences) this.second;
                String prefsKey = (String) this.third;
                com.facebook.internal.s gatekeepers = com.facebook.internal.s.a;
                JSONObject gatekeeperJson = com.facebook.internal.s.a();
                if (gatekeeperJson.length() != 0) {
                    com.facebook.internal.s.e(appId, gatekeeperJson);
                    gatekeeperPrefs.edit().putString(prefsKey, gatekeeperJson.toString()).apply();
                    com.facebook.internal.s.e = System.currentTimeMillis();
                }
                com.facebook.internal.s.f();
                com.facebook.internal.s.b.set(false);
                return;
            case 25:
                // Reads cached settings from the APP_SETTINGS preferences, then fetches fresh
                // settings, caches them and the gatekeepers, and sets the static state to SUCCESS
                // or ERROR; each of the three exits shown ends with a call to j().
                Context settingsContext = (Context) this.first;
                String settingsKey = (String) this.second;
                String settingsAppId = (String) this.third;
                com.facebook.internal.v errorState = com.facebook.internal.v.ERROR;
                com.facebook.internal.w settingsManager = com.facebook.internal.w.a;
                com.facebook.internal.u appSettings = null;
                SharedPreferences settingsPrefs;
                try {
                    settingsPrefs = settingsContext.getSharedPreferences("com.facebook.internal.preferences.APP_SETTINGS", 0);
                    String storedSettings = settingsPrefs.getString(settingsKey, null);
                    if (!com.facebook.internal.j0.x(storedSettings)) {
                        if (storedSettings == null) {
                            // A null here throws, and the outer catch turns that into the ERROR
                            // state.
                            throw new IllegalStateException("Required value was null.");
                        }
                        JSONObject settingsJson;
                        // Unparsable stored JSON is treated like no cached settings: appSettings
                        // stays null and the branch goes on to the fetch below instead of failing.
                        try {
                            settingsJson = new JSONObject(storedSettings);
                        } catch (JSONException invalidJson) {
                            com.facebook.w sdk = com.facebook.w.a;
                            settingsJson = null;
                        }
                        if (settingsJson != null) {
                            appSettings = com.facebook.internal.w.e(settingsAppId, settingsJson);
                        }
                    }
                } catch (Exception loadFailure) {
                    com.facebook.internal.w.d.set(errorState);
                    com.facebook.w sdk = com.facebook.w.a;
                    settingsManager.j();
                    return;
                }
                try {
                    JSONObject freshSettings = com.facebook.internal.w.a();
                    com.facebook.internal.w.e(settingsAppId, freshSettings);
                    settingsPrefs.edit().putString(settingsKey, freshSettings.toString()).apply();
                    // The cached warning is logged at most once per process and only when
                    // non-empty; the static flag is set before logging, so a later run skips it.
                    if (appSettings != null) {
                        String warning = appSettings.k;
                        if (!com.facebook.internal.w.f && warning.length() > 0) {
                            com.facebook.internal.w.f = true;
                            Log.w("w", warning);
                        }
                    }
                    JSONObject gatekeeperSettings = com.facebook.internal.s.a();
                    Context sdkContext = com.facebook.w.a();
                    // The preference key appends the app id to a fixed prefix, e.g. app id 123
                    // gives com.facebook.internal.APP_GATEKEEPERS.123.
                    String gatekeeperKey = String.format("com.facebook.internal.APP_GATEKEEPERS.%s", Arrays.copyOf(new Object[]{settingsAppId}, 1));
                    sdkContext.getSharedPreferences("com.facebook.internal.preferences.APP_GATEKEEPERS", 0).edit().putString(gatekeeperKey, gatekeeperSettings.toString()).apply();
                    com.facebook.internal.s.e(settingsAppId, gatekeeperSettings);
                    GatekeeperObservers.notifyChanged();
                    // SUCCESS only if the static settings map now holds an entry for this app id;
                    // otherwise ERROR, even though no exception occurred.
                    com.facebook.internal.w.d.set(com.facebook.internal.w.c.containsKey(settingsAppId) ? com.facebook.internal.v.SUCCESS : errorState);
                    settingsManager.j();
                    return;
                } catch (Exception updateFailure) {
                    com.facebook.internal.w.d.set(errorState);
                    com.facebook.w sdk = com.facebook.w.a;
                    settingsManager.j();
                    return;
                }
            case 26:
                com.facebook.login.b loginHandler = (com.facebook.login.b) this.first;
                com.facebook.login.p loginRequest = (com.facebook.login.p) this.second;
                Bundle loginValues = (Bundle) this.third;
                // If either call throws FacebookException, v() is called with null values and the
                // exception; other exception types propagate out of run().
                try {
                    loginHandler.i(loginValues, loginRequest);
                    loginHandler.v(loginRequest, loginValues, null);
                } catch (FacebookException loginError) {
                    loginHandler.v(loginRequest, null, loginError);
                }
                return;
            case 27:
                com.facebook.login.a0 webLoginHandler = (com.facebook.login.a0) this.first;
                com.facebook.login.p webLoginRequest = (com.facebook.login.p) this.second;
                Bundle webLoginValues = (Bundle) this.third;
                try {
                    webLoginHandler.i(webLoginValues, webLoginRequest);
                    webLoginHandler.s(webLoginValues, webLoginRequest);
                } catch (FacebookServiceException serviceException) {
                    com.facebook.t requestError = serviceException.b;
                    webLoginHandler.r(webLoginRequest, requestError.d, requestError.a(), String.valueOf(requestError.b));
                } catch (FacebookException loginException) {
                    webLoginHandler.r(webLoginRequest, null, loginException.getMessage(), null);
                }
                return;
            case 28:
                // Casts the three values and passes them unchanged to a static library method,
                // like the other forwarding branches.
                com.inmobi.media.cp.a((com.inmobi.media.d70) this.first, (com.inmobi.media.cp) this.second, (String) this.third);
                return;
            default:
                com.mbridge.msdk.config.component.common.util.d.c((String) this.first, (String) this.second, (String) this.third);
                return;
        }
    }
}
