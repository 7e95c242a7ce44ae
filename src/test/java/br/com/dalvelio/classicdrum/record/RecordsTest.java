/*
 * Drives the recording, playback and song features of the drum app through Robolectric, from
 * MainActivity's buttons to the RecordActivity screen and back. setUp starts MainActivity with
 * AsyncTask work queued in a list rather than run, so each test chooses when the mp3 generator
 * runs and can see the progress dialog while it waits. open() and back() walk the hand-off between
 * the two screens, and they must be called in that order because back() restarts the controller
 * that open() stopped. Results are checked on the records directory, dialogs, toasts, started
 * intents and the MediaPlayer shadow. Decoded audio is checked by tone(), a Goertzel filter over
 * the left channel.
 */
package br.com.dalvelio.classicdrum.record;

import static br.com.dalvelio.classicdrum.MainActivityStartTest.objetos;
import static br.com.dalvelio.classicdrum.MainActivityStartTest.touch;
import static com.ralvaria.kolb_general.audio.Mp3GeneratorTest.decode;
import static com.ralvaria.kolb_general.audio.Mp3GeneratorTest.peak;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore.Audio.Media;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import br.com.dalvelio.classicdrum.MainActivity;
import br.com.dalvelio.classicdrum.MainActivityStartTest;
import br.com.dalvelio.classicdrum.Preferences;
import br.com.dalvelio.classicdrum.R;
import br.com.dalvelio.classicdrum.SongArtist;
import com.google.android.material.tabs.TabLayout;
import com.ralvaria.kolb_general.DirectorySD;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The Records screen's jobs, from MainActivity's record and play buttons. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    /**
     * Collects every Runnable that AsyncTask hands to its executor, and none of them runs until a
     * test calls forEach(Runnable::run), so a test can check the "generating" dialog before the
     * generator finishes.
     */
    private final List<Runnable> background = new ArrayList<>();
    private MainActivity main;
    private File dir;

    @Before
    public void setUp() throws Exception {
        // The executor is replaced before MainActivity starts, so that any task submitted during
        // startup also waits in the list.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        main = MainActivityStartTest.start();
        // names() counts every entry in this directory, so the tests that expect exactly one or
        // zero files rely on nothing else being written here.
        dir = new DirectorySD(main).getDirectoryRecords();
    }

    /**
     * Moves the main looper's clock forward by ms and runs each message that falls due in that
     * span, which is how the tests let count-ins, lead-ins and recording time pass.
     */
    private void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** The play button asks for storage; once allowed, it opens the Records screen, here on the given tab. */
    private RecordActivity open(int tab) throws Exception {
        touch(main, objetos(main).getBotaoPlay());
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE};
        // The play button must ask for exactly the one storage permission, and for nothing more.
        assertArrayEquals(storage, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        // The grant is delivered by hand with request code 1111, because the test calls the
        // activity's callback itself.
        main.onRequestPermissionsResult(1111, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent intent = shadowOf(main).getNextStartedActivity();
        // MainActivity is paused and stopped, as it would be when covered by another screen, so
        // that back() can later restart and resume it.
        MainActivityStartTest.controller.pause().stop();
        // The intent MainActivity started is passed to the new RecordActivity, so any extras in it
        // reach the Records screen.
        RecordActivity records = Robolectric.buildActivity(RecordActivity.class, intent).setup().get();
        ((TabLayout) records.findViewById(R.id.tab_layout)).getTabAt(tab).select();
        // Gives the tab change and the list loading time to run before the screen is used.
        idle(100);
        return records;
    }

    /** The Records screen closed itself: the drum screen comes back. */
    private void back(RecordActivity records) {
        // A row action is expected to close the Records screen, and onRestart/onResume then run
        // MainActivity's work for the choice that was made.
        assertTrue(records.isFinishing());
        MainActivityStartTest.controller.restart().resume();
        idle(100);
    }

    /**
     * The row is built straight from the adapter with no recycled view, so its buttons can be
     * clicked without any layout pass.
     */
    private View row(RecordActivity records, int list, int position) {
        ListView view = records.findViewById(list);
        return view.getAdapter().getView(position, null, view);
    }

    /**
     * Switches the list into edit mode through the toolbar menu item, and the rename and delete
     * tests do this before they use a row's buttons.
     */
    private void edit(RecordActivity records) {
        ((Toolbar) records.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menuitem, 0);
    }

    /**
     * Writes 44 zero bytes under the given name, which is enough for the file to be listed,
     * renamed, deleted or shared.
     */
    private File file(String name) throws Exception {
        File file = new File(dir, name);
        Files.write(file.toPath(), new byte[44]);
        return file;
    }

    private String[] names() {
        return dir.list();
    }

    /** Stops the recording with the record button and lets the generator write the file; answers it decoded. */
    private short[] stopRecording() throws Exception {
        // A second press of the record button stops the recording and starts the mp3 generation.
        touch(main, objetos(main).getBotaoRecordAtivo());
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // "generating" progress
        // Runs the queued generator work synchronously, and the idle after it lets the result
        // reach the main thread and close the dialog.
        background.forEach(Runnable::run);
        idle(100);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        String[] files = names();
        assertEquals(1, files.length);
        // The name must be the recording prefix, a space, a date and time of the form yyyy-MM-dd
        // HH-mm-ss, then .mp3, for example "Recording 2026-01-02 10-00-00.mp3".
        assertTrue(files[0].matches(main.getString(R.string.record_recording) + " \\d{4}-\\d\\d-\\d\\d \\d\\d-\\d\\d-\\d\\d\\.mp3"));
        return decode(new File(dir, files[0]));
    }

    @Test
    public void recordingHoldsThePlayingLoopAndEachPadHitAsAnMp3() throws Exception {
        // Every source reports 60 s, so the shadow player does not reach the end of the loop
        // during the test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Tab 2 is the one that holds listLoops.
        RecordActivity records = open(2);
        ((ListView) records.findViewById(R.id.listLoops)).performItemClick(null, 0, 0); // Blues 01: 150 Hz
        back(records);
        idle(5000); // the count-in, then the loop plays

        // Recording starts here, and the timeline is the tom at 0 s, the kick at about 1.0 s and
        // the stop at about 1.6 s.
        touch(main, objetos(main).getBotaoRecordAtivo());
        touch(main, objetos(main).getTom1()); // 230 Hz
        idle(1000);
        touch(main, objetos(main).getKick()); // 80 Hz
        idle(600);
        short[] mp3 = stopRecording();

        // At 44.1 kHz the loop's 150 Hz tone must be present near both ends, and each hit's tone
        // must be over four times stronger in its window than in a window on its other side:
        // 0.1–0.3 s against 0.7–0.9 s for the tom, and 1.15–1.35 s against 0.8–1.0 s for the kick.
        assertTrue(tone(mp3, 150, 0, 0.5) > 2000);    // the loop from the start
        assertTrue(tone(mp3, 150, 1.2, 1.6) > 2000);  // to the end
        assertTrue(tone(mp3, 230, 0.1, 0.3) > 4 * tone(mp3, 230, 0.7, 0.9));  // the tom, at its time
        assertTrue(tone(mp3, 80, 1.15, 1.35) > 4 * tone(mp3, 80, 0.8, 1.0));  // the kick, at its time
    }

    @Test
    public void recordingStopsItselfAfterTenMinutes() throws Exception {
        touch(main, objetos(main).getBotaoRecordAtivo());
        // Ten minutes of looper time pass without a second press of the record button.
        idle(10 * 60 * 1000);
        assertEquals(main.getString(R.string.record_max_recording), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the file is being written
        // Exactly one generator task is queued and none has run yet, so the stop happened once.
        assertEquals(1, background.size());
    }

    @Test
    public void cancelWhileGeneratingLeavesNoFile() throws Exception {
        touch(main, objetos(main).getBotaoRecordAtivo());
        touch(main, objetos(main).getSnare());
        idle(500);
        // The stop opens the generating dialog, whose negative button is then clicked to cancel.
        touch(main, objetos(main).getBotaoRecordAtivo());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        idle(10);
        background.forEach(Runnable::run); // the generator, after the cancel
        idle(100);

        // The generator still runs after the cancel, yet it must leave no file in the records
        // directory, and the manager must no longer be recording.
        assertEquals(0, names().length);
        assertFalse(main.getRecordManager().isRecording());
    }

    @Test
    public void recordingsTabListsNewestFirstAndPlaysOne() throws Exception {
        File old = file("Recording 2026-01-01 10-00-00.mp3");
        file("Recording 2026-01-02 10-00-00.mp3");
        // Only the older file gets a 500 ms duration, and with newest first it is row 1, the row
        // that is played.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(old.getPath()), new ShadowMediaPlayer.MediaInfo(500, 0));
        RecordActivity records = open(0);

        ListView list = records.findViewById(R.id.listRecords);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Recording 2026-01-02 10-00-00.mp3", list.getAdapter().getItem(0));
        // The play click closes the screen, so back() succeeds, and MainActivity plays the file
        // after its lead-in.
        row(records, R.id.listRecords, 1).findViewById(R.id.layoutButtonPlay).performClick();
        back(records);
        idle(5000); // lead-in, then the 0.5 s recording

        // Once the 0.5 s recording ends, an alert asks about playing it again.
        assertEquals(main.getString(R.string.record_play_again), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void renameRefusesAUsedNameIgnoringCase() throws Exception {
        file("Take.mp3");
        file("Other.mp3");
        RecordActivity records = open(0);
        edit(records);

        // "other.MP3" differs from "Other.mp3" only in case, so the rename is refused and
        // "Take.mp3" keeps its name.
        rename(records, "other.MP3");
        assertEquals(main.getString(R.string.record_name_alredy_in_use), ShadowToast.getTextOfLatestToast());
        assertTrue(new File(dir, "Take.mp3").exists());

        // A new name that is free renames the file on disk.
        rename(records, "Solo.mp3");
        assertFalse(new File(dir, "Take.mp3").exists());
        assertTrue(new File(dir, "Solo.mp3").exists());
    }

    private void rename(RecordActivity records, String name) {
        // Row 0 is taken to be "Take.mp3", so both renames act on the same file.
        row(records, R.id.listRecords, 0).findViewById(R.id.layoutButtonRename).performClick(); // "Take.mp3"
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0)).setText(name);
        // Confirms the dialog, and the idle that follows lets the rename and the list refresh run.
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle(100);
    }

    @Test
    public void deleteRemovesTheFileAfterYes() throws Exception {
        file("Take.mp3");
        RecordActivity records = open(0);
        edit(records);

        row(records, R.id.listRecords, 0).findViewById(R.id.layoutButtonDelete).performClick();
        // The positive button of the confirm dialog deletes the file.
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle(100);

        // The file must be gone from disk and its row gone from the adapter.
        assertEquals(0, names().length);
        assertEquals(0, ((ListView) records.findViewById(R.id.listRecords)).getAdapter().getCount());
    }

    @Test
    public void shareSendsAContentUriFromTheFileProvider() throws Exception {
        file("Take.mp3");
        RecordActivity records = open(0);

        row(records, R.id.listRecords, 0).findViewById(R.id.layoutButtonShare).performClick();

        // The share action is checked through the next activity recorded on main's shadow.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream must be a content URI under the app's provider authority, with a path ending
        // in the records directory and the file name, not a plain file path.
        assertEquals("content", uri.getScheme());
        assertEquals("com.example.classicdrum.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/records/Take.mp3"));
    }

    /** The device's music, as MediaStore answers it. */
    public static class Music extends ContentProvider {
        /**
         * The path is static so that recordWhileASongPlays can point the single row at a real mp3
         * before the provider is registered.
         */
        static String data = "/music/a.mp3";
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores every argument and always answers one row: _ID 7, title "Song A", artist "Band",
         * the current data path, album 3 and a duration of 185000 ms.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{Media._ID, Media.TITLE, Media.ARTIST, Media.DATA, Media.ALBUM_ID, Media.DURATION});
            cursor.addRow(new Object[]{7, "Song A", "Band", data, 3, 185000});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void songsTabListsAMediaStoreSongAndPlaysIt() throws Exception {
        // The provider is registered under the authority "media", so queries on MediaStore audio
        // URIs reach Music.
        Robolectric.setupContentProvider(Music.class, "media");
        // The id 7 matches the _ID in Music's row, so this is the URI the app builds for that
        // song.
        Uri song = ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, 7);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(main, song), new ShadowMediaPlayer.MediaInfo(185000, 0));
        RecordActivity records = open(3);

        ListView list = records.findViewById(R.id.listSongs);
        // Item 1 is a SongArtist whose artist is "Band".
        assertEquals("Band", ((SongArtist) list.getAdapter().getItem(1)).getArtist());
        // Clicking the artist opens it, and the song then shows in row 1.
        list.performItemClick(null, 1, 1);
        View row = row(records, R.id.listSongs, 1);
        assertEquals("Song A", ((TextView) row.findViewById(R.id.textName)).getText().toString());
        row.findViewById(R.id.layoutButtonPlay).performClick();
        back(records);
        idle(5000); // lead-in

        // playerNative is private, so the player is read by reflection to check its state, its
        // source and its volume.
        Field field = RecordManager.class.getDeclaredField("playerNative");
        field.setAccessible(true);
        MediaPlayer player = (MediaPlayer) field.get(main.getRecordManager());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        assertEquals(DataSource.toDataSource(main, song), shadowOf(player).getDataSource());
        assertEquals(0.55f, shadowOf(player).getLeftVolume(), 0.001f); // loops volume 45
        assertTrue(main.getRecordManager().isPlayingSong());
    }

    /** Plays a 4.7 s song (the test tone, over and over) from the Songs tab, then records 1 s of it with the setting as given. */
    private short[] recordWhileASongPlays(boolean recordBackgroundSong) throws Exception {
        // Joins 20 copies of the test tone into one mp3 file in the cache directory.
        File song = new File(main.getCacheDir(), "song.mp3");
        byte[] tone = getClass().getResourceAsStream("/mp3/tone.mp3").readAllBytes();
        try (OutputStream out = new FileOutputStream(song)) {
            for (int i = 0; i < 20; i++) out.write(tone);
        }
        Music.data = song.getPath();
        Robolectric.setupContentProvider(Music.class, "media");
        // Every source reports 4700 ms, so the song is still playing during the 1 s recording.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4700, 0));
        Preferences preferences = new Preferences();
        preferences.initPreferences(main);
        // The setting is written before the screen is opened, so the recording reads the chosen
        // value.
        preferences.setRecordBackgroundSong(recordBackgroundSong);

        RecordActivity records = open(3);
        ((ListView) records.findViewById(R.id.listSongs)).performItemClick(null, 1, 1); // the artist opens
        row(records, R.id.listSongs, 1).findViewById(R.id.layoutButtonPlay).performClick();
        back(records);
        // Three seconds cover the lead-in, after which the song must be playing.
        idle(3000); // lead-in
        assertTrue(main.getRecordManager().isPlayingSong());
        // Recording starts while the song plays, and the 1 s idle that follows is the whole
        // recording.
        touch(main, objetos(main).getBotaoRecordAtivo());
        idle(1000);
        return stopRecording();
    }

    @Test
    public void recordBackgroundSongPutsThePlayingSongInTheRecording() throws Exception {
        // With the setting on, the song's audio must show a peak above 5000 in the recording.
        assertTrue(peak(recordWhileASongPlays(true), 0, 0.2, 0.8) > 5000);
    }

    @Test
    public void withoutRecordBackgroundSongTheSongIsLeftOut() throws Exception {
        // With the setting off and no pad hit, the recording must hold no sound at all, a peak of
        // exactly 0.
        assertEquals(0, peak(recordWhileASongPlays(false), 0, 0, 0.8));
    }

    /** The amplitude of one frequency on the left channel between two times (s), by Goertzel. */
    private static double tone(short[] pcm, double hz, double from, double to) {
        // w is the tone's angle per sample at 44100 Hz, for example 150 Hz gives about 0.0214 rad.
        double w = 2 * Math.PI * hz / 44100, s1 = 0, s2 = 0;
        // Seconds are turned into frame counts, for example a window from 0.1 s to 0.3 s gives
        // first = 4410 and n = 8820.
        int first = (int) (from * 44100), n = (int) ((to - from) * 44100);
        for (int f = first; f < first + n; f++) {
            // pcm holds interleaved stereo samples, so index f*2 is frame f's left sample.
            double s0 = pcm[f * 2] + 2 * Math.cos(w) * s1 - s2;
            s2 = s1;
            s1 = s0;
        }
        // The magnitude of the final Goertzel state, scaled by 2/n, gives about A for a sine of
        // amplitude A at hz.
        return Math.sqrt(s1 * s1 + s2 * s2 - 2 * Math.cos(w) * s1 * s2) * 2 / n;
    }
}
