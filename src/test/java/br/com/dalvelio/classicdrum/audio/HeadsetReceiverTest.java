/*
 * Checks that a headset plug broadcast resets the audio stream. MainActivity's setup registers
 * HeadsetReceiver, and an OboePlayer then plays a song that every media source makes 10 s long.
 * The audio thread is paused so the song's position freezes, and a plug or unplug broadcast must
 * make that position advance again. Positions are compared across fixed idles of the main looper.
 */
package br.com.dalvelio.classicdrum.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import br.com.dalvelio.classicdrum.AbstractAudioGameActivity;
import br.com.dalvelio.classicdrum.MainActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import ralvaria.com.kolbaudiolib.player.OboePlayer;

@RunWith(RobolectricTestRunner.class)
public class HeadsetReceiverTest {

    @Test
    public void headsetPlugResetsTheAudioStream() {
        // The host: MainActivity's audio core registers the receiver on resume.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first receiver that the application holds for ACTION_HEADSET_PLUG must be a
        // HeadsetReceiver.
        assertTrue(shadowOf(activity.getApplication()).getReceiversForIntent(new Intent(Intent.ACTION_HEADSET_PLUG)).get(0) instanceof HeadsetReceiver);

        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        OboePlayer song = new OboePlayer(activity);
        // The path need not exist, because the media info provider above answers for every source.
        song.initialize("/sdcard/Music/song.mp3", false, false);
        song.play(1f, 1f, 1f, -1);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);

        // A player paused by the audio thread (as during an export) comes back with the reset.
        AbstractAudioGameActivity.pauseAudioThread();
        int paused = song.getCurrentMs();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // While the audio thread is paused, 500 ms of idling leaves the position unchanged.
        assertEquals(paused, song.getCurrentMs());

        activity.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        int plugged = song.getCurrentMs();
        // The position moved after the plug broadcast, so the reset made the paused player play
        // again.
        assertTrue(plugged > paused);

        // Unplugged: the song goes on from where it was on the new output.
        activity.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(song.getCurrentMs() > plugged);
        // Releases the player at the end of the test.
        song.release();
    }
}
