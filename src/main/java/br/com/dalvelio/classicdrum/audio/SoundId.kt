/*
 * Defines drum, metronome and special sound identifiers, each with a fixed integer code, and looks
 * entries up by that code. The companion links each base drum piece to its type setting in
 * Preferences: getTypeEvent hands back a reader lambda and setTypeEvent a writer lambda, so a
 * caller can bind once and read or write the setting later. Entries without a setting get a reader
 * yielding -1 and a writer that does nothing.
 */
package br.com.dalvelio.classicdrum.audio

import br.com.dalvelio.classicdrum.Preferences

/**
 * id is the integer code that fromId matches against; codes are not contiguous, jumping from 29 to
 * 99.
 */
enum class SoundId(val id: Int) {
    NEW(-1),
    NONE(0),
    KICK(1),
    SNARE(2),
    TOM_1(3),
    TOM_2(4),
    FLOOR(5),
    CRASH_L(6),
    CRASH_R(7),
    CRASH_M(8),
    RIDE(9),
    OPEN_HH(10),
    CLOSE_HH(11),
    ACESSORY_1(12),
    ACESSORY_2(13),
    BELL(14),
    RIMSHOT(15),
    FLOOR_L(16),
    FLOOR_R(17),
    OPEN_HH_L(18),
    OPEN_HH_R(19),
    CLOSE_HH_L(20),
    CLOSE_HH_R(21),
    ACESSORY_1_L(22),
    ACESSORY_1_R(23),
    ACESSORY_2_L(24),
    ACESSORY_2_R(25),
    METRO_HEAD(26),
    METRO_NORMAL(27),
    STICK(28),
    INTRO(29),
    LOOP(99),
    CUSTOM(100);

    companion object {
        @JvmStatic
        fun fromId(id: Int): SoundId? {
            // Linear search over all entries; an unknown code returns null, e.g. fromId(30) is
            // null.
            return SoundId.values().find { it.id == id }
        }

        @JvmStatic
        fun allSounds(): Array<SoundId> {
            // Builds a new array on each call holding the 13 base pieces, leaving out the L/R
            // variants, BELL, RIMSHOT, metronome and special entries.
            return arrayOf(
                KICK, SNARE, TOM_1, TOM_2, FLOOR, CRASH_L, CRASH_R,
                CRASH_M, RIDE, OPEN_HH, CLOSE_HH, ACESSORY_1, ACESSORY_2
            )
        }

        // BELL and RIMSHOT share the snare type
        @JvmStatic
        fun getTypeEvent(id: SoundId, preferences: Preferences): () -> Int = when (id) {
            // Each lambda reads the preference when invoked, not when bound, so later changes are
            // seen.
            KICK -> { -> preferences.kickType }
            SNARE -> { -> preferences.snareType }
            TOM_1 -> { -> preferences.tom1Type }
            TOM_2 -> { -> preferences.tom2Type }
            FLOOR -> { -> preferences.floorType }
            CRASH_L -> { -> preferences.crashlType }
            CRASH_R -> { -> preferences.crashrType }
            CRASH_M -> { -> preferences.crashmType }
            RIDE -> { -> preferences.rideType }
            BELL -> { -> preferences.snareType }
            RIMSHOT -> { -> preferences.snareType }
            OPEN_HH -> { -> preferences.openhhType }
            CLOSE_HH -> { -> preferences.closehhType }
            ACESSORY_1 -> { -> preferences.acessory1Type }
            ACESSORY_2 -> { -> preferences.acessory2Type }
            else -> { -> -1}
        }

        @JvmStatic
        fun setTypeEvent(id: SoundId, preferences: Preferences): (Int) -> Unit = when (id) {
            KICK -> { it -> preferences.kickType = it }
            SNARE -> { it -> preferences.snareType = it }
            TOM_1 -> { it -> preferences.tom1Type = it }
            TOM_2 -> { it -> preferences.tom2Type = it }
            FLOOR -> { it -> preferences.floorType = it }
            CRASH_L -> { it -> preferences.crashlType = it }
            CRASH_R -> { it -> preferences.crashrType = it }
            CRASH_M -> { it -> preferences.crashmType = it }
            RIDE -> { it -> preferences.rideType = it }
            // Writing through BELL or RIMSHOT also changes what SNARE reads back.
            BELL -> { it -> preferences.snareType = it }
            RIMSHOT -> { it -> preferences.snareType = it }
            OPEN_HH -> { it -> preferences.openhhType = it }
            CLOSE_HH -> { it -> preferences.closehhType = it }
            ACESSORY_1 -> { it -> preferences.acessory1Type = it }
            ACESSORY_2 -> { it -> preferences.acessory2Type = it }
            else -> { _ -> }
        }
    }
}
