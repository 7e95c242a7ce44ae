package common;

import android.app.Activity;
import android.view.View;

/** The exit screen's no (kind 5): closes the exit screen only. */
public class ExitClickListener implements View.OnClickListener {
    private final Activity activity;

    public ExitClickListener(Activity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
