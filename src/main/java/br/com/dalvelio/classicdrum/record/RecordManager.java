/*
 * Runs the drum kit's record, lesson and backing-song features over shared state flags. While
 * recording, gravarNota keeps each hit as a "time;note" line and base handles the mp3 capture.
 * Lessons are "time;note" asset files under "examples/" whose first line sets up the kit. A lesson
 * runs in this order: playLesson shows an intro, playLessonFile plays the example on its own
 * thread, showStartLesson follows, and then startLesson, takeNextLessonPads and playPadLesson step
 * the player through the pads until a line with note 0. playSong plays a device track through one
 * of two players after a short progress animation. stop() clears every mode, the players and any
 * pending lesson timers.
 */
package br.com.dalvelio.classicdrum.record;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Size;
import android.widget.Toast;

import br.com.dalvelio.classicdrum.AbstractAudioGameActivity;
import br.com.dalvelio.classicdrum.Base;
import br.com.dalvelio.classicdrum.Objetos;
import br.com.dalvelio.classicdrum.Preferences;
import br.com.dalvelio.classicdrum.R;
import br.com.dalvelio.classicdrum.Song;
import br.com.dalvelio.classicdrum.SongArtist;
import br.com.dalvelio.classicdrum.audio.SoundId;

import com.ralvaria.kolb_general.DialogHelper;
import com.ralvaria.kolb_general.DirectorySD;
import com.ralvaria.kolb_general.FirebaseHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import ralvaria.com.kolbaudiolib.player.IKolbAudioPlayer;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.ui.activity.LayoutGameActivity;

public class RecordManager {

    /**
     * The auto-stop scheduled in rec() fires after 1000 * 60 * 10 = 600000 ms.
     */
    public static final int MAX_RECORDING_MINUTES = 10;

    /**
     * Pads the player still has to hit in the current lesson step. Null outside a step, and
     * playPadLesson then ignores hits.
     */
    List<Integer> listLesson = null;
    /**
     * Recorded hits, one "elapsedMs;note" entry per line, with a newline written before every
     * entry except the first.
     */
    private StringBuilder gravacao;
    private LayoutGameActivity layoutGameActivity;
    private ContextWrapper context;
    /**
     * Set by rec() and cleared by stop(). While it is true, the end-of-song dialogs are
     * suppressed.
     */
    private boolean isRecording;
    /**
     * Keeps the example playback loop running. stop(), skipLesson() or a line that cannot be
     * parsed clears it.
     */
    private boolean isPlaying;
    /**
     * True from playLesson until stop(). The lesson timers check it before they continue the flow.
     */
    private boolean isPlayingLesson;
    /**
     * True from playSong until stop(), a failed start or a "No" on the play-again dialog.
     */
    private boolean isPlayingSong;
    private Base base;
    /**
     * Clock time of the first recorded hit. A value of 0 means no hit has been recorded yet, so
     * the next gravarNota uses its own time as the origin.
     */
    private long inicioGravacao;
    /**
     * Origin for example playback. It is set 1000 ms ahead, so the first note waits one second
     * plus its own time.
     */
    private long inicioReproducao;
    private File directory;
    /**
     * Built by rec() from the localized "recording" label and a timestamp, and passed to
     * base.mp3Start.
     */
    String mp3FileName;
    private AssetManager assetManager;
    /**
     * Set by "Yes" on the lesson-finished dialog so the dismiss listener skips the interstitial.
     */
    boolean willPlayFileAgain = false;

    // Array com as linhas do arquivo da LiÃ§Ã£o
    String[] linhasLesson;

    // Ponteiro indicando a linha atual da liÃ§Ã£o que se estÃ¡ tocando
    int linhaAtualLesson;

    private Objetos objetos;

    final int primeiraLinha = 1;

    private List<String> lessonsList;
    /**
     * Time of the lesson's last line in ms. It is the denominator of the progress bar.
     */
    long lessonLenght;
    private Preferences preferences;
    /**
     * Used for songs when the background-song preference is on; playerNative is used otherwise.
     */
    private IKolbAudioPlayer playerNDK;
    private MediaPlayer playerNative;
    /**
     * Choice flag for the dialog shown from handlePlayerFinish. The native completion listener
     * keeps its own field with the same name.
     */
    private boolean playingMusicAgain;
    private ArrayList<Song> songs;
    private ArrayList<SongArtist> songArtists;
    /**
     * Posts the 10-minute auto-stop. stop() and rec() cancel it.
     */
    private Handler maxRecordingHandler;
    /**
     * Created on first use and reused to poll the NDK player every 100 ms.
     */
    private Handler finishPlayerHandler;
    /** The lesson's intro and start-sign timers still pending; stop() ends them. */
    private final List<TimerHandler> lessonTimers = new CopyOnWriteArrayList<>();

    /**
     * First pad of a pending two-pad hit inside a chord, or -1 when there is none.
     * lastTimeDoubleLessonNote holds the time that pad was hit, in ms.
     */
    private int lastDoubleLessonNote = -1;
    private double lastTimeDoubleLessonNote = 0;
    /**
     * Makes play() run loadFiles only once.
     */
    private boolean filesLoaded = false;
    /**
     * Lesson file name kept for replay and resumeLesson.
     */
    private String lastLesson;
    /**
     * Song replayed when the user answers "Yes" to the play-again dialog.
     */
    Song lastSong;

