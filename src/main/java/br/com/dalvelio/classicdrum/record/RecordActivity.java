/*
 * Hosts a full-screen screen of five tabbed pages (recordings, lessons, loops, songs, metronome)
 * inside a ViewPager. onCreate sets the window flags, reads preferences, builds the toolbar and
 * tabs, and wires the tab strip and the pager so each follows the other. The chosen tab index is
 * saved to preferences and restored on the next launch. The inner PagerAdapter builds each page's
 * fragment and stores it in the matching activity field. A static margin set through setSafeMargin
 * is applied as side padding when the screen is created.
 */
package br.com.dalvelio.classicdrum.record;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import br.com.dalvelio.classicdrum.Base;
import br.com.dalvelio.classicdrum.MainActivity;
import br.com.dalvelio.classicdrum.Preferences;
import br.com.dalvelio.classicdrum.R;

import com.google.android.material.tabs.TabLayout;

public class RecordActivity extends AppCompatActivity {
    /**
     * Read for the rotation setting and the last tab, and written on every tab change.
     */
    Preferences preferences;
    /**
     * These fields hold the fragment most recently built by PagerAdapter.getItem for each
     * position, and they are replaced whenever the pager rebuilds a page.
     */
    TabRecords tabRecords;
    TabLessons tabLessons;
    TabLoops tabLoops;
    TabSongs tabSongs;
    TabMetronome tabMetronome;
    Toolbar toolbar;
    private boolean created = false;
    /**
     * Static, so a value set before the activity starts is shared by every instance. It is read
     * only in onCreate, so a later change takes effect on the next creation.
     */
    static int safeMargin = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        preferences = new Preferences();
        preferences.initPreferences(getApplicationContext());

        // Cutout mode exists only from API 28. Short-edges mode lets the layout extend into the
        // display cutout area.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            try {
                getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            } catch (Exception ignored) {
            }
        }

        // Called directly so the immersive system UI flags apply before the layout is set, not
        // only when the window later gains focus.
        onWindowFocusChanged(true);
        setContentView(R.layout.records);

        if (preferences != null) {
            // Landscape is forced unless the user allowed rotation; otherwise the requested
            // orientation is left unchanged.
            if (!preferences.isDeviceRotate()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The back arrow simply closes this screen.
        toolbar.setNavigationOnClickListener(view -> finish());

        final TabLayout tabLayout = findViewById(R.id.tab_layout);
        // Tab order must match the positions in PagerAdapter.getItem, from 0 (recordings) through
        // 4 (metronome).
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.record_recordings)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.record_lessons)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.record_loops)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.record_songs)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.metronome_title)));
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);

        final ViewPager viewPager = findViewById(R.id.pager);
        final PagerAdapter adapter = new PagerAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount(), MainActivity.getInstance());
        viewPager.setAdapter(adapter);
        // Swiping the pager moves the tab indicator, and the tab listener below moves the pager,
        // keeping both in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The index is saved before switching so the next creation reopens the same tab.
                preferences.setLastRecordTab(tab.getPosition());
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        try {
            // Restoring the saved page also selects its tab through the page listener, which saves
            // the same index again. Any exception is caught so a bad stored value does not abort
            // creation.
            viewPager.setCurrentItem(preferences.getLastRecordTab());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only a positive margin is applied, and only as left and right padding on the toolbar and
        // pager.
        if (safeMargin > 0) {
            try {
                toolbar.setPadding(safeMargin, 0, safeMargin, 0);
                viewPager.setPadding(safeMargin, 0, safeMargin, 0);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public synchronized void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Sticky immersive mode hides the status and navigation bars, which reappear briefly on a
        // swipe. The flags are reapplied each time the window regains focus.
        if (hasFocus)
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void setSafeMargin(int margin) {
        safeMargin = margin;
    }

    public class PagerAdapter extends FragmentStatePagerAdapter {
        int mNumOfTabs;
        Base base;

        public PagerAdapter(FragmentManager fm, int numOfTabs, Base base) {
            super(fm);
            this.mNumOfTabs = numOfTabs;
            this.base = base;
        }

        @Override
        public Fragment getItem(int position) {
            // Each call creates a new fragment. FragmentStatePagerAdapter may call this again for
            // a position after destroying its page, so the activity fields track the latest
            // instance. Positions past 4 return null.
            switch (position) {
                case 0: {
                    tabRecords = new TabRecords();
                    return tabRecords;
                }
                case 1: {
                    tabLessons = new TabLessons();
                    return tabLessons;
                }
                case 2: {
                    tabLoops = new TabLoops();
                    return tabLoops;
                }
                case 3: {
                    tabSongs = new TabSongs();
                    return tabSongs;
                }
                case 4: {
                    tabMetronome = new TabMetronome();
                    return tabMetronome;
                }
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return mNumOfTabs;
        }
    }
}
