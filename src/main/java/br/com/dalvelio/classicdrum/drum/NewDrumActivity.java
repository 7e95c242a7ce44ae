/*
 * Edits one drum that is stored as a folder. The folder's path arrives in the launching intent's
 * PARAM_PATH_FOLDER extra and holds a desc text file, image.png, an optional image_r.png and
 * sound.mp3. onCreate binds the views, reads desc into drumNumber and drumName, and calls
 * loadImages to fill the pad previews. loadSound, run from onResume, loads sound.mp3 into a fresh
 * OboePlayer. Images and sounds the user picks come back through onActivityResult, which writes
 * them into the folder and reloads the previews or the player. The Back key calls saveDescription
 * before finishing, so the edited name and 3D flag reach desc on that path.
 */
package br.com.dalvelio.classicdrum.drum;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import br.com.dalvelio.classicdrum.R;

import common.AudioPlayers;
import common.CheckClickListener;

import files.FileCopier;

import g.e_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import ralvaria.com.kolbaudiolib.player.OboePlayer;

import listeners.ActivityClickListener;
import listeners.ContentLayoutListener;
import listeners.DrumEditorClickListener;
import listeners.ImageClickListener;
import listeners.NameTextWatcher;
import listeners.PlayTouchListener;
import listeners.SoundCopyTask;

import o0.h0_2;
import o0.k0_2;
import o0.l0_2;
import o0.m0_2;

import utils.DeviceSettings;

public class NewDrumActivity extends e_2 {

    /**
     * Released and replaced each time a sound is loaded, and null until loadSound or
     * onActivityResult first creates it.
     */
    public OboePlayer player;

    public LinearLayout soundLayout, imageRightBackgroundLayout, imageRightLayout;
    public LinearLayout imageBackgroundLayout, imageLayout;
    public LinearLayout rightLayout;
    public CheckBox leftRightCheckBox, check3DBox;

    public EditText nameEditText;

    /**
     * The drum folder: desc, both images and sound.mp3 are all read from and written to this
     * directory.
     */
    public File folder;
    /**
     * Parsed from the first line of desc and written back unchanged as the first line by
     * saveDescription.
     */
    public int drumNumber;
    /**
     * Taken from the second line of desc and kept as the fallback when the name field is left
     * blank.
     */
    public String drumName;
    /**
     * Set in onActivityResult to the path the new player was loaded from: the cache copy of the
     * picked sound, or the folder's sound.mp3 if making that copy failed.
     */
    public String soundPath;
    public int status;

    /**
     * Horizontal inset from DeviceSettings, applied to the toolbar and layoutGeral only when it is
     * positive.
     */
    public int sidePadding;

