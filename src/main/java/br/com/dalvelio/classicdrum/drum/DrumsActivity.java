package br.com.dalvelio.classicdrum.drum;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import br.com.dalvelio.classicdrum.Drum;
import br.com.dalvelio.classicdrum.MainActivity;
import br.com.dalvelio.classicdrum.MixerActivity;
import br.com.dalvelio.classicdrum.NewDrumActivity;
import br.com.dalvelio.classicdrum.Preferences;
import br.com.dalvelio.classicdrum.R;
import br.com.dalvelio.classicdrum.audio.SoundId;

/**
 * Screen for choosing the drum of one pad, identified by the "nota" extra (a SoundId id): the kit
 * drums for that pad (TabInternal) and the custom drums (TabUser). The mixer of the pad opens from
 * the toolbar.
 */
public class DrumsActivity extends AppCompatActivity {

	public static int nota;
	public static Drum oldDrum;
	public static String userAddAssetPath = "gfx/drum.png";
	public static int userAddResId = R.drawable.ic_drum;
	private static Preferences preferences;
	private static int safeMargin;
	private final TabInternal tabInternal = new TabInternal();
	private final TabUser tabUser = new TabUser();

	/**
	 * Fills the custom-drum tab. The "new" entry is always at index 0, before the custom drums.
	 */
	public final void buildDrumList() {
		List<Drum> drums = new ArrayList<>(DrumsManager.getInstance(this).getSharedDrumsList(SoundId.CUSTOM.getId()));

		Drum newItem = new Drum(SoundId.NEW);
		newItem.setDescription(this.getString(R.string.drum_new));
		newItem.setId(-1);

		drums.add(0, newItem);

		// toArray fills the pre-sized array in place because its length matches the list.
		tabUser.arrayUser = new Drum[drums.size()];
		tabUser.arrayUser = drums.toArray(tabUser.arrayUser);
	}

