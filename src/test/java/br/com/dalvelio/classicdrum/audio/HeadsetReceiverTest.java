package br.com.dalvelio.classicdrum.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;

import br.com.dalvelio.classicdrum.AbstractAudioGameActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import ralvaria.com.kolbaudiolib.core.OboeAudioCore;
import ralvaria.com.kolbaudiolib.player.OboePlayer;

@RunWith(RobolectricTestRunner.class)
public class HeadsetReceiverTest {

    @Test
    public void headsetPlugResetsTheAudioStream() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OboeAudioCore core = new OboeAudioCore(activity);
        AbstractAudioGameActivity.audioCore = core;
        // As AbstractAudioGameActivity.onResume registers it.
        activity.registerReceiver(core.getHeadsetReceiver(), new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        assertEquals(1, shadowOf(activity.getApplication()).getReceiversForIntent(new Intent(Intent.ACTION_HEADSET_PLUG)).size());

        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        OboePlayer song = new OboePlayer(activity);
        song.initialize("/sdcard/Music/song.mp3", false, false);
        song.play(1f, 1f, 1f, -1);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);

        // A player paused by the audio thread (as during an export) comes back with the reset.
        AbstractAudioGameActivity.pauseAudioThread();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(1000, song.getCurrentMs());

        activity.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(1500, song.getCurrentMs());

        // Unplugged: the song goes on from where it was on the new output.
        activity.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(2000, song.getCurrentMs());
        assertTrue(song.getCurrentPercentage() > 0.19f);
        song.release();
    }
}
