/*
 * Shows the premium offer screen in fullscreen immersive mode, locked to landscape unless the
 * rotate preference allows rotation. The price shown comes from the static price field, which
 * setPrice must fill before the activity starts, followed by the localized monthly suffix. Tapping
 * the buy area closes the screen and asks the running MainActivity to start the purchase, ignoring
 * any exception from that call.
 */
package br.com.dalvelio.classicdrum;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.Objects;

public class PremiumVersionActivity extends AppCompatActivity {

    /**
     * Both static fields are shared by every instance; they are set through setSafeMargin and
     * setPrice before the screen is opened.
     */
    private static int safeMargin;
    private static String price;

    private Preferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preferences = new Preferences();
        preferences.initPreferences(getApplicationContext());

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            } catch (Exception ignored) {
            }
        }

        onWindowFocusChanged(true);

        setContentView(R.layout.premium_version);

        if (preferences != null && !preferences.isDeviceRotate()) {
            //noinspection SourceLockedOrientationActivity
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(view -> finish());

        TextView textPrice = findViewById(R.id.textPrice);
        // Shows the price followed by "/" and the per-month string.
        textPrice.setText(price + "/" + getString(R.string.premium_version_month));

        AnimationUtils.loadAnimation(this, R.anim.premium_anim);

        LinearLayout buttonBuy = findViewById(R.id.layoutPremium);
        // The screen is finished before the purchase call, so the purchase flow is shown over the
        // previous screen. Any exception from getInstance or doBuyPremiumVersion is swallowed.
        buttonBuy.setOnClickListener(v -> {
            finish();
            try {
                MainActivity.getInstance().doBuyPremiumVersion();
            } catch (Exception ignored) {
            }
        });

        LinearLayout layoutContent = findViewById(R.id.layoutContent);
        // Pads toolbar and content by the safe margin only when one has been set.
        if (safeMargin > 0) {
            try {
                toolbar.setPadding(safeMargin, 0, safeMargin, 0);
                layoutContent.setPadding(safeMargin, 0, safeMargin, 0);
            } catch (Exception ignored) {
            }
        }

    }

    public static void setPrice(String value) {
        price = value;
    }

    @Override
    public synchronized void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    public static void setSafeMargin(int newSafeMargin) {
        safeMargin = newSafeMargin;
    }

}
