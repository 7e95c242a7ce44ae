package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.dalvelio.classicdrum.PreferencesActivity;
import br.com.dalvelio.classicdrum.utils.DrumKneeActivity;

import com.ralvaria.kolb_general.velocity.VelocitySettingsActivity;

import java.util.Objects;

/**
 * Runs one preferences-screen action, chosen by the byte given at construction. Every branch
 * returns Unit.a.
 */
public final class PreferenceAction implements Action0 {
    public final byte action;
    public final PreferencesActivity activity;

    public PreferenceAction(PreferencesActivity preferencesActivity, byte b) {
        this.action = b;
        this.activity = preferencesActivity;
    }

    @Override
    public final Object invoke() {
        PreferencesActivity activity = this.activity;
        // Values 0 through 5 have their own branch. Any other value falls to default and opens
        // velocity settings.
        switch (this.action) {
            // Branches 0, 2, 3 and 5 inflate the same layout. They differ only in image, text and
            // whether the image animates.
            case 0: {
                View view = activity.getLayoutInflater().inflate(2131558474, null);
                ImageView imageView = (ImageView) view.findViewById(2131362329);
                TextView textView = (TextView) view.findViewById(2131363154);
                Drawable drawable = activity.getDrawable(2131230879);
                // Throws ClassCastException if the drawable is not an AnimationDrawable.
                AnimationDrawable animation = (AnimationDrawable) drawable;
                imageView.setImageDrawable(animation);
                textView.setText(2131952728);
                DialogBuilder builder = new DialogBuilder(activity);
                ((DialogParams) builder.params).view = view;
                Dialog dialog = builder.create();
                Window window = dialog.getWindow();
                if (window != null) {
                    // A transparent window background leaves only the inflated view visible.
                    window.setBackgroundDrawableResource(android.R.color.transparent);
                }
                WindowHelper.configure(dialog.getWindow());
                // Starts the animation once the dialog is visible
                dialog.setOnShowListener(new AnimationShowListener(imageView, animation, (byte) 0));
                // show() comes after setOnShowListener, so the listener is registered before the
                // dialog first appears.
                dialog.show();
                return Unit.a;
            }
            case 1: {
                try {
                    // An Exception thrown while launching is caught and ignored, so this branch
                    // still returns Unit.a.
                    CoroutineLauncher.launch(AppScope.scope, null, null, new ActivityTask(activity, null, (byte) 2), 3);
                } catch (Exception e) {
                }
                return Unit.a;
            }
            case 2: {
                // The image here is static, so there is no show listener and nothing to start
                // after show().
                View view = activity.getLayoutInflater().inflate(2131558474, null);
                ((ImageView) view.findViewById(2131362329)).setImageResource(2131231351);
                ((TextView) view.findViewById(2131363154)).setText(2131951909);
                DialogBuilder builder = new DialogBuilder(activity);
                ((DialogParams) builder.params).view = view;
                Dialog dialog = builder.create();
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawableResource(android.R.color.transparent);
                }
                WindowHelper.configure(dialog.getWindow());
                dialog.show();
                return Unit.a;
            }
            case 3: {
                View view = activity.getLayoutInflater().inflate(2131558474, null);
                ((ImageView) view.findViewById(2131362329)).setImageResource(2131231352);
                ((TextView) view.findViewById(2131363154)).setText(2131952507);
                DialogBuilder builder = new DialogBuilder(activity);
                ((DialogParams) builder.params).view = view;
                Dialog dialog = builder.create();
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawableResource(android.R.color.transparent);
                }
                WindowHelper.configure(dialog.getWindow());
                dialog.show();
                return Unit.a;
            }
            case 4: {
                // Starts the activity directly, without building a dialog.
                activity.startActivity(new Intent(activity, DrumKneeActivity.class));
                return Unit.a;
            }
            case 5: {
                View view = activity.getLayoutInflater().inflate(2131558474, null);
                ImageView imageView = (ImageView) view.findViewById(2131362329);
                TextView textView = (TextView) view.findViewById(2131363154);
                Drawable drawable = activity.getDrawable(2131230878);
                AnimationDrawable animation = (AnimationDrawable) drawable;
                imageView.setImageDrawable(animation);
                textView.setText(2131952064);
                DialogBuilder builder = new DialogBuilder(activity);
                ((DialogParams) builder.params).view = view;
                Dialog dialog = builder.create();
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawableResource(android.R.color.transparent);
                }
                WindowHelper.configure(dialog.getWindow());
                // Starts the animation once the dialog is visible
                dialog.setOnShowListener(new AnimationShowListener(imageView, animation, (byte) 1));
                dialog.show();
                return Unit.a;
            }
            default: {
                // The provider is a static field built on the application context. It is assigned
                // before startActivity so it is already set when the activity launches.
                VelocitySettingsActivity.velocityProvider = new ContextAction(Objects.requireNonNull(activity.getApplicationContext()), (byte) 8);
                activity.startActivity(new Intent(activity, VelocitySettingsActivity.class));
                return Unit.a;
            }
        }
    }
}
