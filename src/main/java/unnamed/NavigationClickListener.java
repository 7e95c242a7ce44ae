/*
 * Code 0 shows the velocity help dialog with an animated image. Codes 2 and 3 show the choke and
 * rimshot help with still images, and 5 shows the animated kick help. Code 1 launches an
 * ActivityTask in AppScope.scope, 4 opens DrumKneeActivity, and every other code stores a
 * ContextAction in VelocitySettingsActivity.velocityProvider and opens that screen. All four
 * dialogs inflate the same dialog_prefs_help layout, fill its imageHelp and textHelp views, set
 * the window background to transparent and pass the window to WindowHelper.configure before
 * showing.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import br.com.dalvelio.classicdrum.PreferencesActivity;
import br.com.dalvelio.classicdrum.R;
import br.com.dalvelio.classicdrum.utils.DrumKneeActivity;

import com.ralvaria.kolb_general.velocity.VelocitySettingsActivity;

import java.util.Objects;

import kotlin.Unit;

/**
 * Runs one preferences-screen action, chosen by the byte given at construction. Every branch
 * returns Unit.INSTANCE.
 */
public final class NavigationClickListener implements Action0 {
    /**
     * Only 0 to 5 pick a named case. Any other byte, negatives included, runs the default branch.
     */
    public final byte action;
    public final PreferencesActivity activity;

    public NavigationClickListener(PreferencesActivity preferencesActivity, byte b) {
        this.action = b;
        this.activity = preferencesActivity;
    }

    @Override
    public final Object invoke() {
        PreferencesActivity activity = this.activity;
        switch (this.action) {
            case 0: {
                View view = activity.getLayoutInflater().inflate(R.layout.dialog_prefs_help, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.imageHelp);
                TextView textView = (TextView) view.findViewById(R.id.textHelp);
                Drawable drawable = activity.getDrawable(R.drawable.anim_velocity_help);
                // The cast requires anim_velocity_help to load as an AnimationDrawable. Any other
                // drawable type throws ClassCastException here.
                AnimationDrawable animation = (AnimationDrawable) drawable;
                imageView.setImageDrawable(animation);
                textView.setText(R.string.prefs_velocity_help);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setView(view);
                Dialog dialog = builder.create();
                Window window = dialog.getWindow();
                // getWindow can return null, so the background is set only when a window exists.
                if (window != null) {
                    window.setBackgroundDrawableResource(android.R.color.transparent);
                }
                WindowHelper.configure(dialog.getWindow());
                // Starts the animation once the dialog is visible
                dialog.setOnShowListener(new AnimationShowListener(imageView, animation, (byte) 0));
                // The show listener is attached before show so that it is in place for this
                // showing.
                dialog.show();
                return Unit.INSTANCE;
            }
            case 1: {
                try {
                    // An Exception thrown while launching is caught and ignored, so this branch
                    // still returns Unit.INSTANCE.
                    CoroutineLauncher.launch(AppScope.scope, null, null, new ActivityTask(activity, null, (byte) 2), 3);
                } catch (Exception e) {
                }
                return Unit.INSTANCE;
            }
            case 2: {
                // A still image needs no show listener, so this dialog is shown directly.
                View view = activity.getLayoutInflater().inflate(R.layout.dialog_prefs_help, null);
                ((ImageView) view.findViewById(R.id.imageHelp)).setImageResource(R.drawable.prefs_choke_help);
                ((TextView) view.findViewById(R.id.textHelp)).setText(R.string.prefs_choke_help);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setView(view);
                Dialog dialog = builder.create();
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawableResource(android.R.color.transparent);
                }
                WindowHelper.configure(dialog.getWindow());
                dialog.show();
                return Unit.INSTANCE;
            }
            case 3: {
                // Same steps as the choke dialog; only the image and text resources differ.
                View view = activity.getLayoutInflater().inflate(R.layout.dialog_prefs_help, null);
                ((ImageView) view.findViewById(R.id.imageHelp)).setImageResource(R.drawable.prefs_rimshot_help);
                ((TextView) view.findViewById(R.id.textHelp)).setText(R.string.prefs_rimshot_help);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setView(view);
                Dialog dialog = builder.create();
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawableResource(android.R.color.transparent);
                }
                WindowHelper.configure(dialog.getWindow());
                dialog.show();
                return Unit.INSTANCE;
            }
            case 4: {
                // This is an explicit intent started from the activity itself, not started for a
                // result.
                activity.startActivity(new Intent(activity, DrumKneeActivity.class));
                return Unit.INSTANCE;
            }
            case 5: {
                View view = activity.getLayoutInflater().inflate(R.layout.dialog_prefs_help, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.imageHelp);
                TextView textView = (TextView) view.findViewById(R.id.textHelp);
                Drawable drawable = activity.getDrawable(R.drawable.anim_kick_help);
                // As in case 0, the cast requires anim_kick_help to be an AnimationDrawable.
                AnimationDrawable animation = (AnimationDrawable) drawable;
                imageView.setImageDrawable(animation);
                textView.setText(R.string.prefs_kick_help);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setView(view);
                Dialog dialog = builder.create();
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawableResource(android.R.color.transparent);
                }
                WindowHelper.configure(dialog.getWindow());
                // Starts the animation once the dialog is visible
                dialog.setOnShowListener(new AnimationShowListener(imageView, animation, (byte) 1));
                dialog.show();
                return Unit.INSTANCE;
            }
            default: {
                // requireNonNull throws NullPointerException if no application context is
                // available. The ContextAction placed in the static field is given the application
                // context rather than the activity, and it is assigned before startActivity runs.
                VelocitySettingsActivity.velocityProvider = new ContextAction(Objects.requireNonNull(activity.getApplicationContext()), (byte) 8);
                activity.startActivity(new Intent(activity, VelocitySettingsActivity.class));
                return Unit.INSTANCE;
            }
        }
    }
}
