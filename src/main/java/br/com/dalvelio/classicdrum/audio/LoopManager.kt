/*
 * Holds the drum loop catalogue and drives loop playback through SoundManager. Three parallel
 * arrays share one index: loopsList gives the name passed to SoundManager.loadLoop, thumbsList the
 * drawable and bpmList the tempo written to the preferences. init must run before loadLoop,
 * playLoop, play or stop, because base and preferences are lateinit and reading them unset throws.
 * isPlaying is set by loadLoop, cleared by stop and can only be written inside this object.
 */
package br.com.dalvelio.classicdrum.audio

import br.com.dalvelio.classicdrum.Base
import br.com.dalvelio.classicdrum.Preferences
import br.com.dalvelio.classicdrum.R

object LoopManager {

    private lateinit var base: Base
    private lateinit var preferences: Preferences
    var isPlaying = false
        private set

    /**
     * loopsList, thumbsList and bpmList each have 33 entries in the same order. Adding or removing
     * a loop means changing all three at the same position; otherwise an index pairs a name with
     * the wrong picture or tempo.
     */
    val loopsList = arrayOf(
        "Blues 01",
        "Blues 02",
        "Country 01",
        "Country 02",
        "Dubstep 01",
        "Dubstep 02",
        "Funk 01",
        "Funk 02",
        "Gospel 01",
        "Gospel 02",
        "Hard Rock 01",
        "Hard Rock 02",
        "Heavy Metal 01",
        "Heavy Metal 02",
        "Heavy Metal 03",
        "Hip Hop 01",
        "Hip Hop 02",
        "House 01",
        "House 02",
        "Latin 01",
        "Latin 02",
        "Pop 01",
        "Pop 02",
        "Pop 03",
        "Reggae 01",
        "Reggae 02",
        "Rock 01",
        "Rock 02",
        "Rock 03",
        "Rock 04",
        "Synth 01",
        "Synth 02",
        "Synth 03"
    )

    val thumbsList = intArrayOf(
        R.drawable.loop_blues,
        R.drawable.loop_blues,
        R.drawable.loop_country,
        R.drawable.loop_country,
        R.drawable.loop_dubstep,
        R.drawable.loop_dubstep,
        R.drawable.loop_funk,
        R.drawable.loop_funk,
        R.drawable.loop_gospel,
        R.drawable.loop_gospel,
        R.drawable.loop_hardrock,
        R.drawable.loop_hardrock,
        R.drawable.loop_heavymetal,
        R.drawable.loop_heavymetal,
        R.drawable.loop_heavymetal,
        R.drawable.loop_hiphop,
        R.drawable.loop_hiphop,
        R.drawable.loop_house,
        R.drawable.loop_house,
        R.drawable.loop_latin,
        R.drawable.loop_latin,
        R.drawable.loop_pop,
        R.drawable.loop_pop,
        R.drawable.loop_pop,
        R.drawable.loop_reggae,
        R.drawable.loop_reggae,
        R.drawable.loop_rock,
        R.drawable.loop_rock,
        R.drawable.loop_rock,
        R.drawable.loop_rock,
        R.drawable.loop_synth,
        R.drawable.loop_synth,
        R.drawable.loop_synth
    )

    /**
     * Tempo in beats per minute for each loop; for example, index 6 is Funk 01, so loading it sets
     * the metronome to 90.
     */
    val bpmList = intArrayOf(
        108, //blues 1
        180, //blues 2
        100, //country 1
        148, //country 2
        174, //Dubstep 1
        140, //Dubstep 2
        90, //funk 1
        110, //funk 2
        112, //gospel 1
        116, //gospel 2
        130, //Hard Rock 1
        120, //Hard Rock 2
        148, //Heavy metal 1
        140, //Heavy metal 2
        100, //Heavy metal 3
        90, //hiphop 1
        100, //hiphop 2
        128, //House 1
        128, //House 2
        165, //Latin 1
        140, //Latin 2
        80, //pop 1
        100, //pop 2
        70, //pop 3
        90, //reggae 1
        80, //reggae 2
        100,  //rock 1
        140,  //rock 2
        105,  //rock 3
        140, //rock 4
        110, //synth 1
        120, //synth 2
        140 //synth 3
    )

    fun init(base: Base, preferences: Preferences) {
        this.base = base
        this.preferences = preferences
    }

    /**
     * file is an index from 0 to 32 into the three arrays; anything outside that range throws.
     * isPlaying turns true here, before playLoop has started any sound.
     */
    fun loadLoop(file: Int) {
        isPlaying = true
        preferences.metronomeBpm = bpmList[file]
        SoundManager.loadLoop(loopsList[file])
    }

    /**
     * Starts the loaded loop, then has base refresh its buttons.
     */
    fun playLoop() {
        play()
        base.refreshCabButtons()
    }

    private fun play() {
        SoundManager.playLoop()
        // Every start passes SoundId.LOOP.id to base.gravarNota.
        base.gravarNota(SoundId.LOOP.id)
    }

    /**
     * The flag is cleared after the sound stops and before base refreshes its buttons.
     */
    fun stop() {
        SoundManager.stopLoop()
        isPlaying = false
        base.refreshCabButtons()
    }
}
