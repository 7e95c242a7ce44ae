/*
 * Loads and plays drum-kit samples through one shared sampler instance. Pieces that arrive as left
 * or right variants are first folded into one base piece, which then keys the loaded flags, the
 * kit choice and the mixer settings. loadSample finds the instrument for a piece from its stored
 * kit index and loads its sample. When an external file is missing or fails, it resets the choice
 * to 0 and retries. playSample works out a level, a pitch ratio and a stereo split from the mixer
 * settings and passes them to play.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import ralvaria.com.kolbaudiolib.core.OboeAudioCore;
import ralvaria.com.kolbaudiolib.player.OboePlayer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DrumSampler extends AppContextHolder {
    public static final DrumSampler INSTANCE;
    /**
     * Incremented only inside the guard in playSample, so only the first call that reaches that
     * guard starts the player thread, and the count then stays at 1.
     */
    public static int playCount = 0;
    public static final float DEFAULT_VOLUME = 1.0f;
    /**
     * Maps a normalized piece to the exclusive flag of the instrument last loaded for it.
     * stopVoices fades every piece whose entry is true, and a missing entry counts as false.
     */
    public static final ConcurrentHashMap<AccessoryType, Boolean> loadedFlags = new ConcurrentHashMap<>();
    /**
     * Must be set before loadSample runs: each access checks it for null and aborts the load when
     * it is unset.
     */
    public static ServiceLocator preferences;
    public static AppPrefs sampleBank;

    static {
        DrumSampler sampler = new DrumSampler();
        INSTANCE = sampler;
    }


    /**
     * Each branch passes a left/right pair and the piece to bk.I and, when that returns true,
     * swaps in the shared base type. A piece that matches no branch, including a base type, comes
     * back unchanged.
     */
    public static AccessoryType normalizePiece(AccessoryType piece) {
        AccessoryType result = piece;
        if (bk.I(new AccessoryType[]{AccessoryType.FLOOR_L, AccessoryType.FLOOR_R}, piece)) {
            result = AccessoryType.FLOOR;
        } else if (bk.I(new AccessoryType[]{AccessoryType.OPEN_HH_L, AccessoryType.OPEN_HH_R}, piece)) {
            result = AccessoryType.OPEN_HH;
        } else if (bk.I(new AccessoryType[]{AccessoryType.CLOSE_HH_L, AccessoryType.CLOSE_HH_R}, piece)) {
            result = AccessoryType.CLOSE_HH;
        } else if (bk.I(new AccessoryType[]{AccessoryType.ACESSORY_1_L, AccessoryType.ACESSORY_1_R}, piece)) {
            result = AccessoryType.ACESSORY_1;
        } else if (bk.I(new AccessoryType[]{AccessoryType.ACESSORY_2_L, AccessoryType.ACESSORY_2_R}, piece)) {
            result = AccessoryType.ACESSORY_2;
        }
        return result;
    }


    /**
     * Returns at once because the work runs on a new thread. Each call starts its own thread, and
     * the caller gets no completion signal.
     */
    public static void releaseAll() {
        new Thread(new BackgroundTask((byte) 23)).start();
    }

    /**
     * Works in two passes: first it collects each piece from allPieces whose loaded flag is true,
     * then it fades that piece's player with 0.001, a far smaller argument than the 0.075 used for
     * the hi-hat choke. Pieces with no player are skipped.
     */
    public static void stopVoices() {
        ArrayList arrayList = new ArrayList();
        for (AccessoryType piece : Pdf417Dispatcher.allPieces()) {
            Boolean bool = loadedFlags.get(piece);
            if (bool == null ? false : bool.booleanValue()) {
                arrayList.add(piece);
            }
        }
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            SamplePlayer player = (SamplePlayer) INSTANCE.players.get((AccessoryType) it.next());
            if (player != null) {
                ((OboePlayer) player).fadeOut(0.001f);
            }
        }
    }

    @Override
    public final OboePlayer createPlayer(Context context) {
        return PlayerFactory.create(context);
    }

    @Override
    public final void release() {
        SecondaryContextHolder.INSTANCE.releasePlayers();
    }

    @Override
    public final void stop() {
        // The shared audio core may be null, in which case stop does nothing.
        OboeAudioCore core = MainActivityBase.audioCore;
        if (core != null) {
            core.stop();
        }
    }

    public final void loadSample(AccessoryType piece) {
        try {
            AccessoryType normalizedPiece = normalizePiece(piece);
            ServiceLocator prefs = preferences;
            if (prefs == null) {
                g42.z("preferences");
                throw null;
            }
            // The function built here yields the kit index stored for this piece. findInstrument
            // uses it, and a null result ends the load with nothing loaded and the flag left
            // untouched.
            Function0 createDrawer = Pdf417Dispatcher.createDrawer(normalizedPiece, prefs);
            Object pdf417DispatcherResult = createDrawer.invoke();
            LessonItem findInstrument = KitRepository.findInstrument(normalizedPiece, ((Number)pdf417DispatcherResult).intValue());
            if (findInstrument != null) {
                // The flag is stored before the sample loads, so it reflects this instrument even
                // if loadSound later fails.
                loadedFlags.put(normalizedPiece, findInstrument.exclusive);
                // Built-in samples load straight from their path, with no check on disk.
                if (findInstrument.builtIn) {
                    AppContextHolder.loadSound(this, normalizedPiece, findInstrument.path, 1, 32);
                    return;
                } else {
                    try {
                        // Only external paths are checked for existence before loading.
                        if (!new File(findInstrument.path).exists()) {
                            // The sample file is missing: fall back to the default kit and retry.
                            ServiceLocator currentPrefs = preferences;
                            if (currentPrefs == null) {
                                g42.z("preferences");
                                throw null;
                            }

                            // invoke(0) is the fallback step, and the recursive call then runs the
                            // whole lookup again from the top.
                            Function1 createNewRenderer = Pdf417Dispatcher.createPieceRenderer(normalizedPiece, currentPrefs);
                            createNewRenderer.invoke(0);
                            loadSample(normalizedPiece);
                            return;
                        } else {
                            AppContextHolder.loadSound(this, normalizedPiece, findInstrument.path, 2, 32);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ServiceLocator fallbackPrefs = preferences;
                        if (fallbackPrefs == null) {
                            g42.z("preferences");
                            throw null;
                        }

                        Function1 createNewRenderer1 = Pdf417Dispatcher.createPieceRenderer(normalizedPiece, fallbackPrefs);
                        createNewRenderer1.invoke(0);
                        loadSample(normalizedPiece);
                        return;
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Turns one hit into a call to play with a pitch ratio and a left and right level. Any
     * exception, such as a piece with no settings entry, is swallowed, so nothing plays.
     */
    public final void playSample(AccessoryType piece, double velocity) {
        try {
            AccessoryType normalizedPiece = normalizePiece(piece);
            if (normalizedPiece == AccessoryType.LOOP) {
                playLoop();
                return;
            }

            // A piece with no entry in selectedKits uses kit index 0 here; preferences are not
            // read, unlike in loadSample.
            Object pdf417DispatcherResult1 = MixerSettings.selectedKits.get(normalizedPiece);
            LessonItem findInstrument = KitRepository.findInstrument(normalizedPiece, pdf417DispatcherResult1 != null ? (Integer) pdf417DispatcherResult1 : 0);
            // An exclusive instrument first fades every flagged voice, which includes this piece
            // whenever its own loaded flag is true.
            if (findInstrument != null && findInstrument.exclusive) {
                stopVoices();
            }

            // d starts as the master level and is multiplied by the piece's own level below.
            double d = ProtocolParser.parseLevel(MixerSettings.masterVolume);
            if (normalizedPiece == AccessoryType.CLOSE_HH) {
                // Closing the hi-hat chokes the open hi-hat.
                AccessoryType openHh = AccessoryType.OPEN_HH;
                SamplePlayer openHiHatPlayer = (SamplePlayer) players.get(openHh);
                if (openHiHatPlayer != null) {
                    ((OboePlayer) openHiHatPlayer).fadeOut(0.075f);
                }
            }

            int pitch;
            int pan;
            // The two accessories take volume, pitch and pan from their own mixer fields, not from
            // pieceSettings.
            if (normalizedPiece == AccessoryType.ACESSORY_1) {
                d *= ProtocolParser.parseLevel(MixerSettings.accessory1Volume);
                pitch = MixerSettings.accessory1Pitch;
                pan = MixerSettings.accessory1Pan;
            } else if (normalizedPiece == AccessoryType.ACESSORY_2) {
                d *= ProtocolParser.parseLevel(MixerSettings.accessory2Volume);
                pitch = MixerSettings.accessory2Pitch;
                pan = MixerSettings.accessory2Pan;
            } else {
                NoteSettings noteSettings;
                // BELL uses RIDE's settings and RIMSHOT uses SNARE's. A piece with no entry leaves
                // noteSettings null, and the exception that follows aborts the hit.
                if (normalizedPiece == AccessoryType.BELL) {
                    noteSettings = (NoteSettings) MixerSettings.pieceSettings.get(AccessoryType.RIDE);
                } else if (normalizedPiece == AccessoryType.RIMSHOT) {
                    noteSettings = (NoteSettings) MixerSettings.pieceSettings.get(AccessoryType.SNARE);
                } else {
                    noteSettings = (NoteSettings) MixerSettings.pieceSettings.get(normalizedPiece);
                }

                double h2 = ProtocolParser.parseLevel(noteSettings.getVolume());
                d *= h2;

                pitch = noteSettings.getPitch();
                pan = noteSettings.getPan();
            }

            // Only the mixer product is clamped to 0..1, and velocity is applied afterwards. For
            // example, master 0.9 times piece 1.2 gives 1.08, which clamps to 1.0, and velocity
            // 0.5 then gives 0.5 for toStereo to split by pan.
            AudioStream stereo = ProtocolParser.toStereo(Math.min(1.0, Math.max(0.0, d)) * velocity, pan);
            // Runs only on the first hit. The player's start work runs on a new thread while this
            // call goes on to play.
            if (playCount < 1) {
                SamplePlayer player = getPlayer(normalizedPiece);
                if (player != null) {
                    new Thread(new DelayedRunnable((OboePlayer) player, (byte) 18)).start();
                }
                playCount = playCount + 1;
            }

            // A rimshot plays the snare sample one semitone higher.
            if (normalizedPiece == AccessoryType.RIMSHOT) {
                // With a snare pitch of 0, the rimshot's ratio becomes 1.059463^1 ≈ 1.0595.
                // Likewise pitch 12 gives about 2.0 and pitch -12 about 0.5.
                pitch = pitch + 1;
                piece = AccessoryType.SNARE;
            } else {
                piece = normalizedPiece;
            }
            // 1.059463094359 is the equal-tempered semitone ratio.
            play(piece, (float) Math.pow(1.059463094359, pitch), stereo.left, stereo.right);
        } catch (Exception ignored) {
        }
    }

    /**
     * Only the loop at key 0 of loopPlayers is played. loopVolume is passed unchanged for both
     * levels, without master volume, velocity or pan, and a missing player means nothing plays.
     */
    public final void playLoop() {
        float loopVolume = MixerSettings.loopVolume;
        Integer loopIndex = 0;
        SamplePlayer drumLoop = (SamplePlayer) loopPlayers.get(loopIndex);
        if (drumLoop != null) {
            ((OboePlayer) drumLoop).play(1.0F, loopVolume, loopVolume);
        }
    }
}
