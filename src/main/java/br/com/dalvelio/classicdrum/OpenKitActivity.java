/*
 * Builds a full-screen kit preview from the intent extras and keeps the window immersive each time
 * it regains focus. The delegate is a static field shared by every instance, so a caller sets it
 * through setOpenKitActivityDelegate before starting the screen. It stays set after the screen
 * closes, and with a null delegate the button only closes the screen.
 */
package br.com.dalvelio.classicdrum;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.dalvelio.classicdrum.drum.DrumsManager;

import com.bumptech.glide.Glide;

/**
 * Shows one kit before it joins the app: type 0 is a kit file being imported (extras "name" and
 * "thumbnail"), type 1 a server kit named by a notification (extra "kit_id"). Its button closes
 * the screen and hands the type back to the delegate (returnOpenKit), which imports or downloads
 * the kit. Back closes it without doing either.
 */
public class OpenKitActivity extends AppCompatActivity {

    public interface OpenKitActivityDelegate {
        void returnOpenKit(int result);
    }

    /**
     * Static, so it outlives each screen until the next setOpenKitActivityDelegate call replaces
     * it; it is read only when the button is clicked.
     */
    private static OpenKitActivityDelegate delegate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.open_kit);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());

        // -1 when the extra is missing, which falls to the else branch and closes the screen
        // before any view is filled.
        int type = getIntent().getIntExtra("type", -1);
        String name = null;
        String thumbnail = null;
        if (type == 0) {
            name = getIntent().getStringExtra("name");
            thumbnail = getIntent().getStringExtra("thumbnail");
        } else if (type == 1) {
            // The id arrives as a Serializable Integer. A missing id, or an id DrumsManager does
            // not find, leaves name and thumbnail null, so the name shows empty and Glide is
            // handed a null thumbnail.
            Integer kitId = (Integer) getIntent().getSerializableExtra("kit_id");
            Kit kit = kitId != null ? DrumsManager.getInstance(this).getKit(kitId) : null;
            if (kit != null) {
                name = kit.getName();
                thumbnail = kit.getThumbnailPath();
            }
        } else {
            // The return is needed because finish() does not end onCreate; without it the views
            // below would be filled for an unknown type.
            finish();
            return;
        }

        ((TextView) findViewById(R.id.textName)).setText(name);
        ((TextView) findViewById(R.id.textButtonOpen)).setText(type == 0 ? R.string.kits_import : R.string.kits_download);
        Glide.with(this).load(thumbnail).placeholder(R.drawable.progress_image).into((ImageView) findViewById(R.id.imageThumbnail));

        // finish() only schedules the close, so the delegate call after it still runs. The
        // captured type can only be 0 or 1 here.
        findViewById(R.id.layoutButtonOpen).setOnClickListener(v -> {
            finish();
            if (delegate != null) {
                delegate.returnOpenKit(type);
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Set again on every focus gain, so the hidden status and navigation bars stay out of the
        // full-screen layout after the window loses and regains focus.
        if (hasFocus) getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void setOpenKitActivityDelegate(OpenKitActivityDelegate newDelegate) {
        delegate = newDelegate;
    }
}
