/*
 * Lists the fixed non-pad sounds with their asset paths and pairs each one with the SoundId of the
 * same name, which SoundManager.loadAll uses to build their players. It also turns loop display
 * names into asset file names.
 */
package br.com.dalvelio.classicdrum.audio

import java.util.Locale

enum class SoundName(val fileName: String) {
    BELL("sfx/bell.mp3"),
    RIMSHOT("sfx/rimshot.mp3"),
    METRO_HEAD("sfx/metro_head.mp3"),
    METRO_NORMAL("sfx/metro_normal.mp3"),
    STICK("acessories/acessory_2_stick.mp3"),
    INTRO("sfx/intro.mp3");

    /**
     * Each constant maps to the SoundId that shares its name.
     */
    fun asPair() = when (this) {
        BELL -> SoundId.BELL to BELL
        RIMSHOT -> SoundId.RIMSHOT to RIMSHOT
        METRO_HEAD -> SoundId.METRO_HEAD to METRO_HEAD
        METRO_NORMAL -> SoundId.METRO_NORMAL to METRO_NORMAL
        STICK -> SoundId.STICK to STICK
        INTRO -> SoundId.INTRO to INTRO
    }

    companion object {
        /**
         * Spaces become underscores and the name is lowercased independent of the device locale. For example,
         * "Rock Beat" becomes "rock_beat".
         */
        @JvmStatic
        fun loopNameToFileName(name: String): String = name.replace(" ", "_").toLowerCase(Locale.ROOT)

        /**
         * Gives one pair per constant, in declaration order.
         */
        fun asPair(): List<Pair<SoundId, SoundName>> {
            return values().map { it.asPair() }
        }
    }
}
