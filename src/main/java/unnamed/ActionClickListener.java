/*
 * Dispatches a click to one of several unrelated actions, chosen by the mode byte, with four
 * untyped slots whose meaning changes per mode. Mode 0 opens a number-entry dialog, and its OK
 * button gets a mode 2 listener that parses the text, feeds it to the callback and closes the
 * dialog. Mode 1 opens a dialog on the anchor view's activity, mode 3 applies a sequencer step and
 * pulses its view, mode 4 starts ad-gated kit loading, and mode 5 reports two spinner choices.
 * Mode 6 and every other value forward the slots and the view to a library static method.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import br.com.dalvelio.classicdrum.MainActivity;
import br.com.dalvelio.classicdrum.audio.midi.DrumMidiActivity;

import com.ralvaria.kolb_general.kit.AbstractKitsManager;
import com.ralvaria.kolb_general.sequencer.SequencerActivity;

import java.io.File;
import java.util.List;

public final class ActionClickListener implements View.OnClickListener {
   /**
    * Selects the branch in onClick; 0 to 5 are handled here, and 6 and any other value go to
    * library calls.
    */
   public final byte mode;
   /**
    * The four slots are cast per mode in onClick, so building a listener with types that do not
    * match its mode fails with ClassCastException only when clicked.
    */
   public final Object input;
   public final Object helper;
   public final Object dialog;
   public final Object activity;

   /**
    * Always builds a mode 2 listener; mode 0 uses it for the dialog's OK button.
    */
   public ActionClickListener(EditText text, ResultCallback2 callback, Observer alertDialog, DrumMidiActivity midiActivity) {
      this.mode = 2;
      this.input = text;
      this.helper = callback;
      this.dialog = alertDialog;
      this.activity = midiActivity;
   }

   /**
    * Arguments come in a different order from the fields: activity first, mode last.
    */
   public ActionClickListener(Object activity, Object input, Object helper, Object dialog, byte mode) {
      this.mode = mode;
      this.activity = activity;
      this.input = input;
      this.helper = helper;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      switch (this.mode) {
         case 0: {
            DrumMidiActivity midiActivity = (DrumMidiActivity) this.activity;
            TextView valueView = (TextView) this.input;
            MidiEntry entry = (MidiEntry) this.helper;
            ItemAdapter adapter = (ItemAdapter) this.dialog;
            // The dialog is prefilled with this value; parseInt throws NumberFormatException if
            // the shown text is not an integer.
            int currentValue = Integer.parseInt(valueView.getText().toString());
            ResultCallback2 callback = new ResultCallback2(valueView, entry, midiActivity, adapter, (byte) 0);
            View dialogView = LayoutInflater.from(midiActivity).inflate(2131558479, null);
            EditText text = (EditText) dialogView.findViewById(2131362179);
            Button cancelButton = (Button) dialogView.findViewById(2131361984);
            Button okButton = (Button) dialogView.findViewById(2131362011);
            // Set here and reset to null by the mode 2 branch after OK is pressed.
            midiActivity.dialogInput = text;
            text.setText(String.valueOf(currentValue));
            DialogBuilder builder = new DialogBuilder(midiActivity);
            ((DialogParams) builder.params).view = dialogView;
            Observer alertDialog = builder.create();
            text.addTextChangedListener(new TextChangeWatcher(text, (byte) 1));
            cancelButton.setOnClickListener(new ClickHandler(alertDialog, midiActivity, (byte) 4));
            // Shares this EditText, callback and dialog with the OK listener, so pressing OK sends
            // the edited number into the callback built above.
            okButton.setOnClickListener(new ActionClickListener(text, callback, alertDialog, midiActivity));
            Window window = alertDialog.getWindow();
            if (window != null) {
               // A ColorDrawable with color 0 is fully transparent, so only the inflated layout's
               // own background shows.
               window.setBackgroundDrawable(new ColorDrawable(0));
            }
            alertDialog.show();
            break;
         }
         case 1: {
            View anchor = (View) this.activity;
            List items = (List) this.input;
            Action1 onResult = (Action1) this.helper;
            LinearLayout layout = (LinearLayout) this.dialog;
            List itemsCopy = ThreadContextUtils.copyOf(items);
            Context context = anchor.getContext();
            Activity hostActivity;
            // A view's context need not be an Activity; in that case no dialog is shown and the
            // click does nothing.
            if (context instanceof Activity) {
               hostActivity = (Activity) context;
            } else {
               hostActivity = null;
            }

            if (hostActivity != null) {
               Dialogs.show(hostActivity, 2131952036, null, null, "", 1, 2131952477, false, false, null,
                       new DialogResultHandler(layout, anchor, itemsCopy, onResult, (byte) 0), 249756);
            }
            break;
         }
         case 2: {
            EditText text = (EditText) this.input;
            ResultCallback2 callback = (ResultCallback2) this.helper;
            Observer alertDialog = (Observer) this.dialog;
            DrumMidiActivity midiActivity = (DrumMidiActivity) this.activity;
            // When the parser returns null, 0 is passed, so empty or unparsable text reaches the
            // callback as 0, while "120" reaches it as 120.
            Integer parsed = NumberParser.toIntOrNull(text.getText().toString());
            callback.invoke(parsed != null ? parsed.intValue() : 0);
            // Dismiss and clear only after the callback has run with the value.
            alertDialog.dismiss();
            midiActivity.dialogInput = null;
            break;
         }
         case 3: {
            StepInfo step = (StepInfo) this.activity;
            SequencerActivity sequencerActivity = (SequencerActivity) this.input;
            NoteSettings settings = (NoteSettings) this.helper;
            LinearLayout stepView = (LinearLayout) this.dialog;
            MainActivity mainActivity = SequencerActivity.mainActivity;
            // The static activity may be null; then the step is not applied but the pulse
            // animation still plays.
            if (mainActivity != null) {
               mainActivity.applyStep(step.index, sequencerActivity.sequencerState, settings);
            }

            // Resetting to 1.0 first means a tap during a running pulse starts from full size, not
            // from a shrunk one.
            stepView.setScaleX(1.0F);
            stepView.setScaleY(1.0F);
            // Each axis animates from its current 1.0 to 0.9 over 100 ms, then reverses once back
            // to 1.0, for 200 ms in all.
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(stepView, "scaleX", new float[]{0.9F});
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(stepView, "scaleY", new float[]{0.9F});
            scaleXAnimator.setDuration(100L);
            scaleXAnimator.setRepeatMode(ValueAnimator.REVERSE);
            scaleXAnimator.setRepeatCount(1);
            scaleYAnimator.setDuration(100L);
            scaleYAnimator.setRepeatMode(ValueAnimator.REVERSE);
            scaleYAnimator.setRepeatCount(1);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(scaleXAnimator).with(scaleYAnimator);
            // Only the X animator gets the listener; both animators share the same timing, so it
            // sees every frame. It receives the clicked view, not stepView.
            scaleXAnimator.addUpdateListener(new AnimationUpdateListener(view, (byte) 3));
            animatorSet.start();
            break;
         }
         case 4: {
            View itemView = (View) this.activity;
            DownloadItem item = (DownloadItem) this.input;
            DownloadFragment fragment = (DownloadFragment) this.helper;
            ItemAdapter adapter = (ItemAdapter) this.dialog;
            File kitFile = new File(new StorageDirProvider(itemView.getContext()).getDirectory(),
                    StringUtils.kitFileName(item.kitName, "downloadedkit"));
            // If this kit file's absolute path is already listed as downloading, the click returns
            // without doing anything.
            if (AbstractKitsManager.downloadingKits.contains(kitFile.getAbsolutePath())) {
               return;
            }

            // Any exception while setting up the ad tasks is swallowed, and the click then has no
            // effect.
            try {
               int unlockType = item.unlockType;
               // Type 0, or type 1 with rewarded already set, takes the interstitial-and-load
               // path; type 1 not yet rewarded, or any other type such as 2, takes the rewarded-ad
               // path.
               if (unlockType != 0 && (unlockType != 1 || !item.rewarded)) {
                  // getActivity returns null once the fragment is detached; nothing is launched
                  // then.
                  FragmentActivity fragmentActivity = fragment.getActivity();
                  if (fragmentActivity != null) {
                     KitUnlockAction onReward = new KitUnlockAction(fragment, fragmentActivity, item, (byte) 4);
                     RequestInvoker onFailure = new RequestInvoker(fragment, (byte) 24);
                     CoroutineLauncher.launch(AppScope.main, null, null,
                             new RewardedAdTask(fragmentActivity, "REWARD_ON_UNLOCK_KIT", onReward, onFailure, null), 3);
                  }
               } else {
                  FragmentActivity fragmentActivity = fragment.getActivity();
                  if (fragmentActivity != null) {
                     // Loading is wrapped and handed to the interstitial task instead of running
                     // right away.
                     KitLoadAction loadAction = new KitLoadAction(adapter, item, (byte) 17);
                     ActionWrapper wrapper = new ActionWrapper(loadAction, (byte) 4);
                     CoroutineLauncher.launch(AppScope.main, null, null,
                             new InterstitialAdTask(fragmentActivity, "INTERSTITIAL_ON_LOAD_KIT", wrapper, null, (byte) 0), 3);
                  }
               }
            } catch (Exception ignored) {
            }
            break;
         }
         case 5: {
            Spinner soundSpinner = (Spinner) this.activity;
            Spinner labelSpinner = (Spinner) this.input;
            Observer alertDialog = (Observer) this.helper;
            SelectionCallback callback = (SelectionCallback) this.dialog;
            // The spinners must hold SoundItem and LabelItem objects, or these casts throw.
            byte soundValue = ((SoundItem) soundSpinner.getSelectedItem()).value;
            String label = ((LabelItem) labelSpinner.getSelectedItem()).value;
            // The dialog is dismissed before the callback runs.
            alertDialog.dismiss();
            // The label "-1" is passed as null; every other label is passed as is.
            callback.invoke((int) soundValue, !Preconditions3.areEqual(label, "-1") ? label : null);
            break;
         }
         case 6:
            // Passes the slots in the order activity, input, helper, dialog, followed by the
            // clicked view.
            com.applovin.impl.b2.q0((com.applovin.impl.b2) this.activity, (com.applovin.impl.sdk.ad.b) this.input, (com.applovin.impl.sdk.l) this.helper, (Activity) this.dialog, view);
            break;
         // Catches every mode not handled above, not only 7.
         default:
            com.applovin.impl.c2.q0((com.applovin.impl.c2) this.activity, (com.applovin.impl.sdk.ad.b) this.input, (com.applovin.impl.sdk.l) this.helper, (Activity) this.dialog, view);
      }

   }
}
