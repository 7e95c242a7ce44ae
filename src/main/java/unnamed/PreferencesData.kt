/*
 * Holds preference entries by string key with an update time, defaulting to empty and zero.
 */
package unnamed

data class PreferencesData(
    @JsonKey("values") val values: Map<String, PreferenceEntry> = emptyMap(),
    @JsonKey("updatedAtMillis") val updatedAtMillis: Long = 0L
)
