package br.com.dalvelio.classicdrum.kit

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import br.com.dalvelio.classicdrum.Kit
import br.com.dalvelio.classicdrum.Preferences
import br.com.dalvelio.classicdrum.R
import br.com.dalvelio.classicdrum.drum.DrumsManager

import com.google.android.material.tabs.TabLayout
import com.ralvaria.kolb_general.DirectorySD

import java.io.File
import java.io.FileInputStream

/**
 * Kit list with two tabs: TabInternal (built-in, downloaded and server kits) and TabUser (the
 * current kit, then the user and imported kits). Both tabs read the arrays set here.
 */
class KitsActivity : AppCompatActivity() {

    private var toolbar: Toolbar? = null
    private val tabInternal = TabInternal()
    private val tabUser = TabUser()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_kits)
        if (preferences == null) preferences = Preferences().apply { initPreferences(applicationContext) }

        toolbar = findViewById(R.id.my_toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        toolbar?.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }

        val tabLayout = findViewById<TabLayout>(R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.drum_kits))
        tabLayout.addTab(tabLayout.newTab().setText(R.string.kits_user))
        tabLayout.tabGravity = TabLayout.GRAVITY_CENTER

        // The tabs read their arrays in onCreateView, so they are filled before the pager exists.
        populateKitList()
        val viewPager = findViewById<ViewPager2>(R.id.viewpager)
        viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = tabLayout.tabCount
            override fun createFragment(position: Int): Fragment = if (position == 0) tabInternal else tabUser
        }

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab goes to page 0.
                viewPager.currentItem = tab?.position ?: 0
                preferences?.kitsTab = viewPager.currentItem
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                tabLayout.selectTab(tabLayout.getTabAt(position))
            }
        })

        safeMargin.let {
                if (it > 0) {
                    try {
                        toolbar?.setPadding(it, 0, it, 0)
                        viewPager.setPadding(it, 0, it, 0)
                    } catch (e: Exception) {}
                }
            }

        // restore the last selected tab
        viewPager.setCurrentItem(preferences?.kitsTab ?: 0, false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // Other windows can bring the system bars back, so they are hidden again when focus
            // returns.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
    }

    /**
     * Internal tab: the filter row (id -1), the kits in the stored filter's order (0 most
     * downloaded, 1 newest, 2 melodic), then the every-week row (id -2). User tab: the current
     * kit (id -1) at index 0, then the user and imported kits.
     */
    fun populateKitList() {
        try {
            val manager = DrumsManager.getInstance(this)
            val kits = when (preferences?.lastKitsFilterTab) {
                1 -> manager.kitsInternalDownloaded.sortedByDescending { it.date }
                2 -> manager.kitsMelodics
                else -> manager.kitsInternalDownloaded.sortedByDescending { it.downloads }
            }
            tabInternal.arrayInternal = (listOf(Kit().apply { id = -1 }) + kits + Kit().apply { id = -2 }).toTypedArray()
            val currentKit = Kit().apply {
                id = -1
                name = getString(R.string.kits_current)
            }
            tabUser.arrayUser = (listOf(currentKit) + manager.kitsUserImported).toTypedArray()
        }catch (e: Exception){}
    }

    /**
     * 1 redraws the internal tab (a new filter), 2 reloads the kits from disk and redraws the user
     * tab (a kit renamed or deleted).
     */
    fun refreshLists(tab: Int) {
        try {
            if (tab == 2) DrumsManager.getInstance(this).refresh(false)
            populateKitList()
            if (tab == 1) tabInternal.loadList() else tabUser.loadList()
        }catch (e: Exception) {}
    }

    companion object {

        private var preferences: Preferences? = null
        private var safeMargin = 0

        @JvmStatic
        fun setPreferences(preferences: Preferences) {
            this.preferences = preferences
        }

        @JvmStatic
        fun setSafeMargin(safeMargin: Int) {
            this.safeMargin = safeMargin
        }

        /**
         * Writes the kit's drums into the pad type preferences (the left floor and hi-hat drums
         * give the shared floor and hi-hat types) and copies its fundo.jpg over the current
         * background. Asset kits have a relative path, other kits a folder on disk. The caller
         * then runs loadKit.
         */
        @JvmStatic
        fun loadKitOnPreferences(kit: Kit, context: Context) {
            val p = Preferences().apply { initPreferences(context.applicationContext) }
            p.kickType = kit.kick.id
            p.snareType = kit.snare.id
            p.tom1Type = kit.tom1.id
            p.tom2Type = kit.tom2.id
            p.floorType = kit.floorl.id
            p.crashlType = kit.crashl.id
            p.crashmType = kit.crashm.id
            p.crashrType = kit.crashr.id
            p.rideType = kit.ride.id
            p.openhhType = kit.openhhl.id
            p.closehhType = kit.closehhl.id
            try {
                val fundo = if (File(kit.path).isAbsolute) FileInputStream(File(kit.path, "fundo.jpg")) else context.assets.open(kit.path + File.separator + "fundo.jpg")
                DirectorySD(context).copyFile(fundo, File(DirectorySD(context).internalDirectory, "fundo.jpg"))
            } catch (e: Exception) {}
        }
    }
}
