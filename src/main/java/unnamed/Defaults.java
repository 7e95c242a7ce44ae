/*
 * Gives the settings screen named accessors that delegate to getters inherited from
 * AppUtilityHolder. Two flags are read straight from the inherited preferences under keys built
 * from prefix, and toolbarPadding comes from PreferencesActivity.getSafeMargin.
 */
package unnamed;

import android.content.Context;

import br.com.dalvelio.classicdrum.PreferencesActivity;

/**
 * The settings screen's reader of the main version's preferences (Preferences.java keys), plus
 * the lite-version and send-data flags under package-prefixed keys.
 */
public class Defaults extends AppUtilityHolder {
	public Defaults(Context context) {
		super(context);
	}

	/**
	 * Builds a new instance on every call; nothing is cached.
	 */
	public static Defaults get(Context context) {
		return new Defaults(context);
	}

	public boolean isLiteVersion() {
		// A missing key reads as false, as it also does in isSendDataDisabled.
		return preferences.getBoolean(prefix + ".liteversion", false);
	}

	public int drumsVolume() {
		return getDrumsVolume();
	}

	public int songsVolume() {
		return getLoopsVolume();
	}

	public boolean isRotateEnabled() {
		return isDeviceRotate();
	}

	public boolean isDecreaseVolumeEnabled() {
		return isDecreaseVolume();
	}

	public boolean isRecordBackgroundSongEnabled() {
		return isRecordBackgroundSong();
	}

	public int toolbarPadding() {
		return PreferencesActivity.getSafeMargin();
	}

	public boolean isSendDataDisabled() {
		return preferences.getBoolean(prefix + ".senddatadisabled", false);
	}
}
