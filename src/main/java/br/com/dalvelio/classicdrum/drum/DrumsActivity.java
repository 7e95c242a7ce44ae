package br.com.dalvelio.classicdrum.drum;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;

import br.com.dalvelio.classicdrum.R;
import unnamed.AppContainer;
import unnamed.AppSettings;
import unnamed.BaseActivity;
import unnamed.ClassRefs;
import unnamed.ClickHandler;
import unnamed.DrumKitManager;
import unnamed.DrumPagerAdapter;
import unnamed.DrumPiece;
import unnamed.DrumPlayer;
import unnamed.DrumType;
import unnamed.ErrorLogger;
import unnamed.LegacyWindowController;
import unnamed.NavigationClickListener;
import unnamed.PreferenceReader;
import unnamed.PreferenceStore;
import unnamed.PreferencesFactory;
import unnamed.SampleComparator;
import unnamed.SampleItem;
import unnamed.SampleSetState;
import unnamed.TabItem;
import unnamed.TabPageChangeListener;
import unnamed.TabSelectionListener;
import unnamed.TypeInfo;
import unnamed.ViewWrapper;
import unnamed.WindowAttributesHelper;
import unnamed.WindowController;
import unnamed.WindowControllerApi26;
import unnamed.WindowControllerApi30;
import unnamed.WindowControllerApi35;
import unnamed.WindowUtils;

/**
 * Screen for choosing the sample of one drum piece, identified by the note passed in the intent.
 */
public class DrumsActivity extends BaseActivity {

	public static final int DEFAULT_NOTE = 0;
	public SampleSetState sampleSet;
	public DrumPlayer player;
	public int note;
	public String imagePath;
	public int iconRes;
	/**
	 * One handler instance is shared by the player and the sample set.
	 */
	public final ClickHandler clickHandler = new ClickHandler(this, (byte) 20);
	public SampleItem selectedSample;
	public DrumKitManager drumKitManager;

	public final void buildDrumList() {
		ArrayList<SampleItem> drums = this.drumKitManager.getSamples(100);

		SampleItem newItem = new SampleItem(DrumType.NEW);
		newItem.label = this.getString(R.string.drum_new);
		newItem.id = -1;

		SampleComparator comparator = new SampleComparator((byte) 15);
		Collections.sort(drums, comparator);
		// The "new" entry is inserted after sorting, so it is always at index 0 whatever order the
		// comparator gives. Its id of -1 marks it apart from stored samples.
		drums.add(0, newItem);

		// toArray fills the pre-sized array in place because its length matches the list.
		this.player.drums = new SampleItem[drums.size()];
		this.player.drums = drums.toArray(this.player.drums);

		this.player.note = this.note;
		this.player.selectedSample = this.selectedSample;
		this.player.iconRes = this.iconRes;
		this.player.imagePath = this.imagePath;
		this.player.clickHandler = this.clickHandler;
	}

