package com.ralvaria.kolb_general;

import android.app.Activity;
import android.app.Dialog;
import android.view.WindowManager;

/** Shows dialogs over the immersive (full screen) drum screen without bringing the system bars back. */
public class DialogHelper {
	public static void showDialogImmersive(Dialog dialog, Activity activity) {
		if (activity.isFinishing()) {
			return;
		}
		// Not focusable while showing, so the window does not leave immersive mode; then copy the flags and take focus.
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		dialog.show();
		dialog.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
	}
}
