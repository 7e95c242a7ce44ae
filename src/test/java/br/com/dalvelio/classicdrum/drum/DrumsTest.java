/*
 * Drives pad edit mode end to end on MainActivity. start() resets the DrumsManager singleton and
 * waits for the scene, and editPad() enters edit mode and follows the started intent to
 * DrumsActivity. backAndHit() resumes the main screen, leaves edit mode and taps a pad. Each test
 * then checks the sound pool shadow for a playback of the file that the chosen drum, custom drum
 * or mixer settings should produce, or reads the pad type back from Preferences. Screens are built
 * by hand from the next started intent, so main is paused and resumed to mimic going behind and
 * coming back.
 */
package br.com.dalvelio.classicdrum.drum;

import static br.com.dalvelio.classicdrum.MainActivityStartTest.objetos;
import static br.com.dalvelio.classicdrum.MainActivityStartTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import br.com.dalvelio.classicdrum.MainActivity;
import br.com.dalvelio.classicdrum.MixerActivity;
import br.com.dalvelio.classicdrum.NewDrumActivity;
import br.com.dalvelio.classicdrum.Preferences;
import br.com.dalvelio.classicdrum.R;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import ralvaria.com.kolbaudiolib.player.OboePlayer;

/** Pad edit mode: choose a drum for a pad, custom drums, the pad mixer. */
@RunWith(RobolectricTestRunner.class)
public class DrumsTest {
    private ActivityController<MainActivity> main;
    private MainActivity activity;

