/*
 * Shows a tabbed screen of recordings, lessons, loops, songs and backing tracks, where the
 * PARAM_TABS extra decides which tabs and which menu items exist. onCreate loads the two record
 * lists, fixes orientation and registers the pedal-board launcher. onStart, once per instance,
 * builds the toolbar, the tabs and a ViewPager kept in step with them, and restores the last tab.
 * When a loop_id extra is present, onStart also filters the shared loop list and rebuilds the
 * genre order. Immersive mode is applied in onCreate and again whenever the window regains focus.
 */
package com.ralvaria.kolb_general.records

import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.a1_2
import androidx.viewpager.widget.ViewPager
import br.com.dalvelio.classicdrum.R
import catalog.LoopGenres
import com.google.android.gms.common.util.ArrayUtils
import com.google.android.material.tabs.TabLayout
import com.ralvaria.kolb_general.api.dto.loops.LoopDTO
import com.ralvaria.kolb_general.api.dto.music.MusicsDTO
import com.ralvaria.kolb_general.pedals.PedalBoardActivity
import display.ImmersiveMode
import recording.ActivityResultHandler
import recording.LoopPredicate
import recording.LoopsRepository
import recording.RecordAdapter
import recording.RecordPagerAdapter
import recording.RecordsManager
import recording.TabSelectionListener
import settings.SettingsStore
import unnamed.NavigationClickListener
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.stream.Collectors

class RecordActivity : AppCompatActivity() {
    var tabLayout: TabLayout? = null
    lateinit var toolbar: Toolbar
    var recordAdapter: RecordAdapter? = null
    var lessonList: ArrayList<Any>? = null
    var recordingList: ArrayList<Any>? = null
    var initialized = false
    var editLauncher: ActivityResultLauncher<*>? = null
    var metronomeLauncher: ActivityResultLauncher<Intent>? = null
    var pedalLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Tab ids taken from the PARAM_TABS extra: ids 0 to 4 each add one tab in onStart, and id 5
     * only keeps the metronome menu item.
     */
    var tabs: IntArray? = null

    /**
     * Falls back to a new empty list whenever RecordsManager reports null, so both list fields are
     * non-null after this runs.
     */
    fun loadLists() {
        recordingList =
            if (RecordsManager.getInstance().recordings == null) ArrayList<Any>() else RecordsManager.getInstance().recordings
        lessonList =
            if (RecordsManager.getInstance().lessons == null) ArrayList<Any>() else RecordsManager.getInstance().lessons
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.records)
        ImmersiveMode.enable(window)
        tabs = intent.extras!!.getIntArray("PARAM_TABS")
        loadLists()
        if (intent.extras!!.getSerializable("PARAM_PLAY_ALONG_DTO") == null) {
            MusicsDTO("", ArrayList())
        } else {
            intent.extras!!.getSerializable("PARAM_PLAY_ALONG_DTO") as MusicsDTO
        }