    public static final int DEFAULT_VALUE = 0;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fullscreen, plus short-edge cutout mode from API 28 (P), lets the content draw into the
        // notch area; a failure while setting the attribute is swallowed.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            try {
                this.getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            } catch (Exception ignored) {
            }
        }

        // Phones are locked to landscape, while tablets keep the orientation the system chooses.
        if (!DeviceSettings.getInstance(this).isTablet()) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // Called directly so the immersive setup runs before the layout is set, without waiting
        // for a real focus event.
        onWindowFocusChanged(true);
        setContentView(R.layout.new_drum);
        Toolbar toolbar = findViewById(R.id.toolbar);
        c0(toolbar);

        a0().m(true);
        a0().n();
        toolbar.setNavigationOnClickListener(new DrumEditorClickListener(this, 0));

        // The extra is required, because new File(null) throws NullPointerException.
        folder = new File(getIntent().getStringExtra("PARAM_PATH_FOLDER"));

        sidePadding = DeviceSettings.getInstance(this).getSidePadding();
        if (sidePadding > 0) {
            try {
                toolbar.setPadding(sidePadding, 0, sidePadding, 0);
                LinearLayout layoutGeral = findViewById(R.id.layoutGeral);
                layoutGeral.setPadding(sidePadding, 0, sidePadding, 0);
            } catch (Exception ignored) {
            }
        }

        check3DBox = findViewById(R.id.check3D);

        imageBackgroundLayout = findViewById(R.id.layoutImageBackground);
        imageLayout = findViewById(R.id.layoutImage);

        rightLayout = findViewById(R.id.layoutRight);
        imageRightBackgroundLayout = findViewById(R.id.layoutImageRightBackground);
        imageRightLayout = findViewById(R.id.layoutImageRight);
        soundLayout = findViewById(R.id.layoutSound);
        nameEditText = findViewById(R.id.editName);
        leftRightCheckBox = findViewById(R.id.checkLeftRight);

        leftRightCheckBox.setOnClickListener(new CheckClickListener(this, 1));
        nameEditText.addTextChangedListener(new NameTextWatcher());

        // desc file: drum number, drum name and optional 3D flag, one per line
        String fullPath = folder + File.separator + "desc";
        // A missing or malformed desc is ignored. This leaves drumNumber at 0 and drumName null,
        // so the name field starts empty.
        try {
            InputStream is = new FileInputStream(fullPath);
            InputStreamReader reader = new InputStreamReader(is, "UTF-8");
            StringBuffer lBuffer = new StringBuffer();
            while (true) {
                int c = reader.read();
                if (c == -1) break;

                lBuffer.append((char) c);
            }
            is.close();
            // The platform line separator on Android is "\n", which matches what saveDescription
            // writes. For example, "3\nSnare\ntrue" gives drumNumber 3, drumName "Snare" and a
            // checked 3D box.
            String[] desc = lBuffer.toString().split(System.getProperty("line.separator"));
            drumNumber = Integer.parseInt(desc[0]);
            drumName = desc[1];

            // A file with only two lines leaves the 3D box as the layout set it.
            if (desc.length > 2) {
                boolean check3d = Boolean.parseBoolean(desc[2]);
                check3DBox.setChecked(check3d);
            }
        } catch (Exception ignored) {
        }

        // loadImages also sets the left/right checkbox from whether image_r.png exists.
        loadImages();
        nameEditText.setText(drumName);

        LinearLayout layoutPlay = findViewById(R.id.layoutPlay);
        layoutPlay.setOnTouchListener(new PlayTouchListener(this));

        LinearLayout layoutBotaoImagem = findViewById(R.id.layoutBotaoImagem);
        layoutBotaoImagem.setOnClickListener(new ImageClickListener(this, 0));

        LinearLayout layoutBotaoImagemRight = findViewById(R.id.layoutBotaoImagemRight);
        layoutBotaoImagemRight.setOnClickListener(new ActivityClickListener(this, 0));

        LinearLayout layoutBotaoSom = findViewById(R.id.layoutBotaoSom);
        layoutBotaoSom.setOnClickListener(new DrumEditorClickListener(this, 1));
    }

    @Override
    public final synchronized void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            h0_2.a(this.getWindow(), false);

            f9.c_2 WICont;
            Window window = this.getWindow();
            View decorView = this.getWindow().getDecorView();

            // Picks an implementation by API level (30 and up, 26 to 29, below 26), then makes the
            // same two calls on whichever one is chosen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WICont = new m0_2(window);
            } else if (Build.VERSION.SDK_INT >= 26) {
                WICont = new l0_2(window, decorView);
            } else {
                WICont = new k0_2(window, decorView);
            }

            WICont.e();
            WICont.h();

            // Cutout mode and FLAG_LAYOUT_NO_LIMITS are reapplied on every focus gain from API 28.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                this.getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
        }
    }

    /**
     * Uses image.png as the left pad's background when it exists, and shows the right pad only
     * when image_r.png exists, setting the left/right checkbox to match. Each call also registers
     * a ContentLayoutListener on layoutContent; onActivityResult calls this again after every
     * saved image.
     */
    public final void loadImages() {
        File imageFile = new File(folder.getPath() + File.separator + "image.png");
        // Without image.png the left pad keeps the background from its layout.
        if (imageFile.exists()) {
            Bitmap source = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
            BitmapDrawable img = new BitmapDrawable(getResources(), source);
            imageLayout.setBackgroundDrawable(img);
        }

        File imageFileRight = new File(folder.getPath() + File.separator + "image_r.png");
        if (imageFileRight.exists()) {
            leftRightCheckBox.setChecked(true);
            rightLayout.setVisibility(View.VISIBLE);
            Bitmap sourceRight = BitmapFactory.decodeFile(imageFileRight.getAbsolutePath());
            BitmapDrawable imgRight = new BitmapDrawable(getResources(), sourceRight);
            imageRightLayout.setBackgroundDrawable(imgRight);
        } else {
            rightLayout.setVisibility(View.GONE);
            leftRightCheckBox.setChecked(false);
        }

        LinearLayout layoutRoot = findViewById(R.id.layoutContent);
        layoutRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ContentLayoutListener(this, layoutRoot));
    }

    /**
     * Back saves desc and closes the screen; every other key goes to the default handling.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveDescription();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Rewrites desc as three newline-separated lines: the drum number, the trimmed name and the 3D
     * flag. A blank name falls back to drumName, so typing "  " keeps the name read at startup.
     * Write errors are printed and otherwise ignored.
     */
    public final void saveDescription() {
        try {
            String desc = nameEditText.getText().toString().trim();
            if (desc.equals("")) {
                desc = drumName;
            }

            File fileDesc = new File(folder, "desc");
            FileWriter writer;

            try {
                writer = new FileWriter(fileDesc);
                writer.append(String.valueOf(drumNumber));
                writer.append("\n").append(desc);
                writer.append("\n").append(String.valueOf(check3DBox.isChecked()));
                writer.flush();
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request 1111 writes image.png, 3333 writes image_r.png, and 2222 brings in a sound. A
     * cancelled result or null data does nothing here, and a Uri that cannot be opened returns
     * before the superclass call.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                ContentResolver cr = this.getContentResolver();
                InputStream is;
                try {
                    is = cr.openInputStream(data.getData());
                } catch (FileNotFoundException e) {
                    return;
                }

                if (requestCode == 1111 || requestCode == 3333) {
                    try {
                        Bitmap intermediate = BitmapFactory.decodeStream(is);
                        is.close();
                        // Each picked image is stored as a 512 by 512 PNG without keeping its
                        // aspect ratio, so a 1024x512 picture is squeezed to half its width.
                        Bitmap scaled = Bitmap.createScaledBitmap(intermediate, 512, 512, false);

                        File imageFile;
                        if (requestCode == 1111) {
                            imageFile = new File(folder, "image.png");
                        } else {
                            imageFile = new File(folder, "image_r.png");
                        }

                        if (imageFile.exists()) {
                            imageFile.delete();
                        }

                        FileOutputStream fosReaded = new FileOutputStream(imageFile);
                        scaled.compress(Bitmap.CompressFormat.PNG, 100, fosReaded);
                        fosReaded.flush();
                        fosReaded.close();
                        intermediate.recycle();
                        scaled.recycle();
                        // Reloads so the preview shows the file just written.
                        loadImages();
                    } catch (Exception e) {
                        // On any failure, the image being replaced is reset to the bundled
                        // default.
                        AssetManager am = getAssets();
                        try {
                            new FileCopier(this).copy(am.open("gfx/drum.png"), new File(folder, requestCode == 1111 ? "image.png" : "image_r.png"));
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                        Toast.makeText(this, R.string.setup_error_file, Toast.LENGTH_LONG).show();
                    }
                } else if (requestCode == 2222) {
                    // instanceof is false for null, so this branch runs only when a player already
                    // exists, as it does after onResume's loadSound succeeds.
                    if (player instanceof OboePlayer) {
                        try {
                            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                            mmr.setDataSource(this, data.getData());
                            String durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            mmr.release();
                            long dur = Long.parseLong(durationStr);
                            // The duration metadata is in milliseconds, so 12500 is refused with a
                            // message and 12000 is accepted.
                            if (dur > 12 * 1000L) {
                                Toast.makeText(this, String.format(getString(R.string.setup_error_mp3_size), 12), Toast.LENGTH_LONG).show();
                                is.close();
                            } else {
                                new FileCopier(this).copy(is, new File(folder, "sound.mp3"));
                            }
                            // Reloads sound.mp3 whether a new file was copied or the old one was
                            // kept.
                            loadSound();
                        } catch (Exception e) {
                            // Missing duration metadata makes parseLong throw and lands here,
                            // which resets sound.mp3 to the bundled snare.
                            AssetManager am = getAssets();
                            try {
                                new FileCopier(this).copy(am.open("kit0/snare.mp3"), new File(folder, "sound.mp3"));
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                            Toast.makeText(this, R.string.error_loading_file, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // With no player yet, a new player plays a cache copy of the picked sound
                        // at once. Copying into the folder is left to SoundCopyTask 100 ms later,
                        // and it receives the already open stream is.
                        if (this.player != null) this.player.release();
                        this.player = null;
                        this.player = (OboePlayer) AudioPlayers.createPlayer(this);

                        String path;
                        try {
                            Uri uri = data.getData();
                            InputStream inputStream = getContentResolver().openInputStream(uri);
                            byte[] buffer = new byte[inputStream.available()];
                            inputStream.read(buffer);

                            File targetFile = File.createTempFile("sound", ".mp3", this.getCacheDir());
                            OutputStream outputStream = new FileOutputStream(targetFile);
                            outputStream.write(buffer);

                            path = targetFile.getAbsolutePath();
                        } catch (Exception e) {
                            Log.d("xxx", "getRealPathFromUri: ");
                            // If the cache copy fails, the player is pointed at the folder's
                            // existing sound.mp3 instead.
                            path = folder + File.separator + "sound.mp3";
                        }

                        soundPath = path;
                        this.player.loadFile(path, false);
                        handler.postDelayed(
                                new SoundCopyTask(this, data, is, 0),
                                100);
                    }
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Replaces the player with a new one that loads the folder's sound.mp3. Any exception is
     * swallowed, so player can be left null if creating it failed.
     */
    public final void loadSound() {
        try {
            if (player != null) player.release();
            player = null;
            player = (OboePlayer) AudioPlayers.createPlayer(this);
            Uri soundUri = Uri.fromFile(new File(folder + File.separator + "sound.mp3"));
            player.loadFile(soundUri.getPath(), false);
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloading on every resume keeps the player in step with sound.mp3 after the user returns
        // from another screen.
        loadSound();
    }

    /**
     * Built while the activity is constructed on the main thread, so tasks posted from
     * onActivityResult run on that thread's looper.
     */
    public final Handler handler = new Handler();
}
