/*
 * Holds one player per drum sound and plays each hit with a volume, pitch and stereo pan worked
 * out from cached mixer settings. initialize stores the context and preferences, copies the
 * settings into Prefs through resetPreferences, then builds the players with loadAll. Because
 * context and preferences are lateinit, initialize must run before any load or play. Pad variants
 * ending in _L and _R are folded onto their base pad by correctId, so the sounds and isMelodic
 * maps are keyed by base ids. Looping background tracks use a separate player that loadLoop swaps
 * in.
 */
package br.com.dalvelio.classicdrum.audio

import android.content.ContextWrapper
import br.com.dalvelio.classicdrum.AbstractAudioGameActivity
import br.com.dalvelio.classicdrum.Base
import br.com.dalvelio.classicdrum.MixerAtr
import br.com.dalvelio.classicdrum.Preferences
import br.com.dalvelio.classicdrum.drum.DrumsManager
import java.io.File
import ralvaria.com.kolbaudiolib.player.IKolbAudioPlayer
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow

object SoundManager {

    private lateinit var context: ContextWrapper
    private lateinit var preferences: Preferences

    /**
     * Players keyed by corrected id; a missing entry makes play and stop do nothing for that pad.
     */
    private val sounds: HashMap<SoundId, IKolbAudioPlayer> = HashMap()
    /**
     * Filled by load from each drum's isMelodic flag; stopMelodics reads it to cut off melodic
     * sounds that are still playing.
     */
    private val isMelodic: HashMap<SoundId, Boolean> = HashMap()

