/*
 * Edits one custom drum pad whose files live in the folder passed as the "path" extra: a "desc"
 * text file holding the pad's id and name, "image.png", an optional "image_r.png" for the right
 * side, and "sound.mp3". onCreate reads desc into id and oldName, shows the images through
 * loadImage and wires the buttons. Each picker button stores its request code in customFileType
 * and opens a content picker. onActivityResult writes the chosen file into the folder, or restores
 * a bundled default if that fails. onDestroy writes id and the edited name back to desc and asks
 * the static DrumsActivity to refresh, so setDrumsActivity and setSafeMargin are meant to be
 * called before this activity starts.
 */
package br.com.dalvelio.classicdrum;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.dalvelio.classicdrum.drum.DrumsActivity;

import com.ralvaria.kolb_general.DirectorySD;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Objects;

public class NewDrumActivity extends AppCompatActivity {

    /**
     * Request codes passed to startActivityForResult; onActivityResult compares against them to
     * know whether the left image, the right image or the sound was picked.
     */
    public static final int FILE_PNG = 1111;
    public static final int FILE_PNG_RIGHT = 3333;
    public static final int FILE_MP3 = 2222;
    /**
     * Holds the request code of the picker opened most recently; set by the button listeners just
     * before loadFilePng or loadFileMp3 reads it.
     */
    protected int customFileType;

    /**
     * Static, so it is shared by every instance and set through setSafeMargin; it pads the toolbar
     * and content in onCreate and is subtracted from both sides of the width in refreshScreen. At
     * 0 no padding is applied.
     */
    private static int safeMargin;
    @SuppressLint("StaticFieldLeak")
    private static DrumsActivity drumsActivity;

    private EditText editName;
    private LinearLayout layoutImageBackground, layoutImageRightBackground;
    private LinearLayout layoutImage, layoutImageRight, layoutSound;
    private LinearLayout layoutRight;
    private CheckBox checkImageRight;
    /**
     * Folder of the pad being edited; every file name below is resolved inside it.
     */
    private File pathFolder;
    private String oldName;
    private int id;

    /**
     * Counts afterTextChanged calls, including the one fired by the setText in onCreate, because
     * the watcher is attached before the name is loaded.
     */
    private int editNameChanged;
    private Preferences preferences;

