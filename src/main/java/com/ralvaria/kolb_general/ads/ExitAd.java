/*
 * Full-screen exit screen that shows the shared banner from AdViews.adView above yes and no
 * buttons. onCreate applies the fullscreen, cutout and phone-landscape setup, then moves the
 * banner out of its current LinearLayout into adLayout, because a View can have only one parent.
 * The yes button gets an ActivityClickListener and the no button an ExitClickListener.
 */
package com.ralvaria.kolb_general.ads;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import br.com.dalvelio.classicdrum.R;

import common.ExitClickListener;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import listeners.ActivityClickListener;

import utils.AdViews;
import utils.DeviceSettings;

public class ExitAd extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;

    @Override
    @SuppressLint("SetTextI18n")
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            try {
                this.getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            } catch (Exception ignored) {
            }
        }

        // Called directly so the bars are hidden before the layout is shown.
        onWindowFocusChanged(true);

        setContentView(R.layout.activity_exit_ad);

        // Phones are locked to landscape, while tablets keep the orientation the system chooses.
        if (!DeviceSettings.getInstance(this).isTablet()) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        LinearLayout layoutRoot = findViewById(R.id.layoutContent);
        int margem = DeviceSettings.getInstance(this).getSidePadding();
        // The side padding is applied only when it is positive.
        if (margem > 0) {
            try {
                layoutRoot.setPadding(margem, 0, margem, 0);
            } catch (Exception ignored) {
            }
        }

        try {
            LinearLayout adLayout = findViewById(R.id.adLayout);
            View adView = AdViews.adView;
            if (adView != null) {
                // addView throws if the view still has a parent, so the banner is detached first.
                // The cast assumes that parent is a LinearLayout, and any failure leaves adLayout
                // empty.
                if (adView.getParent() != null) {
                    ((LinearLayout) AdViews.adView.getParent()).removeView(AdViews.adView);
                }
                adLayout.addView(AdViews.adView);
            }
        } catch (Exception ignored) {
        }

        LinearLayout btYes = findViewById(R.id.btYes);
        btYes.setOnClickListener(new ActivityClickListener(this, 4));

        LinearLayout btNo = findViewById(R.id.btNo);
        btNo.setOnClickListener(new ExitClickListener(this, 5));
    }

    @Override
    public final synchronized void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Lets the content extend under the system bars.
            WindowCompat.setDecorFitsSystemWindows(this.getWindow(), false);

            Window window = this.getWindow();
            View decorView = this.getWindow().getDecorView();

            // Picks its implementation by API level: 30 and up, 26 to 29, and below 26.
            WindowInsetsControllerCompat WICont = new WindowInsetsControllerCompat(window, decorView);

            // Hides the status and navigation bars, and a swipe brings them back temporarily.
            WICont.hide(WindowInsetsCompat.Type.systemBars());
            WICont.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);

            // From API 28 the cutout mode and FLAG_LAYOUT_NO_LIMITS are reapplied on every focus
            // gain.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                this.getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
        }
    }
}
