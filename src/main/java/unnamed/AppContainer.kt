package unnamed

import android.content.Context
import br.com.dalvelio.classicdrum.PreferencesActivity

/** App settings the MIDI and knee screens read: MIDI switches and the side padding. */
class AppContainer(context: Context) : AppUtilityHolder(context) {
    /** The safe margin MainActivity hands to the settings screen, which opens these screens. */
    fun getHorizontalPadding() = PreferencesActivity.safeMargin

    fun getSidePadding() = getHorizontalPadding()

    fun isAllMidiChannelsEnabled() = preferences.getBoolean("$prefix.enableallmidichannels", true)

    fun isMidiInEnabled() = preferences.getBoolean("$prefix.enablemidiin", true)

    fun isMidiOutEnabled() = preferences.getBoolean("$prefix.enablemidiout", false)

    fun isFreeRotation() = isDeviceRotate()

    /** Ids of the kits and of the lessons unlocked by a reward, ";"-separated. */
    fun getUnlockedItemIds() = preferences.getString("$prefix.unlockeditems", "")!!.split(";").filter { it.isNotEmpty() }

    fun getUnlockedLessonIds() = preferences.getString("$prefix.unlockedlessons", "")!!.split(";").filter { it.isNotEmpty() }

    companion object {
        @JvmField val settings = AppSettings()

        @JvmStatic fun getInstance(context: Context) = AppContainer(context)
    }
}

class AppSettings {
    fun obtain(context: Context) = AppContainer(context)
}
