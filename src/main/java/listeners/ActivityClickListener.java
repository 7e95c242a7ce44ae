package listeners;

import android.app.Activity;
import android.view.View;

/** The exit screen's yes (kind 4): closes the app's screens. */
public class ActivityClickListener implements View.OnClickListener {
    private final Activity activity;

    public ActivityClickListener(Activity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishAffinity();
    }
}
