package utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;

/** Device facts the newer screens read: tablet or phone, and the side padding a cutout needs. */
public class DeviceSettings {
    private final Context context;

    private DeviceSettings(Context context) {
        this.context = context;
    }

    public static DeviceSettings getInstance(Context context) {
        return new DeviceSettings(context);
    }

    public boolean isTablet() {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** The larger of the left and right cutout insets, 0 without a cutout. */
    public int getSidePadding() {
        if (Build.VERSION.SDK_INT < 29 || !(context instanceof Activity)) return 0;
        DisplayCutout cutout = ((Activity) context).getWindowManager().getDefaultDisplay().getCutout();
        return cutout == null ? 0 : Math.max(cutout.getSafeInsetLeft(), cutout.getSafeInsetRight());
    }
}
