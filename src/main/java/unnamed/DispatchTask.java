/*
 * Runs one of many small jobs chosen by the type byte, each reading its inputs from three untyped
 * argument fields that run() casts to the types that job expects. Some jobs chain through new
 * instances of this class: the work-start job registers a completion job as a listener on the
 * worker's future, and the bitmap-save job posts a follow-up job to the main handler carrying the
 * save result. Other jobs decode images off the UI thread and post view updates, show or dismiss
 * dialogs, map worker outcomes to a reschedule flag, or hand their arguments to static library
 * methods. Instances hold no mutable state of their own.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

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
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public final class DispatchTask implements Runnable {
   // Selects which of the tasks below run() performs.
   public final byte type;
   /**
    * Arguments for the selected job; the types they need differ per type value and are checked
    * only by the casts in run(), so a mismatch surfaces as a ClassCastException when the task
    * runs, not when it is built.
    */
   public final Object first;
   public final Object second;
   public final Object third;

   /**
    * The type byte comes last, after the three arguments; for example new DispatchTask(result,
    * task, path, (byte) 3) builds the image-result job.
    */
   public DispatchTask(Object first, Object second, Object third, byte type) {
      this.type = type;
      this.first = first;
      this.second = second;
      this.third = third;
   }

   @Override
   public final void run() {
      // Each case returns right after its work, so none falls through into the next.
      switch (this.type) {
         // Completion job for a started worker, attached by the work-start job as a listener on
         // the worker's future, so get() here reads a future that has already finished.
         case 0: {
            WorkTracker tracker = (WorkTracker) this.first;
            RequestCallback callback = (RequestCallback) this.second;
            WorkerRun workerRun = (WorkerRun) this.third;

            boolean reschedule;
            try {
               reschedule = ((Boolean) callback.future.get()).booleanValue();
            } catch (InterruptedException | ExecutionException e) {
               // An interrupted wait or a worker that failed with an exception is treated as
               // needing a reschedule rather than as done.
               reschedule = true;
            }

            WorkGenerationalId generationalId;
            ArrayList listeners;
            Object lock = tracker.lock;
            synchronized (lock) {
               generationalId = WorkIds.generationalIdOf(workerRun.workSpec);
               String workId = generationalId.id;
               // Removes the entry only if it is still this exact run; a newer WorkerRun
               // registered under the same id afterwards is left in place.
               if (tracker.getWorker(workId) == workerRun) {
                  tracker.removeWorker(workId);
               }

               WorkLog.get().debug(WorkTracker.TAG, WorkTracker.class.getSimpleName() + " " + workId + " executed; reschedule = " + reschedule);
               // Listeners are copied under the lock and called after it is released, so callbacks
               // run without holding tracker.lock, and changes to the listener list during
               // notification do not affect this loop.
               listeners = new ArrayList(tracker.listeners);
            }

            for (ExecutionListener listener : (ArrayList<ExecutionListener>) listeners) {
               listener.onExecuted(generationalId, reschedule);
            }

            return;
         }
         // Builds and shows a dialog on the given activity with a message and a button label taken
         // from string resources; the positive and dismiss listeners both receive the controller
         // and the target activity.
         case 1: {
            DialogController controller = (DialogController) this.first;
            HostActivity activity = (HostActivity) this.second;
            HostActivity target = (HostActivity) this.third;
            DialogState state = (DialogState) controller.state;
            // The new dialog is stored on the controller's state before it is configured, so other
            // code holding that state can reach it once it is shown.
            state.dialog = new DialogWrapper(activity);
            String message = activity.getString(2131952479);
            state.dialog.setMessage(message);
            state.dialog.prepare();
            state.dialog.setButton(activity.getResources().getString(2131951919), new PositiveListener(controller, target, (byte) 2));
            DialogWrapper dialog = state.dialog;
            dialog.onDismiss = new DismissListener(controller, target, (byte) 0);
            dialog.show();
            return;
         }
         // Writes the bitmap to the path on the current thread, then hands the outcome to the
         // image-result job on the main thread.
         case 2: {
            Bitmap bitmap = (Bitmap) this.first;
            String path = (String) this.second;
            ImageTask task = (ImageTask) this.third;
            ImageResult result = new ImageResult();

            try {
               ExecutorService executor = AppExecutors.BACKGROUND;
               CommonUtils.saveBitmap(bitmap, path);
            } catch (Exception e) {
               // A failed save is not rethrown; the exception is carried in the result so the
               // follow-up job takes its error branch.
               result.error = e;
            } finally {
               // Runs on success and failure alike, so the caller must not use the bitmap after
               // passing it here.
               if (!bitmap.isRecycled()) {
                  bitmap.recycle();
               }

               // Posting from finally means the follow-up job is queued even when saving failed.
               Handler handler = AppExecutors.MAIN_HANDLER;
               DispatchTask next = new DispatchTask(result, task, path, (byte) 3);
               handler.post(next);
            }

            return;
         }
         // Runs on the main thread after a bitmap save and chooses between loading the saved
         // sample and recovering from a failed save, using the fields of the ImageTask.
         case 3: {
            ImageResult result = (ImageResult) this.first;
            ImageTask task = (ImageTask) this.second;
            ImageCache imageCache = task.imageCache;
            AppExecutors executors = task.executors;
            ServiceLocator serviceLocator = task.serviceLocator;
            MainActivity activity = task.activity;
            Object error = result.error;
            // With no error, the sample load is launched in the activity's lifecycle scope,
            // receiving the task's title, folder, file name, extension, scale and shared helpers.
            if (error == null) {
               CoroutineLauncher.launch(
                  LifecycleScopeProvider.scopeOf(activity), null, null, new SampleLoadTask(activity, task.title, task.folder, task.fileName, task.extension, serviceLocator, executors, task.scale, imageCache, null), 3
               );
            } else {
               Exception exception = (Exception) error;
               float scale = task.scale;
               ProgressListener listener = new ProgressListener(activity, executors, scale, imageCache, (byte) 0);
               // On failure a progress listener is registered with the activity's engine, and the
               // dialog held by the service locator is closed on the UI thread.
               activity.getEngine().progressListeners.add(listener);
               Activity owner = (MainActivity) serviceLocator.activity;
               DialogWrapper dialog = (DialogWrapper) serviceLocator.dialog;
               owner.runOnUiThread(new DialogCloser(serviceLocator, dialog, (byte) 0));
            }
            return;
         }
         // Dismisses the dialog before handing the file to FileHelper.openFile for the sequencer
         // activity.
         case 4: {
            DialogWrapper dialog = (DialogWrapper) this.first;
            File file = (File) this.second;
            SequencerActivity activity = (SequencerActivity) this.third;
            dialog.dismiss();
            FileHelper.openFile(activity, file);
            return;
         }
         case 5: {
            DialogWrapper dialog = (DialogWrapper) this.first;
            SequencerActivity activity = (SequencerActivity) this.second;
            // The third argument is cast to Exception, so passing any other Throwable fails here
            // with a ClassCastException.
            Throwable error = (Exception) this.third;
            dialog.dismiss();
            // Duration 1 is Toast.LENGTH_LONG; the text is "Falhou: " followed by the exception
            // message, so a null message shows as "Falhou: null".
            Toast.makeText(activity, "Falhou: " + error.getMessage(), 1).show();
            return;
         }
         // Passes a String and two JSONObjects straight to a static method of the event logger
         // class, on whatever thread runs this task.
         case 6:
            TTAppEventLogger.f(
               (String) this.first,
               (JSONObject) this.second,
               (JSONObject) this.third
            );
            return;
         // Decodes a lesson item's image on the calling thread, from the app assets when
         // fromAssets is set and otherwise from a file path, then posts a UiUpdate of kind 12 to
         // the fragment's activity.
         case 7: {
            FragmentHolder holder = (FragmentHolder) this.first;
            LessonItem item = (LessonItem) this.second;
            LinearLayout layout = (LinearLayout) this.third;
            Fragment fragment = (ItemListFragment) holder.fragment;
            Drawable drawable = null;

            try {
               if (item.fromAssets) {
                  InputStream stream = holder.getContext().getAssets().open(item.imagePath);
                  if (stream != null) {
                     drawable = Drawable.createFromStream(stream, null);
                     stream.close();
                  }
               } else {
                  // decodeFile returns null for a missing or undecodable file; the drawable then
                  // stays null and is still passed to the update.
                  Bitmap bitmap = BitmapFactory.decodeFile(item.imagePath);
                  if (bitmap != null) {
                     drawable = new BitmapDrawable(fragment.getResources(), bitmap);
                  }
               }

               // A fragment without an activity gets no update, so the decoded image is dropped.
               if (fragment.getActivity() != null) {
                  fragment.getActivity().runOnUiThread(new UiUpdate(holder, drawable, item, layout, (byte) 12));
               }
            } catch (Exception e) {
               // a missing image leaves the view unchanged
            }
            return;
         }
         // Same pattern as the lesson-image job, but it reads a plain file path and passes that
         // path, along with the drawable, to UiUpdate kind 14.
         case 8: {
            FragmentHolder holder = (FragmentHolder) this.first;
            String path = (String) this.second;
            ImageView imageView = (ImageView) this.third;
            Fragment fragment = (BooleanCallbackHolder) holder.fragment;

            try {
               InputStream stream = new FileInputStream(path);
               Drawable drawable = Drawable.createFromStream(stream, null);
               if (fragment.getActivity() != null) {
                  fragment.getActivity().runOnUiThread(new UiUpdate(holder, drawable, path, imageView, (byte) 14));
               }

               // createFromStream decodes synchronously, so closing the stream after posting does
               // not affect the drawable already handed to the update.
               stream.close();
            } catch (Exception e) {
               // a missing image leaves the view unchanged
            }
            return;
         }
         // Reads a lesson item's image from its file path and posts UiUpdate kind 15; unlike the
         // asset-aware job above, this one always opens a FileInputStream.
         case 9: {
            FragmentHolder holder = (FragmentHolder) this.first;
            LessonItem item = (LessonItem) this.second;
            ImageView imageView = (ImageView) this.third;
            Fragment fragment = (LessonFragment) holder.fragment;

            try {
               InputStream stream = new FileInputStream(item.imagePath);
               Drawable drawable = Drawable.createFromStream(stream, null);
               if (fragment.getActivity() != null) {
                  fragment.getActivity().runOnUiThread(new UiUpdate(holder, drawable, item, imageView, (byte) 15));
               }

               stream.close();
            } catch (Exception e) {
               // a missing image leaves the view unchanged
            }
            return;
         }
         // Reads a download item's image from its path and posts UiUpdate kind 16 to the
         // fragment's activity.
         case 10: {
            FragmentHolder holder = (FragmentHolder) this.first;
            DownloadItem item = (DownloadItem) this.second;
            ImageView imageView = (ImageView) this.third;
            Fragment fragment = (BooleanCallbackHolder) holder.fragment;

            try {
               InputStream stream = new FileInputStream(item.imagePath);
               Drawable drawable = Drawable.createFromStream(stream, null);
               if (fragment.getActivity() != null) {
                  fragment.getActivity().runOnUiThread(new UiUpdate(holder, drawable, item, imageView, (byte) 16));
               }

               stream.close();
            } catch (Exception e) {
               // a missing image leaves the view unchanged
            }
            return;
         }
         // Prepares web content loading; ensureBackgroundThread requires this job to run off the
         // main thread, and in both branches the result is delivered through a callback bound to
         // the request.
         case 11: {
            WebHolder holder = (WebHolder) this.first;
            dramerex.ra request = (dramerex.ra) this.second;
            Context context = (Context) this.third;
            ThreadChecks.ensureBackgroundThread();
            if (WebViewFlags.PROVIDER.isEnabled()) {
               // With the provider flag on, loading is delegated to the provider loader, which
               // receives the holder and the request callback.
               WebViewProviderLoader.INSTANCE.load(holder, new ProviderCallback(request, (byte) 6));
            } else {
               // The default user agent is queried only when the holder asks for it, and the
               // returned string is discarded.
               if (holder.loadUserAgent) {
                  WebSettings.getDefaultUserAgent(context.getApplicationContext());
               }

               // A handler on the main looper is created on each run, so the request callback
               // executes on the main thread whichever background thread ran this job.
               Handler handler = new Handler(Looper.getMainLooper());
               UiPostCallback callback = new UiPostCallback(request, (byte) 10);
               handler.post(callback);
            }

            return;
         }
         // Starts processing a work request unless a worker for the same id is already running;
         // every rejected or stale case is handed to a retry job on the serial task executor
         // instead.
         case 12: {
            WorkStarter starter = (WorkStarter) this.first;
            WorkRequestItem request = (WorkRequestItem) this.second;
            WorkTracker tracker = (WorkTracker) starter.tracker;
            WorkGenerationalId generationalId = request.workId;
            String workId = generationalId.id;
            // The same list goes to the lookup callable and later to WorkerParams, so anything the
            // lookup adds to it reaches the worker.
            ArrayList tags = new ArrayList();
            // The work record is read inside a database transaction; null means no record exists
            // for this id.
            WorkRecord workRecord = (WorkRecord) tracker.database.runInTransaction(new FindWorkCallable(tracker, tags, workId, (byte) 1));
            if (workRecord == null) {
               WorkLog.get().warning(WorkTracker.TAG, "Didn't find WorkSpec for id " + generationalId);
               ((SerialExecutor) tracker.taskExecutor.executor).execute(new RetryRunnable(tracker, generationalId, (byte) 11));
            } else {
               Object lock = tracker.lock;
               // The nested synchronized on the same lock is re-entrant in Java, so the inner
               // block does not block this thread.
               synchronized (lock) {
                  boolean running;
                  synchronized (tracker.lock) {
                     running = tracker.getWorker(workId) != null;
                  }

                  if (running) {
                     Set enqueued = (Set) tracker.pendingRequests.get(workId);
                     // The pending set stored with a running worker is created holding its
                     // starting request, which is what lets iterator().next() find an entry.
                     WorkRequestItem existing = (WorkRequestItem) enqueued.iterator().next();
                     // Requests of the same generation join the running worker's set, where the
                     // HashSet ignores an equal duplicate; a different generation, for example
                     // running generation 2 with a request of generation 3, goes to the retry job.
                     if (existing.workId.generation == generationalId.generation) {
                        enqueued.add(request);
                        WorkLog.get().debug(WorkTracker.TAG, "Work " + generationalId + " is already enqueued for processing");
                     } else {
                        ((SerialExecutor) tracker.taskExecutor.executor).execute(new RetryRunnable(tracker, generationalId, (byte) 11));
                     }

                     return;
                  }

                  // A request whose generation differs from the stored record, such as request
                  // generation 1 against a record at 2, is not started and goes to the retry job.
                  if (workRecord.generation != generationalId.generation) {
                     ((SerialExecutor) tracker.taskExecutor.executor).execute(new RetryRunnable(tracker, generationalId, (byte) 11));
                     return;
                  }

                  WorkerParams params = new WorkerParams(
                     tracker.context, tracker.configuration, tracker.taskExecutor, tracker, tracker.database, workRecord, tags
                  );
                  WorkerRun workerRun = new WorkerRun(params);
                  // The worker runs as a coroutine whose context has a newly created job added, so
                  // this run gets its own job.
                  RequestCallback callback = CoroutineFutures.launch(
                     ((CoroutineContextHolder) workerRun.params.coroutineContext).plus(JobFactory.create()),
                     new WorkerLauncher(workerRun, null, (byte) 1)
                  );
                  DispatchTask task = new DispatchTask(tracker, callback, workerRun, (byte) 0);
                  SerialExecutor executor = (SerialExecutor) tracker.taskExecutor.executor;
                  // The completion job runs on the serial executor and takes tracker.lock, so even
                  // if the future finishes at once it waits until this block has stored the worker
                  // below, and its identity check then finds this run.
                  callback.future.addListener(task, executor);
                  tracker.runningWorkers.put(workId, workerRun);
                  HashSet requests = new HashSet();
                  requests.add(request);
                  // A fresh set holding only this request replaces any earlier pending set for the
                  // id.
                  tracker.pendingRequests.put(workId, requests);
               }

               // Reached only when a new worker was started, because each other branch inside the
               // locked block returns first.
               WorkLog.get()
                  .debug(WorkTracker.TAG, new StringBuilder(WorkTracker.class.getSimpleName()).append(": processing ").append(generationalId).toString());
            }

            return;
         }
         // Runs the producer only if not cancelled, completing the pending result with its value
         // or failing it with any Throwable it throws, including Errors.
         case 13: {
            AtomicBoolean cancelled = (AtomicBoolean) this.first;
            PendingResult pending = (PendingResult) this.second;
            Producer producer = (Producer) this.third;
            // When the flag is already set, the pending result is left as it is, neither completed
            // nor failed.
            if (!cancelled.get()) {
               try {
                  Object value = producer.invoke();
                  pending.complete(value);
               } catch (Throwable e) {
                  pending.fail(e);
               }
            }

            return;
         }
         // Turns a worker's outcome into the boolean stored in holder.result, true when the work
         // should be rescheduled; an outcome of any other class goes to Errors.unexpected().
         case 14: {
            WorkerResult outcome = (WorkerResult) this.first;
            ResultHolder holder = (ResultHolder) this.second;
            WorkerRun workerRun = (WorkerRun) this.third;
            boolean reschedule = false;
            if (outcome instanceof SuccessResult) {
               ResultValue result = ((SuccessResult) outcome).result;
               WorkDao workDao = workerRun.workDao;
               String workSpecId = workerRun.workSpecId;
               // The state is read before the callable on the record store runs, and the branches
               // below act on that earlier reading.
               WorkState state = workDao.getState(workSpecId);
               WorkRecordDao workRecordDao = workerRun.database.workRecordDao();
               DbUtils.perform(workRecordDao.database, false, true, new WorkQueryCallable(workSpecId, (byte) 8));
               if (state != null) {
                  // Only work still in RUNNING applies the worker's own result; a state that is
                  // neither running nor finished is rescheduled with argument -512, and a null or
                  // finished state leaves the flag false.
                  if (state == WorkState.RUNNING) {
                     WorkRecord workRecord = workerRun.workSpec;
                     String description = workerRun.workDescription;
                     if (result instanceof Success) {
                        String tag = WorkerTags.TAG;
                        WorkLog.get().info(tag, "Worker result SUCCESS for ".concat(description));
                        // Periodic work is reset for its next period on success, so it is not
                        // marked SUCCEEDED and its dependents are not released.
                        if (workRecord.isPeriodic()) {
                           workerRun.resetPeriodic();
                        } else {
                           workDao.setState(WorkState.SUCCEEDED, workSpecId);
                           WorkOutput output = ((Success) result).outputData;
                           DbUtils.perform(workDao.database, false, true, new DataCallable(output, workSpecId, (byte) 12));
                           // One timestamp is taken before the loop, so every dependent released
                           // in this pass gets the same last-enqueue time.
                           long now = System.currentTimeMillis();
                           DependencyStore dependencyStore = workerRun.dependencyStore;

                           // A dependent moves from BLOCKED to ENQUEUED only if the database check
                           // for its id also returns true; each released id is recorded in
                           // enqueuedIds.
                           for (String dependentId : (List<String>) dependencyStore.getDependents(workSpecId)) {
                              if (workDao.getState(dependentId) == WorkState.BLOCKED
                                    && (Boolean) DbUtils.perform(dependencyStore.database, true, false, new WorkQueryCallable(dependentId, (byte) 1))) {
                                 String dependentTag = WorkerTags.TAG;
                                 WorkLog.get().info(dependentTag, "Setting status to enqueued for ".concat(dependentId));
                                 workDao.setState(WorkState.ENQUEUED, dependentId);
                                 workDao.setLastEnqueueTime(now, dependentId);
                                 workerRun.enqueuedIds.add(dependentId);
                              }
                           }
                        }
                     } else if (!(result instanceof Retry)) {
                        // Any result that is neither Success nor Retry counts as failure: periodic
                        // work is reset, and other work is marked failed with that result.
                        String tag = WorkerTags.TAG;
                        WorkLog.get().info(tag, "Worker result FAILURE for ".concat(description));
                        if (workRecord.isPeriodic()) {
                           workerRun.resetPeriodic();
                        } else {
                           workerRun.setFailed(result);
                        }
                     } else {
                        String tag = WorkerTags.TAG;
                        WorkLog.get().info(tag, "Worker result RETRY for ".concat(description));
                        // A Retry result reschedules with argument -256 and reports true.
                        workerRun.reschedule(-256);
                        reschedule = true;
                     }
                  } else if (!state.isFinished()) {
                     workerRun.reschedule(-512);
                     reschedule = true;
                  }
               }

               holder.result = reschedule;
            } else if (outcome instanceof Failure) {
               // A Failure outcome completes the run with a FailureResult and never asks for a
               // reschedule.
               workerRun.complete(new FailureResult());
               holder.result = false;
            } else if (outcome instanceof Delayed) {
               // A Delayed outcome passes its stop reason to interrupt, whose return value becomes
               // the reschedule flag.
               holder.result = workerRun.interrupt(((Delayed) outcome).stopReason);
            } else if (outcome instanceof Conditional) {
               // A stopped Conditional interrupts with -256 and reports what interrupt returns;
               // otherwise the run completes with FailureResult and the flag stays false.
               if (((Conditional) outcome).stopped) {
                  reschedule = workerRun.interrupt(-256);
               } else {
                  workerRun.complete(new FailureResult());
               }
               holder.result = reschedule;
            } else {
               Errors.unexpected();
            }
            return;
         }
         // Calls a JavaScript function in the web view through a URL: the name "onReady" with the
         // list ["1", "'a'"] becomes "javascript:onReady(1,'a')". Elements are joined with commas
         // in their string forms without added quoting, so callers pass ready-made literals.
         case 15:
            ((JsWebView) this.first).loadUrl(
               "javascript:"
                  + (String) this.second
                  + "("
                  + TextJoiner.joinToString((ArrayList) this.third, ",", null, null, 0, null, 62)
                  + ")"
            );
            return;
         // Forwards a bound-data wrapper, a String and an untyped value to a static method of the
         // wrapper class.
         case 16:
            com.mbridge.msdk.config.dynamic.binddata.wrapper.a.i(
               (com.mbridge.msdk.config.dynamic.binddata.wrapper.d) this.first,
               (String) this.second,
               this.third
            );
            return;
         // Forwards the manager instance, a Context and a String to a static method of the same
         // class.
         case 17:
            com.mbridge.msdk.config.manager.a.h(
               (com.mbridge.msdk.config.manager.a) this.first,
               (Context) this.second,
               (String) this.third
            );
            return;
         // Forwards the ad view instance and two Strings to a static method of its class.
         case 18:
            com.applovin.impl.adview.a.K(
               (com.applovin.impl.adview.a) this.first,
               (String) this.second,
               (String) this.third
            );
            return;
         // Forwards two library objects and an Activity to a static method.
         case 19:
            com.applovin.impl.a1.g((com.applovin.impl.a1) this.first, (com.applovin.impl.w0) this.second, (Activity) this.third);
            return;
         // Forwards the unified id interface, a JSONObject and an Error to a static library
         // method; the Error cast means any other Throwable fails here.
         case 20:
            com.inmobi.media.ag0.b(
               (InMobiUnifiedIdInterface) this.first, (JSONObject) this.second, (Error) this.third
            );
            return;
         // Passes a motion event to the handler and reports a thrown library exception through the
         // controller's reporter; the finally block recycles the event in every case, so callers
         // must hand over an event they no longer use.
         case 21: {
            dramerex.al3 controller = (dramerex.al3) this.first;
            dramerex.sv1 handler = (dramerex.sv1) this.second;
            MotionEvent event = (MotionEvent) this.third;

            try {
               handler.a(event);
            } catch (dramerex.g44 e) {
               dramerex.oy3 reporter = controller.d;
               dramerex.ir0 eventId = dramerex.ir0.EVENT_ID_UNSPECIFIED;
               reporter.a.a(15004, -1L, null, e);
            } finally {
               event.recycle();
            }
            return;
         }
         // Forwards the network instance, a request object and the postback listener to a static
         // method.
         case 22:
            com.applovin.impl.sdk.network.b.g(
               (com.applovin.impl.sdk.network.b) this.first,
               (com.applovin.impl.sdk.network.d) this.second,
               (AppLovinPostbackListener) this.third
            );
            return;
         // Refreshes a cached JSON object from the static fetch and stores it in the given
         // preferences under the given key.
         case 23: {
            String appId = (String) this.first;
            SharedPreferences preferences = (SharedPreferences) this.second;
            String key = (String) this.third;
            com.facebook.internal.s instance = com.facebook.internal.s.a;
            JSONObject gatekeepers = com.facebook.internal.s.a();
            // An empty JSON result skips the store, the preference write and the timestamp, while
            // the call and flag reset below still run.
            if (gatekeepers.length() != 0) {
               com.facebook.internal.s.e(appId, gatekeepers);
               SharedPreferences.Editor editor = preferences.edit();
               String serialized = gatekeepers.toString();
               editor.putString(key, serialized).apply();
               // The timestamp is set only after the preference write has been queued with
               // apply().
               com.facebook.internal.s.e = System.currentTimeMillis();
            }

            com.facebook.internal.s.f();
            // The atomic flag is cleared whenever the steps above finish without throwing, whether
            // or not anything was stored.
            com.facebook.internal.s.b.set(false);
            return;
         }
         // Loads app settings: a cached copy is parsed and passed to w.e, then a fresh copy is
         // fetched and written over it, a second JSON object is stored under a per-app key, and
         // the load state becomes SUCCESS or ERROR.
         case 24: {
            Context context = (Context) this.first;
            String settingsKey = (String) this.second;
            String appId = (String) this.third;
            com.facebook.internal.v error = com.facebook.internal.v.ERROR;
            com.facebook.internal.w settings = com.facebook.internal.w.a;
            com.facebook.internal.u appSettings = null;
            Object parsedSettings = null;

            try {
               SharedPreferences preferences = context.getSharedPreferences("com.facebook.internal.preferences.APP_SETTINGS", 0);
               String cached = preferences.getString(settingsKey, null);
               if (!com.facebook.internal.j0.x(cached)) {
                  // A null string that passes the check throws IllegalStateException, which the
                  // outer catch turns into the ERROR state.
                  if (cached == null) {
                     throw new IllegalStateException("Required value was null.");
                  }

                  JSONObject cachedJson;
                  try {
                     // Unparsable cached JSON is treated as no cache rather than aborting the
                     // load.
                     cachedJson = new JSONObject(cached);
                  } catch (JSONException e) {
                     com.facebook.w sdk = com.facebook.w.a;
                     cachedJson = null;
                  }

                  if (cachedJson != null) {
                     appSettings = com.facebook.internal.w.e(appId, cachedJson);
                     parsedSettings = appSettings;
                  }
               }

               // The fetch and write happen whether or not a cached copy existed, so each run that
               // reaches here replaces the stored string with the fetched one.
               JSONObject fetched = com.facebook.internal.w.a();
               com.facebook.internal.w.e(appId, fetched);
               preferences.edit().putString(settingsKey, fetched.toString()).apply();
               if (parsedSettings != null) {
                  String message = appSettings.k;
                  // The cached message is logged only when non-empty and at most once while the
                  // static flag w.f remains set.
                  if (!com.facebook.internal.w.f && message.length() > 0) {
                     com.facebook.internal.w.f = true;
                     Log.w("w", message);
                  }
               }

               JSONObject gatekeepers = com.facebook.internal.s.a();
               Context sdkContext = com.facebook.w.a();
               // The preference key embeds the app id; for example app id "123" gives
               // "com.facebook.internal.APP_GATEKEEPERS.123".
               String gatekeepersKey = String.format("com.facebook.internal.APP_GATEKEEPERS.%s", Arrays.copyOf(new Object[]{appId}, 1));
               sdkContext.getSharedPreferences("com.facebook.internal.preferences.APP_GATEKEEPERS", 0)
                  .edit()
                  .putString(gatekeepersKey, gatekeepers.toString())
                  .apply();
               com.facebook.internal.s.e(appId, gatekeepers);
               SettingsNotifier.notifyLoaded();
               // SUCCESS only if the static map now has an entry for this app id, otherwise ERROR.
               com.facebook.internal.w.d.set(com.facebook.internal.w.c.containsKey(appId)
                  ? com.facebook.internal.v.SUCCESS : error);
               settings.j();
            } catch (Exception e) {
               // Any exception along the way leaves the state ERROR, and settings.j() still runs
               // just as on the normal path.
               com.facebook.internal.w.d.set(error);
               com.facebook.w sdk = com.facebook.w.a;
               settings.j();
            }
            return;
         }
         // Processes a login result bundle: after i succeeds, v gets the bundle and a null error,
         // but if i or that v call throws FacebookException, v is called again with a null bundle
         // and the exception.
         case 25: {
            com.facebook.login.b handler = (com.facebook.login.b) this.first;
            com.facebook.login.o request = (com.facebook.login.o) this.second;
            Bundle values = (Bundle) this.third;

            try {
               handler.i(values, request);
               handler.v(request, values, null);
            } catch (FacebookException e) {
               handler.v(request, null, e);
            }
            return;
         }
         // Like the previous job, but failures go to r: a FacebookServiceException supplies three
         // fields of its request error, and other FacebookExceptions supply only their message.
         case 26: {
            com.facebook.login.z handler = (com.facebook.login.z) this.first;
            com.facebook.login.o request = (com.facebook.login.o) this.second;
            Bundle values = (Bundle) this.third;

            try {
               handler.i(values, request);
               handler.s(values, request);
            } catch (FacebookServiceException e) {
               // This catch has to come before the general FacebookException one, since the
               // service exception is its subclass.
               com.facebook.t requestError = e.b;
               handler.r(request, requestError.d, requestError.a(), String.valueOf(requestError.b));
            } catch (FacebookException e) {
               handler.r(request, null, e.getMessage(), null);
            }
            return;
         }
         // Forwards two library objects and a String to a static method.
         case 27:
            com.inmobi.media.cp.a((com.inmobi.media.d70) this.first, (com.inmobi.media.cp) this.second, (String) this.third);
            return;
         // Forwards three Strings to a static utility method.
         case 28:
            com.mbridge.msdk.config.component.common.util.d.c((String) this.first, (String) this.second, (String) this.third);
            return;
         // Every type value without a case above, including negative bytes and values above 28,
         // lands here, so a wrong type byte shows up as a ClassCastException on these casts.
         default:
            com.applovin.impl.sdk.d.c(
               (com.applovin.impl.sdk.d) this.first,
               (com.applovin.impl.sdk.ad.b) this.second,
               (com.applovin.impl.sdk.d.b) this.third
            );
      }
   }
}