        // Lock to landscape unless portrait is allowed
        if (!SettingsStore.getInstance(this).isPortraitAllowed()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        // Registered here in onCreate; the menu handler for order 150 relies on it being set.
        pedalLauncher = registerForActivityResult(
            a1_2(3),
            ActivityResultHandler(this, 2)
        )
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_records, menu)
        menu!!.removeItem(R.id.menuEdit)
        // Tab id 5 never produces a tab, so its only effect is keeping the metronome item.
        if (!ArrayUtils.contains(tabs, 5)) {
            menu.removeItem(R.id.menuMetronome)
        }
        if (SettingsStore.getInstance(this).isAdsRemoved()) {
            menu.removeItem(R.id.menuRemoveAds)
        }
        if (applicationContext.packageName != "com.example.tabla") {
            menu.removeItem(R.id.menuPedal)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Dispatches on the item's order value rather than its id, so the menu resource's order
        // values must stay 150, 200 and 300 for these branches to match.
        if (item.order == 200) {
            metronomeLauncher!!.launch(Intent(this, MetronomeActivity::class.java))
            return true
        } else if (item.order == 300) {
            // Returns result code 1005 to the caller and closes this screen.
            setResult(1005)
            finish()
            return true
        } else if (item.order == 150) {
            try {
                val intent = Intent(this, PedalBoardActivity::class.java)
                pedalLauncher!!.launch(intent)
            } catch (e: Exception) {
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        // onStart runs each time the activity returns to the foreground, and this flag limits the
        // view and listener setup to the first call.
        if (!initialized) {
            initialized = true
            toolbar = findViewById<Toolbar>(R.id.toolbar)
            setSupportActionBar(toolbar)
            supportActionBar!!.K(true)
            supportActionBar!!.L()
            toolbar.setNavigationOnClickListener(NavigationClickListener(this, 1))
            editLauncher = registerForActivityResult(
                a1_2(2),
                ActivityResultHandler(this, 0)
            )
            tabLayout = findViewById<TabLayout>(R.id.tab_layout)
            // Tabs are appended in id order and skipped ids leave no gap: tabs [1, 3] put lessons
            // at position 0 and songs at position 1.
            if (ArrayUtils.contains(tabs, 0)) {
                tabLayout!!.addTab(tabLayout!!.newTab().setText(resources.getString(R.string.record_recordings)))
            }
            if (ArrayUtils.contains(tabs, 1)) {
                tabLayout!!.addTab(tabLayout!!.newTab().setText(resources.getString(R.string.record_lessons)))
            }
            if (ArrayUtils.contains(tabs, 2)) {
                tabLayout!!.addTab(tabLayout!!.newTab().setText(resources.getString(R.string.record_loops)))
            }
            if (ArrayUtils.contains(tabs, 3)) {
                tabLayout!!.addTab(tabLayout!!.newTab().setText(resources.getString(R.string.record_songs)))
            }
            if (ArrayUtils.contains(tabs, 4)) {
                tabLayout!!.addTab(tabLayout!!.newTab().setText(R.string.record_backing_track))
            }
            tabLayout!!.setTabGravity(1)
            val viewPager = findViewById<ViewPager>(R.id.pager)
            // The page count comes from tabCount, so the pager always has exactly as many pages as
            // tabs were added.
            val adapter = RecordPagerAdapter(
                this, supportFragmentManager, tabLayout!!.tabCount, 0
            )
            viewPager.adapter = adapter
            // This listener moves the tab indicator when the user swipes, and the listener added
            // on the next line moves the pager when a tab is tapped.
            viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
            tabLayout!!.addOnTabSelectedListener(TabSelectionListener(this, viewPager, 0))
            try {
                val settings = SettingsStore.getInstance(applicationContext)
                // Reads the stored "<prefix>.lastrecordtab" index and falls back to page 1 when
                // nothing is stored.
                viewPager.setCurrentItem(
                    (settings.preferences as SharedPreferences).getInt(settings.keyPrefix as String + ".lastrecordtab", 1)
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val padding = SettingsStore.getInstance(this).getHorizontalPadding()
            // Padding is applied only when it is positive, so a zero setting leaves the layout's
            // own padding unchanged.
            if (padding > 0) {
                try {
                    toolbar.setPadding(padding, 0, padding, 0)
                    viewPager.setPadding(padding, 0, padding, 0)
                } catch (e: Exception) {
                }
            }
            metronomeLauncher = registerForActivityResult(
                a1_2(3),
                ActivityResultHandler(this, 1)
            )
            if (intent.extras!!.getString("loop_id") != null) {
                Log.d("loop_test", "onCreate: loop_id")
                // Overwrites the repository's shared loop list with the filtered result, so other
                // readers of LoopsRepository see only the loops that pass LoopPredicate.
                LoopsRepository.getInstance().loopsDto!!.loops =
                    LoopsRepository.getInstance().loopsDto!!.loops.stream()
                        .filter(LoopPredicate(this, 5))
                        .collect(
                            Collectors.toList()
                        ) as ArrayList<LoopDTO>
                // Total clicks per genre, in order of first appearance
                val genreMap = LinkedHashMap<String, Int>()
                for (loop in LoopsRepository.getInstance().loopsDto!!.loops) {
                    // The first loop of a genre stores its count, and each later loop of that
                    // genre adds to it: rock 3, jazz 5, rock 4 gives rock 7, jazz 5.
                    if (genreMap[loop.genre] == null) {
                        genreMap[loop.genre] = loop.count_click
                        continue
                    }
                    genreMap[loop.genre] = genreMap[loop.genre]!! + loop.count_click
                }

                // Genres ordered by click count, with "new" first
                val genres = genreMap.toList()
                    .sortedWith(compareByDescending { it.second })
                    .toMap().keys.toList().toMutableList()
                // "new" is inserted after sorting, so it leads whatever the counts are, giving
                // ["new", "rock", "jazz"] for the example above.
                genres.add(0, "new")
                // Publishes the ordering through the global LoopGenres holder rather than keeping
                // it on this activity.
                LoopGenres.genres = genres.toList()
            }
        }
        super.onStart()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Reapplied each time focus returns, in addition to the single call in onCreate.
        if (hasFocus) {
            ImmersiveMode.enable(window)
        }
    }

    companion object {
        @JvmField
        var sourceTag = ""
    }
}
