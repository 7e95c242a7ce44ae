package com.ralvaria.kolb_general.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Mp3GeneratorTest {

    @Test
    public void mixesThePlayedSamplesIntoAWavAsLongAsTheRecording() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File tone = new File(context.getCacheDir(), "tone.mp3");
        Files.copy(getClass().getResourceAsStream("/mp3/tone.mp3"), tone.toPath());
        File dir = context.getFilesDir();

        Mp3Generator generator = new Mp3Generator();
        assertTrue(generator.init(context, dir.getPath(), "take"));
        SystemClock.sleep(250);
        Mp3Generator.onPlay(tone.getPath(), false, 1f, 1f, 0f); // left only, at 250 ms
        SystemClock.sleep(750);
        boolean[] cancelled = {true};
        assertTrue(generator.finishMp3Generator(c -> { cancelled[0] = c; return kotlin.Unit.INSTANCE; }));
        assertFalse(cancelled[0]);

        byte[] wav = Files.readAllBytes(Paths.get(dir.getPath(), "take.wav"));
        assertEquals(44 + 44100 * 4, wav.length); // 1 s of 16-bit stereo
        assertEquals(0, peak(wav, 0, 0.25)[0]);                // silence before the hit
        assertTrue(peak(wav, 0.26, 0.4)[0] > 5000);           // the tone on the left
        assertEquals(0, peak(wav, 0.26, 0.4)[1]);              // nothing on the right
        assertEquals(0, peak(wav, 0.5, 1)[0]);                 // the 0.2 s tone is over
    }

    private static int[] peak(byte[] wav, double from, double to) {
        int[] peak = new int[2];
        for (int f = (int) (from * 44100); f < (int) (to * 44100); f++) {
            for (int c = 0; c < 2; c++) {
                int i = 44 + f * 4 + c * 2;
                peak[c] = Math.max(peak[c], Math.abs((short) ((wav[i] & 0xff) | (wav[i + 1] << 8))));
            }
        }
        return peak;
    }
}
