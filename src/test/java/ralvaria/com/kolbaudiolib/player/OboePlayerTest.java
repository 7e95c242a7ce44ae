/*
 * Tests two ways OboePlayer plays. A player from AbstractAudioGameActivity.factoryPlayer, made
 * after an OboeAudioCore has been started and stored, sends a sample to OboePlayer's SoundPool
 * with its rate and volumes. A player built directly for a song plays through MediaPlayer, reports
 * its position and is back at 0 after stop.
 */
package ralvaria.com.kolbaudiolib.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import br.com.dalvelio.classicdrum.AbstractAudioGameActivity;
import java.io.File;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import ralvaria.com.kolbaudiolib.core.OboeAudioCore;

@RunWith(RobolectricTestRunner.class)
public class OboePlayerTest {

    @Test
    public void factoryPlayerPlaysASampleThroughSoundPool() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OboeAudioCore core = new OboeAudioCore(activity);
        core.startAudioCore("Classic Drum", 16); // loads libaudio-core.so through ReLinker
        AbstractAudioGameActivity.audioCore = core;

        File snare = new File(activity.getFilesDir(), "snare.wav");
        // The file is created empty so that the sample path exists; the checks below only look at
        // what SoundPool was asked to play.
        snare.createNewFile();
        IKolbAudioPlayer player = AbstractAudioGameActivity.factoryPlayer(activity);
        // The two tests differ in initialize's third argument: it is true here, where playback
        // goes to SoundPool, and false for the song, which goes to MediaPlayer.
        player.initialize(snare.getPath(), false, true);
        player.play(1.5f, 0.8f, 0.4f, -1);

        ShadowSoundPool pool = shadowOf(OboePlayer.getSoundPool());
        ShadowSoundPool.Playback playback = pool.getPathPlaybacks(snare.getPath()).get(0);
        assertEquals(0.8f, playback.leftVolume, 0f);
        assertEquals(0.4f, playback.rightVolume, 0f);
        assertEquals(1.5f, playback.rate, 0f);
        assertEquals(0, playback.loop);
        player.release();
    }

    @Test
    public void songPlaysThroughMediaPlayerAndFadesOut() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Every media source reports a 2000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        OboePlayer song = new OboePlayer(activity);
        song.initialize("/sdcard/Music/song.mp3", false, false);
        song.play(1f, 1f, 1f, -1);

        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(500, song.getCurrentMs());
        // 500 ms played of 2000 gives 0.25.
        assertEquals(0.25f, song.getCurrentPercentage(), 0.01f);

        song.stop(0.2f);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(0, song.getCurrentMs());
        song.release();
    }
}
