/*
 * Settings screen that adds a MIDI entry to its options menu only when the installed package
 * declares an activity assignable to DrumMidiActivity. findMidiActivityClass finds that class by
 * scanning the package's activities once, and caches the result in volatile companion fields
 * shared by all instances. The menu and the item handler both rely on that cached lookup. onPause
 * syncs settings when pendingSave is set, and onStart closes the screen when the shared
 * shouldFinish flag was raised elsewhere.
 */
package com.ralvaria.kolb_general

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import br.com.dalvelio.classicdrum.R
import br.com.dalvelio.classicdrum.audio.midi.DrumMidiActivity
import unnamed.BasePreferencesActivity
import unnamed.PreferenceItem
import unnamed.SettingsSync

open class AbstractPreferencesActivity : BasePreferencesActivity(1) {
    @kotlin.jvm.JvmField
    var items = arrayListOf<PreferenceItem>()

    @kotlin.jvm.JvmField
    var pendingSave: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_settings)
    }

    final override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Only show the MIDI option when a MIDI activity exists in this build
        if (findMidiActivityClass() != null) {
            // The premium menu is reused, minus plans, auth and install_referrer, so that only the
            // MIDI entry and any remaining items are shown.
            menuInflater.inflate(R.menu.menu_settings_premium, menu)
            menu.removeItem(R.id.plans)
            menu.removeItem(R.id.auth)
            menu.removeItem(R.id.install_referrer)
            // Set title and icon for MIDI option
            val midiItem = menu.findItem(R.id.midi_settings)
            // The title and icon are set in code, replacing whatever the menu resource declares.
            midiItem.title = "MIDI"
            midiItem.setIcon(R.drawable.ic_play_arrow_drop_down)
        } else {
            return super.onCreateOptionsMenu(menu)
        }
        return true
    }

    final override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.midi_settings -> {
                // The click counts as handled even when no MIDI class is found. Failures to start
                // the activity are ignored.
                val activityClass = findMidiActivityClass() ?: return true
                try {
                    startActivity(Intent(this, activityClass))
                } catch (e: Exception) {
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    final override fun onPause() {
        if (pendingSave) {
            // The flag is cleared only after the sync call returns.
            SettingsSync.sync(this, null, null)
            pendingSave = false
        }
        super.onPause()
    }

    /**
     * The first call does the scan, and later calls return the cached value, including a cached
     * null. Class.forName is called with initialize=false, so matching does not run static
     * initializers. Each lookup catches Throwable, so one unloadable activity does not stop the
     * scan, and the first assignable class wins.
     */
    fun findMidiActivityClass(): Class<*>? {
        if (midiActivityResolved) return midiActivityClass
        var result: Class<*>? = null
        try {
            val pkgInfo = packageManager.getPackageInfo(
                packageName,
                PackageManager.GET_ACTIVITIES
            )
            val activities = pkgInfo.activities ?: emptyArray()
            for (activity in activities) {
                val clazz = try {
                    val cls = Class.forName(activity.name, false, classLoader)
                    if (DrumMidiActivity::class.java.isAssignableFrom(cls)) cls else null
                } catch (e: Throwable) {
                    null
                }
                if (clazz != null) {
                    result = clazz
                    break
                }
            }
        } catch (e: Exception) {
        }
        midiActivityClass = result
        midiActivityResolved = true
        return result
    }

    companion object {
        /**
         * When set, the activity closes itself on its next start.
         */
        @kotlin.jvm.JvmField
        var shouldFinish = false

        @kotlin.jvm.JvmField
        @kotlin.jvm.Volatile
        var midiActivityClass: Class<*>? = null

        @kotlin.jvm.JvmField
        @kotlin.jvm.Volatile
        var midiActivityResolved: Boolean = false
    }

    final override fun onStart() {
        super.onStart()
        // The flag is reset before finish, so a later instance of this screen is not closed as
        // well.
        if (shouldFinish) {
            shouldFinish = false
            finish()
        }
    }
}
