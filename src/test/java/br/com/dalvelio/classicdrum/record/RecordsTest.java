package br.com.dalvelio.classicdrum.record;

import static br.com.dalvelio.classicdrum.MainActivityStartTest.objetos;
import static br.com.dalvelio.classicdrum.MainActivityStartTest.touch;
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
import br.com.dalvelio.classicdrum.R;
import br.com.dalvelio.classicdrum.SongArtist;
import com.google.android.material.tabs.TabLayout;
import com.ralvaria.kolb_general.DirectorySD;
import java.io.File;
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
    private final List<Runnable> background = new ArrayList<>();
    private MainActivity main;
    private File dir;

    @Before
    public void setUp() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        main = MainActivityStartTest.start();
        dir = new DirectorySD(main).getDirectoryRecords();
    }

    private void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** The play button asks for storage; once allowed, it opens the Records screen, here on the given tab. */
    private RecordActivity open(int tab) throws Exception {
        touch(main, objetos(main).getBotaoPlay());
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE};
        assertArrayEquals(storage, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        main.onRequestPermissionsResult(1111, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent intent = shadowOf(main).getNextStartedActivity();
        RecordActivity records = Robolectric.buildActivity(RecordActivity.class, intent).setup().get();
        ((TabLayout) records.findViewById(R.id.tab_layout)).getTabAt(tab).select();
        idle(100);
        return records;
    }

    private View row(RecordActivity records, int list, int position) {
        ListView view = records.findViewById(list);
        return view.getAdapter().getView(position, null, view);
    }

    private void edit(RecordActivity records) {
        ((Toolbar) records.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menuitem, 0);
    }

    private File file(String name) throws Exception {
        File file = new File(dir, name);
        Files.write(file.toPath(), new byte[44]);
        return file;
    }

    private String[] names() {
        return dir.list();
    }

    @Test
    public void recordTwoPadHitsAndStopWritesTheHitsToAWav() throws Exception {
        touch(main, objetos(main).getBotaoRecordAtivo());
        touch(main, objetos(main).getSnare());
        idle(1000);
        touch(main, objetos(main).getKick());
        idle(600);
        touch(main, objetos(main).getBotaoRecordAtivo());
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // "generating" progress
        background.forEach(Runnable::run);
        idle(100);

        String[] files = names();
        assertEquals(1, files.length);
        assertTrue(files[0].matches(main.getString(R.string.record_recording) + " \\d{4}-\\d\\d-\\d\\d \\d\\d-\\d\\d-\\d\\d\\.wav"));
        byte[] wav = Files.readAllBytes(new File(dir, files[0]).toPath());
        assertEquals("RIFF", new String(wav, 0, 4));
        assertTrue(peak(wav, 0, 0.35) > 1000);   // the snare
        assertEquals(0, peak(wav, 0.45, 1.0));   // silence between the hits
        assertTrue(peak(wav, 1.0, 1.45) > 1000); // the kick
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void recordingStopsItselfAfterTenMinutes() throws Exception {
        touch(main, objetos(main).getBotaoRecordAtivo());
        idle(10 * 60 * 1000);
        assertEquals(main.getString(R.string.record_max_recording), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the file is being written
        assertEquals(1, background.size());
    }

    @Test
    public void cancelWhileGeneratingLeavesNoFile() throws Exception {
        touch(main, objetos(main).getBotaoRecordAtivo());
        touch(main, objetos(main).getSnare());
        idle(500);
        touch(main, objetos(main).getBotaoRecordAtivo());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        idle(10);
        background.forEach(Runnable::run); // the generator, after the cancel
        idle(100);

        assertEquals(0, names().length);
        assertFalse(main.getRecordManager().isRecording());
    }

    @Test
    public void recordingsTabListsNewestFirstAndPlaysOne() throws Exception {
        File old = file("Recording 2026-01-01 10-00-00.wav");
        file("Recording 2026-01-02 10-00-00.wav");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(old.getPath()), new ShadowMediaPlayer.MediaInfo(500, 0));
        RecordActivity records = open(0);

        ListView list = records.findViewById(R.id.listRecords);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Recording 2026-01-02 10-00-00.wav", list.getAdapter().getItem(0));
        row(records, R.id.listRecords, 1).findViewById(R.id.layoutButtonPlay).performClick();
        assertTrue(records.isFinishing());
        idle(5000); // lead-in, then the 0.5 s recording

        assertEquals(main.getString(R.string.record_play_again), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void renameRefusesAUsedNameIgnoringCase() throws Exception {
        file("Take.wav");
        file("Other.wav");
        RecordActivity records = open(0);
        edit(records);

        rename(records, "other.WAV");
        assertEquals(main.getString(R.string.record_name_alredy_in_use), ShadowToast.getTextOfLatestToast());
        assertTrue(new File(dir, "Take.wav").exists());

        rename(records, "Solo.wav");
        assertFalse(new File(dir, "Take.wav").exists());
        assertTrue(new File(dir, "Solo.wav").exists());
    }

    private void rename(RecordActivity records, String name) {
        row(records, R.id.listRecords, 0).findViewById(R.id.layoutButtonRename).performClick(); // "Take.wav"
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0)).setText(name);
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle(100);
    }

    @Test
    public void deleteRemovesTheFileAfterYes() throws Exception {
        file("Take.wav");
        RecordActivity records = open(0);
        edit(records);

        row(records, R.id.listRecords, 0).findViewById(R.id.layoutButtonDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle(100);

        assertEquals(0, names().length);
        assertEquals(0, ((ListView) records.findViewById(R.id.listRecords)).getAdapter().getCount());
    }

    @Test
    public void shareSendsAContentUriFromTheFileProvider() throws Exception {
        file("Take.wav");
        RecordActivity records = open(0);

        row(records, R.id.listRecords, 0).findViewById(R.id.layoutButtonShare).performClick();

        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.example.classicdrum.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/records/Take.wav"));
    }

    /** The device's music, as MediaStore answers it. */
    public static class Music extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{Media._ID, Media.TITLE, Media.ARTIST, Media.DATA, Media.ALBUM_ID, Media.DURATION});
            cursor.addRow(new Object[]{7, "Song A", "Band", "/music/a.mp3", 3, 185000});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void songsTabListsAMediaStoreSongAndPlaysIt() throws Exception {
        Robolectric.setupContentProvider(Music.class, "media");
        Uri song = ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, 7);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(main, song), new ShadowMediaPlayer.MediaInfo(185000, 0));
        RecordActivity records = open(3);

        ListView list = records.findViewById(R.id.listSongs);
        assertEquals("Band", ((SongArtist) list.getAdapter().getItem(1)).getArtist());
        list.performItemClick(null, 1, 1);
        View row = row(records, R.id.listSongs, 1);
        assertEquals("Song A", ((TextView) row.findViewById(R.id.textName)).getText().toString());
        row.findViewById(R.id.layoutButtonPlay).performClick();
        idle(5000); // lead-in

        Field field = RecordManager.class.getDeclaredField("playerNative");
        field.setAccessible(true);
        MediaPlayer player = (MediaPlayer) field.get(main.getRecordManager());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        assertEquals(DataSource.toDataSource(main, song), shadowOf(player).getDataSource());
        assertEquals(0.55f, shadowOf(player).getLeftVolume(), 0.001f); // loops volume 45
        assertTrue(main.getRecordManager().isPlayingSong());
    }

    private static int peak(byte[] wav, double from, double to) {
        int peak = 0;
        for (int i = 44 + (int) (from * 44100) * 4; i < 44 + (int) (to * 44100) * 4 && i + 1 < wav.length; i += 2) {
            peak = Math.max(peak, Math.abs((short) ((wav[i] & 0xff) | (wav[i + 1] << 8))));
        }
        return peak;
    }
}
