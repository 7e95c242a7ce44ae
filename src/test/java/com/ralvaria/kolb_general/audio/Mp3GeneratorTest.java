/*
 * Drives a take through Mp3Generator. init starts a recording into the files directory, static
 * onPlay calls report sounds as they start, and finishMp3Generator writes take.mp3. Each test
 * decodes that file with JLayer and reads per-channel peaks over time windows. The peaks show
 * where and on which channel sounds were mixed in, how long they last, and that the file is as
 * long as the take's wall-clock time.
 */
package com.ralvaria.kolb_general.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Mp3GeneratorTest {
    private Context context;
    private File tone; // 0.235 s of 440 Hz
    private File dir;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        tone = new File(context.getCacheDir(), "tone.mp3");
        Files.copy(getClass().getResourceAsStream("/mp3/tone.mp3"), tone.toPath());
        dir = context.getFilesDir();
    }

    /**
     * The recording lasts for during plus ms, so each test's two sleeps add up to its length: 250
     * + 750 and 700 + 300 give about 1 s.
     */
    private short[] record(Runnable during, long ms) throws Exception {
        Mp3Generator generator = new Mp3Generator();
        assertTrue(generator.init(context, dir.getPath(), "take"));
        during.run();
        SystemClock.sleep(ms);
        // Starts as true so that, if the callback is never called, assertFalse below fails too.
        boolean[] cancelled = {true};
        assertTrue(generator.finishMp3Generator(c -> { cancelled[0] = c; return kotlin.Unit.INSTANCE; }));
        assertFalse(cancelled[0]);
        return decode(new File(dir, "take.mp3"));
    }

    @Test
    public void mixesThePlayedSamplesIntoAnMp3AsLongAsTheRecording() throws Exception {
        short[] mp3 = record(() -> {
            SystemClock.sleep(250);
            Mp3Generator.onPlay(tone.getPath(), false, 1f, 1f, 0f); // left only, at 250 ms
        }, 750);

        // Halving the interleaved length gives frames per channel, which is 44100 for 1 s; the
        // file holds whole 1152-sample MP3 frames, so fewer than three extra frames are allowed.
        assertTrue(mp3.length / 2 >= 44100 && mp3.length / 2 < 44100 + 3 * 1152); // 1 s, whole MP3 frames
        assertEquals(0, peak(mp3, 0, 0, 0.2), 50);        // silence before the hit
        assertTrue(peak(mp3, 0, 0.3, 0.45) > 5000);        // the tone on the left
        assertEquals(0, peak(mp3, 1, 0.3, 0.45), 50);     // nothing on the right
        assertEquals(0, peak(mp3, 0, 0.6, 1), 50);        // the 0.235 s tone is over
    }

    @Test
    public void aLoopRepeatsUntilStoppedAndASoundStartsFromItsOffset() throws Exception {
        short[] mp3 = record(() -> {
            Object loop = Mp3Generator.onPlay(tone.getPath(), false, 1f, 1f, 0f, 0, -1);
            Mp3Generator.onPlay(tone.getPath(), false, 1f, 0f, 1f, 150, 0); // right: only the last 85 ms
            SystemClock.sleep(700);
            Mp3Generator.onStop(loop);
        }, 300);

        // Six 50 ms windows from 0.05 to 0.6 s must each find the 235 ms tone, so the loop has to
        // keep repeating until it is stopped at 0.7 s.
        for (double t = 0.05; t < 0.6; t += 0.1) {
            assertTrue("loop at " + t, peak(mp3, 0, t, t + 0.05) > 5000);
        }
        assertEquals(0, peak(mp3, 0, 0.8, 1), 50);   // stopped at 0.7 s
        assertTrue(peak(mp3, 1, 0.03, 0.08) > 5000);
        assertEquals(0, peak(mp3, 1, 0.15, 0.3), 50); // the tone's end came at 85 ms
    }

    @Test
    public void aSoundThatCannotBeReadIsLeftOutAndTheRestKept() throws Exception {
        short[] mp3 = record(() -> {
            // The missing file is played first, so the tone found below shows that a failed read
            // neither ends the take nor keeps later sounds out.
            Mp3Generator.onPlay(new File(dir, "deleted.mp3").getPath(), false, 1f, 1f, 1f);
            Mp3Generator.onPlay(tone.getPath(), false, 1f, 1f, 1f);
        }, 500);

        assertTrue(peak(mp3, 0, 0.05, 0.2) > 5000);
    }

    /** Decodes an MP3 file to interleaved stereo 16-bit samples. */
    public static short[] decode(File file) throws Exception {
        short[] out = new short[0];
        try (InputStream in = new FileInputStream(file)) {
            Bitstream bitstream = new Bitstream(in);
            Decoder decoder = new Decoder();
            for (Header header; (header = bitstream.readFrame()) != null; bitstream.closeFrame()) {
                SampleBuffer buffer = (SampleBuffer) decoder.decodeFrame(header, bitstream);
                int from = out.length;
                out = Arrays.copyOf(out, from + buffer.getBufferLength());
                System.arraycopy(buffer.getBuffer(), 0, out, from, buffer.getBufferLength());
            }
        }
        return out;
    }

    /** The largest sample of a channel between two times (s) of a decoded 44.1 kHz recording. */
    public static int peak(short[] pcm, int channel, double from, double to) {
        int peak = 0;
        for (int f = (int) (from * 44100); f < (int) (to * 44100) && f * 2 + channel < pcm.length; f++) {
            peak = Math.max(peak, Math.abs(pcm[f * 2 + channel]));
        }
        return peak;
    }
}