    /** A new process: DrumsManager keeps the first context it is given. */
    private void start() throws Exception {
        // The singleton field is nulled by reflection, so the next getInstance takes this test's
        // application context.
        java.lang.reflect.Field instance = DrumsManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        main = Robolectric.buildActivity(MainActivity.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup();
        activity = main.get();
        // Polls up to 100 times, advancing the main looper 100 ms each time, until the scene
        // objects exist; it does not fail by itself if they never appear.
        for (int i = 0; i < 100 && objetos(activity) == null; i++) idle(100);
    }

    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Edit mode (the kit list's "pads" row), then a tap on the pad opens its drum screen. */
    private DrumsActivity editPad(Sprite pad) {
        activity.setupDrum();
        touch(activity, pad);
        // Pausing main mimics the drum screen covering it; backAndHit resumes it.
        main.pause();
        return started(activity, DrumsActivity.class).get();
    }

    private static <T extends Activity> ActivityController<T> started(Activity from, Class<T> type) {
        // Fails unless the last activity started from the given screen is of the expected class,
        // then builds and fully sets up that class from the same intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> next = Robolectric.buildActivity(type, intent).setup();
        idle(100);
        return next;
    }

    private static void click(ListView list, int position) {
        // A fresh row view is taken from the adapter so the click goes through the list's own
        // listener, with the position also passed as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle(100);
    }

    /** Back on the main screen: leaves edit mode with Done and taps the pad. */
    private void backAndHit(Sprite pad) throws Exception {
        main.resume();
        idle(100);
        touch(activity, objetos(activity).getBotaoDone());
        // Done must have left edit mode, otherwise the tap would open the drum screen again
        // instead of playing.
        assertFalse(activity.isEditing());
        touch(activity, pad);
    }

    private ShadowSoundPool pool() {
        return shadowOf(OboePlayer.getSoundPool());
    }

    private Sprite accessory() throws Exception {
        // Picks the left accessory sprite when it is visible, otherwise the right one.
        return objetos(activity).getAcessory1l().isVisible() ? objetos(activity).getAcessory1l() : objetos(activity).getAcessory1r();
    }

    @Test
    public void chosenDrumPlaysOnTheNextHit() throws Exception {
        start();
        DrumsActivity drums = editPad(accessory());
        // Row 1 of the built-in list is stored as accessory type 1 and closes the screen; the next
        // hit must then play the cached conga file once.
        click(drums.findViewById(R.id.listInternal), 1);
        assertTrue(drums.isFinishing());
        Preferences preferences = new Preferences();
        preferences.initPreferences(activity);
        assertEquals(1, preferences.getAcessory1Type());
        backAndHit(accessory());
        String conga = new File(activity.getCacheDir(), "acessories/acessory_1_conga.mp3").getPath();
        assertEquals(1, pool().getPathPlaybacks(conga).size());
    }

    @Test
    public void customDrumIsMadeChosenAndDeleted() throws Exception {
        start();
        DrumsActivity drums = editPad(objetos(activity).getSnare());
        ListView users = drums.findViewById(R.id.listUser);
        // Row 0 of the user list opens NewDrumActivity, with the folder for the new drum in its
        // "path" extra.
        click(users, 0);
        ActivityController<NewDrumActivity> editor = started(drums, NewDrumActivity.class);
        NewDrumActivity edit = editor.get();
        ((EditText) edit.findViewById(R.id.editName)).setText("Cajon");

        File dir = new File(activity.getCacheDir(), "in");
        dir.mkdirs();
        File png = new File(dir, "a.png");
        Files.copy(activity.getAssets().open("gfx/drum.png"), png.toPath());
        edit.findViewById(R.id.layoutBotaoImagem).performClick();
        // Returns the picker result straight to the editor, as if the user had chosen the PNG.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertFalse(edit.getString(R.string.setup_error_file).equals(ShadowToast.getTextOfLatestToast()));

        File longMp3 = new File(dir, "long.mp3"), shortMp3 = new File(dir, "short.mp3");
        Files.write(longMp3.toPath(), new byte[] {1, 2});
        Files.write(shortMp3.toPath(), new byte[] {3, 4, 5});
        // A clip reported as 13000 ms is refused with the size error, and sound.mp3 in the drum
        // folder must not be the 2-byte file.
        pickSound(edit, longMp3, "13000");
        assertEquals(String.format(edit.getString(R.string.setup_error_mp3_size), 12), ShadowToast.getTextOfLatestToast());
        File folder = new File(edit.getIntent().getStringExtra("path"));
        assertFalse(new File(folder, "sound.mp3").length() == 2);
        // A 5000 ms clip is accepted and copied, so sound.mp3 holds the three bytes of short.mp3.
        pickSound(edit, shortMp3, "5000");
        assertEquals(3, new File(folder, "sound.mp3").length());
        // Destroying the editor saves the drum; its desc file must end with the typed name on its
        // own line.
        editor.pause().stop().destroy();
        assertTrue(new String(Files.readAllBytes(new File(folder, "desc").toPath())).endsWith("\nCajon"));

        // The list now holds the entry row plus the new drum, which row 1 selects for the snare.
        assertEquals(2, users.getAdapter().getCount());
        click(users, 1);
        backAndHit(objetos(activity).getSnare());
        assertEquals(1, pool().getPathPlaybacks(new File(folder, "sound.mp3").getPath()).size());

        drums = editPad(objetos(activity).getSnare());
        users = drums.findViewById(R.id.listUser);
        // Deletes the custom drum through its row button and confirms in the dialog; the folder
        // must be gone and the list back to one row.
        users.getAdapter().getView(1, null, users).findViewById(R.id.layoutButtonDelete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertFalse(folder.exists());
        assertEquals(1, users.getAdapter().getCount());
    }

    /**
     * A kick pointed at a custom drum whose sound.mp3 is deleted while the app is in the
     * background must come back with kick type 0 once the next start reloads the sounds.
     */
    @Test
    public void kickWhoseCustomSoundIsGoneGetsItsDefaultDrumBack() throws Exception {
        start();
        DrumsActivity drums = editPad(objetos(activity).getKick());
        ListView users = drums.findViewById(R.id.listUser);
        click(users, 0);
        ActivityController<NewDrumActivity> editor = started(drums, NewDrumActivity.class);
        File folder = new File(editor.get().getIntent().getStringExtra("path"));
        editor.pause().stop().destroy();
        click(users, 1);
        backAndHit(objetos(activity).getKick());
        Preferences preferences = new Preferences();
        preferences.initPreferences(activity);
        // The kick type is non-zero while the custom drum is chosen.
        assertTrue(preferences.getKickType() != 0);
        // The app goes to the background twice: the first stop keeps the sounds for the drum
        // screen that was opened, the second releases them and the start loads them again.
        main.pause().stop().restart().resume();
        assertTrue(new File(folder, "sound.mp3").delete());
        main.pause().stop().restart().resume();
        idle(100);
        assertEquals(0, preferences.getKickType());
    }

    /**
     * Registers the duration for the file's URI with the metadata retriever shadow so the editor
     * reads that length, then returns the URI as the sound picker's result.
     */
    private static void pickSound(NewDrumActivity edit, File mp3, String duration) {
        Uri uri = Uri.fromFile(mp3);
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(edit, uri), MediaMetadataRetriever.METADATA_KEY_DURATION, duration);
        edit.findViewById(R.id.layoutBotaoSom).performClick();
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void mixerVolumePanAndPitchReachTheNextHit() throws Exception {
        start();
        DrumsActivity drums = editPad(objetos(activity).getSnare());
        shadowOf(drums).clickMenuItem(0);
        // Menu item 0 of the drum screen opens the mixer.
        MixerActivity mixer = started(drums, MixerActivity.class).get();
        ((SeekBar) mixer.findViewById(R.id.seekBarVolume)).setProgress(0);
        ((SeekBar) mixer.findViewById(R.id.seekBarPan)).setProgress(150);
        ((SeekBar) mixer.findViewById(R.id.seekBarPitch)).setProgress(24);
        mixer.finish();
        drums.finish();
        backAndHit(objetos(activity).getSnare());
        // With volume progress 0, pan 150 and pitch 24, the next snare hit is expected at left
        // 0.05, right 0.1 and rate 2, the right side getting twice the left.
        List<ShadowSoundPool.Playback> hits = pool().getPathPlaybacks(new File(activity.getCacheDir(), "kit0/snare.mp3").getPath());
        // Takes the last playback, since the snare may already have sounded in this run.
        ShadowSoundPool.Playback hit = hits.get(hits.size() - 1);
        assertEquals(0.05f, hit.leftVolume, 0.001f);
        assertEquals(0.1f, hit.rightVolume, 0.001f);
        assertEquals(2f, hit.rate, 0.001f);
    }
}
