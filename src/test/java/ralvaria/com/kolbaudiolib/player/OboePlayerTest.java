package ralvaria.com.kolbaudiolib.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import br.com.dalvelio.classicdrum.AbstractAudioGameActivity;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
        snare.createNewFile();
        IKolbAudioPlayer player = AbstractAudioGameActivity.factoryPlayer(activity);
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
}
