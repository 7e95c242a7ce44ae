package unnamed

import androidx.annotation.DrawableRes

/** A row of the settings list; playGamesSettingKey is the suffix of the key it stores. */
abstract class PreferenceItem(val key: String, val title: String, val playGamesSettingKey: String?)

/** A row with a switch, and an info button when navigationListener is set. */
class ChokeItem(
    key: String,
    title: String,
    @DrawableRes val icon: Int,
    var defaultSettingsState: Boolean,
    val settingsChangeListener: (Boolean) -> Unit,
    val navigationListener: (() -> Any?)? = null,
    playGamesSettingKey: String? = null,
) : PreferenceItem(key, title, playGamesSettingKey)

/** A row that opens something when clicked, and an info button when preferenceClickListener is set. */
class KickItem(
    key: String,
    title: String,
    @DrawableRes val icon: Int,
    val clickListener: () -> Any?,
    val preferenceClickListener: (() -> Any?)? = null,
    val kickSensitivities: List<String> = emptyList(),
) : PreferenceItem(key, title, null)

/** A row with a 0..90 volume bar; isProportional gives the label of a value. */
class VolumeItem(
    key: String,
    title: String,
    var volume: Int,
    val isProportional: (Int) -> String,
    val volumeChangeListener: (Int) -> Unit,
    playGamesSettingKey: String? = null,
) : PreferenceItem(key, title, playGamesSettingKey)

/** Label of a volume bar: the volume as a percentage of its 90 maximum. */
class VolumeMapper(@JvmField val kind: Int) : (Int) -> String {
    override fun invoke(volume: Int) = "${volume * 100 / 90}%"
}
