/*
 * Builds the settings screen. onCreate fills the inherited items list with toggle, navigation and
 * volume entries whose starting values come from AppUtilityHolder and Defaults. It then inflates
 * the layout and sets up the toolbar with a back listener and optional side padding. A
 * data-sharing entry is added only when consent privacy options are required and sending data is
 * not disabled. Finally it merges the Play Games cloud keys named by the items into a stored
 * string set and attaches the adapter to the RecyclerView.
 */
package br.com.dalvelio.classicdrum

import android.content.SharedPreferences
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.ump.ConsentInformation
import com.ralvaria.kolb_general.AbstractPreferencesActivity
import unnamed.AdapterFactory
import unnamed.AppUtilityHolder
import unnamed.ChokeItem
import unnamed.Defaults
import unnamed.KickItem
import unnamed.NavigationClickListener
import unnamed.PreferencesFactory
import unnamed.Provider
import unnamed.TaskListener
import unnamed.ToolbarBackListener
import unnamed.VolumeItem
import unnamed.VolumeMapper

class PreferencesActivity: AbstractPreferencesActivity() {

    companion object {
        const val G = 0
        @JvmStatic var safeMargin = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Across this method, TaskListener integers 0 to 7 and NavigationClickListener integers 0
        // to 6 are each used exactly once, and every listener also receives this activity.
        with(items) {
            add(
                ChokeItem(
                    key = "Choke",
                    title = getString(R.string.saved_song_choke_technique),
                    icon = R.drawable.ic_prefs_hand,
                    defaultSettingsState = AppUtilityHolder.get(this@PreferencesActivity).isChokeEnabled(),
                    settingsChangeListener = TaskListener(this@PreferencesActivity, 4),
                    navigationListener = NavigationClickListener(this@PreferencesActivity, 2),
                    playGamesSettingKey = ".choke"
                )
            )
        }
        with(items) {
            add(
                ChokeItem(
                    key = "Rimshot",
                    title = getString(R.string.rimshot_button),
                    icon = R.drawable.ic_launcher_foreground,
                    defaultSettingsState = AppUtilityHolder.get(this@PreferencesActivity).isRimshotEnabled(),
                    settingsChangeListener = TaskListener(this@PreferencesActivity, 5),
                    navigationListener = NavigationClickListener(this@PreferencesActivity, 3),
                    playGamesSettingKey = ".rimshot"
                )
            )
        }
        // For a KickItem, the key registration further down reads only kickSensitivities, so the
        // three keys listed here are what this entry contributes.
        with(items) {
            add(
                KickItem(
                    key = "KickSensitive",
                    title = getString(R.string.prefs_kick_title),
                    icon = R.drawable.kick,
                    clickListener = NavigationClickListener(this@PreferencesActivity, 4),
                    preferenceClickListener = NavigationClickListener(this@PreferencesActivity, 5),
                    kickSensitivities = listOf(".KICK_SENSITIVE", ".KICK_MS", ".ACCELEROMETER_KICK_ALLOWED")
                )
            )
        }
        // No kickSensitivities argument is passed, so this entry contributes to key registration
        // only what KickItem's default for that list holds.
        with(items) {
            add(
                KickItem(
                    key = "Velocity",
                    title = getString(R.string.kick_volume),
                    icon = R.drawable.kick_volume,
                    clickListener = NavigationClickListener(this@PreferencesActivity, 6),
                    preferenceClickListener = NavigationClickListener(this@PreferencesActivity, 0)
                )
            )
        }
        // The toggle is the inverse of the lite flag: it starts on when isLiteVersion() is false.
        with(items) {
            add(
                ChokeItem(
                    key = "Animation3D",
                    title = getString(R.string.prefs_lite_version_title),
                    icon = R.drawable.ic_prefs_3d,
                    defaultSettingsState = !Defaults.get(this@PreferencesActivity).isLiteVersion(),
                    settingsChangeListener = TaskListener(this@PreferencesActivity, 6),
                    playGamesSettingKey = ".liteversion"
                )
            )
        }
        // The drums and the loop-and-song volume entries differ in their Defaults source, their
        // VolumeMapper integer (29 here, 1 below) and their listener integer.
        with(items) {
            add(
                VolumeItem(
                    key = "DrumsVolume",
                    title = getString(R.string.prefs_drum_volume_title),
                    volume = Defaults.get(this@PreferencesActivity).drumsVolume(),
                    isProportional = VolumeMapper(29),
                    volumeChangeListener = TaskListener(this@PreferencesActivity, 7),
                    playGamesSettingKey = ".instrumentvolume"
                )
            )
        }
        with(items) {
            add(
                VolumeItem(
                    key = "LoopAndMusicVolume",
                    title = getString(R.string.loop_and_song_volume),
                    volume = Defaults.get(this@PreferencesActivity).songsVolume(),
                    isProportional = VolumeMapper(1),
                    volumeChangeListener = TaskListener(this@PreferencesActivity, 3),
                    playGamesSettingKey = ".songsvolume"
                )
            )
        }
        // No playGamesSettingKey is passed, so this entry adds a key at registration only if
        // ChokeItem's default for it is non-null.
        with(items) {
            add(
                ChokeItem(
                    key = "Rotate",
                    title = getString(R.string.rotate_screen_title),
                    icon = R.drawable.ic_prefs_rotate_screen,
                    defaultSettingsState = Defaults.get(this@PreferencesActivity).isRotateEnabled(),
                    settingsChangeListener = TaskListener(this@PreferencesActivity, 0)
                )
            )
        }
        with(items) {
            add(
                ChokeItem(
                    key = "DecreaseVolume",
                    title = getString(R.string.prefs_decrese_volume_title),
                    icon = R.drawable.lower_volume,
                    defaultSettingsState = Defaults.get(this@PreferencesActivity).isDecreaseVolumeEnabled(),
                    settingsChangeListener = TaskListener(this@PreferencesActivity, 1),
                    playGamesSettingKey = ".decreasevolumeotherapps"
                )
            )
        }
        with(items) {
            add(
                ChokeItem(
                    key = "RecordBackgroundSong",
                    title = getString(R.string.recording_background_song),
                    icon = R.drawable.ic_fiber_manual_record_black_24dp,
                    defaultSettingsState = Defaults.get(this@PreferencesActivity).isRecordBackgroundSongEnabled(),
                    settingsChangeListener = TaskListener(this@PreferencesActivity, 2),
                    playGamesSettingKey = ".recordingbackgroundmusic"
                )
            )
        }

        // Inflated only after the fixed entries are in items, so the adapter built next receives
        // them all.
        setContentView(R.layout.activity_settings)

        val rv = findViewById<RecyclerView>(R.id.recyclerView)

        val adapter = AdapterFactory(this, items)

        val ti = Defaults.get(this).toolbarPadding()

        val myToolbar = findViewById<Toolbar>(R.id.my_toolbar)
        setSupportActionBar(myToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        myToolbar.setNavigationOnClickListener(ToolbarBackListener(this, 0))

        // Padding is applied only for a positive value, so zero or a negative value leaves the
        // layout's own padding in place.
        if (ti > 0) {
            try {
                // Only left and right padding are set, and top and bottom are forced to zero. Any
                // exception is ignored and setup continues.
                myToolbar.setPadding(ti, 0, ti, 0)
                rv.setPadding(ti, 0, ti, 0)
            } catch (e: Exception) {
            }
        }

        // If consentInformation is null, the safe call makes the comparison false, so no
        // data-sharing entry is added.
        val gpc = Provider.consentInformation
        if (gpc?.privacyOptionsRequirementStatus ==
            ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED) {
            if (!Defaults.get(this).isSendDataDisabled()) {
                // This entry is added after the adapter was created and is the last item in the
                // list.
                with(items) {
                    add(
                        KickItem(
                            key = "SendData",
                            title = getString(R.string.prefs_gdpr_title),
                            icon = R.drawable.ic_info_outline_black_24dp,
                            clickListener = NavigationClickListener(this@PreferencesActivity, 1)
                        )
                    )
                }
            }
        }

        // Registers the Play Games cloud keys of all items that are not stored yet
        with(PreferencesFactory) {
            // Each KickItem contributes its whole kickSensitivities list, and each other item
            // contributes its playGamesSettingKey when that key is non-null. For example, Choke
            // yields ".choke" and KickSensitive yields three keys.
            val initialKeys = items.flatMap { item ->
                when (item) {
                    is KickItem -> item.kickSensitivities
                    else -> listOfNotNull(item.playGamesSettingKey)
                }
            }
            // Keys that resolveKey maps to null are dropped, and the filter that follows also
            // drops blank ones.
            val resolvedKeys = initialKeys.mapNotNull { key -> resolveKey(this@PreferencesActivity, key) }
            val newKeys = resolvedKeys.filter { it.isNotBlank() }
            // Nothing is written when no key survives, so the stored set is left untouched.
            if (newKeys.isNotEmpty()) {
                // Works on a new mutable copy, so the set returned by registeredKeys is not
                // changed. Adding to it merges duplicates and never removes a key that is already
                // stored.
                val registered = registeredKeys(this@PreferencesActivity).toMutableSet()
                registered.addAll(newKeys)
                val editor: SharedPreferences.Editor = preferences(this@PreferencesActivity).edit()
                // The set is stored under the prefixed name of ".playgamescloudpreferencekeys",
                // and apply() writes it in the background.
                editor.putStringSet(prefixedKey(this@PreferencesActivity, ".playgamescloudpreferencekeys"), registered)
                editor.apply()
            }
        }

        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
    }
}
