/*
 * Plays lessons, loops and the metronome through the Records screen. openTab() touches the play
 * button, builds RecordActivity from the started intent and selects a tab. clickRow() presses a
 * button on the named row, and back() resumes MainActivity once the tab has finished the Records
 * screen. Tests then advance the main looper clock and read RecordManager state, pad colours,
 * stored unlocks and the sound pool shadow. A visible pad with green 0 is treated as lit, that is,
 * one the lesson asks for next.
 */
package br.com.dalvelio.classicdrum.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.widget.ListView;
import android.widget.TextView;
import br.com.dalvelio.classicdrum.MainActivity;
import br.com.dalvelio.classicdrum.MainActivityStartTest;
import br.com.dalvelio.classicdrum.Objetos;
import br.com.dalvelio.classicdrum.Preferences;
import br.com.dalvelio.classicdrum.R;
import br.com.dalvelio.classicdrum.audio.SoundId;
import br.com.dalvelio.classicdrum.audio.SoundManager;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.material.tabs.TabLayout;
import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import ralvaria.com.kolbaudiolib.player.OboePlayer;

/** Lessons, loops and the metronome, from the Records screen's tabs back to the drum screen. */
@RunWith(RobolectricTestRunner.class)
public class LessonsLoopsMetronomeTest {
    private ActivityController<MainActivity> main;
    private MainActivity activity;
    private Objetos objetos;
    private Preferences preferences;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Every media source is reported as 60000 ms long with no preparation delay, so loops can
        // be prepared and played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        main = Robolectric.buildActivity(MainActivity.class, context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup();
        activity = main.get();
        // Waits up to 100 times 100 ms of looper time for the scene objects.
        for (int i = 0; i < 100 && MainActivityStartTest.objetos(activity) == null; i++) {
            idle(100);
        }
        objetos = MainActivityStartTest.objetos(activity);
        idle(3500); // the splash fades out (Robolectric runs a view animation at once, moving the clock)
        preferences = new Preferences();
        preferences.initPreferences(context);
    }

    @Test
    public void lessonPlayedThroughByTouchingTheLitPadsReachesItsEnd() throws Exception {
        RecordManager manager = startLesson();

        // Each round touches every lit pad, then lets 150 ms pass; there are at most 40 rounds,
        // ending early once the lesson stops.
        for (int i = 0; i < 40 && manager.isPlayingLesson(); i++) {
            for (Sprite pad : pads()) {
                if (pad.isVisible() && pad.getGreen() == 0) {
                    MainActivityStartTest.touch(activity, pad);
                }
            }
            idle(150);
        }

        assertFalse(manager.isPlayingLesson());
        AlertDialog end = ShadowAlertDialog.getLatestAlertDialog();
        // The end of the lesson is marked by a dialog offering to play again.
        assertEquals(activity.getString(R.string.record_play_again), shadowOf(end).getMessage());
    }

    @Test
    public void aStoppedLessonDoesNotPlayItsExample() throws Exception {
        clickRow(openTab(1), R.id.listLessons, R.id.layoutButtonLesson, "Basic 01");
        idle(2000);
        MainActivityStartTest.touch(activity, objetos.getBotaoStop());
        clickRow(openTab(1), R.id.listLessons, R.id.layoutButtonLesson, "Basic 01");
        // The second run starts 2 s after the first, so the old example would fall at 4.3 s and
        // the new one at 6.3 s; the checks sit at 4.5 s and 6.5 s.
        RecordManager manager = activity.getRecordManager();

        idle(2500); // past the stopped lesson's 4.3 s
        assertFalse(manager.isPlaying());
        idle(2000); // past the new lesson's own
        assertTrue(manager.isPlaying());
        MainActivityStartTest.touch(activity, objetos.getBotaoStop());
    }

    @Test
    public void stopRightAfterTheLitPadsAreHitEndsTheLesson() throws Exception {
        RecordManager manager = startLesson();
        for (Sprite pad : pads()) {
            if (pad.isVisible() && pad.getGreen() == 0) {
                MainActivityStartTest.touch(activity, pad);
            }
        }
        // Hitting every lit pad empties listLesson at once, and stop must then end the lesson.
        assertEquals(0, manager.listLesson.size());
        MainActivityStartTest.touch(activity, objetos.getBotaoStop());
        idle(300);
        assertFalse(manager.isPlayingLesson());
    }

    @Test
    public void aChordOfThreePadsIsClearedWhenAllThreeAreHit() throws Exception {
        RecordManager manager = startLesson();
        manager.listLesson.add(SoundId.SNARE.getId()); // a third pad at the same time as the lit two
        // The snare is touched first, then the lit two; only after all three is the chord cleared.
        MainActivityStartTest.touch(activity, objetos.getSnare());
        for (Sprite pad : pads()) {
            if (pad.isVisible() && pad.getGreen() == 0) {
                MainActivityStartTest.touch(activity, pad);
            }
        }
        assertEquals(0, manager.listLesson.size());
    }

    @Test
    public void wrongPadDoesNotAdvanceTheLesson() throws Exception {
        RecordManager manager = startLesson();
        int line = manager.linhaAtualLesson;
        // The kick is lit, and touching the snare instead must leave the line, the two expected
        // pads and the kick's colour unchanged.
        assertEquals(0, objetos.getKick().getGreen(), 0);

        MainActivityStartTest.touch(activity, objetos.getSnare());
        idle(300);

        assertEquals(line, manager.linhaAtualLesson);
        assertEquals(2, manager.listLesson.size());
        assertEquals(0, objetos.getKick().getGreen(), 0);
    }

    @Test
    public void lockedLessonStartsOnlyWithTheReward() throws Exception {
        clickRow(openTab(1), R.id.listLessons, R.id.layoutButtonLesson, "Rock 01");
        watchRewardedAd();
        // Without a reward the offer closes and the lesson does not start.
        assertFalse(activity.getRecordManager().isPlayingLesson());

        RewardedAd.grantNextReward();
        clickRow(openTab(1), R.id.listLessons, R.id.layoutButtonLesson, "Rock 01");
        watchRewardedAd();
        assertTrue(activity.getRecordManager().isPlayingLesson());
        // With the reward the lesson starts and its name is stored as unlocked.
        assertTrue(preferences.getLessonsUnlocked().contains("Rock 01"));
    }

    @Test
    public void lockedLoopPlaysOnlyWithTheReward() throws Exception {
        clickRow(openTab(2), R.id.listLoops, R.id.layoutButtonPlay, "Country 01");
        watchRewardedAd();
        idle(5000);
        // A locked loop without a reward either never created the player or left it stopped, and
        // nothing is stored as unlocked.
        assertTrue(loopPlayer() == null || !loopPlayer().isPlaying());
        assertFalse(preferences.getLoopsUnlocked().contains("Country 01"));

        RewardedAd.grantNextReward();
        clickRow(openTab(2), R.id.listLoops, R.id.layoutButtonPlay, "Country 01");
        watchRewardedAd();
        idle(5000);
        assertTrue(loopPlayer().isPlaying());
        assertTrue(preferences.getLoopsUnlocked().contains("Country 01"));
    }

    @Test
    public void unlockingALoopLeavesALoopWhoseNameItHoldsLocked() throws Exception {
        RewardedAd.grantNextReward();
        // Unlocking "Hard Rock 02" must not unlock "Rock 02", whose name it contains: the reward
        // offer shows again, and without a reward the loop stays stopped.
        clickRow(openTab(2), R.id.listLoops, R.id.layoutButtonPlay, "Hard Rock 02");
        watchRewardedAd();
        idle(5000);
        MainActivityStartTest.touch(activity, objetos.getBotaoStop());

        clickRow(openTab(2), R.id.listLoops, R.id.layoutButtonPlay, "Rock 02");
        watchRewardedAd(); // no reward this time
        idle(5000);
        assertFalse(loopPlayer().isPlaying());
    }

    @Test
    public void loadingALoopWritesItsBpmToTheMetronome() throws Exception {
        clickRow(openTab(2), R.id.listLoops, R.id.layoutButtonPlay, "Blues 01");

        // Loading the loop stores its 108 BPM as the metronome tempo; within 4 s the stick sound
        // plays four times and the loop is playing.
        assertEquals(108, preferences.getMetronomeBpm());
        idle(4000);
        assertEquals(4, shadowOf(OboePlayer.getSoundPool()).getPathPlaybacks(cached("acessories/acessory_2_stick.mp3")).size());
        assertTrue(loopPlayer().isPlaying());

        MainActivityStartTest.touch(activity, objetos.getBotaoStop());
        assertFalse(loopPlayer().isPlaying());
    }

    @Test
    public void metronomeAt120PlaysAHeadClickThenNormalClicksEvery500Ms() throws Exception {
        preferences.setRkadl(true); // a premium user (without it, start opens the premium offer: PremiumTest)
        RecordActivity records = openTab(4);
        // Picks four beats per bar.
        records.findViewById(R.id.layoutBeat4).performClick();
        ShadowSoundPool pool = shadowOf(OboePlayer.getSoundPool());
        String head = cached("sfx/metro_head.mp3");
        String normal = cached("sfx/metro_normal.mp3");
        long start = SystemClock.uptimeMillis();
        records.findViewById(R.id.layoutStart).performClick();
        // Start plays the head click at once, so the loop below begins counting heads at 1.
        assertEquals(1, pool.getPathPlaybacks(head).size());
        back(records);

        StringBuilder clicks = new StringBuilder();
        // Advances the clock 1 ms at a time for 2 s, writing the elapsed time whenever the head or
        // normal count grows. At 120 BPM a beat lasts 60000 / 120 = 500 ms, so beats 2 to 4 are
        // normal clicks at 500, 1000 and 1500 ms, and the next bar's head falls at 2000 ms.
        for (int heads = 1, normals = 0; SystemClock.uptimeMillis() - start < 2000; ) {
            idle(1);
            if (pool.getPathPlaybacks(head).size() > heads || pool.getPathPlaybacks(normal).size() > normals) {
                clicks.append(SystemClock.uptimeMillis() - start).append(pool.getPathPlaybacks(head).size() > heads ? " head " : " normal ");
                heads = pool.getPathPlaybacks(head).size();
                normals = pool.getPathPlaybacks(normal).size();
            }
        }
        assertEquals("500 normal 1000 normal 1500 normal 2000 head ", clicks.toString());

        MainActivityStartTest.touch(activity, objetos.getBotaoStop());
        idle(2000);
        // After stop, no more normal clicks are played, so the count stays at 3.
        assertEquals(3, pool.getPathPlaybacks(normal).size());
    }

    /** Starts "Basic 01" from the Lessons tab, skips its example and waits until the first pads are lit. */
    private RecordManager startLesson() throws Exception {
        // The lesson's example runs first. Skip is touched after 4.4 s, then a real 300 ms sleep
        // and 2.5 s of looper time pass before the pads are lit.
        clickRow(openTab(1), R.id.listLessons, R.id.layoutButtonLesson, "Basic 01");
        RecordManager manager = activity.getRecordManager();
        assertTrue(manager.isPlayingLesson());
        idle(4400);
        MainActivityStartTest.touch(activity, objetos.getSkip());
        Thread.sleep(300);
        idle(2500);
        assertNotNull(manager.listLesson);
        return manager;
    }

    private RecordActivity openTab(int tab) {
        MainActivityStartTest.touch(activity, objetos.getBotaoPlay());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // MainActivity is paused and stopped while Records is up.
        main.pause().stop();
        RecordActivity records = Robolectric.buildActivity(RecordActivity.class, intent).setup().get();
        ((TabLayout) records.findViewById(R.id.tab_layout)).getTabAt(tab).select();
        idle(100);
        return records;
    }

    private void clickRow(RecordActivity records, int listId, int buttonId, String name) {
        ListView list = records.findViewById(listId);
        // Finds the row whose name matches exactly, clicks its button and expects that to finish
        // Records; an unknown name fails with the name as the message.
        for (int i = 0; i < list.getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.textName)).getText().toString().equals(name)) {
                row.findViewById(buttonId).performClick();
                back(records);
                return;
            }
        }
        throw new AssertionError(name);
    }

    /** The tab finished the Records screen: the drum screen comes back. */
    private void back(RecordActivity records) {
        assertTrue(records.isFinishing());
        main.restart().resume();
        idle(100);
    }

    private void watchRewardedAd() {
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        // Fails unless the latest dialog is the reward offer; its positive button shows the ad,
        // which rewards only after RewardedAd.grantNextReward().
        assertEquals(activity.getString(R.string.reward_message), shadowOf(offer).getMessage());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
    }

    private Sprite[] pads() {
        // The fourteen pad sprites that a lesson can light.
        return new Sprite[] {objetos.getKick(), objetos.getSnare(), objetos.getTom1(), objetos.getTom2(), objetos.getFloorl(), objetos.getFloorr(),
                objetos.getCrashl(), objetos.getCrashm(), objetos.getCrashr(), objetos.getRide(), objetos.getOpenhhl(), objetos.getOpenhhr(),
                objetos.getClosehhl(), objetos.getClosehhr()};
    }

    private String cached(String asset) {
        return new File(activity.getCacheDir(), asset).getPath();
    }

    private static MediaPlayer loopPlayer() throws Exception {
        // SoundManager's static loop field holds an OboePlayer, or null before any loop; that
        // player's private media field is the MediaPlayer checked with isPlaying.
        Field loop = SoundManager.class.getDeclaredField("loop");
        loop.setAccessible(true);
        Object player = loop.get(null);
        if (player == null) {
            return null;
        }
        Field media = OboePlayer.class.getDeclaredField("media");
        media.setAccessible(true);
        return (MediaPlayer) media.get(player);
    }

    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }
}
