package br.com.dalvelio.classicdrum.kits

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar
import androidx.viewpager2.widget.ViewPager2

import br.com.dalvelio.classicdrum.R

import com.google.android.material.tabs.TabLayout
import com.ralvaria.kolb_general.pedals.PedalBoardActivity

import unnamed.AppContainer
import unnamed.AppUtilityHolder
import unnamed.BaseActivity
import unnamed.Config
import unnamed.DrumKitManager
import unnamed.KitInstaller
import unnamed.KitsAdapter
import unnamed.KitsMenuHelper
import unnamed.KitsPageChange
import unnamed.KitsPagerAdapter
import unnamed.KitsStore
import unnamed.KitsTabSelection
import unnamed.Launcher
import unnamed.ResultHolder2
import unnamed.WindowHelper

class KitsActivity : BaseActivity() {

    private var toolbar: Toolbar? = null
    var kitsStore: KitsStore? = null
    var kitsAdapter: KitsAdapter? = null

    private var pedalBoardLauncher: Launcher? = null
    private var mixerLauncher: Launcher? = null
    /**
     * These launchers are registered as fields, before the activity starts, which
     * registerForActivityResult requires. Each callback gets its own index.
     */
    private val importFileLauncher = registerForActivityResult(ResultHolder2(3), KitsTabSelection(this, 2)) as Launcher
    private val kitsImportLauncher = registerForActivityResult(ResultHolder2(3), KitsTabSelection(this, 3)) as Launcher

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        WindowHelper.hideSystemBars(window)
        setContentView(R.layout.activity_kits)
        WindowHelper.applyInsets(this)

        toolbar = findViewById(R.id.my_toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        toolbar?.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }

        val tabLayout = findViewById<TabLayout>(R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.drum_kits))
        tabLayout.addTab(tabLayout.newTab().setText(R.string.pattern_files))
        tabLayout.tabGravity = TabLayout.GRAVITY_CENTER

        val viewPager = findViewById<ViewPager2>(R.id.viewpager)
        viewPager.adapter = KitsPagerAdapter(
            this,
            this, tabLayout.tabCount)

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab goes to page 0.
                viewPager.currentItem = tab?.position ?: 0
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
        viewPager.registerOnPageChangeCallback(KitsPageChange(tabLayout))

        AppContainer.getInstance(this)
            .getHorizontalPadding().let {
                if (it > 0) {
                    try {
                        toolbar?.setPadding(it, 0, it, 0)
                        viewPager.setPadding(it, 0, it, 0)
                    } catch (e: Exception) {}
                }
            }

        // restore the last selected tab
        val appUtilPrefs =
            AppUtilityHolder.getInstance(applicationContext)
        val preferences = appUtilPrefs.preferences
        val defaultTab: Any = 0
        val lastTabKey = appUtilPrefs.prefix + ".lastkitstab"
        // The subject is fixed to Int::class, so the tab is read with getInt and defaults to 0
        // (the first tab).
        val lastTab: Int = when (Int::class) {
            Boolean::class -> preferences.getBoolean(lastTabKey, defaultTab as Boolean) as Int
            Int::class -> preferences.getInt(lastTabKey, 0)
            Float::class -> preferences.getFloat(lastTabKey, defaultTab as Float) as Int
            Long::class -> preferences.getLong(lastTabKey, defaultTab as Long) as Int
            String::class -> (preferences.getString(lastTabKey, null) ?: defaultTab) as Int
            else -> throw IllegalArgumentException("Unsupported type " + Int::class)
        }
        // ViewPager2 clamps an out-of-range stored index. KitsPageChange moves the tab selection
        // to match.
        viewPager.setCurrentItem(lastTab, true)

        pedalBoardLauncher = registerForActivityResult(
            ResultHolder2(3), KitsTabSelection(this, 0)) as Launcher
        mixerLauncher = registerForActivityResult(
            ResultHolder2(3),  KitsTabSelection(this, 1)) as Launcher
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.activity_main_actions, menu)
        if (AppContainer.getInstance(this).isMidiHidden())
            menu?.removeItem(R.id.menu_midi)
        KitsMenuHelper.updateMenu(menu, this)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Actions are chosen by menu order, not id: 50 imports a file, 100 opens pedals, 200 opens
        // the mixer, 300 closes with result 1004.
        when (item.order) {
            50 -> {
                // Set before the picker opens.
                Config.isPickingFile = true
                Intent(Intent.ACTION_GET_CONTENT).run {
                    // The wildcard type lets EXTRA_MIME_TYPES narrow the choice to zip or generic
                    // binary files.
                    type = "*/*"
                    addCategory(Intent.CATEGORY_OPENABLE)
                    putExtra(
                        Intent.EXTRA_MIME_TYPES,
                        arrayOf("application/zip",
                        "application/octet-stream"))
                    flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    importFileLauncher.launch(this, null)
                }
            }
            100 -> {
                try {
                    Intent(this, PedalBoardActivity::class.java).run {
                        pedalBoardLauncher?.launch(this, null)
                    }
                } catch (e: Exception) {}
            }
            200 -> {
                try {
                    Intent(this, MixerActivity::class.java).run {
                        mixerLauncher?.launch(this, null)
                    }
                } catch (e: Exception) {}
            }
            300 -> {
                setResult(1004)
                finish()
            }
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        // Refreshed on every resume so the menu shows changes made in the screens launched from
        // here.
        KitsMenuHelper.updateMenu(toolbar?.menu, this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // Other windows can bring the system bars back, so they are hidden again when focus
            // returns.
            WindowHelper.hideSystemBars(window)
        }
    }

    fun populateKitList() {
        try {
            val sortedKits = mutableListOf<KitInstaller>().apply {
                addAll(
                    DrumKitManager.userKits
                )
            }
            val internalKit = KitInstaller(null, "").apply {
                id = -1
                label = getString(R.string.kit)
            }
            // The built-in kit (id -1) always sits at index 0, before the user kits.
            sortedKits.add(0, internalKit)
            kitsAdapter?.items = sortedKits
        }catch (e: Exception){}
    }

    fun reloadKits() {
        try {
            // Kits are loaded before caching and listing, so both see the fresh set.
            DrumKitManager.loadKits(
                false
            )
            cacheKitsByName()
            populateKitList()
            kitsAdapter?.refresh()
        }catch (e: Exception) {}
    }

    companion object {

        fun cacheKitsByName() {
            try {
                val kits = DrumKitManager.kits.toMutableList()
                val countsByName = HashMap<String, Int>()
                for (kit in kits) {
                    // Keeps the highest count per name. For example, A=3, A=5, B=4 gives A=5, B=4.
                    countsByName.merge(kit.name, kit.count) { first, second -> maxOf(first, second) }
                }
                val countsCopy = countsByName.mapValuesTo(LinkedHashMap<String, Int>()) { it.value.toInt() }
                // Sorts by count, highest first, so the example gives the order A, B.
                val sortedEntries = countsCopy.entries.sortedWith { first, second ->
                    second.value.compareTo(first.value)
                }
                val sortedByCount = LinkedHashMap<String, Int>()
                for (entry in sortedEntries) {
                    sortedByCount[entry.key] = entry.value
                }
                sortedByCount.keys.toList()
                // Stores a copy of DrumKitManager.kits.
                KitsStore.kits = kits
            }catch (e: Exception){}
        }
    }
}
