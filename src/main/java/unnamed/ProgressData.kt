/*
 * Gson-mapped snapshot of a player's progress: lesson, loop, sequencer and kit download ids,
 * active-day tracking, daily lesson streaks, optional preferences, event counters and an update
 * timestamp. Every constructor argument has a default, so omitted ones become empty lists, maps or
 * strings, zero, null or version 1. The updatedAtMillis default is read from TimeSource on each
 * construction that omits it. Besides the constructor, copyWith re-stamps an existing snapshot and
 * create builds one from every field given explicitly.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class ProgressData(
    @SerializedName("version") val version: Int = 1,
    @SerializedName("playerId") val playerId: String = "",
    @SerializedName("lessonIds") val lessonIds: List<Int> = emptyList(),
    @SerializedName("loopIds") val loopIds: List<Int> = emptyList(),
    @SerializedName("sequencerIds") val sequencerIds: List<String> = emptyList(),
    @SerializedName("kitDownloadIds") val kitDownloadIds: List<String> = emptyList(),
    @SerializedName("activeDayCount") val activeDayCount: Int = 0,
    @SerializedName("lastActiveDay") val lastActiveDay: String = "",
    @SerializedName("activeDayDates") val activeDayDates: List<String> = emptyList(),
    @SerializedName("dailyLessonCurrentStreak") val dailyLessonCurrentStreak: Int = 0,
    @SerializedName("dailyLessonBestStreak") val dailyLessonBestStreak: Int = 0,
    @SerializedName("dailyLessonLastCompletionDate") val dailyLessonLastCompletionDate: String = "",
    @SerializedName("dailyLessonStreakStartDate") val dailyLessonStreakStartDate: String = "",
    @SerializedName("preferences") val preferences: PreferencesData? = null,
    @SerializedName("updatedAtMillis") val updatedAtMillis: Long = TimeSource.currentMillis(),
    @SerializedName("eventCounters") val eventCounters: Map<String, EventCounter> = emptyMap()
) {
    /**
     * Builds the result with the data class copy, which is shallow, so list and map fields are
     * shared with the receiver. For example, re-stamping with updatedAtMillis 5000 leaves
     * lessonIds pointing to the same list.
     */
    fun copyWith(playerId: String, updatedAtMillis: Long): ProgressData {
        return copy(
            playerId = playerId,
            updatedAtMillis = updatedAtMillis
        )
    }

    companion object {
        /**
         * Unlike the constructor, every argument is required here, including updatedAtMillis, so
         * building through it never reads TimeSource.
         */
        fun create(
            version: Int,
            playerId: String,
            lessonIds: List<Int>,
            loopIds: List<Int>,
            sequencerIds: List<String>,
            kitDownloadIds: List<String>,
            activeDayCount: Int,
            lastActiveDay: String,
            activeDayDates: List<String>,
            dailyLessonCurrentStreak: Int,
            dailyLessonBestStreak: Int,
            dailyLessonLastCompletionDate: String,
            dailyLessonStreakStartDate: String,
            preferences: PreferencesData?,
            updatedAtMillis: Long,
            eventCounters: Map<String, EventCounter>
        ) = ProgressData(
            version = version,
            playerId = playerId,
            lessonIds = lessonIds,
            loopIds = loopIds,
            sequencerIds = sequencerIds,
            kitDownloadIds = kitDownloadIds,
            activeDayCount = activeDayCount,
            lastActiveDay = lastActiveDay,
            activeDayDates = activeDayDates,
            dailyLessonCurrentStreak = dailyLessonCurrentStreak,
            dailyLessonBestStreak = dailyLessonBestStreak,
            dailyLessonLastCompletionDate = dailyLessonLastCompletionDate,
            dailyLessonStreakStartDate = dailyLessonStreakStartDate,
            preferences = preferences,
            updatedAtMillis = updatedAtMillis,
            eventCounters = eventCounters
        )
    }
}
