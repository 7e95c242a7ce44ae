package unnamed

import br.com.dalvelio.classicdrum.PreferencesActivity

/**
 * Saves a settings change where the main version reads it: 0 rotate, 1 decrease other apps'
 * volume, 2 record background song, 3 loops volume, 4 choke, 5 rimshot, 6 3D animation (stored as
 * the lite-version flag, inverted), 7 drums volume.
 */
class TaskListener(private val activity: PreferencesActivity, private val kind: Int) : (Any) -> Unit {
    override fun invoke(value: Any) {
        val prefs = Defaults.get(activity)
        when (kind) {
            0 -> prefs.setDeviceRotate(value as Boolean)
            1 -> prefs.setDecreaseVolume(value as Boolean)
            2 -> prefs.setRecordBackgroundSong(value as Boolean)
            3 -> prefs.setLoopsVolume(value as Int)
            4 -> prefs.putValue(".choke", value)
            5 -> prefs.setRimshot(value as Boolean)
            6 -> prefs.putValue(".liteversion", !(value as Boolean))
            7 -> prefs.setDrumsVolume(value as Int)
        }
    }
}
