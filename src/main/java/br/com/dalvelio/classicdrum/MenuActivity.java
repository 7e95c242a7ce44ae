/*
 * Shows the menu screen full screen, with a back arrow that closes it and rows that open the
 * settings screen or two external pages. A static margin set elsewhere pads the toolbar and
 * content; immersive mode is reapplied whenever the window regains focus. The link openers are
 * static so other screens can use them with any Context.
 */
package br.com.dalvelio.classicdrum;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * The main screen's menu: settings, and the app's YouTube and Instagram pages (addresses in the
 * string resources youtube_url and instagram_url).
 */
public class MenuActivity extends AppCompatActivity {

    /**
     * Zero, the default, leaves the layout's own padding in place; the value is read only in
     * onCreate, so it must be set before the screen opens.
     */
    private static int safeMargin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.menu);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shows the up arrow, whose click the navigation listener below turns into finish.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());

        View layoutGeral = findViewById(R.id.layoutGeral);
        if (safeMargin > 0) {
            toolbar.setPadding(safeMargin, 0, safeMargin, 0);
            layoutGeral.setPadding(safeMargin, 0, safeMargin, 0);
        }

        findViewById(R.id.layoutSettings).setOnClickListener(v -> startActivity(new Intent(this, PreferencesActivity.class)));
        findViewById(R.id.layoutYoutube).setOnClickListener(v -> showYoutube(this));
        findViewById(R.id.layoutInstagram).setOnClickListener(v -> showInstagram(this));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied on each focus gain because the system bars can come back while focus is away,
        // for example behind a dialog.
        if (hasFocus) getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void setSafeMargin(int newSafeMargin) {
        safeMargin = newSafeMargin;
    }

    public static void showYoutube(Context context) {
        openUrl(context, R.string.youtube_url);
    }

    public static void showInstagram(Context context) {
        openUrl(context, R.string.instagram_url);
    }

    /**
     * urlId is a string resource holding the address.
     */
    private static void openUrl(Context context, int urlId) {
        try {
            // FLAG_ACTIVITY_NEW_TASK lets a Context that is not an activity start the viewer; if
            // no app can open the link, nothing happens.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(urlId))).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
        }
    }
}