    /**
     * Side length in pixels that every picked image is scaled to, on both axes.
     */
    public static final int IMAGE_SIZE = 512;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preferences = new Preferences();
        preferences.initPreferences(getApplicationContext());

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // From API 28, short-edge cutout mode lets the window draw into a display cutout; any
        // failure is ignored so older behaviour remains.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            } catch (Exception ignored) {
            }
        }

        // When the preference says the device may not rotate, the screen is locked to landscape.
        if (preferences != null && !preferences.isDeviceRotate()) {
            //noinspection SourceLockedOrientationActivity
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // Applies the immersive flags at once rather than waiting for the window to gain focus.
        onWindowFocusChanged(true);

        setContentView(R.layout.new_drum);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(view -> finish());

        if (safeMargin > 0) {
            try {
                toolbar.setPadding(safeMargin, 0, safeMargin, 0);
                LinearLayout layoutContent = findViewById(R.id.layoutGeral);
                layoutContent.setPadding(safeMargin, 0, safeMargin, 0);
            } catch (Exception ignored) {
            }
        }

        //Controls
        layoutImageBackground = findViewById(R.id.layoutImageBackground);
        layoutImage = findViewById(R.id.layoutImage);
        layoutRight = findViewById(R.id.layoutRight);
        layoutImageRightBackground = findViewById(R.id.layoutImageRightBackground);
        layoutImageRight = findViewById(R.id.layoutImageRight);
        layoutSound = findViewById(R.id.layoutSound);
        editName = findViewById(R.id.editName);
        checkImageRight = findViewById(R.id.checkLeftRight);

        // Checking copies image.png to image_r.png so the right side starts as a copy of the left;
        // unchecking deletes image_r.png. loadImage then sets the checkbox and the visibility of
        // the right layout from whether image_r.png exists, so if image.png is missing the copy
        // fails and the box ends up unchecked again.
        checkImageRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pathFolder is assigned further down in onCreate, but this listener only runs on
                // a click, after onCreate has finished.
                File fImageRight = new File(pathFolder.getPath() + File.separator + "image_r.png");
                if (checkImageRight.isChecked()) {
                    try {
                        DirectorySD directorySD = new DirectorySD(NewDrumActivity.this);
                        FileInputStream in = new FileInputStream(pathFolder.getPath() + File.separator + "image.png");
                        directorySD.copyFile(in, fImageRight);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    fImageRight.delete();
                }
                loadImage();
            }
        });

        // Attached before setText below, so loading the stored name already counts as one change.
        confTestNameChange();

        // The "path" extra is required; a null extra makes the File constructor throw and onCreate
        // fails.
        pathFolder = new File(getIntent().getStringExtra("path"));

        // Reads the text as UTF-8, the charset FileWriter writes it in. onDestroy writes "\n" as
        // the separator. On any failure, id stays 0 and oldName stays null.
        try {
            InputStreamReader in = new InputStreamReader(new FileInputStream(pathFolder + File.separator + "desc"), "UTF-8");
            int data;
            StringBuilder texto = new StringBuilder("");
            while ((data = in.read()) != -1) {
                texto.append((char) data);
            }
            in.close();

            // For stored text "3\nSnare" this yields ["3", "Snare"], so id is 3 and oldName is
            // "Snare".
            String[] desc = texto.toString().split(System.getProperty("line.separator"));
            id = Integer.parseInt(desc[0]);
            oldName = desc[1];
        } catch (Exception ignored) {
        }

        // Draws the stored images before the name is filled in; this also schedules the first
        // refreshScreen sizing pass.
        loadImage();
        editName.setText(oldName);

        LinearLayout play = findViewById(R.id.layoutPlay);
        // On touch down, a new MediaPlayer is created for sound.mp3, started, and released when
        // playback ends. MediaPlayer.create returns null when the file cannot be played, so start
        // throws and the toast is shown. Returning false leaves the touch unconsumed.
        play.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                MediaPlayer teste;
                try {
                    teste = MediaPlayer.create(NewDrumActivity.this, Uri.fromFile(new File(pathFolder + File.separator + "sound.mp3")));
                    teste.start();
                    teste.setOnCompletionListener(mediaPlayer -> teste.release());
                } catch (Exception ignored){
                    Toast.makeText(NewDrumActivity.this, R.string.error_playing_sound, Toast.LENGTH_SHORT).show();
                }
            }
            return false;
        });

        // Each of the three picker buttons records its request code before opening the picker, so
        // onActivityResult knows which file to replace.
        LinearLayout imageLeft = findViewById(R.id.layoutBotaoImagem);
        imageLeft.setOnClickListener(view -> {
            customFileType = FILE_PNG;
            loadFilePng();
        });

        LinearLayout imageRight = findViewById(R.id.layoutBotaoImagemRight);
        imageRight.setOnClickListener(view -> {
            customFileType = FILE_PNG_RIGHT;
            loadFilePng();
        });

        LinearLayout sound = findViewById(R.id.layoutBotaoSom);
        sound.setOnClickListener(view -> {
            customFileType = FILE_MP3;
            loadFileMp3();
        });

    }

    /**
     * Sizes the three tiles, their captions and the play button from the content area. It waits
     * for the next global layout pass, when measured sizes are known, and removes its listener so
     * each call sizes the views once.
     */
    private void refreshScreen() {
        final LinearLayout layoutContent = findViewById(R.id.layoutContent);
        layoutContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeGlobalOnLayoutListener is the name before API 16; later versions use
                // removeOnGlobalLayoutListener.
                if (Build.VERSION.SDK_INT < 16) {
                    //noinspection deprecation
                    layoutContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    layoutContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                //Posição do botão total
                float totalHeight = layoutContent.getMeasuredHeight();
                // Width left after the safe margin padding on the left and right.
                float totalWidth = layoutContent.getMeasuredWidth() - (safeMargin * 2f);
                float imageSize;

                // A wide area is limited by height, otherwise by width. Example: height 400 and
                // width 1200 gives 400 < 600, so tiles are 320 square. Height 400 and width 600
                // gives 400 ≥ 300, so tiles are 150 square.
                if (totalHeight < (totalWidth / 2))
                    imageSize = (totalHeight * 0.8f);
                else
                    imageSize = 0.25f * totalWidth;

                //Imagens
                layoutImageBackground.getLayoutParams().width = Math.round(imageSize);
                layoutImageBackground.getLayoutParams().height = Math.round(imageSize);
                layoutImageBackground.requestLayout();

                layoutImageRightBackground.getLayoutParams().width = Math.round(imageSize);
                layoutImageRightBackground.getLayoutParams().height = Math.round(imageSize);
                layoutImageRightBackground.requestLayout();

                layoutSound.getLayoutParams().width = Math.round(imageSize);
                layoutSound.getLayoutParams().height = Math.round(imageSize);
                layoutSound.requestLayout();

                //Legendas
                float captionHeight = imageSize * 0.3f;

                LinearLayout layoutBoxImageLeft = findViewById(R.id.layoutBoxImageLeft);
                layoutBoxImageLeft.getLayoutParams().height = Math.round(captionHeight);
                layoutBoxImageLeft.requestLayout();

                LinearLayout layoutBoxImageRight = findViewById(R.id.layoutBoxImageRight);
                layoutBoxImageRight.getLayoutParams().height = Math.round(captionHeight);
                layoutBoxImageRight.requestLayout();

                LinearLayout layoutBoxSound = findViewById(R.id.layoutBoxSound);
                layoutBoxSound.getLayoutParams().height = Math.round(captionHeight);
                layoutBoxSound.requestLayout();

                //Play
                LinearLayout play = findViewById(R.id.layoutPlay);
                play.getLayoutParams().width = Math.round(captionHeight);
                play.getLayoutParams().height = Math.round(captionHeight);
                play.requestLayout();

            }
        });
    }

    /**
     * Counts name edits in editNameChanged; the other two callbacks are required by TextWatcher
     * and do nothing.
     */
    private void confTestNameChange() {
        editName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                editNameChanged++;
            }
        });
    }

    /**
     * Decodes image.png onto the left tile only when the file exists; otherwise the previous
     * background stays. The presence of image_r.png alone decides the checkbox state and whether
     * the right column is shown. refreshScreen is called each time because visibility changes can
     * alter the layout.
     */
    private void loadImage() {
        File fImage = new File(pathFolder.getPath() + File.separator + "image.png");
        if (fImage.exists()) {
            Bitmap banana = BitmapFactory.decodeFile(fImage.getAbsolutePath());
            Drawable d = new BitmapDrawable(getResources(), banana);
            layoutImage.setBackgroundDrawable(d);
        }

        File fImageRight = new File(pathFolder.getPath() + File.separator + "image_r.png");
        if (fImageRight.exists()) {
            checkImageRight.setChecked(true);
            layoutRight.setVisibility(View.VISIBLE);
            Bitmap banana = BitmapFactory.decodeFile(fImageRight.getAbsolutePath());
            Drawable d = new BitmapDrawable(getResources(), banana);
            layoutImageRight.setBackgroundDrawable(d);
        } else {
            layoutRight.setVisibility(View.GONE);
            checkImageRight.setChecked(false);
        }

        refreshScreen();
    }

    @Override
    public synchronized void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Stores the activity whose lists are refreshed from onDestroy; it is kept in a static field,
     * hence the StaticFieldLeak suppression above.
     */
    public static void setDrumsActivity(DrumsActivity parm) {
        drumsActivity = parm;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            String newName = editName.getText().toString().trim();
            if (newName.equals("")) {
                newName = oldName;
            }

            File kitDescricao = new File(pathFolder, "desc");

            try (FileWriter arquiDes = new FileWriter(kitDescricao)) {
                arquiDes.append(id + "");
                arquiDes.append("\n" + newName);
                arquiDes.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
            drumsActivity.refreshLists(2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a picker for any image type; the result arrives in onActivityResult under the code in
     * customFileType.
     */
    private void loadFilePng() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, customFileType);
    }

    /**
     * Opens a picker limited to the audio/mpeg type, with the same request code handling as
     * loadFilePng.
     */
    private void loadFileMp3() {
        Intent intent = new Intent();
        intent.setType("audio/mpeg");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, customFileType);
    }

    /**
     * Sets the shared padding used by onCreate and refreshScreen for instances created afterwards.
     */
    public static void setSafeMargin(int newSafeMargin) {
        safeMargin = newSafeMargin;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == AppCompatActivity.RESULT_OK) {
            if (data != null) {
                InputStream inputStream;
                ContentResolver cR = getContentResolver();
                try {
                    inputStream = cR.openInputStream(data.getData());
                } catch (FileNotFoundException e) {
                    return;
                }

                // Both image codes share this path and differ only in the target file.
                if (requestCode == FILE_PNG || requestCode == FILE_PNG_RIGHT) {
                    try {
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        // Any failure here, including a null bitmap from an undecodable stream,
                        // falls into the catch. The catch restores the bundled default into
                        // the file of the side that was picked.
                        Bitmap bitMapResized = Bitmap.createScaledBitmap(bitmap, IMAGE_SIZE, IMAGE_SIZE, false);
                        // FILE_PNG writes the left image; FILE_PNG_RIGHT writes the right one.
                        File imageFile;
                        if (requestCode == FILE_PNG)
                            imageFile = new File(pathFolder, "image.png");
                        else
                            imageFile = new File(pathFolder, "image_r.png");
                        // The old file is deleted before the new PNG is written in its place.
                        if (imageFile.exists()) {
                            //noinspection ResultOfMethodCallIgnored
                            imageFile.delete();
                        }
                        FileOutputStream fos = new FileOutputStream(imageFile);
                        // PNG is lossless, so the quality argument of 100 has no effect on the
                        // output.
                        bitMapResized.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.flush();
                        fos.close();
                        // Both bitmaps are recycled after the file is written; loadImage then
                        // decodes the new file from disk.
                        bitmap.recycle();
                        bitMapResized.recycle();
                        loadImage();
                    } catch (Exception e) {
                        AssetManager assetManager = this.getAssets();
                        try {
                            DirectorySD directorySD = new DirectorySD(NewDrumActivity.this);
                            directorySD.copyFile(assetManager.open("gfx/drum.png"), new File(pathFolder, requestCode == FILE_PNG ? "image.png" : "image_r.png"));
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                        Toast.makeText(NewDrumActivity.this, R.string.setup_error_file, Toast.LENGTH_LONG).show();
                    }
                    // The picked stream is closed whether the image was saved or the default was
                    // restored.
                    try {
                        inputStream.close();
                    } catch (IOException ignored) {
                    }
                } else if (requestCode == FILE_MP3) {
                    try {
                        // Limit in seconds. The duration metadata is in milliseconds, so 15000
                        // exceeds 12000 and is rejected with a toast, while 9000 is copied. A
                        // missing duration makes parseLong throw, and the catch below restores the
                        // default.
                        int maxSong = 12;
                        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                        mmr.setDataSource(NewDrumActivity.this, data.getData());
                        String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        mmr.release();
                        Long time = Long.parseLong(duration);

                        if (time > 1000 * maxSong) {
                            Toast.makeText(NewDrumActivity.this, String.format(getString(R.string.setup_error_mp3_size), maxSong), Toast.LENGTH_LONG).show();
                            try {
                                inputStream.close();
                            } catch (IOException ignored) {
                            }
                        } else {
                            // The stream opened above is handed to DirectorySD.copyFile with
                            // sound.mp3 as the target.
                            DirectorySD directorySD = new DirectorySD(NewDrumActivity.this);
                            directorySD.copyFile(inputStream, new File(pathFolder, "sound.mp3"));
                        }
                    } catch (Exception e) {
                        // On any failure the bundled snare sample is copied over sound.mp3, so the
                        // pad keeps a playable sound.
                        AssetManager assetManager = this.getAssets();
                        try {
                            DirectorySD directorySD = new DirectorySD(NewDrumActivity.this);
                            directorySD.copyFile(assetManager.open("kit0/snare.mp3"), new File(pathFolder, "sound.mp3"));
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                        Toast.makeText(NewDrumActivity.this, R.string.error_loading_file, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        // Reached for every result except a stream that could not be opened.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
