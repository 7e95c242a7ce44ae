package utils;

import android.view.View;

/** The banner shared by the screens that show it (ExitAd moves it into its own layout). */
public class AdViews {
    public static View adView;
}
