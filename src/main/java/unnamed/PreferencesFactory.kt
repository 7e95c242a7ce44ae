package unnamed

import android.content.Context
import android.content.SharedPreferences

/** The app's preference file (named after the package) and its package-prefixed keys. */
object PreferencesFactory {
    fun preferences(context: Context): SharedPreferences =
        context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)

    fun prefixedKey(context: Context, suffix: String) = context.packageName + suffix

    /** The stored key of a settings suffix; null for a blank one. */
    fun resolveKey(context: Context, suffix: String) = if (suffix.isBlank()) null else prefixedKey(context, suffix)

    fun registeredKeys(context: Context): Set<String> =
        preferences(context).getStringSet(prefixedKey(context, ".playgamescloudpreferencekeys"), null) ?: emptySet()
}
