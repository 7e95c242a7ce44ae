/*
 * Drives the drum screen into its menu and settings by real touches and clicks, building each next
 * activity from the intent the previous one started. Each test begins with a fresh MainActivity
 * from MainActivityStartTest.start. openMenu pauses the main screen through instrumentation, and
 * back resumes it the same way after finishing the settings, so each settings change is made while
 * the main screen is paused. Pad hits are counted from OboePlayer's shadowed SoundPool by sample
 * path, and the loop's volume is read from its shadowed MediaPlayer.
 */
package br.com.dalvelio.classicdrum;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static br.com.dalvelio.classicdrum.MainActivityStartTest.objetos;
import static br.com.dalvelio.classicdrum.MainActivityStartTest.start;
import static br.com.dalvelio.classicdrum.MainActivityStartTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.widget.SeekBar;

import br.com.dalvelio.classicdrum.audio.SoundManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

import ralvaria.com.kolbaudiolib.player.OboePlayer;

/** From the main screen: config opens the menu, the menu its pages and the settings, whose changes MainActivity uses after return. */
@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    /** Touches config on the main screen and returns the menu that opens. */
    private static MenuActivity openMenu(MainActivity main) throws Exception {
        touch(main, objetos(main).getBotaoConfig());
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Pauses the main screen as the covering menu would, which pairs with the
        // callActivityOnResume in back.
        getInstrumentation().callActivityOnPause(main);
        return Robolectric.buildActivity(MenuActivity.class, intent).setup().get();
    }

    private static PreferencesActivity openSettings(MainActivity main) throws Exception {
        MenuActivity menu = openMenu(main);
        menu.findViewById(R.id.layoutSettings).performClick();
        // visible() attaches the window, so the settings RecyclerView can be laid out and its rows
        // found by PreferencesActivityTest.row.
        return Robolectric.buildActivity(PreferencesActivity.class, shadowOf(menu).getNextStartedActivity()).setup().visible().get();
    }

    /** Leaves the settings and returns to the main screen. */
    private static void back(PreferencesActivity settings, MainActivity main) {
        // Finishing the settings does not resume the main screen here, so the resume is called
        // directly. The 100 ms idle lets work posted on resume run.
        settings.finish();
        getInstrumentation().callActivityOnResume(main);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    private static void lowest(PreferencesActivity settings, int title) {
        SeekBar bar = PreferencesActivityTest.row(settings, title).findViewById(R.id.prefSeek);
        bar.setProgress(0);
        // Besides setting the bar to 0, the listener is called directly with fromUser true, so the
        // change is reported as a user's drag.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 0, true);
    }

    private static List<ShadowSoundPool.Playback> played(MainActivity main, String sample) {
        // Looks up playbacks by the sample's full path under the cache dir, the key under which
        // OboePlayer's SoundPool records them.
        return shadowOf(OboePlayer.getSoundPool()).getPathPlaybacks(new File(main.getCacheDir(), sample).getPath());
    }

    @Test
    public void configOpensTheMenuAndItsPages() throws Exception {
        MenuActivity menu = openMenu(start());

        menu.findViewById(R.id.layoutSettings).performClick();
        // Only the class of the started activity is checked, because settings opens by explicit
        // component.
        assertEquals(PreferencesActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        menu.findViewById(R.id.layoutYoutube).performClick();
        Intent youtube = shadowOf(menu).getNextStartedActivity();
        // The link rows open ACTION_VIEW intents whose data is the URL taken from a string
        // resource.
        assertEquals(Intent.ACTION_VIEW, youtube.getAction());
        assertEquals(menu.getString(R.string.youtube_url), youtube.getDataString());

        menu.findViewById(R.id.layoutInstagram).performClick();
        assertEquals(menu.getString(R.string.instagram_url), shadowOf(menu).getNextStartedActivity().getDataString());
    }

    @Test
    public void rimshotTurnedOnInSettingsShowsTheRimshotPad() throws Exception {
        MainActivity main = start();
        // A touch on the snare's rim (outer ring of its ellipse) plays the snare while rimshot is off.
        Sprite snare = objetos(main).getSnare();
        // Aims at the horizontal centre and at 95% of the height. For example, a sprite at y=200
        // with height 100 gives y=295, inside the bounds but on the outer ring.
        float x = snare.getX() + snare.getWidth() / 2, y = snare.getY() + snare.getHeight() * 0.95f;
        // The counts are taken first, so the assertions compare increases and do not depend on
        // earlier playbacks.
        int snares = played(main, "kit0/snare.mp3").size(), rimshots = played(main, "sfx/rimshot.mp3").size();
        // Only ACTION_DOWN is sent, and the counts are checked without idling, so the sample must
        // play as soon as the touch goes down.
        main.getEngine().touch(MotionEvent.ACTION_DOWN, x, y);
        assertEquals(snares + 1, played(main, "kit0/snare.mp3").size());
        assertEquals(rimshots, played(main, "sfx/rimshot.mp3").size());

        PreferencesActivity settings = openSettings(main);
        PreferencesActivityTest.row(settings, R.string.rimshot_button).findViewById(R.id.prefSwitch).performClick();
        back(settings, main);

        main.getEngine().touch(MotionEvent.ACTION_DOWN, x, y);
        assertEquals(rimshots + 1, played(main, "sfx/rimshot.mp3").size());
        // With rimshot on, the same point plays the rimshot instead, so the snare count stays
        // where it was.
        assertEquals(snares + 1, played(main, "kit0/snare.mp3").size());
    }

    @Test
    public void drumsVolumeAtItsLowestReachesTheNextHit() throws Exception {
        MainActivity main = start();
        touch(main, objetos(main).getSnare());
        List<ShadowSoundPool.Playback> snares = played(main, "kit0/snare.mp3");
        // The last snare playback before the change is the baseline for both channels.
        ShadowSoundPool.Playback before = snares.get(snares.size() - 1);

        PreferencesActivity settings = openSettings(main);
        lowest(settings, R.string.prefs_drum_volume_title);
        back(settings, main);

        touch(main, objetos(main).getSnare());
        snares = played(main, "kit0/snare.mp3");
        ShadowSoundPool.Playback after = snares.get(snares.size() - 1);
        // The drums volume scales every pad from 1.0 at 90 down to 0.1 at 0.
        assertEquals(before.leftVolume * 0.1f, after.leftVolume, 0.001f);
        assertEquals(before.rightVolume * 0.1f, after.rightVolume, 0.001f);
    }

    @Test
    public void loopsVolumeAtItsLowestReachesTheLoop() throws Exception {
        // Gives every media source a 4000 ms length and no preparation delay, so the loop's
        // MediaPlayer can prepare and play under the shadow.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        MainActivity main = start();
        PreferencesActivity settings = openSettings(main);
        lowest(settings, R.string.loop_and_song_volume);
        back(settings, main);

        main.playLoop(0); // what the loops list calls for "Blues 01", unlocked from the start
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS); // count-in

        // Reaches the private "loop" field of SoundManager.INSTANCE and that player's private
        // "media" field by reflection. Renaming either field makes this throw
        // NoSuchFieldException.
        Field loop = SoundManager.class.getDeclaredField("loop");
        loop.setAccessible(true);
        Field media = OboePlayer.class.getDeclaredField("media");
        media.setAccessible(true);
        ShadowMediaPlayer player = shadowOf((MediaPlayer) media.get(loop.get(SoundManager.INSTANCE)));
        assertTrue(player.isReallyPlaying());
        // Unlike the pads, the loop is checked for an absolute volume of 0.1 on both channels.
        assertEquals(0.1f, player.getLeftVolume(), 0.001f);
        assertEquals(0.1f, player.getRightVolume(), 0.001f);
    }
}