	/**
	 * Reloads the drums from disk (a custom drum was added, edited or deleted) and redraws both
	 * tabs.
	 */
	public final void refreshLists(int tab) {
		// Both lists share one try, so a failure in the reload also skips buildDrumList.
		try {
			DrumsManager.getInstance(this).refresh(false);
			this.buildDrumList();
		} catch (Exception e) {
		}

		tabUser.loadList();
		tabInternal.loadList();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (preferences == null) {
			preferences = new Preferences();
			preferences.initPreferences(getApplicationContext());
		}

		try {
			// If the intent has no extras, finish() only schedules the close; onCreate keeps
			// running with nota left at its default of 0.
			nota = this.getIntent().getExtras().getInt("nota");
		} catch (Exception e) {
			this.finish();
		}

		// This is called before setContentView, so full-screen window settings are in place before
		// the layout is inflated.
		this.onWindowFocusChanged(true);
		this.setContentView(R.layout.drums_activity);
		if (!preferences.isDeviceRotate()) {
			this.setRequestedOrientation(0);
		}

		String title = "";
		Toolbar toolbar = (Toolbar)this.findViewById(R.id.toolbar);
		this.setSupportActionBar(toolbar);
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		this.getSupportActionBar().setDisplayShowTitleEnabled(false);
		toolbar.setNavigationOnClickListener(v -> finish());
		NewDrumActivity.setDrumsActivity(this);

		// Only the pads 1 to 13 are handled. Any other value leaves the title empty and oldDrum
		// null, but the tabs are still built.
		SoundId drumType = SoundId.fromId(nota);
		if(drumType != null) {
			oldDrum = DrumsManager.getInstance(this).getDrum(drumType, SoundId.getTypeEvent(drumType, preferences).invoke());
			switch (nota + 1) {
				case 2:
					title = this.getString(R.string.drum_module);
					userAddResId = R.drawable.ic_drum;
					userAddAssetPath = "gfx/drum.png";
					break;
				case 3:
					title = this.getString(R.string.drum_snare);
					userAddResId = R.drawable.ic_drum;
					userAddAssetPath = "gfx/drum.png";
					break;
				case 4:
				case 5:
					title = this.getString(R.string.drum_tom);
					userAddResId = R.drawable.ic_drum;
					userAddAssetPath = "gfx/drum.png";
					break;
				case 6:
					title = this.getString(R.string.drum_floor);
					userAddResId = R.drawable.ic_drum;
					userAddAssetPath = "gfx/drum.png";
					break;
				case 7:
				case 8:
				case 9:
					title = this.getString(R.string.drum_crash);
					userAddResId = R.drawable.ic_crash;
					userAddAssetPath = "gfx/crash.png";
					break;
				case 10:
					title = this.getString(R.string.drum_ride);
					userAddResId = R.drawable.ic_crash;
					userAddAssetPath = "gfx/crash.png";
					break;
				case 11:
				case 12:
					title = this.getString(R.string.drum_hh);
					userAddResId = R.drawable.ic_crash;
					userAddAssetPath = "gfx/crash.png";
					break;
				case 13:
				case 14:
					title = this.getString(R.string.drum_fx);
					userAddResId = R.drawable.ic_drum;
					userAddAssetPath = "gfx/drum.png";
			}

			TabLayout tabLayout = (TabLayout)this.findViewById(R.id.tab_layout);
			TabLayout.Tab tab = tabLayout.newTab();
			tab.setText(title);
			tabLayout.addTab(tab);
			// This compares the raw note. The accessories (12 and 13) get only the single title
			// tab.
			if(nota != 12 && nota != 13) {
				tab = tabLayout.newTab();
				tab.setText(R.string.sample_sampler);
				tabLayout.addTab(tab);
			}

			// The tabs read their lists in onCreateView, so the custom list is built first.
			this.buildDrumList();
			tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
			ViewPager pager = (ViewPager)this.findViewById(R.id.viewpager);
			// The adapter's page count is taken from the tab count, so the pager always has one
			// page per tab added above.
			final int tabCount = tabLayout.getTabCount();
			pager.setAdapter(new FragmentPagerAdapter(this.getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
				@Override
				public Fragment getItem(int position) {
					return position == 0 ? tabInternal : tabUser;
				}

				@Override
				public int getCount() {
					return tabCount;
				}
			});
			// The two listeners keep tabs and pager in step in both directions.
			pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
			tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(pager) {
				@Override
				public void onTabSelected(TabLayout.Tab selected) {
					super.onTabSelected(selected);
					preferences.setDrumsTab(selected.getPosition());
				}
			});

			// Restore the last selected tab
			pager.setCurrentItem(Math.min(preferences.getDrumsTab(), tabCount - 1));

			int padding = safeMargin;
			// Padding is applied only when positive, and only on the left and right.
			if(padding > 0) {
				try {
					toolbar.setPadding(padding, 0, padding, 0);
					pager.setPadding(padding, 0, padding, 0);
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(R.string.mixer).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	/**
	 * The only menu item opens the mixer of this pad.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent = new Intent(this, MixerActivity.class);
		intent.putExtra("nota", nota);
		startActivity(intent);
		return true;
	}

	@Override
	public final synchronized void onWindowFocusChanged(boolean hasFoo) {
		try {
			super.onWindowFocusChanged(hasFoo);
			if(hasFoo) {
				this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			}
		} catch (Exception ignored) {
		}
	}

	/**
	 * Stores the chosen drum as the type of the pad being edited and has the main screen reload
	 * that pad.
	 */
	public static void chooseDrum(int drumId) {
		if (SoundId.fromId(nota) == null) return;
		switch (SoundId.fromId(nota)) {
			case KICK: preferences.setKickType(drumId); break;
			case SNARE: preferences.setSnareType(drumId); break;
			case TOM_1: preferences.setTom1Type(drumId); break;
			case TOM_2: preferences.setTom2Type(drumId); break;
			case FLOOR: preferences.setFloorType(drumId); break;
			case CRASH_L: preferences.setCrashlType(drumId); break;
			case CRASH_M: preferences.setCrashmType(drumId); break;
			case CRASH_R: preferences.setCrashrType(drumId); break;
			case RIDE: preferences.setRideType(drumId); break;
			case OPEN_HH: preferences.setOpenhhType(drumId); break;
			case CLOSE_HH: preferences.setClosehhType(drumId); break;
			case ACESSORY_1: preferences.setAcessory1Type(drumId); break;
			case ACESSORY_2: preferences.setAcessory2Type(drumId); break;
			default: return;
		}
		MainActivity.getInstance().changeDrum(SoundId.fromId(nota));
	}

	public static void setPreferences(Preferences newPreferences) {
		preferences = newPreferences;
	}

	public static void setSafeMargin(int newSafeMargin) {
		safeMargin = newSafeMargin;
	}
}
