package unnamed

import androidx.appcompat.app.AppCompatActivity

/** Base of the settings screens; [screen] tells which one (1: the main settings list). */
open class BasePreferencesActivity(@JvmField val screen: Int) : AppCompatActivity()