	public final void refreshAll() {
		DrumKitManager.setActive(false);

		// Both lists share one try, so a failure in buildSampleList also skips buildDrumList.
		// player.update() still runs in its own try.
		try {
			this.buildSampleList();
			this.buildDrumList();
		} catch (Exception e) {
		}

		try {
			this.player.update();
		} catch (Exception ignored) {
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// The factory is read before super.onCreate and reused for every preference lookup below.
		PreferencesFactory preferencesFactory = PreferenceStore.factory;
		super.onCreate(savedInstanceState);
		// 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN.
		this.getWindow().setFlags(1024, 1024);
		if(Build.VERSION.SDK_INT >= 28) {
			try {
				WindowAttributesHelper.applyAttribute(this.getWindow().getAttributes(), 1);
			} catch (Exception ignored) {
			}
		}

		try {
			// If the intent has no extras, finish() only schedules the close; onCreate keeps
			// running with note left at its default of 0.
			this.note = this.getIntent().getExtras().getInt("PARAM_NOTA");
		} catch (Exception e) {
			this.finish();
		}

		// This is called before setContentView, so full-screen window settings are in place before
		// the layout is inflated.
		this.onWindowFocusChanged(true);
		this.setContentView(R.layout.drums_activity);
		AppSettings settings = AppContainer.settings;
		if(!settings.load(this).isTablet()) {
			// On non-tablets, 0 is SCREEN_ORIENTATION_LANDSCAPE.
			this.setRequestedOrientation(0);
		}

		String title = "";
		Toolbar toolbar = (Toolbar)this.findViewById(R.id.toolbar);
		this.setToolbar(toolbar);
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		this.getSupportActionBar().hideTitle();
		toolbar.setNavigationOnClickListener(new NavigationClickListener(this, (byte) 15));
		this.drumKitManager = DrumKitManager.instance;

		// Only ordinals 2 to 14 are handled. Any other value leaves the title empty and
		// selectedSample null, but the tabs are still built.
		DrumType drumType = DrumType.lookup.getDrumType(note);
		if(drumType != null) {
			switch (drumType.ordinal()) {
				case 2:
					title = this.getString(R.string.drum_module);
					this.selectedSample = drumKitManager.createSample(drumType, preferencesFactory.forContext(this).getInt(DrumPiece.KICK));
					this.iconRes = R.drawable.ic_drum;
					this.imagePath = "gfx/drum.png";
					break;
				case 3:
					title = this.getString(R.string.drum_snare);
					this.selectedSample = drumKitManager.createSample(drumType, preferencesFactory.forContext(this).getInt(DrumPiece.SNARE));
					this.iconRes = R.drawable.ic_drum;
					this.imagePath = "gfx/drum.png";
					break;
				case 4:
					title = this.getString(R.string.drum_tom);
					this.selectedSample = drumKitManager.createSample(drumType, preferencesFactory.forContext(this).getInt(DrumPiece.TOM1));
					this.iconRes = R.drawable.ic_drum;
					this.imagePath = "gfx/drum.png";
					break;
				case 5:
					title = this.getString(R.string.drum_tom);
					this.selectedSample = drumKitManager.createSample(drumType, preferencesFactory.forContext(this).getInt(DrumPiece.TOM2));
					this.iconRes = R.drawable.ic_drum;
					this.imagePath = "gfx/drum.png";
					break;
				case 6:
					title = this.getString(R.string.drum_floor);
					// Cases 6, 11 and 12 create the sample from a fixed type instead of the
					// looked-up drumType.
					this.selectedSample = drumKitManager.createSample(DrumType.FLOOR_L, preferencesFactory.forContext(this).getInt(DrumPiece.FLOOR));
					this.iconRes = R.drawable.ic_drum;
					this.imagePath = "gfx/drum.png";
					break;
				case 7:
					title = this.getString(R.string.drum_crash);
					this.selectedSample = drumKitManager.createSample(drumType, preferencesFactory.forContext(this).getInt(DrumPiece.CRASHL));
					this.iconRes = R.drawable.ic_crash;
					this.imagePath = "gfx/crash.png";
					break;
				case 8:
					title = this.getString(R.string.drum_crash);
					this.selectedSample = drumKitManager.createSample(drumType, preferencesFactory.forContext(this).getInt(DrumPiece.CRASHR));
					this.iconRes = R.drawable.ic_crash;
					this.imagePath = "gfx/crash.png";
					break;
				case 9:
					title = this.getString(R.string.drum_crash);
					this.selectedSample = drumKitManager.createSample(drumType, preferencesFactory.forContext(this).getInt(DrumPiece.CRASHM));
					this.iconRes = R.drawable.ic_crash;
					this.imagePath = "gfx/crash.png";
					break;
				case 10:
					title = this.getString(R.string.drum_ride);
					this.selectedSample = drumKitManager.createSample(drumType, preferencesFactory.forContext(this).getInt(DrumPiece.RIDE));
					this.iconRes = R.drawable.ic_crash;
					this.imagePath = "gfx/crash.png";
					break;
				case 11:
					title = this.getString(R.string.drum_hh);
					this.selectedSample = drumKitManager.createSample(DrumType.OPEN_HH_L, preferencesFactory.forContext(this).getInt(DrumPiece.OPENHH));
					this.iconRes = R.drawable.ic_crash;
					this.imagePath = "gfx/crash.png";
					break;
				case 12:
					title = this.getString(R.string.drum_hh);
					this.selectedSample = drumKitManager.createSample(DrumType.CLOSE_HH_L, preferencesFactory.forContext(this).getInt(DrumPiece.CLOSEHH));
					this.iconRes = R.drawable.ic_crash;
					this.imagePath = "gfx/crash.png";
					break;
				case 13:
					title = this.getString(R.string.drum_fx);
					this.selectedSample = drumKitManager.createSample(drumType, preferencesFactory.forContext(this).getInt(DrumPiece.ACESSORY1));
					this.iconRes = R.drawable.ic_drum;
					this.imagePath = "gfx/drum.png";
					break;
				case 14:
					title = this.getString(R.string.drum_fx);
					this.selectedSample = drumKitManager.createSample(drumType, preferencesFactory.forContext(this).getInt(DrumPiece.ACESSORY2));
					this.iconRes = R.drawable.ic_drum;
					this.imagePath = "gfx/drum.png";
			}

			TabLayout tabLayout = (TabLayout)this.findViewById(R.id.tab_layout);
			TabItem tab = tabLayout.newTab();
			tab.setText(title);
			tabLayout.addTab(tab);
			// This compares the raw note, not the ordinal. Notes 12 and 13 get only the single
			// title tab.
			if(this.note != 12 && this.note != 13) {
				tab = tabLayout.newTab();
				tab.setTextResource(R.string.sample_sampler);
				tabLayout.addTab(tab);
			}

			// 1 is TabLayout.GRAVITY_CENTER.
			tabLayout.setTabGravity(1);
			ViewPager pager = (ViewPager)this.findViewById(R.id.viewpager);
			// The adapter's page count is taken from the tab count, so the pager always has one
			// page per tab added above.
			pager.setAdapter(new DrumPagerAdapter(this, this.getSupportFragmentManager(), tabLayout.getTabCount()));
			// The two listeners keep tabs and pager in step in both directions.
			pager.addOnPageChangeListener(new TabPageChangeListener(tabLayout));
			tabLayout.addOnTabSelectedListener(new TabSelectionListener(this, pager));

			// Restore the last selected tab through the typed preference lookup
			PreferenceStore preferences = preferencesFactory.forContext(this);
			SharedPreferences store = (SharedPreferences) preferences.store;
			Object defaultValue = 0;
			// The saved tab index lives under the store namespace plus ".lastdrumstab" and
			// defaults to 0 when absent.
			String key = ((String) preferences.namespace).concat(".lastdrumstab");
			TypeInfo type = ClassRefs.typeOf(Integer.class);
			Number lastTab;
			if(type.equals(ClassRefs.typeOf(boolean.class))) {
				lastTab = (Integer) (Object) PreferenceReader.readBoolean((Boolean) defaultValue, store, key);
			} else if(type.equals(ClassRefs.typeOf(int.class))) {
				lastTab = store.getInt(key, 0);
			} else if(type.equals(ClassRefs.typeOf(float.class))) {
				lastTab = (Integer) (Object) PreferenceReader.readFloat((Float) defaultValue, store, key);
			} else if(type.equals(ClassRefs.typeOf(long.class))) {
				lastTab = (Integer) (Object) PreferenceReader.readLong((Long) defaultValue, store, key);
			} else {
				if(!type.equals(ClassRefs.typeOf(String.class))) {
					ErrorLogger.log(PreferenceReader.unsupportedMessage(ClassRefs.typeOf(Integer.class), "Unsupported type "));
					// An unsupported type ends onCreate here, so the toolbar and pager padding
					// below is never applied.
					return;
				}
				String stored = store.getString(key, null);
				lastTab = (Integer) (stored != null ? stored : defaultValue);
			}
			pager.setCurrentItem(lastTab.intValue());

			int padding = settings.load(this).getPadding();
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
	public final void onResume() {
		super.onResume();

		String TAG = "xxx";
		Log.e(TAG, "onResume");

		this.refreshAll();

	}

	@Override
	public final synchronized void onWindowFocusChanged(boolean hasFoo) {
		try {
			super.onWindowFocusChanged(hasFoo);
			if(hasFoo) {
				WindowUtils.setFullscreenLayout(this.getWindow(), false);
				WindowController windowController;
				// Controllers are checked newest API first, so each device gets the highest one
				// its SDK level allows.
				if(Build.VERSION.SDK_INT >= 35) {
					windowController = new WindowControllerApi35(this.getWindow(), new ViewWrapper(this.getWindow().getDecorView()));
				} else if(Build.VERSION.SDK_INT >= 30) {
					windowController = new WindowControllerApi30(this.getWindow(), new ViewWrapper(this.getWindow().getDecorView()));
				} else if(Build.VERSION.SDK_INT >= 26) {
					windowController = new WindowControllerApi26(this.getWindow(), new ViewWrapper(this.getWindow().getDecorView()));
				} else {
					windowController = new LegacyWindowController(this.getWindow(), new ViewWrapper(this.getWindow().getDecorView()));
				}

				windowController.setAppearance(3);
				windowController.apply();
				if(Build.VERSION.SDK_INT >= 28) {
					WindowAttributesHelper.applyAttribute(this.getWindow().getAttributes(), 1);
					// 512 is FLAG_LAYOUT_NO_LIMITS. This step is reapplied on every focus gain,
					// along with the attribute.
					this.getWindow().setFlags(512, 512);
				}
			}
		} catch (Exception ignored) {
		}
	}

	/**
	 * Requires sampleSet to be non-null. refreshAll swallows whatever this throws.
	 */
	public final void buildSampleList() {
		ArrayList<SampleItem> samples = this.drumKitManager.getSamples(this.note);

		SampleComparator comparator = new SampleComparator((byte) 14);
		Collections.sort(samples, comparator);

		this.sampleSet.items = new SampleItem[samples.size()];
		this.sampleSet.items = samples.toArray(this.sampleSet.items);

		this.sampleSet.clickHandler = this.clickHandler;
		this.sampleSet.note = this.note;
		this.sampleSet.selectedSample = this.selectedSample;
	}
}
