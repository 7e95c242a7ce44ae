package unnamed

import android.content.Context
import android.content.SharedPreferences
import br.com.dalvelio.classicdrum.Preferences

/**
 * The drum-preferences reader the settings screens call. Written in place of the merged
 * AppUtilityHolder.java (left out of the build): it is a [Preferences] over the same file (the
 * package name, private), and its own keys are the package name plus a suffix, as there.
 */
open class AppUtilityHolder(context: Context) : Preferences() {
    @JvmField val prefix: String = context.packageName
    @JvmField val preferences: SharedPreferences = context.getSharedPreferences(prefix, Context.MODE_PRIVATE)

    init {
        initPreferences(context.applicationContext)
    }

    fun isChokeEnabled() = preferences.getBoolean("$prefix.choke", false)

    fun isRimshotEnabled() = isRimshot()

    fun isKneeModeOn() = preferences.getBoolean("$prefix.ACCELEROMETER_KICK_ALLOWED", false)

    fun getKickSensitive() = preferences.getInt("$prefix.KICK_SENSITIVE", 15)

    fun getKickMs() = preferences.getInt("$prefix.KICK_MS", 200)

    /** Stores a Boolean, Int, Float, Long or String under the package-prefixed key. */
    fun putValue(suffix: String, value: Any) {
        val editor = preferences.edit()
        val key = prefix + suffix
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Float -> editor.putFloat(key, value)
            is Long -> editor.putLong(key, value)
            else -> editor.putString(key, value as String)
        }
        editor.apply()
    }

    object shared {
        fun getUtility(context: Context) = AppUtilityHolder(context)
    }

    companion object {
        fun get(context: Context) = AppUtilityHolder(context)
        fun getInstance(context: Context) = AppUtilityHolder(context)
    }
}