    fun initialize(context: ContextWrapper, preferences: Preferences) {
        this.context = context
        this.preferences = preferences
        resetPreferences()

        try {
            // A failure here is only printed, so the app carries on with whichever players were
            // created.
            loadAll()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun loadAll() {
        // Fixed sounds such as the bell, metronome and intro are loaded from assets first, without
        // regard to the user's drum choices.
        SoundName.asPair().forEach { (id, name) ->
            val sound = AbstractAudioGameActivity.factoryPlayer(context)
            sound.initializeFromAssets(name.fileName, false, true)
            sounds[id] = sound
        }

        SoundId.allSounds().forEach {
            // Each pad is loaded in its own try, so one bad file does not stop the remaining pads
            // from loading.
            try {
                load(it)
            } catch (e: Exception) { e.printStackTrace() }
        }

        // The audio thread is resumed only after all players exist, matching the pause in
        // releaseAll.
        AbstractAudioGameActivity.resumeAudioThread()
    }

    // Left/right pad variants share the sound of their base pad
    private fun correctId(id: SoundId): SoundId {
        @Suppress("NAME_SHADOWING")
        val id = when {
            id in arrayOf(SoundId.FLOOR_L, SoundId.FLOOR_R) -> SoundId.FLOOR
            id in arrayOf(SoundId.OPEN_HH_L, SoundId.OPEN_HH_R) -> SoundId.OPEN_HH
            id in arrayOf(SoundId.CLOSE_HH_L, SoundId.CLOSE_HH_R) -> SoundId.CLOSE_HH
            id in arrayOf(SoundId.ACESSORY_1_L, SoundId.ACESSORY_1_R) -> SoundId.ACESSORY_1
            id in arrayOf(SoundId.ACESSORY_2_L, SoundId.ACESSORY_2_R) -> SoundId.ACESSORY_2
            else -> id
        }

        return id
    }

    /**
     * Looks up the drum chosen for the base pad, replaces its player, and loads either a bundled
     * asset or a file path. If a custom file is missing or fails to open, the saved type is reset
     * to 0 and load runs again, so the pad ends up on its default drum.
     */
    fun load(soundId: SoundId) {
        val id = correctId(soundId)
        val drum = DrumsManager.getInstance(context).getDrum(
            id,
            SoundId.getTypeEvent(id, preferences).invoke()
        )
        isMelodic[id] = drum.isMelodic

        // The old player is released before the new one is stored, so reloading a pad does not
        // keep two players alive.
        sounds[id]?.release()
        val player = AbstractAudioGameActivity.factoryPlayer(context)
        if (drum.isInternal) {
            player.initializeFromAssets(drum.soundPath, false, true)
            sounds[id] = player
            return
        }

        try {
            if (File(drum.soundPath).exists()) {
                player.initialize(drum.soundPath, false, true)
                sounds[id] = player
            } else {
                // Custom sound file is gone: fall back to the default type
                player.release()
                SoundId.setTypeEvent(id, preferences).invoke(0)
                load(id)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            player.release()

            SoundId.setTypeEvent(id, preferences)
                .invoke(0)

            load(id)
        }
    }

    /**
     * Pauses the audio thread before stopping and releasing the players; loadAll must run again
     * before the pads can sound.
     */
    fun releaseAll() {
        AbstractAudioGameActivity.pauseAudioThread()
        sounds.forEach { (_, sound) ->
            sound.stop()
            sound.release()
        }
        sounds.clear()
        System.gc()
    }

    private fun calculatePitch(semitone: Int): Double {
        // 1.059463094359 is the twelfth root of two, the equal-tempered semitone ratio: +12 gives
        // a rate of 2.0, -12 gives 0.5 and 0 gives 1.0.
        return 1.059463094359.pow(semitone)
    }

    enum class Stereo {
        LEFT, RIGHT
    }

    private fun calculateVolume(volume: Double): Double {
        // Maps a 0–90 setting onto 0.1–1.0, so a slider at zero stays faintly audible: 0 gives
        // 0.1, 45 gives 0.55 and 90 gives 1.0.
        return volume * 0.9 / 90 + 0.1
    }

    /**
     * Pan is treated as a percentage, and only the channel opposite the pan direction is reduced.
     * With pan -40 and volume 0.8, LEFT stays 0.8 and RIGHT becomes 0.8 × 0.6 = 0.48; pan 0 leaves
     * both channels at 0.8.
     */
    private fun calculatePan(side: Stereo, volume: Double, pan: Int): Double {
        var calculatedVolume = volume.toFloat()

        val panPercentage = pan / 100f

        //Left
        if (pan < 0) {
            if (side == Stereo.RIGHT) {
                calculatedVolume *= (1 - abs(panPercentage))
            }
        } else if (pan > 0) {
            if (side == Stereo.LEFT) {
                calculatedVolume *= (1 - abs(panPercentage))
            }
        }
        return calculatedVolume.toDouble()
    }

    /**
     * Stops every sound whose drum was marked melodic, so a new melodic note does not overlap the
     * previous one.
     */
    private fun stopMelodics() {
        SoundId.allSounds().filter {
            isMelodic[it] ?: false
        }.forEach { melodicId ->
            sounds[melodicId]?.stop(0.001f)
        }
    }

    @Suppress("NAME_SHADOWING")
    fun play(id: SoundId) {
        val id = correctId(id)

        val drumsInstance = DrumsManager.getInstance(context)
        if (id == SoundId.LOOP) {
            playLoop()
            return
        }

        // The type comes from the Prefs copy rather than from Preferences, so a changed drum type
        // is seen only after resetPreferences.
        val type = Prefs.types[id] ?: 0

        drumsInstance.getDrum(id, type)?.apply {
            if (isMelodic) {
                stopMelodics()
            }
        }

        /* Main Volume */
        var finalVolume = calculateVolume(Prefs.mainVolume.toDouble())

        // A closed hi-hat cuts off an open hi-hat that is still ringing.
        if (id == SoundId.CLOSE_HH) {
            stop(SoundId.OPEN_HH)
        }

        val pitch: Int
        val pan: Int
        // The pad's own volume multiplies the main volume: main 90 and pad 45 give 1.0 × 0.55 =
        // 0.55.
        when {
            id == SoundId.ACESSORY_1 -> {
                finalVolume *= calculateVolume(Prefs.padAccessory1Volume.toDouble())
                pitch = Prefs.padAccessory1Pitch
                pan = Prefs.padAccessory1Pan
            }
            id == SoundId.ACESSORY_2 -> {
                finalVolume *= calculateVolume(Prefs.padAccessory2Volume.toDouble())
                pitch = Prefs.padAccessory2Pitch
                pan = Prefs.padAccessory2Pan
            }

            else -> {
                val mixer = when {
                    // The bell shares the ride's mixer and the rimshot shares the snare's; the !!
                    // needs resetPreferences to have stored a mixer for that id.
                    id == SoundId.BELL -> Prefs.mixers[SoundId.RIDE]!!
                    id == SoundId.RIMSHOT -> Prefs.mixers[SoundId.SNARE]!!
                    else -> Prefs.mixers[id]!!
                }

                finalVolume *= calculateVolume(mixer.volume.toDouble())
                pitch = mixer.pitch
                pan = mixer.pan
            }
        }

        // The volume is clamped to 0–1 before it is split into left and right gains.
        finalVolume = max(0.0, finalVolume)
        finalVolume = min(1.0, finalVolume)

        sounds[id]?.play(
            calculatePitch(pitch).toFloat(),
            calculatePan(
                Stereo.LEFT,
                finalVolume,
                pan
            ).toFloat(),
            calculatePan(
                Stereo.RIGHT,
                finalVolume,
                pan
            ).toFloat(),
            -1
        )

        (context as Base).gravarNota(id.id)
    }

    /**
     * Returns null when no player exists for the base id.
     */
    fun stop(id: SoundId): Unit? {
        return sounds[correctId(id)]?.stop()
    }

    fun playLoop() {
        // Works like calculateVolume but on a 0–100 scale with a cap at 1: 50 gives 0.6 and 95
        // gives 1.0.
        val round = (Prefs.loopsVolume / 100f + 0.1f).coerceAtMost(1f)

        loop?.play(
            1f,
            round,
            round,
            -1
        )
    }

    fun stopLoop(): Unit? {
        return loop?.stop()
    }

    fun stopAll() {
        // Stops the loop first and then every pad.
        stopLoop()
        SoundId.allSounds().forEach {
            stop(it)
        }
    }

    fun playIntro() {
        sounds[SoundId.INTRO]?.play()
    }

    /**
     * Stops and releases the current loop before creating its replacement from sfx/<name>.mp3,
     * where the name comes from loopNameToFileName.
     */
    fun loadLoop(loopName: String) {
        val fileName = SoundName.loopNameToFileName(loopName)

        loop?.stop()
        loop?.release()
        loop = AbstractAudioGameActivity.factoryPlayer(context)
        loop?.initializeFromAssets(
            "sfx/$fileName.mp3",
            true,
            true
        )
    }

    fun playStick() {
        sounds[SoundId.STICK]?.play()
    }

    fun playMetro(head: Boolean) {
        if (head) {
            sounds[SoundId.METRO_HEAD]?.play()
        } else {
            sounds[SoundId.METRO_NORMAL]?.play()
        }
    }

    /**
     * Copies mixer settings and drum types for every pad, plus the main, loop and accessory
     * values, from Preferences into Prefs; play and playLoop read only this copy. Any exception is
     * printed and leaves the remaining fields as they were.
     */
    fun resetPreferences() {
        try {
            SoundId.allSounds().forEach { soundId ->
                Prefs.mixers[soundId] = DrumsManager.getInstance(context).getMixerAtr(soundId)
                Prefs.types[soundId] = SoundId.getTypeEvent(soundId, preferences).invoke()
            }

            Prefs.mainVolume = preferences.getDrumsVolume()

            Prefs.loopsVolume = preferences.getLoopsVolume()
            Prefs.padAccessory1Volume = preferences.getPadAcessory1Volume()
            Prefs.padAccessory1Pitch = preferences.getPadAcessory1Pitch()
            Prefs.padAccessory1Pan = preferences.getPadAcessory1Pan()
            Prefs.padAccessory2Volume = preferences.getPadAcessory2Volume()
            Prefs.padAccessory2Pitch = preferences.getPadAcessory2Pitch()
            Prefs.padAccessory2Pan = preferences.getPadAcessory2Pan()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * In-memory copy of the settings; mainVolume starts at 90, which calculateVolume turns into
     * full gain.
     */
    object Prefs {
        var mixers: HashMap<SoundId, MixerAtr> = hashMapOf()
        var types: HashMap<SoundId, Int> = hashMapOf()
        var mainVolume = 90

        var loopsVolume = 0

        var padAccessory1Volume = 0
        var padAccessory1Pitch = 0
        var padAccessory1Pan = 0

        var padAccessory2Volume = 0
        var padAccessory2Pitch = 0
        var padAccessory2Pan = 0
    }

    /**
     * Null until loadLoop runs, so playLoop and stopLoop do nothing before then.
     */
    private var loop: IKolbAudioPlayer? = null
}