    /**
     * Stores the collaborators and starts in an idle state. It loads the lesson names from assets
     * right away, but songs and the records directory wait for loadFiles. It also creates both
     * song players. The native player's completion listener asks whether to play the last song
     * again.
     */
    public RecordManager(final ContextWrapper context, final LayoutGameActivity layoutGameActivity, final Base base, AssetManager assetManager, final Objetos objetos, final Preferences preferences) {
        this.layoutGameActivity = layoutGameActivity;
        this.context = context;
        this.base = base;
        this.assetManager = assetManager;
        this.objetos = objetos;
        this.preferences = preferences;

        isRecording = false;
        isPlaying = false;
        isPlayingLesson = false;
        isPlayingSong = false;
        directory = null;

        gravacao = new StringBuilder();
        gravacao.setLength(0);

        // The lesson names are available without storage access, unlike the songs and records
        // loaded by loadFiles.
        loadLessonsList();

        playerNDK = AbstractAudioGameActivity.factoryPlayer(context);

        playerNative = new MediaPlayer();
        // Called when the native player finishes a song. If a recording is running, no dialog is
        // shown.
        playerNative.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            // This field belongs to the listener and is reset before each dialog, so an earlier
            // "Yes" cannot suppress cleanup.
            boolean playingMusicAgain = false;

            @Override
            public void onCompletion(MediaPlayer mp) {
                if (isRecording) {
                    // Ignorar no caso de gravacao
                    return;
                }
                // The dialog is built and shown on the UI thread.
                layoutGameActivity.runOnUiThread(() -> {
                    String playAgainMsg = context.getResources().getString(R.string.record_play_again);
                    String btYes = context.getResources().getString(R.string.dialog_yes);
                    String btNo = context.getResources().getString(R.string.dialog_no);

                    AlertDialog alert = new AlertDialog.Builder(context, R.style.CustomDialog).create();
                    alert.setTitle(R.string.app_name);
                    alert.setMessage(playAgainMsg);
                    alert.setIcon(R.mipmap.ic_launcher);
                    alert.setCanceledOnTouchOutside(false);
                    playingMusicAgain = false;
                    // The button click also dismisses the dialog. The dismiss listener then sees
                    // playingMusicAgain set and leaves isPlayingSong on for the replay.
                    alert.setButton(DialogInterface.BUTTON_POSITIVE, btYes, (dialog, which) -> {
                        playingMusicAgain = true;
                        // Toca a mesma musica de novo
                        playSong(lastSong);
                    });
                    alert.setButton(DialogInterface.BUTTON_NEGATIVE, btNo, (dialog, which) -> dialog.dismiss());
                    // Runs after either button. On "No" it ends song mode, refreshes the header
                    // buttons and may show an interstitial.
                    alert.setOnDismissListener(dialog -> {
                        if (!playingMusicAgain) {
                            base.maybeShowInterstitial();
                            isPlayingSong = false;
                            base.refreshCabButtons();
                        }
                    });
                    alert.setCanceledOnTouchOutside(false);
                    // No dialog is shown while the activity is finishing.
                    if (!layoutGameActivity.isFinishing()) {
                        DialogHelper.showDialogImmersive(alert, layoutGameActivity);
                    }
                });
            }
        });
    }

    /**
     * Polls the NDK player every 100 ms in place of a completion callback and re-posts itself
     * while the position is below 99%. A position of 0 ms also ends the polling. Example: at 0.5
     * and 60000 ms it polls again; at 0.99 it stops. When polling ends with a song still active
     * and no recording running, it shows the same play-again dialog as the native listener.
     */
    private void handlePlayerFinish() {

        if (finishPlayerHandler == null) {
            // new Handler() binds to the calling thread's looper. The first call comes from the
            // runOnUiThread block in playSong.
            finishPlayerHandler = new Handler();
        }
        finishPlayerHandler.postDelayed(() -> {

            if (playerNDK.getCurrentPercentage() < .99 && playerNDK.getCurrentMs() > 0) {
                handlePlayerFinish();
            } else {
                if (isPlayingSong && !isRecording) {
                    layoutGameActivity.runOnUiThread(() -> {
                        String playAgainMsg = context.getResources().getString(R.string.record_play_again);
                        String btYes = context.getResources().getString(R.string.dialog_yes);
                        String btNo = context.getResources().getString(R.string.dialog_no);

                        AlertDialog alert = new AlertDialog.Builder(context, R.style.CustomDialog).create();
                        alert.setTitle(R.string.app_name);
                        alert.setMessage(playAgainMsg);
                        alert.setIcon(R.mipmap.ic_launcher);
                        alert.setCanceledOnTouchOutside(false);
                        playingMusicAgain = false;
                        alert.setButton(DialogInterface.BUTTON_POSITIVE, btYes, (dialog, which) -> {
                            playingMusicAgain = true;
                            // Toca a mesma musica de novo
                            playSong(lastSong);
                        });
                        alert.setButton(DialogInterface.BUTTON_NEGATIVE, btNo, (dialog, which) -> dialog.dismiss());
                        alert.setOnDismissListener(dialog -> {
                            if (!playingMusicAgain) {
                                base.maybeShowInterstitial();
                                isPlayingSong = false;
                                base.refreshCabButtons();
                            }
                        });
                        alert.setCanceledOnTouchOutside(false);
                        if (!layoutGameActivity.isFinishing()) {
                            DialogHelper.showDialogImmersive(alert, layoutGameActivity);
                        }
                    });
                }
            }
        }, 100);
    }

    /**
     * Queries the device songs and resolves the recordings directory. getRecordsList and
     * getSongsList depend on this having run.
     */
    public void loadFiles() {
            loadSongList();
            directory = new DirectorySD(context).getDirectoryRecords();
            filesLoaded = true;
    }

    private String appName() {
        return context.getResources().getString(R.string.app_name);
    }

    /**
     * Returns the names of the plain files in the recordings directory in descending order. Names
     * made by rec() share one prefix and a "yyyy-MM-dd HH-mm-ss" stamp, so the newest come first.
     * If the listing fails, the result is an empty array. If sorting fails, it falls back to the
     * raw directory.list() result, which is unsorted and can include subdirectories.
     */
    public String[] getRecordsList() {
        String[] recordsList = new String[0];
        try {
            // If directory is null, or listFiles returns null, this throws, and the catch leaves
            // the empty array in place.
            List<File> initialList = Arrays.asList(directory.listFiles());
            List<String> finalList = new ArrayList<>();
            for (File item : initialList) {
                if (item != null && item.isFile()) {
                    finalList.add(item.getName());
                }
            }
            recordsList = finalList.toArray(new String[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Arrays.sort(recordsList, Collections.reverseOrder());
        } catch (Exception e) {
            try {
                recordsList = directory.list();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return recordsList;
    }

    /**
     * Copies the strings that are neither null nor empty, keeping their order. Example: {"a",
     * null, "", "b"} becomes {"a", "b"}.
     */
    private String[] removeNullStringArray(String[] input) {
        List<String> result = new ArrayList<>();
        for (String s : input) {
            if (s != null && s.length() > 0) {
                result.add(s);
            }
        }
        return result.toArray(new String[result.size()]);
    }

    /**
     * Works only when base.requestRecordPermission(0) returns true. It loads the files once,
     * silences the kit and opens the recordings screen. Any exception is only logged.
     */
    public void play() {
        try {
            if (base.requestRecordPermission(0)) {
                if (!filesLoaded) {
                    loadFiles();
                }
                base.stopAllSounds();

                Intent activity = new Intent(context, RecordActivity.class);
                base.launchActivity(activity);

            }
        } catch (Exception e) {
            Log.e("xxx", e.getMessage());
        }
    }

    public void deleteFile(String fileName) {
        try {
            // The path is the records directory joined with the given name. The result of delete()
            // is not checked, so a missing file passes silently.
            File file = new File(directory + File.separator + fileName);
            file.delete();
        } catch (Exception e) {
        }
    }

    /**
     * Renames a recording inside the records directory. The same toast appears whether renameTo
     * returns false or throws.
     */
    public void renameFile(String fileName, String newName) {
        try {
            File file = new File(directory + File.separator + fileName);
            File file2 = new File(directory + File.separator + newName);
            if (!file.renameTo(file2)) {
                Toast.makeText(context, R.string.record_name_not_possible, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(context, R.string.record_name_not_possible, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Plays a lesson's example by itself. The asset is read one byte at a time, and each byte
     * becomes one char, so only single-byte text comes through as written. A new thread then fires
     * each note when its cumulative time has passed. When the loop ends, it hands over to
     * showStartLesson while lesson mode is on. Read errors show a toast.
     */
    public void playLessonFile(final String fileName) {

        try {
            InputStream is = assetManager.open("examples/" + fileName);

            StringBuffer arquivoStrBuffer = new StringBuffer();
            int content;
            while ((content = is.read()) != -1) {
                arquivoStrBuffer.append((char) content);
            }

            is.close();

            final String arquivo = arquivoStrBuffer.toString();

            // This is set before the thread starts so the loop below is entered.
            isPlaying = true;
            layoutGameActivity.runOnUpdateThread(() -> new Thread(new Runnable() {

                public void run() {
                    try {

                        // Lines split on the platform separator, which is "\n" on Android.
                        String[] aLinhas = arquivo.split(System.getProperty("line.separator"));

                        long timeRequest = 0;
                        long tamanhoTotal = aLinhas.length;
                        // numLinha - 1 is the index of the next line to read. Example: with a kit
                        // line plus 3 notes, indexes 1, 2 and 3 play, then numLinha becomes 5,
                        // which is more than 4 lines, so playback stops.
                        int numLinha = primeiraLinha + 1;
                        int nota = 0;

                        // At least one line must follow the kit line, or nothing plays.
                        if (tamanhoTotal > primeiraLinha) {
                            timeRequest = capturaTempo(aLinhas[primeiraLinha]);
                            nota = capturaNota(aLinhas[primeiraLinha]);
                            inicioReproducao = currentMillis() + 1000;

                            // The loop checks the clock without sleeping until every line is
                            // played or isPlaying is cleared from outside.
                            while (isPlaying) {

                                long tempoAgora = currentMillis();

                                // Times are cumulative ms from the start, not gaps. Example:
                                // "500;38" fires 1500 ms after the loop starts, because of the
                                // 1000 ms lead-in.
                                if (tempoAgora - inicioReproducao >= timeRequest) {
                                    // Note 0 is never sounded. It is also what capturaNota returns
                                    // when it fails.
                                    if (nota != 0) {
                                        base.playNota(SoundId.fromId(nota), true);
                                    }
                                    numLinha++;
                                    if (numLinha <= tamanhoTotal) {
                                        timeRequest = capturaTempo(aLinhas[numLinha - primeiraLinha]);
                                        nota = capturaNota(aLinhas[numLinha - primeiraLinha]);
                                    } else {
                                        isPlaying = false;
                                    }
                                }
                            }
                        }

                        // skipLesson clears only isPlaying, so a skip also reaches the start
                        // screen.
                        if (isPlayingLesson) {
                            // Era uma liÃ§Ã£o. Entao, mostre a tela de inicio.
                            showStartLesson(fileName);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start());
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, context.getString(R.string.record_play_error), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Ends every mode. For a recording, it cancels the auto-stop and finishes the mp3. It stops
     * and releases the NDK player and stops and resets the native one. It unregisters the pending
     * lesson timers and clears all flags and lesson state. Then it refreshes the header buttons
     * and stops the record button from blinking.
     */
    public void stop() {
        if (isRecording) {
            if (maxRecordingHandler != null) {
                maxRecordingHandler.removeCallbacksAndMessages(null);
            }

            // The directory is resolved and created here when loadFiles has not run, before
            // base.mp3Finish().
            if (directory == null) {
                directory = new DirectorySD(context).getDirectoryRecords();
                directory.mkdirs();
            }
            base.mp3Finish();

        }

        if(playerNDK != null) {
            playerNDK.stop();
            // playSong calls release and initialize again before it plays, so the NDK player can
            // be reused after this.
            playerNDK.release();
        }

        if(playerNative != null) {
            playerNative.stop();
            // reset() returns the native player to idle so a later setDataSource works.
            playerNative.reset();
        }

        // The copy-on-write list lets this loop run while other threads add timers. Timers that
        // already unregistered themselves are simply unregistered again.
        for (TimerHandler timer : lessonTimers) {
            layoutGameActivity.getEngine().unregisterUpdateHandler(timer);
        }
        lessonTimers.clear();

        isPlaying = false;
        isRecording = false;
        isPlayingLesson = false;
        isPlayingSong = false;
        linhasLesson = null;
        linhaAtualLesson = 0;
        listLesson = null;
        base.refreshCabButtons();

        // Sprite changes run on the engine's update thread, as in animateRecord.
        layoutGameActivity.runOnUpdateThread(() -> {
            try {
                if (objetos.getBotaoRecordAtivo() != null) {
                    objetos.getBotaoRecordAtivo().clearEntityModifiers();
                    objetos.getBotaoRecordAtivo().setAlpha(1f);
                }
            } catch (Exception e) {

            }
        });
    }

    /**
     * Starts recording. It sets the flag and re-arms the 10-minute auto-stop, which calls
     * base.stop(false) only if a recording is still running. It makes the record button blink,
     * builds the file name and starts the mp3 through base.
     */
    public void rec() {
        isRecording = true;

        // The earlier auto-stop is cancelled so that two of them never run at once.
        if (maxRecordingHandler != null) {
            maxRecordingHandler.removeCallbacksAndMessages(null);
        }
        maxRecordingHandler = new Handler();
        maxRecordingHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isRecording) {
                    base.stop(false);
                    Toast.makeText(layoutGameActivity, R.string.record_max_recording, Toast.LENGTH_SHORT).show();
                }
            }
        }, 1000 * 60 * MAX_RECORDING_MINUTES);

        if (objetos.getBotaoRecordAtivo() != null) {
            animateRecord(objetos.getBotaoRecordAtivo());
        }

        // The header buttons are refreshed here only when no example is playing.
        if (!isPlaying) {
            base.refreshCabButtons();
        }

        String mp3PathTitle = context.getResources().getString(R.string.record_recording);

        Calendar cal = Calendar.getInstance();
        // Example name: the "recording" label, a space, then a stamp like "yyyy-MM-dd HH-mm-ss".
        // Hyphens replace colons in the time so the name is valid as a file name.
        mp3FileName = mp3PathTitle + " " + new SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.getDefault()).format(cal.getTime());

        base.mp3Start(mp3FileName);

    }

    /**
     * Makes the sprite blink without end: alpha goes from 1 to 0 over 1 s, then back to 1 over 1
     * s. Modifiers are cleared first so a repeated rec() does not stack loops. stop() clears them
     * again.
     */
    private synchronized void animateRecord(final Sprite sprite) {
        layoutGameActivity.runOnUpdateThread(() -> {
            try {
                sprite.clearEntityModifiers();
                AlphaModifier desaparece = new AlphaModifier(1, 1.0f, 0.0f);
                AlphaModifier apareceAgora = new AlphaModifier(1, 0.0f, 1.0f);
                SequenceEntityModifier executaSequencia = new SequenceEntityModifier(desaparece, apareceAgora);
                sprite.registerEntityModifier(new LoopEntityModifier(executaSequencia));
            } catch (Exception e) {

            }
        });
    }

    /**
     * Appends one hit while recording and does nothing otherwise. Example: the first hit, note 38,
     * at clock T writes "0;38". Note 40 at T+250 then makes it "0;38\n250;40".
     */
    public void gravarNota(int nota) {
        if (isRecording) {
            long tempoAgora = 0;

            tempoAgora = currentMillis();
            if (inicioGravacao == 0) {
                inicioGravacao = tempoAgora;
            } else {
                gravacao.append("\n");
            }

            tempoAgora = tempoAgora - inicioGravacao;

            gravacao.append(tempoAgora + ";" + nota);
        }

    }

    /**
     * Wall-clock ms shared by the playback thread, the recording code and the pad checks.
     */
    private synchronized long currentMillis() {
        return Calendar.getInstance().getTimeInMillis();
    }

    /**
     * Returns the first field of a "time;note" line. Any failure (no field, a non-number, null)
     * clears isPlaying and returns 0, which ends example playback. The value is parsed as an int,
     * so times above Integer.MAX_VALUE ms fail.
     */
    private long capturaTempo(String linha) {
        int tempo = 0;

        try {
            tempo = Integer.parseInt(linha.split(";")[0]);
        } catch (Exception e) {
            isPlaying = false;
            return 0;
        }

        return tempo;
    }

    /**
     * Returns the second field. Example: "1500" has no ';', so index 1 throws, isPlaying is
     * cleared and 0 comes back. The lesson flow treats that 0 as the end.
     */
    private int capturaNota(String linha) {
        int nota = 0;

        try {
            nota = Integer.parseInt(linha.split(";")[1]);
        } catch (Exception e) {
            isPlaying = false;
            return 0;
        }

        return nota;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public boolean isRecording() {
        return isRecording;
    }

    public boolean isPlayingLesson() {
        return isPlayingLesson;
    }

    public boolean isPlayingSong() {
        return isPlayingSong;
    }

    /**
     * Fills lessonsList with the asset names under "examples", in the order AssetManager.list
     * returns them.
     */
    private void loadLessonsList() {
        lessonsList = new ArrayList<>();

        String[] lessons = null;
        try {
            lessons = assetManager.list("examples");
        } catch (IOException e) {
        }
        Collections.addAll(lessonsList, lessons);
    }

    /**
     * Reads every external audio row sorted by artist and makes one Song per row, flagging whether
     * its album has art. It then builds the artist index: an "all" entry with the total count,
     * followed by one entry per run of the same artist. Any exception is only logged, so the lists
     * may be partly built.
     */
    private void loadSongList() {
        Cursor csr = null;
        try {
            Uri srcUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            String sortOrder = MediaStore.Audio.Media.ARTIST;
            csr = context.getContentResolver().query(srcUri, null, null, null, sortOrder);

            songs = new ArrayList<>();
            // Album ids already probed go into these lists, so each album's art is checked only
            // once.
            List<Integer> albumsWithThumbnails = new ArrayList<>();
            List<Integer> albumsWithoutThumbnails = new ArrayList<>();

            if (csr != null && csr.moveToFirst()) {
                int titleColumn = csr.getColumnIndex(MediaStore.Audio.Media.TITLE);
                int index_ID = csr.getColumnIndex(MediaStore.Audio.Media._ID);
                int artistColumn = csr.getColumnIndex(MediaStore.Audio.Media.ARTIST);
                int PathColumn = csr.getColumnIndex(MediaStore.Audio.Media.DATA);
                int ArtistAlbum = csr.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
                do {
                    long thisId = csr.getLong(index_ID);
                    String thisTitle = csr.getString(titleColumn);
                    String thisArtist = csr.getString(artistColumn);
                    String thisPath = csr.getString(PathColumn);
                    String thisAlbum = csr.getString(ArtistAlbum);

                    // Duration stays 0 when the column is missing.
                    long duration = 0;
                    try{
                        duration = csr.getInt(csr.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
                    } catch(Exception e) {

                    }

                    // Check if it has thumbnail
                    boolean showThumbnail = false;

                    try {
                        // new Integer parses the album id string. A null or non-numeric id throws
                        // into the catch below, and the song is added without a thumbnail.
                        if (albumsWithThumbnails.indexOf(new Integer(thisAlbum)) > -1) {
                            showThumbnail = true;
                        } else if (albumsWithoutThumbnails.indexOf(new Integer(thisAlbum)) == -1) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                // On Android Q and later, a 1x1 loadThumbnail on the song's own
                                // URI that succeeds counts as having art.
                                Uri uri = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "" + thisId);
                                try {
                                    context.getContentResolver().loadThumbnail(uri, new Size(1, 1), null);
                                    showThumbnail = true;
                                } catch (Exception e) {
                                    Log.e("xxx", e.getMessage());
                                    showThumbnail = false;
                                }

                                if (showThumbnail) {
                                    albumsWithThumbnails.add(new Integer(thisAlbum));
                                } else {
                                    albumsWithoutThumbnails.add(new Integer(thisAlbum));
                                }
                            } else {
                                // Before Q, the album row's ALBUM_ART path decides it: a non-null
                                // path means art exists.
                                Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM_ART}, MediaStore.Audio.Albums._ID + "=?", new String[]{String.valueOf(thisAlbum)}, null);
                                if (cursor.moveToFirst()) {
                                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART));
                                    if (path != null) {
                                        showThumbnail = true;
                                        albumsWithThumbnails.add(new Integer(thisAlbum));
                                    } else {
                                        albumsWithoutThumbnails.add(new Integer(thisAlbum));
                                    }
                                } else {
                                    albumsWithoutThumbnails.add(new Integer(thisAlbum));
                                }
                                cursor.close();
                            }
                        }
                    } catch (Exception e) {
                        Log.e("xxx", e.getMessage());
                    }
                    // Each row becomes a Song, even when the thumbnail check threw.
                    songs.add(new Song(thisId, thisTitle, thisArtist, thisPath, showThumbnail, duration, false));
                } while (csr.moveToNext());
            }

            if (csr != null) {
                csr.close();
            }

            // Now create the ArrayList with the artists and songs number;
            songArtists = new ArrayList<>();
            // Example: artists [A, A, B] give All(3), then A and B, where B has count 1 and index
            // 2. Index is the position of the artist's first song in songs, and setIndex is only
            // called for entries made in the else branch. The entry for the first artist matches
            // the first song and is incremented there.
            if (songs.size() > 0) {
                SongArtist songArtist = new SongArtist();
                songArtist.setArtist(layoutGameActivity.getResources().getString(R.string.record_all));
                songArtist.setSongs(songs.size());
                songArtists.add(songArtist);

                songArtist = new SongArtist();
                songArtist.setArtist(songs.get(0).getArtist());
                songArtists.add(songArtist);

                int index = 0;
                for (Song song : songs) {
                    if (song.getArtist().equals(songArtists.get(songArtists.size() - 1).getArtist())) {
                        songArtists.get(songArtists.size() - 1).setSongs(songArtists.get(songArtists.size() - 1).getSongs() + 1);
                        // The artist's thumbnail path is the file path of its first song with art.
                        // Songs under the unknown-artist label never supply one.
                        if (song.isHaveThumbnail() && !song.getArtist().equals(context.getResources().getString(R.string.record_unknown_artist)) && songArtists.get(songArtists.size() - 1).getThumbnailPath().equals("")) {
                            songArtists.get(songArtists.size() - 1).setThumbnailPath(song.getPath());
                        }
                    } else {
                        songArtist = new SongArtist();
                        songArtist.setArtist(song.getArtist());
                        songArtist.setSongs(1);
                        songArtist.setIndex(index);
                        if (song.isHaveThumbnail() && !song.getArtist().equals(context.getResources().getString(R.string.record_unknown_artist))) {
                            songArtist.setThumbnailPath(song.getPath());
                        }
                        songArtists.add(songArtist);
                    }
                    index++;
                }
            }
        } catch (Exception e) {
            Log.e("xxx", e.getMessage());
        }
    }

    /**
     * This is null until loadFiles has run.
     */
    public ArrayList<Song> getSongsList() {
        return songs;
    }

    /**
     * This is null until loadFiles has run, and empty when there are no songs.
     */
    public ArrayList<SongArtist> getSongArtists() {
        return songArtists;
    }

    /**
     * Returns a new array each time, so callers can change it freely.
     */
    public String[] getLessonsList() {
        return lessonsList.toArray(new String[lessonsList.size()]);
    }

    /**
     * Starts a lesson's intro. It turns on lesson mode, makes sure the skip, start and listen
     * sprites exist, redraws the screen and fades in the listen sign. Timers then drive the rest:
     * the example, the start screen and the interactive steps.
     */
    public void playLesson(String lessonFileName) {
        FirebaseHelper.sendFirebaseEvent(context, "play_lesson", true);
        lastLesson = lessonFileName;
        isPlayingLesson = true;

        // The sprites are created on first use and reused after that. Skip stays hidden until the
        // example starts.
        if(objetos.getSkip() == null) {
            objetos.criarSkip();
            objetos.getSkip().setVisible(false);
        }
        if(objetos.getStart() == null) {
            objetos.criarStart();
        }
        objetos.getStart().setVisible(true);
        // Alpha 0 makes the fade-in start from invisible.
        objetos.getStart().setAlpha(0);
        if(objetos.getListen() == null) {
            objetos.criarListen();
        }
        objetos.getListen().setVisible(true);
        objetos.getListen().setAlpha(0);
        base.refreshCabButtons();
        base.montaTela(false);

        base.animateEntityFade(objetos.getListen(), false);

        try {
            // Intro timing: the listen sign fades out at 4.0 s, and at 4.3 s the example plays,
            // unless stop() ended the timers in the meantime. Each timer unregisters itself so it
            // fires once.
            registerLessonTimer(new TimerHandler(4.0f, pTimerHandler -> {
                base.animateEntityFade(objetos.getListen(), true);
                layoutGameActivity.getEngine().unregisterUpdateHandler(pTimerHandler);
            }));
            registerLessonTimer(new TimerHandler(4.3f, pTimerHandler -> {
                if(isPlayingLesson) {
                    objetos.getSkip().setVisible(true);
                    layoutGameActivity.runOnUiThread(() -> playLessonFile(lessonFileName));
                }
                layoutGameActivity.getEngine().unregisterUpdateHandler(pTimerHandler);
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the timer to the list stop() walks, then registers it with the engine. Timers that
     * unregister themselves stay in the list until stop() clears it.
     */
    private void registerLessonTimer(TimerHandler timer) {
        lessonTimers.add(timer);
        layoutGameActivity.getEngine().registerUpdateHandler(timer);
    }

    /**
     * Called from the playback thread after the example. It fades in the start sign and hides
     * skip. The sign fades out at 2.0 s, and at 2.3 s the interactive lesson begins if lesson mode
     * is still on.
     */
    public void showStartLesson(String lessonFileName) {
        base.animateEntityFade(objetos.getStart(), false);

        objetos.getSkip().setVisible(false);

        try {
            registerLessonTimer(new TimerHandler(2.0f, pTimerHandler -> {
                base.animateEntityFade(objetos.getStart(), true);
                layoutGameActivity.getEngine().unregisterUpdateHandler(pTimerHandler);
            }));
            registerLessonTimer(new TimerHandler(2.3f, pTimerHandler -> {
                if(isPlayingLesson) {
                    startLesson(lessonFileName);
                }
                layoutGameActivity.getEngine().unregisterUpdateHandler(pTimerHandler);
            }));
        } catch (Exception e) {
        }
    }

    /**
     * Sets up the interactive lesson. It shows the progress bar at 0, reads the asset again,
     * applies its kit, splits the lines and points the cursor at the first note. Then it
     * highlights the first step. Any exception is swallowed and leaves the lesson with no pads to
     * hit.
     */
    private void startLesson(String lessonFileName) {
        try {

            objetos.getLessonProgress().setVisible(true);
            objetos.getLessonProgressHead().setVisible(true);
            objetos.updateLessonProgress(0);

            InputStream is = assetManager.open("examples/" + lessonFileName);
            StringBuffer fileContent = new StringBuffer("");
            int content;
            while ((content = is.read()) != -1) {
                fileContent.append((char) content);
            }
            is.close();

            String strLesson = fileContent.toString();

            // Carrega a configuraÃ§Ã£o do kit (se no formato certo)
            carregaKit(strLesson);

            // Esta outra grande parte Ã© de tocar a liÃ§Ã£o
            linhasLesson = strLesson.split(System.getProperty("line.separator"));

            // Para melhor performance, coloca-se a primeira nota tocada aqui
            linhaAtualLesson = primeiraLinha;

            // A lista, que serÃ¡ permanente a cada liÃ§Ã£o que pode ter uma, duas ou trÃªs notas ao mesmo tempo
            listLesson = new ArrayList<>();

            // Example: a last line of "12000;0" gives 12000 ms.
            lessonLenght = getLength(strLesson);

            // Pega o tempo e a primeira nota depois do 'start'
            takeNextLessonPads();
        } catch (Exception e) {

        }
    }

    /**
     * Loads the next step starting at linhaAtualLesson. BELL is mapped to RIDE, and the progress
     * becomes requestTime / lessonLenght, for example 3000 / 12000 = 0.25. Note 0 ends the lesson
     * and offers a replay. Otherwise this line and every following line with the same time form
     * one step. Example: "1000;38", "1000;36", "1500;42" give the step [38, 36] and leave the
     * cursor on "1500;42".
     */
    private void takeNextLessonPads() {

        // Pair tracking starts over for each step.
        lastDoubleLessonNote = -1;
        lastTimeDoubleLessonNote = 0;
        final long requestTime = capturaTempo(linhasLesson[linhaAtualLesson]);
        int note = capturaNota(linhasLesson[linhaAtualLesson]);
        if (note == SoundId.BELL.getId()) {
            note = SoundId.RIDE.getId();
        }

        float per = (float) requestTime / (float) lessonLenght;
        objetos.updateLessonProgress(per);

        // capturaNota also returns 0 for a line it cannot read, so the lesson ends at its first
        // line whose note is 0 or unreadable.
        if (note == 0) {
            // Ã‰ o final da liÃ§Ã£o!!!! Termine o jogo ou chame o dialogo para tocar novamente!
            base.stop(true);
            // Hits after the end are ignored because the list is null.
            listLesson = null;
            layoutGameActivity.runOnUiThread(() -> {
                String msgLessonFinish = context.getResources().getString(R.string.record_play_again);
                String btYes = context.getResources().getString(R.string.dialog_yes);
                String btNo = context.getResources().getString(R.string.dialog_no);

                willPlayFileAgain = false;
                AlertDialog alert = new AlertDialog.Builder(context, R.style.CustomDialog).create();
                alert.setTitle(R.string.app_name);
                alert.setMessage(msgLessonFinish);
                alert.setIcon(R.mipmap.ic_launcher);
                alert.setCanceledOnTouchOutside(false);
                // "Yes" restarts the same lesson from its intro through playLesson.
                alert.setButton(DialogInterface.BUTTON_POSITIVE, btYes, (dialog, which) -> {
                    willPlayFileAgain = true;
                    dialog.dismiss();
                    // Toca a mesma lição de novo
                    playLesson(lastLesson);
                });
                alert.setButton(DialogInterface.BUTTON_NEGATIVE, btNo, (dialog, which) -> dialog.dismiss());
                alert.setOnDismissListener(dialog -> {
                    if (!willPlayFileAgain) {
                        base.maybeShowInterstitial();
                    }
                });
                alert.setCanceledOnTouchOutside(false);

                DialogHelper.showDialogImmersive(alert, layoutGameActivity);
            });

        } else {
            // Toca a nota atual, a qual acabou de ser capturada e incrementa a linha a ser tocada
            listLesson.add(note);
            base.setPadLesson(SoundId.fromId(note));
            linhaAtualLesson++;

            boolean continuar = true;
            while (continuar) {
                final long newRequestTime = capturaTempo(linhasLesson[linhaAtualLesson]);
                note = capturaNota(linhasLesson[linhaAtualLesson]);
                if (note == SoundId.BELL.getId()) {
                    note = SoundId.RIDE.getId();
                }
                // Lines with the same time are pads that must be hit together.
                if (newRequestTime == requestTime) {
                    listLesson.add(note);
                    base.setPadLesson(SoundId.fromId(note));
                    linhaAtualLesson++;
                } else {
                    continuar = false;
                }
            }
        }
    }

    /**
     * Handles a pad hit during a lesson. Hits on pads outside the current step are ignored. A step
     * with one pad clears on that hit. A chord clears two different pads at a time, and both must
     * be hit within 200 ms. Example: with [38, 36], 38 at t=0 and 36 at t=150 clears both. If 36
     * comes at t=250 instead, 36 becomes the remembered pad and 38 stays. With three pads, one
     * pair clears two, and the single-pad branch clears the last.
     */
    public void playPadLesson(final Integer pad) {
        if (listLesson != null) {
            int myPadIndex = listLesson.indexOf(pad);
            if (myPadIndex > -1) {
                if (listLesson.size() == 1) {
                    // Tinha só essa nota, entao catapimbas
                    listLesson.remove(myPadIndex);
                    base.resetPadLesson(SoundId.fromId(pad));
                } else if (listLesson.size() >= 2) {
                    // A chord is cleared two pads at a time, each pair hit within 200 ms.
                    if (lastDoubleLessonNote == -1) {
                        lastDoubleLessonNote = pad;
                        lastTimeDoubleLessonNote = currentMillis();
                    } else if (lastDoubleLessonNote != pad) {
                        if (currentMillis() - lastTimeDoubleLessonNote < 200) {
                            // indexOf returns an int, so remove(int) removes by position, not by
                            // value.
                            listLesson.remove(listLesson.indexOf(pad));
                            base.resetPadLesson(SoundId.fromId(pad));
                            listLesson.remove(listLesson.indexOf(lastDoubleLessonNote));
                            base.resetPadLesson(SoundId.fromId(lastDoubleLessonNote));
                            lastDoubleLessonNote = -1;
                        } else {
                            lastDoubleLessonNote = pad;
                            lastTimeDoubleLessonNote = currentMillis();
                        }
                    } else if (lastDoubleLessonNote == pad) {
                        lastTimeDoubleLessonNote = currentMillis();
                    }
                }

                // Se tocou a nota na hora, vÃ¡ para proxima
                if (listLesson.size() == 0) {
                    // The next pads appear 0.1 s later. The timer goes through registerLessonTimer
                    // so stop() can cancel it.
                    registerLessonTimer(new TimerHandler(.1f, pTimerHandler -> {
                        takeNextLessonPads();
                        layoutGameActivity.getEngine().unregisterUpdateHandler(pTimerHandler);
                    }));
                }
            }
        }
    }

    /**
     * Ends the example early. Lesson mode stays on, so the playback thread goes on to the start
     * screen.
     */
    public void skipLesson() {
        isPlaying = false;
    }

    /**
     * Plays a device song as a backing track. It stores the song for replay, turns on song mode
     * and animates the progress bar in 150 steps of at least 0.005 s each. Then the song starts on
     * the UI thread with the player the preference picks. If song mode is cleared during the
     * animation, nothing plays.
     */
    public void playSong(final Song song) {
        lastSong = song;
        FirebaseHelper.sendFirebaseEvent(context, "play_song", true);
        isPlayingSong = true;
        base.refreshCabButtons();

        objetos.getLessonProgress().setVisible(true);
        objetos.getLessonProgressHead().setVisible(true);
        objetos.updateLessonProgress(0);

        objetos.getLessonProgress().registerUpdateHandler(new TimerHandler(0.005f, new ITimerCallback() {

            final float steps = 150;
            int percent = 0;

            // Calcula o volume uma unica vez
            float volume = ((float) preferences.getLoopsVolume() * 0.9f / 90f) + 0.1f;

            public void onTimePassed(final TimerHandler pTimerHandler) {
                if (isPlayingSong && percent < steps) {
                    percent++;
                    objetos.updateLessonProgress((percent) / steps);
                    // reset() re-arms the timer for the next step.
                    pTimerHandler.reset();
                } else {
                    if (isPlayingSong) {
                        layoutGameActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (preferences.isRecordBackgroundSong()) {
                                        // The NDK player is released and initialized again for
                                        // each song, then watched by handlePlayerFinish.
                                        playerNDK.release();
                                        playerNDK.initialize(song.getPath(), false, false);
                                        playerNDK.play(1.0f, volume, volume, -1);
                                        handlePlayerFinish();
                                    } else {
                                        playerNative.reset();
                                        playerNative.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                        // An id of 0 means there is no MediaStore id, so the file
                                        // path is used.
                                        if(song.getId() != 0) {
                                            playerNative.setDataSource(context, ContentUris.withAppendedId(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song.getId()));
                                        } else {
                                            // As vezes nÃ£o tem o ID, entÃ£o vai pelo PATH mesmo
                                            playerNative.setDataSource(song.getPath());
                                        }
                                        playerNative.setVolume(volume, volume);
                                        // prepare() is synchronous, so start() runs on a ready
                                        // player.
                                        playerNative.prepare();
                                        playerNative.start();
                                    }
                                } catch (Exception e) {
                                    // Any failure to start ends song mode so the header buttons
                                    // show the idle state.
                                    isPlayingSong = false;
                                    base.refreshCabButtons();
                                }
                            }
                        });
                    }

                    base.refreshCabButtons();

                    objetos.getLessonProgress().setVisible(false);
                    objetos.getLessonProgressHead().setVisible(false);
                    // The bar hides and the timer is removed once the countdown ends, whether or
                    // not the song started.
                    objetos.getLessonProgress().unregisterUpdateHandler(pTimerHandler);
                }
            }
        }));

    }

    //Retorna o tamanho da liÃ§Ã£o (em milisegundos)
    private long getLength(String strLesson) {
        // If the last line is empty or cannot be parsed, this is 0, and capturaTempo also clears
        // isPlaying.
        long timeRequest = 0;

        String[] aLinhas = strLesson.split(System.getProperty("line.separator"));
        timeRequest = capturaTempo(aLinhas[aLinhas.length - 1]);
        return timeRequest;
    }

    //Carrega o kit da primeira linha do arquivo da licao. Retorna o campo extra dessa linha, caso haja essa informacao
    private String carregaKit(String strLesson) {
        int kick_type = 0;
        int snare_type = 0;
        int tom1_type = 0;
        int tom2_type = 0;
        int floor_type = 0;
        int crashl_type = 0;
        int crashm_type = 0;
        int crashr_type = 0;
        int ride_type = 0;
        int closehh_type = 0;
        int openhh_type = 0;
        int acessory1_type = 0;
        int acessory2_type = 0;
        String nextLesson = "0";
        boolean loadTextures = false;

        String[] aLinhas = strLesson.split(System.getProperty("line.separator"));
        if (aLinhas.length > 0) {
            String aSplitKit[] = aLinhas[0].split(";");
            kick_type = Integer.parseInt(aSplitKit[1]);
            snare_type = Integer.parseInt(aSplitKit[2]);
            tom1_type = Integer.parseInt(aSplitKit[3]);
            tom2_type = Integer.parseInt(aSplitKit[4]);
            floor_type = Integer.parseInt(aSplitKit[5]);
            crashl_type = Integer.parseInt(aSplitKit[6]);
            crashm_type = Integer.parseInt(aSplitKit[7]);
            crashr_type = Integer.parseInt(aSplitKit[8]);
            ride_type = Integer.parseInt(aSplitKit[9]);
            closehh_type = Integer.parseInt(aSplitKit[10]);
            openhh_type = Integer.parseInt(aSplitKit[11]);
            acessory1_type = Integer.parseInt(aSplitKit[12]);
            acessory2_type = Integer.parseInt(aSplitKit[13]);

            try {
                nextLesson = aSplitKit[14];
            } catch (ArrayIndexOutOfBoundsException e) {
                // NÃ£o existe essa posicao no vetor, entÃ£o nÃ£o hÃ¡ lesson para tocar
            }

            // The pad changes below happen while the audio thread is paused, and it resumes after
            // them.
            AbstractAudioGameActivity.pauseAudioThread();

            if (preferences.getAcessory1Type() != acessory1_type) {
                preferences.setAcessory1Type(acessory1_type);
                base.changePad(SoundId.ACESSORY_1, false);
                loadTextures = true;
            }
            if (preferences.getAcessory2Type() != acessory2_type) {
                preferences.setAcessory2Type(acessory2_type);
                base.changePad(SoundId.ACESSORY_2, false);
                loadTextures = true;
            }

            if (preferences.getKickType() != kick_type) {
                preferences.setKickType(kick_type);
                base.changePad(SoundId.KICK, false);
                loadTextures = true;
            }
            if (preferences.getSnareType() != snare_type) {
                preferences.setSnareType(snare_type);
                base.changePad(SoundId.SNARE, false);
                loadTextures = true;
            }
            if (preferences.getTom1Type() != tom1_type) {
                preferences.setTom1Type(tom1_type);
                base.changePad(SoundId.TOM_1, false);
                loadTextures = true;
            }
            if (preferences.getTom2Type() != tom2_type) {
                preferences.setTom2Type(tom2_type);
                base.changePad(SoundId.TOM_2, false);
                loadTextures = true;
            }
            if (preferences.getFloorType() != floor_type) {
                preferences.setFloorType(floor_type);
                base.changePad(SoundId.FLOOR, false);
                loadTextures = true;
            }
            if (preferences.getCrashlType() != crashl_type) {
                preferences.setCrashlType(crashl_type);
                base.changePad(SoundId.CRASH_L, false);
                loadTextures = true;
            }
            if (preferences.getCrashmType() != crashm_type) {
                preferences.setCrashmType(crashm_type);
                base.changePad(SoundId.CRASH_M, false);
                loadTextures = true;
            }
            if (preferences.getCrashrType() != crashr_type) {
                preferences.setCrashrType(crashr_type);
                base.changePad(SoundId.CRASH_R, false);
                loadTextures = true;
            }
            if (preferences.getRideType() != ride_type) {
                preferences.setRideType(ride_type);
                base.changePad(SoundId.RIDE, false);
                loadTextures = true;
            }
            if (preferences.getOpenhhType() != openhh_type) {
                preferences.setOpenhhType(openhh_type);
                base.changePad(SoundId.OPEN_HH, false);
                loadTextures = true;
            }
            if (preferences.getClosehhType() != closehh_type) {
                preferences.setClosehhType(closehh_type);
                base.changePad(SoundId.CLOSE_HH, false);
                loadTextures = true;
            }

            AbstractAudioGameActivity.resumeAudioThread();

            // Textures are reloaded only when at least one pad changed.
            if (loadTextures) {
                layoutGameActivity.getEngine().getTextureManager().reloadTextures();
            }

            if (!nextLesson.equals("0")) {
                return nextLesson;
            }
        }

        return "";
    }

    public String getLastLessonFileName() {
        return lastLesson;
    }

    /**
     * Restarts the last lesson at its first note, skipping the intro and example. Clearing every
     * engine update handler drops any pending timers, but lessonTimers still lists them until
     * stop().
     */
    public void resumeLesson() {
        layoutGameActivity.getEngine().clearUpdateHandlers();
        isPlayingLesson = true;
        base.refreshCabButtons();
        startLesson(lastLesson);
    }

    /**
     * Sets the flag only. No auto-stop is scheduled and no mp3 is started or finished.
     */
    public void setRecording(boolean b) {
        isRecording = b;
    }
}
