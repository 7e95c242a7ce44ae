package e5;

import android.content.SharedPreferences;

public class PrefsIntReader {
    /** Reads the int stored under prefix + suffix, built in the given builder. */
    public static int readInt(StringBuilder key, String prefix, String suffix, SharedPreferences preferences, int defaultValue) {
        return preferences.getInt(key.append(prefix).append(suffix).toString(), defaultValue);
    }
}
