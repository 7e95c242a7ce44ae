/*
 * AsyncTask with two behaviours, chosen by which constructor set mode. In mode 0 it shows a
 * progress dialog, runs loadKit(false) on the worker thread, then dismisses the dialog and
 * launches an interstitial step on the default coroutine scope. In mode 1 it posts a TaskRunnable
 * to the main looper as soon as it is built. Its background work then creates the target
 * recording's directory, finishes the recorder into that recording, and updates a counter and an
 * event log. Owner and payload are typed Object and cast per mode, so each must hold what the
 * matching constructor stored.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import br.com.dalvelio.classicdrum.MainActivity;

import ralvaria.com.kolbaudiolib.recorder.core.OboeRecorder;

public final class BackgroundTask
extends AsyncTask {
    public final byte mode;
    public final Object owner;
    public final Object payload;

    /**
     * Mode 0: the payload is a dialog helper on dialogActivity, with its message set and created
     * here, so that onPreExecute only has to show it.
     */
    public BackgroundTask(MainActivity activity, MainActivity dialogActivity) {
        super();
        this.mode = (byte)0;
        this.owner = activity;
        this.payload = new ProgressDialogHelper(dialogActivity);
        ((ProgressDialogHelper)this.payload).setMessage(activity.getResources().getString(2131951947));
        ((ProgressDialogHelper)this.payload).create();
    }

    /**
     * Mode 1: target becomes the payload, while first and second go only to the TaskRunnable
     * posted to the main looper, not run inline.
     */
    public BackgroundTask(RecorderActivity recorderActivity, Recording first, Recording second, Recording target) {
        super();
        this.mode = (byte)1;
        this.owner = recorderActivity;
        this.payload = target;
        Handler handler = new Handler(Looper.getMainLooper());
        TaskRunnable taskRunnable = new TaskRunnable(this, first, second, (byte)3);
        handler.post(taskRunnable);
    }

    private final void reset() {
    }

    @Override
    public final Object doInBackground(Object[] params) {
        byte mode = this.mode;
        Object owner = this.owner;
        switch (mode) {
            // The dialog shown in onPreExecute stays up while the kit loads and is closed only in
            // onPostExecute.
            case 0: {
                ((MainActivity)owner).loadKit(false);
                return null;
            }
            default: {
                Recording recording;
                // Creates the recording's directory, with any missing parents, before the recorder
                // writes into it.
                new FileRef(recording = (Recording)this.payload).getDirectory().mkdirs();
                RecorderActivity recorderActivity = (RecorderActivity)owner;
                RecorderState recorderState = recorderActivity.recorderState;
                FileCallback fileCallback = new FileCallback(this, recording, (byte)9);
                recorderState.getClass();
                // The recorder's finish callback wraps the recorder state and a FileCallback that
                // holds this task and the recording.
                try {
                    ((OboeRecorder)recorderState.recorder).finish((Recording)recorderState.target, new FileCallback(recorderState, fileCallback, (byte)6));
                }
                catch (Exception exception) {
                    // On failure the activity is marked not recording and its timer is stopped,
                    // any error from stop is swallowed, and the counter and event below are
                    // skipped.
                    Log.e("erro_ao_gravar", "finishMp3Generator: " + exception.getMessage());
                    exception.printStackTrace();
                    recorderActivity.isRecording = false;
                    try {
                        recorderActivity.timer.stop();
                        return null;
                    }
                    catch (Exception ignored) {
                        return null;
                    }
                }
                // Reached only when finish returned without throwing.
                Stats.increment(recording, "record_count");
                Events.log(recording);
                return null;
            }
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        // Only mode 0 has a dialog to close and an interstitial to launch; every other mode
        // returns at once.
        switch (this.mode) {
            default: {
                return;
            }
            case 0: 
        }
        ProgressDialogHelper progressDialogHelper = (ProgressDialogHelper)this.payload;
        boolean showing = progressDialogHelper.showing;
        // Dismiss is skipped when the helper reports it is not showing.
        if (showing) {
            progressDialogHelper.dismiss();
        }
        MainActivity mainActivity = (MainActivity)this.owner;
        ParamHolder paramHolder = new ParamHolder((byte)18);
        ValueProvider valueProvider = new ValueProvider(paramHolder, (byte)4);
        // The interstitial step runs after the kit has loaded, tagged INTERSTITIAL_ON_LOAD_KIT,
        // with a value provider built from a fresh parameter holder.
        InterstitialTask interstitialTask = new InterstitialTask(mainActivity, "INTERSTITIAL_ON_LOAD_KIT", valueProvider, null, (byte)0);
        CoroutineUtils.launch(CoroutineScopes.DEFAULT, null, null, interstitialTask, 3);
    }

    @Override
    public final void onPreExecute() {
        byte mode = this.mode;
        // Only mode 0 shows anything before the background work starts.
        switch (mode) {
            default: {
                return;
            }
            case 0: 
        }
        ((ProgressDialogHelper)this.payload).show();
    }
}
