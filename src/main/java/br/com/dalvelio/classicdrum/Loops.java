/*
 * Plays one background drum loop at a time through static state shared by all callers. initLoops
 * and setSoundManager must run before loadLoop, which picks a loop by index and loads its ogg
 * asset. playLoop then plays it and schedules a one-shot timer task that replays it after the
 * loop's duration, and each replay schedules the next. play and stop both lock the class, so stop
 * cancels the timer and unloads the sample without racing a pending replay.
 */
package br.com.dalvelio.classicdrum;

import android.content.Context;
import android.media.SoundPool;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.audio.sound.SoundManager;

public class Loops {

    private static Base base = null;
    private static Context context = null;

    private static Sound loop = null;

    private static SoundManager soundManager = null;
    private static SoundPool soundPool = null;

    private static String lastLoop = "";
    private static int lastLoopId = 0;
    private static int lastSoundId = 0;

    private static boolean playing = false;
    private static Timer timer = null;

    /**
     * loopsList, durationList and bpmList are parallel: the same index gives a loop's name, its
     * replay interval in milliseconds and its tempo. For example, index 0 is Blues 01, replayed
     * every 16003 ms at 180.
     */
    private static String[] loopsList = { "Blues 01", "Blues 02", "Country 01", "Country 02", "Dubstep 01", "Dubstep 02", "Funk 01",
                        "Funk 02", "Gospel 01", "Gospel 02", "Hard Rock 01", "Hard Rock 02", "Heavy Metal 01",
                        "Heavy Metal 02", "Heavy Metal 03", "Hip Hop 01", "Hip Hop 02", "House 01", "House 02", "Latin 01",
                        "Latin 02", "Pop 01", "Pop 02", "Pop 03",  "Reggae 01",  "Reggae 02", "Rock 01",
                        "Rock 02", "Rock 03", "Rock 04", "Synth 01", "Synth 02", "Synth 03"};

    //Durations
    private static int[] durationList = new int[]{16003,8889,4812,6453,22069,13714,10667,4364,
            21362,16551,7385,4000,6455,3420,9600,5333,9600,15025,7505,5818,13714,12000,
            9612,13714,10667,12000,9594,6840,4571,6857,17455,16021,13716};

    //Bpms
    private static int[] bpmList = new int[]{180,108,100,74,174,140,90,110,112,116,130,120,148,140,100,
            90,100,128,128,165,140,80,100,70,90,80,100,140,105,140,110,120,140};

    public static void initLoops (Context context, Base base){
        Loops.context = context;
        Loops.base = base;
    }

    public static void setSoundManager (SoundManager soundManager){
        Loops.soundManager = soundManager;
        soundPool = soundManager.getSoundPool();
    }

    public static String[] getLoopsList(){
        return loopsList;
    }

    public static int[] getBpmList(){
        return bpmList;
    }

    /**
     * An index outside 0 to 32 throws from the array access; a failed asset load is swallowed.
     */
    public static void loadLoop(int file){
        playing = true;

        //Carrega o loop selecionado
        String fileName = loopsList[file] + ".ogg";
        lastLoop = loopsList[file];
        lastLoopId = file;
        try {
            loop = SoundFactory.createSoundFromAsset(soundManager, context, fileName);
        } catch (IOException e) {
        }
    }

    public static void playLoop(){
         // Uses the interval of the last loaded index, so loadLoop must come first.
         play(durationList[lastLoopId]);
        base.montaTela(false);

    }

    private static synchronized void play(final int duration){
        // A null sample, whether after stop or because nothing was loaded, ends the replay chain
        // because no new task is scheduled.
        if (loop != null){
            //Grava a marcaνco
            base.gravarNota(99);

            //Regula os volume eco
            float volume = (0.9f * Preferences.getLoopsVolume()) / 90 + 0.1f;
            if (volume > 1){
                volume = 1;
            }

            //Toca o sample
            lastSoundId = loop.playComplete(volume, volume, 1.0f);
            //Reinicia o timer
            scheduleLoop(duration);
        }
    }

    private static void scheduleLoop(final int duration){
        if (timer == null){
            // The single Timer is created lazily and reused for every repeat until resetTimer
            // cancels and drops it.
            timer = new Timer();
        }
        timer.schedule(new TimerTask(){

            @Override
            public void run() {
                play(duration);
            }

        },
        duration);
    }

    public static void stop(){
        //Tries to stop, as the sound can be playing or nco
        try {
            synchronized (Loops.class) {
                //Se existir um loop carregado
                if (loop != null){
                    resetTimer();

                    //Pare a repriduηco e descarrege
                    soundPool.stop(lastSoundId);
                    soundPool.unload(loop.getSoundId());
                    loop.release();
                    loop = null;
                }
            }
            // Cleared outside the lock and even when no sample is loaded; any exception in this
            // block is swallowed, which also skips montaTela.
            playing = false;

            base.montaTela(false);
        }catch (Exception e) {}
    }

    private static void resetTimer() {
        try {
            //Pare o timer
            if (timer != null){
                timer.cancel();
                timer.purge();
                timer = null;
            }
        }catch (Exception e) {}

    }

    public static boolean isPlaying(){
        return playing;
    }

    public static String getLastLoop(){
        return lastLoop;
    }

    public static int getlastLoopId(){
        return lastLoopId;
    }
}
