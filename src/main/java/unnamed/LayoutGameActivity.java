/*
 * Builds and drives the game screen: onCreate reads and writes preferences, wires shared
 * singletons to the activity, sizes a camera from the display, creates the engine, fixes the
 * window orientation and picks an OpenGL or Vulkan renderer for the render view. onCreate leaves
 * mPaused true, so the engine does not run until resumeEngine is called from onResume (with window
 * focus) or from a focus gain. The first resumeEngine call also sets up the scenes, the banner
 * layout and a load job. pauseEngine and resumeEngine flip the same engine and view state, and
 * mPaused keeps them from being applied twice in a row.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import br.com.dalvelio.classicdrum.MainActivity;
import br.com.dalvelio.classicdrum.R;

import com.ralvaria.kolb_general.pedals.PedalEditorActivity;
import com.ralvaria.kolb_general.sequencer.SequencerActivity;

import java.util.Locale;

import org.anddev.andengine.opengl.view.RenderSurfaceView;

/**
 * Casts itself to DrumGameActivity and MainActivity inside onCreate and resumeEngine, so any
 * concrete subclass has to be both of those types or the casts throw ClassCastException.
 */
public abstract class LayoutGameActivity extends LayoutBaseActivity {
	// ===========================================================
	// Fields
	// ===========================================================

	public GameEngine mEngine;
	/**
	 * Set in onCreate only when the layout contains the render view; if it stays null,
	 * getRenderSurfaceView fails, and pauseEngine and resumeEngine fail with it. mEngine is
	 * assigned in onCreate once the engine is built and is read through getEngine.
	 */
	public RenderSurfaceView mRenderSurfaceView;

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public final GameEngine getEngine() {
		// Reads the field once into a local so the null check and the return see the same value;
		// if Errors.actUninitialized returns instead of throwing, throw null raises a
		// NullPointerException.
		final GameEngine engine = this.mEngine;
		if (engine == null) {
			Errors.actUninitialized("mEngine");
			throw null;
		}
		return engine;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		// Starts paused so onResume or the first window focus gain is what calls resumeEngine and
		// runs its one-time setup.
		this.mPaused = true;

		// The two casts tie this base class to its concrete subclasses; most of the rest of
		// onCreate writes fields through self or activity.
		final DrumGameActivity self = (DrumGameActivity) this;
		final PreferencesProvider provider = Preferences.provider;
		final Preferences preferences = provider.get(self);
		final SharedPreferences sharedPreferences = preferences.sharedPreferences;
		final Object defaultValue = Boolean.FALSE;
		final String key = preferences.keyPrefix.concat(".liteversionchecked");
		final TypeRef type = TypeRefs.of(Boolean.class);
		final Boolean liteVersionChecked;
		// The branch that matches the requested type picks the SharedPreferences getter, with
		// Boolean.FALSE as the default; a type with no branch reports an illegal state and ends
		// onCreate early.
		if (type.equals(TypeRefs.of(boolean.class))) {
			liteVersionChecked = sharedPreferences.getBoolean(key, false);
		} else if (type.equals(TypeRefs.of(int.class))) {
			liteVersionChecked = (Boolean) (Object) PrefReads.readInt((Integer) defaultValue, sharedPreferences, key);
		} else if (type.equals(TypeRefs.of(float.class))) {
			liteVersionChecked = (Boolean) (Object) PrefReads.readFloat((Float) defaultValue, sharedPreferences, key);
		} else if (type.equals(TypeRefs.of(long.class))) {
			liteVersionChecked = (Boolean) (Object) PrefReads.readLong((Long) defaultValue, sharedPreferences, key);
		} else {
			if (!type.equals(TypeRefs.of(String.class))) {
				Failures.illegalState(PrefReads.describe(TypeRefs.of(Boolean.class), "Unsupported type "));
				return;
			}
			final String string = sharedPreferences.getString(key, null);
			liteVersionChecked = (Boolean) (string != null ? string : defaultValue);
		}
		// On the first run the check flag is saved as true so this block does not run again; below
		// API 29 the lite flag is saved as true as well. mLiteVersion is then read back from the
		// preferences in either case.
		if (!liteVersionChecked) {
			final Preferences checkedPreferences = provider.get(self);
			final Boolean checked = Boolean.TRUE;
			checkedPreferences.put(".liteversionchecked", checked);
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
				provider.get(self).put(".liteversion", checked);
			}
		}
		self.mLiteVersion = provider.get(self).isLiteVersion();

		final MainActivity activity = (MainActivity) self;
		activity.mCreated = true;
		provider.get(activity).appName = MainActivity.APP_NAME;
		// The first entry of KIT_IDS is stored as the default kit, converted to its decimal
		// string.
		final int defaultKit = MainActivity.KIT_IDS[0];
		provider.get(activity).setDefaultKit(String.valueOf(defaultKit));

		final Context applicationContext = activity.getApplicationContext();
		final SyncLock lock = SharedService.LOCK;
		// Double-checked creation: the outer test skips the lock once an instance exists, and the
		// test inside the lock stops two threads that both passed the outer test from each
		// building one.
		if (SharedService.instance == null) {
			synchronized (lock) {
				if (SharedService.instance == null) {
					final Context serviceContext = applicationContext.getApplicationContext();
					SharedService.instance = new SharedService(serviceContext);
				}
			}
		}
		final Context trackerContext = activity.getApplicationContext();
		Tracker.INSTANCE.init(trackerContext);
		DialogContext.activity = activity;

		// The kit manager, the preferences and the application context have to be stored on the
		// catalogs before KitCatalog.load runs, since load comes after them in this sequence.
		final ContextHolder kitHolder = KitCatalog.holder;
		final Context catalogContext = activity.getApplicationContext();
		final KitManagerProvider kitManagerProvider = KitManager.provider;
		KitCatalog.kitManager = kitManagerProvider.get(catalogContext);
		KitCatalog.preferences = provider.get(catalogContext);
		kitHolder.context = catalogContext.getApplicationContext();
		final ContextHolder soundHolder = SoundCatalog.holder;
		soundHolder.context = catalogContext.getApplicationContext();
		KitCatalog.load();
		RecordState.activity = activity;
		if (Flags.initHandlers) {
			// touching the lazy handlers creates them
			Handlers.main.getValue();
			Handlers.background.getValue();
		}
		PedalEditorActivity.mainActivity = activity;
		// The kit list and the selected kit are copied from the kit manager after the catalog has
		// loaded.
		activity.mKits = kitManagerProvider.get(activity).getKits();
		activity.mSelectedKit = kitManagerProvider.get(activity).getSelectedKit();
		RecordState.liteVersion = activity.mLiteVersion;
		MenuState.activity = activity;
		// Two StartupTask instances, tagged 2 and 5, each run on a new thread, so onCreate carries
		// on without waiting for them.
		final StartupTask startupTask = new StartupTask(activity, (byte) 2);
		new Thread(startupTask).start();
		final StartupTask followUpTask = new StartupTask(activity, (byte) 5);
		new Thread(followUpTask).start();
		SequencerActivity.mainActivity = activity;
		final Preferences settingsPreferences = provider.get(self);
		SettingsState.activity = self;
		SettingsState.preferences = settingsPreferences;
		activity.mController = new ActivityController(activity);
		// Every registration uses a new ResultContract tagged 3 and a ResultCallback with its own
		// tag. The launchers are stored on the activity so they can be launched later.
		activity.firstResultLauncher = (ResultLauncher) activity.registerForResult(new ResultContract((byte) 3), new ResultCallback(activity, (byte) 1));
		activity.secondResultLauncher = (ResultLauncher) activity.registerForResult(new ResultContract((byte) 3), new ResultCallback(activity, (byte) 2));
		activity.thirdResultLauncher = (ResultLauncher) activity.registerForResult(new ResultContract((byte) 3), new ResultCallback(activity, (byte) 3));
		activity.fourthResultLauncher = (ResultLauncher) activity.registerForResult(new ResultContract((byte) 3), new ResultCallback(activity, (byte) 0));
		final ResultContract contract = new ResultContract((byte) 3);
		activity.fifthResultLauncher = (ResultLauncher) activity.registerForResult(contract, new ResultCallback(activity, (byte) 6));
		activity.sixthResultLauncher = (ResultLauncher) activity.registerForResult(new ResultContract((byte) 3), new ResultCallback(activity, (byte) 7));
		// This registration uses contract tag 2 and callback tag 4, and its launcher is not kept
		// in a field.
		activity.registerForResult(new ResultContract((byte) 2), new ResultCallback(activity, (byte) 4));
		activity.seventhResultLauncher = (ResultLauncher) activity.registerForResult(new ResultContract((byte) 3), new ResultCallback(activity, (byte) 5));

		self.mMetrics = new DisplayMetrics();
		// getRealMetrics reports the full display size, system bars included, and it is written
		// into the DisplayMetrics object that was just created.
		self.getWindowManager().getDefaultDisplay().getRealMetrics(self.getMetrics());
		final int widthPixels = self.getMetrics().widthPixels;
		final int heightPixels = self.getMetrics().heightPixels;
		// The longer side becomes the camera width and the shorter side its height, whatever the
		// current rotation; for example a 1080x2400 display gives a 2400x1080 camera.
		final int longer = Math.max(widthPixels, heightPixels);
		final int shorter = Math.min(widthPixels, heightPixels);

		final Camera camera = new Camera();
		camera.width = longer + 0.0F;
		camera.height = 0.0F + shorter;
		self.mCamera = camera;

		// The sensor-landscape preference is stored on the activity and also chooses between
		// SENSOR_LANDSCAPE and plain LANDSCAPE for the engine options.
		self.mSensorLandscape = provider.get(self).isLandscapeSensor();
		final var orientation = provider.get(self).isLandscapeSensor() ? ScreenOrientation.SENSOR_LANDSCAPE : ScreenOrientation.LANDSCAPE;

		// The resolution policy gets the same longer and shorter pixel sizes as the camera, with
		// tag 1.
		final var fillResolutionPolicy = new ResolutionPolicy(longer, shorter, (byte) 1);
		final Camera optionsCamera = self.mCamera;
		if (optionsCamera == null) {
			Errors.actUninitialized("mCamera");
			throw null;
		}
		final var options = new EngineOptions(orientation, fillResolutionPolicy, optionsCamera);
		final var engine = new GameEngine(options);
		try {
			// Features.multitouch caches the package manager answer, so the feature lookup runs
			// once for each process. Any throwable in this block leaves the engine without a touch
			// controller instead of failing onCreate.
			final Boolean cachedMultitouch = Features.multitouch;
			final boolean multitouch;
			if (cachedMultitouch != null) {
				multitouch = cachedMultitouch;
			} else {
				multitouch = self.getPackageManager().hasSystemFeature("android.hardware.touchscreen.multitouch");
				Features.multitouch = multitouch;
			}
			if (multitouch) {
				(engine.touchController = new TouchController((byte) 0)).listener = new EngineCallback(engine, (byte) 22);
			}
		} catch (final Throwable e) {
			// multitouch is optional
		}
		// The engine must be assigned before getEngine is called just below, otherwise that call
		// fails.
		this.mEngine = engine;

		final EngineOptions engineOptions = this.getEngine().options;
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		final int requestedOrientation;
		// The enum ordinal picks the requested orientation: 0 maps to landscape, 1 to portrait and
		// 2 to sensor landscape; any other ordinal goes to Branches.unreachable and ends onCreate.
		switch (((ScreenOrientation) engineOptions.screenOrientation).ordinal()) {
			case 0:
				requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				break;
			case 1:
				requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				break;
			case 2:
				requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
				break;
			default:
				Branches.unreachable();
				return;
		}
		try {
			this.setRequestedOrientation(requestedOrientation);
		} catch (final IllegalStateException e) {
			// On API 26 exactly, an IllegalStateException whose message matches one of the two
			// orientation texts is logged and ignored, and the activity keeps the system
			// orientation; every other IllegalStateException is rethrown.
			if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && (Errors.matches(e.getMessage(), "Only fullscreen activities can request orientation") || Errors.matches(e.getMessage(), "Only fullscreen opaque activities can request orientation"))) {
				Log.w("AndEngine", "Android 8.0 rejected the orientation request; keeping the system orientation.", e);
			} else {
				throw e;
			}
		}
		// Keep-screen-on is added after the orientation request, so it is still set when that
		// request is logged and ignored.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The content view has to be set before findViewById can return the render view.
		self.setContentView(R.layout.main);

		final RenderSurfaceView renderSurfaceView = (RenderSurfaceView) self.findViewById(R.id.renderSurfaceView);

		// When the view is missing, none of the renderer setup runs and the code falls through to
		// the diagnostic report at the end of onCreate.
		if (renderSurfaceView != null) {
			self.mRenderSurfaceView = renderSurfaceView;
			final RenderSurfaceView view = self.getRenderSurfaceView();
			final GameEngine attachedEngine = self.getEngine();
			view.a = attachedEngine;
			final EngineOptions rendererOptions = attachedEngine.options;
			final GraphicsApi openGl = GraphicsApi.OPEN_GL;
			final GraphicsApi vulkan = GraphicsApi.VULKAN;
			final Context context = view.getContext();
			final String manufacturer = Build.MANUFACTURER;
			final String model = Build.MODEL;
			final int sdk = Build.VERSION.SDK_INT;
			final String device = Build.DEVICE;
			final Locale locale = Locale.ROOT;
			// The manufacturer is lowercased with the root locale so the string comparisons below
			// do not depend on the device language.
			final String manufacturerLower = LocaleText.lowercase(locale, manufacturer, locale);

			// devices on which Vulkan initialization is known to crash
			boolean knownVulkanCrash;
			// Decides knownVulkanCrash using labelled blocks: break crashes sets it to true, break
			// noCrash sets it to false, and break decided leaves the value already assigned. Each
			// case switches on a string's hashCode and then checks the string with equals, because
			// different strings can share a hash.
			decided: {
				crashes: {
					noCrash: {
						// Each manufacturer case ends in a labelled break, apart from three
						// matching strings that use a plain break to leave the switch and share
						// the device table below it.
						switch (manufacturerLower.hashCode()) {
							case -1106355917:
								if (!manufacturerLower.equals("lenovo") || (!device.equalsIgnoreCase("TB336FU") || sdk != 36)) {
									break noCrash;
								}
								break crashes;
							case -979799162:
								if (manufacturerLower.equals("proton") && device.equalsIgnoreCase("Glory_i30") && sdk == 35) {
									break crashes;
								}
								break noCrash;
							case -934971466:
								if (manufacturerLower.equals("realme")) {
									final String deviceLower = device.toLowerCase(locale);
									realmeApi36: {
										switch (deviceLower.hashCode()) {
											case -2143926410:
												if (!deviceLower.equals("re6444l1")) {
													break noCrash;
												}
												break realmeApi36;
											case -936311799:
												if (deviceLower.equals("re6095")) {
													break;
												}
												break noCrash;
											case -936310484:
												if (!deviceLower.equals("re60ba")) {
													break noCrash;
												}
												break;
											case -934932396:
												if (deviceLower.equals("red8d1") && sdk == 30) {
													break crashes;
												}
												break noCrash;
											case 1728780728:
												if (deviceLower.equals("rmx3081l1") && sdk == 33) {
													break crashes;
												}
												break noCrash;
											case 2127480049:
												if (deviceLower.equals("re58b8l1")) {
													break;
												}
												break noCrash;
											case 2147481342:
												if (!deviceLower.equals("re607cl1")) {
													break noCrash;
												}
												break realmeApi36;
											default:
												break noCrash;
										}
										// Device cases that end with a plain break reach this API
										// 35 test, while the ones that break realmeApi36 skip it
										// and reach the API 36 test.
										if (sdk == 35) {
											break crashes;
										}
										break noCrash;
									}
									if (sdk == 36) {
										break crashes;
									}
								}
								break noCrash;
							case -759499589:
								if (manufacturerLower.equals("xiaomi")) {
									break;
								}
								break noCrash;
							case -151542385:
								if (manufacturerLower.equals("motorola")) {
									final String deviceLower = device.toLowerCase(locale);
									motorolaApi34: {
										motorolaApi35: {
											switch (deviceLower.hashCode()) {
												case -1249511283:
													if (!deviceLower.equals("genevn")) {
														break noCrash;
													}
													break motorolaApi34;
												case -1081426940:
													if (deviceLower.equals("manila")) {
														break motorolaApi35;
													}
													break noCrash;
												case -1021656367:
													if (deviceLower.equals("odessa")) {
														break;
													}
													break noCrash;
												case -682672539:
													if (!deviceLower.equals("penangf")) {
														break noCrash;
													}
													break motorolaApi34;
												case 112679:
													if (!deviceLower.equals("rav")) {
														break noCrash;
													}
													break;
												case 3148657:
													if (!deviceLower.equals("fogo")) {
														break noCrash;
													}
													break motorolaApi35;
												case 3184026:
													if (deviceLower.equals("guam") && sdk == 29) {
														break crashes;
													}
													break noCrash;
												case 3381085:
													if (deviceLower.equals("nice") && sdk == 36) {
														break crashes;
													}
													break noCrash;
												case 97608482:
													if (!deviceLower.equals("fogos")) {
														break noCrash;
													}
													break motorolaApi35;
												case 98704918:
													if (!deviceLower.equals("guamp")) {
														break noCrash;
													}
													break;
												default:
													break noCrash;
											}
											if (sdk == 30) {
												break crashes;
											}
											break noCrash;
										}
										if (sdk == 35) {
											break crashes;
										}
										break noCrash;
									}
									if (sdk == 34) {
										break crashes;
									}
								}
								break noCrash;
							case 103639:
								if (manufacturerLower.equals("htc") && device.equalsIgnoreCase("Wildfire_E8_Plus") && sdk == 35) {
									break crashes;
								}
								break noCrash;
							case 107082:
								if (manufacturerLower.equals("lge") && device.equalsIgnoreCase("alphaplus") && sdk == 31) {
									break crashes;
								}
								break noCrash;
							case 3003984:
								if (manufacturerLower.equals("asus")) {
									String asusModel;
									// The optional "ASUS_" prefix is stripped without regard to
									// case, so a model of "ASUS_AI2201" and a model of "AI2201"
									// are both compared as "AI2201".
									if (Prefixes.startsWith(model, "ASUS_", true)) {
										asusModel = model.substring(5);
									} else {
										asusModel = model;
									}
									// knownVulkanCrash first holds whether the model is AI2201 or
									// starts with "AI2201_", and the SDK switch below reuses that
									// value.
									if (!asusModel.equalsIgnoreCase("AI2201") && !Prefixes.startsWith(asusModel, "AI2201_", true)) {
										knownVulkanCrash = false;
									} else {
										knownVulkanCrash = true;
									}
									// ai2205 is 1 when the model is AI2205 or starts with
									// "AI2205_", and 0 otherwise.
									int ai2205 = !asusModel.equalsIgnoreCase("AI2205") && !Prefixes.startsWith(asusModel, "AI2205_", true) ? 0 : 1;
									// Results by API level: 30 and 31 count as a crash only for
									// device ASUS_I005_1; 32 keeps the AI2201 result; 33 is a
									// crash for I005D, AI2201 or AI2205; 34 is a crash for AI2201
									// or device ASUS_AI2401; any other level is no crash.
									switch (sdk) {
										case 30:
										case 31:
											knownVulkanCrash = device.equalsIgnoreCase("ASUS_I005_1");
											break decided;
										case 32:
											break decided;
										case 33:
											if (!Prefixes.startsWith(asusModel, "I005D", true) && !knownVulkanCrash && ai2205 == 0) {
												break;
											}
											break crashes;
										case 34:
											if (!knownVulkanCrash && !device.equalsIgnoreCase("ASUS_AI2401")) {
												break;
											}
											break crashes;
										default:
											break;
									}
								}
								break noCrash;
							case 3418016:
								if (manufacturerLower.equals("oppo")) {
									final String deviceLower = device.toLowerCase(locale);
									oppoApi35: {
										switch (deviceLower.hashCode()) {
											case -1930761011:
												if (!deviceLower.equals("op5705l1")) {
													break noCrash;
												}
												break oppoApi35;
											case -1930594758:
												if (!deviceLower.equals("op574fl1")) {
													break noCrash;
												}
												break oppoApi35;
											case -1930566889:
												if (!deviceLower.equals("op575dl1")) {
													break noCrash;
												}
												break oppoApi35;
											case -1891018856:
												if (deviceLower.equals("op5b16l1") && sdk == 34) {
													break crashes;
												}
												break noCrash;
											case -1890436490:
												if (deviceLower.equals("op5abfl1")) {
													break;
												}
												break noCrash;
											case -1890367298:
												if (!deviceLower.equals("op5af2l1")) {
													break noCrash;
												}
												break;
											case -1887321889:
												if (!deviceLower.equals("op5f19l1")) {
													break noCrash;
												}
												break;
											case -1887252697:
												if (!deviceLower.equals("op5f2bl1")) {
													break noCrash;
												}
												break;
											case -1886757782:
												if (!deviceLower.equals("op5ec7l1")) {
													break noCrash;
												}
												break;
											case -1886746250:
												if (!deviceLower.equals("op5ebbl1")) {
													break noCrash;
												}
												break;
											case -1886668409:
												if (!deviceLower.equals("op5ef7l1")) {
													break noCrash;
												}
												break;
											case -1012067553:
												if (deviceLower.equals("op5355") && sdk == 31) {
													break crashes;
												}
												break noCrash;
											default:
												break noCrash;
										}
										if (sdk == 36) {
											break crashes;
										}
										break noCrash;
									}
									if (sdk == 35) {
										break crashes;
									}
								}
								break noCrash;
							case 3446443:
								if (!manufacturerLower.equals("poco")) {
									break noCrash;
								}
								break;
							case 99462250:
								if (manufacturerLower.equals("honor") && device.equalsIgnoreCase("HNABR-M") && sdk == 36) {
									break crashes;
								}
								break noCrash;
							case 105170387:
								if (manufacturerLower.equals("nubia") && device.equalsIgnoreCase("NX729J-UN") && sdk == 35) {
									break crashes;
								}
								break noCrash;
							case 108389869:
								if (!manufacturerLower.equals("redmi")) {
									break noCrash;
								}
								break;
							case 110235987:
								if (manufacturerLower.equals("tecno")) {
									final String deviceLower = device.toLowerCase(locale);
									// The ternary tests the API level that belongs to whichever
									// device string matched; a device matching neither string
									// counts as no crash.
									if (deviceLower.equals("tecno-ki7") ? sdk == 33 : deviceLower.equals("tecno-lj7") && sdk == 36) {
										break crashes;
									}
								}
								break noCrash;
							case 114000885:
								if (manufacturerLower.equals("xgody") && device.equalsIgnoreCase("Q16") && sdk == 34) {
									break crashes;
								}
								break noCrash;
							case 1864941562:
								if (manufacturerLower.equals("samsung")) {
									final String deviceLower = device.toLowerCase(locale);
									if (deviceLower.equals("a06") ? sdk == 36 : deviceLower.equals("a17x") && sdk == 37) {
										break crashes;
									}
								}
								break noCrash;
							case 1945248885:
								if (manufacturerLower.equals("infinix")) {
									final String deviceLower = device.toLowerCase(locale);
									switch (deviceLower.hashCode()) {
										case 394024257:
											if (!deviceLower.equals("infinix-x1101")) {
												break noCrash;
											}
											break;
										case 394179047:
											if (deviceLower.equals("infinix-x6728") && sdk == 35) {
												break crashes;
											}
											break noCrash;
										case 394179275:
											if (!deviceLower.equals("infinix-x678b")) {
												break noCrash;
											}
											break;
										case 394180158:
											if (deviceLower.equals("infinix-x6873") && sdk == 36) {
												break crashes;
											}
											break noCrash;
										case 1813830837:
											if (deviceLower.equals("infinix-x698") && sdk == 30) {
												break crashes;
											}
											break noCrash;
										default:
											break noCrash;
									}
									if (sdk == 34) {
										break crashes;
									}
								}
								break noCrash;
							default:
								break noCrash;
						}
						// Xiaomi, Poco and Redmi devices
						final String deviceLower = device.toLowerCase(locale);
						// Each nested label sets one API test: leaving the switch with a plain
						// break goes to the API 34 test, and leaving a label goes to the test
						// right after that label's block. For example, a device matching "fog"
						// breaks xiaomiApi33 and counts as a crash only on API 33.
						xiaomiApi31: {
							xiaomiApi33: {
								xiaomiApi29: {
									xiaomiApi33Or34: {
										xiaomiApi36: {
											switch (deviceLower.hashCode()) {
												case -1416150826:
													if (!deviceLower.equals("joyeuse")) {
														break noCrash;
													}
													break xiaomiApi31;
												case -1414960955:
													if (deviceLower.equals("alioth")) {
														break xiaomiApi33;
													}
													break noCrash;
												case -1411091249:
													if (!deviceLower.equals("apollo")) {
														break noCrash;
													}
													break xiaomiApi31;
												case -1360142590:
													if (deviceLower.equals("citrus")) {
														break xiaomiApi29;
													}
													break noCrash;
												case -1253078075:
													if (deviceLower.equals("garnet")) {
														break xiaomiApi33Or34;
													}
													break noCrash;
												case -1184137858:
													if (!deviceLower.equals("ingres")) {
														break noCrash;
													}
													break xiaomiApi33;
												case -1081314499:
													if (!deviceLower.equals("marble")) {
														break noCrash;
													}
													break xiaomiApi33Or34;
												case -982643814:
													if (!deviceLower.equals("pomelo")) {
														break noCrash;
													}
													break xiaomiApi29;
												case -925174123:
													if (deviceLower.equals("rothko")) {
														break xiaomiApi36;
													}
													break noCrash;
												case -895943575:
													if (!deviceLower.equals("spinel")) {
														break noCrash;
													}
													break xiaomiApi36;
												case -880978043:
													if (deviceLower.equals("taoyao")) {
														break;
													}
													break noCrash;
												case 101566:
													if (!deviceLower.equals("fog")) {
														break noCrash;
													}
													break xiaomiApi33;
												case 3083892:
													if (!deviceLower.equals("dizi")) {
														break noCrash;
													}
													break;
												case 3321813:
													if (deviceLower.equals("lime") && (sdk == 29 || sdk == 30)) {
														break crashes;
													}
													break noCrash;
												case 3373382:
													if (!deviceLower.equals("nabu")) {
														break noCrash;
													}
													break xiaomiApi33;
												case 3511728:
													if (!deviceLower.equals("ruan")) {
														break noCrash;
													}
													break;
												case 3536843:
													if (!deviceLower.equals("spes")) {
														break noCrash;
													}
													break xiaomiApi33;
												case 3619696:
													if (!deviceLower.equals("vili")) {
														break noCrash;
													}
													break;
												case 3649544:
													if (!deviceLower.equals("wind")) {
														break noCrash;
													}
													break xiaomiApi33;
												case 95463096:
													if (!deviceLower.equals("degas")) {
														break noCrash;
													}
													break xiaomiApi36;
												case 96278602:
													if (!deviceLower.equals("earth")) {
														break noCrash;
													}
													break;
												case 104258219:
													if (deviceLower.equals("munch") && (sdk == 33 || sdk == 34)) {
														break crashes;
													}
													break noCrash;
												case 108687660:
													if (!deviceLower.equals("rodin")) {
														break noCrash;
													}
													break xiaomiApi36;
												case 109403753:
													if (!deviceLower.equals("sheng")) {
														break noCrash;
													}
													break;
												case 109799703:
													if (!deviceLower.equals("sunny")) {
														break noCrash;
													}
													break xiaomiApi31;
												case 1363664645:
													if (deviceLower.equals("serenity") && sdk == 35) {
														break crashes;
													}
													break noCrash;
												default:
													break noCrash;
											}
											if (sdk == 34) {
												break crashes;
											}
											break noCrash;
										}
										if (sdk == 36) {
											break crashes;
										}
										break noCrash;
									}
									// Devices routed to xiaomiApi33Or34 count as a crash on API 33
									// or 34; any other level counts as no crash.
									if (sdk != 33 && sdk != 34) {
										break noCrash;
									}
									break crashes;
								}
								if (sdk == 29) {
									break crashes;
								}
								break noCrash;
							}
							if (sdk == 33) {
								break crashes;
							}
							break noCrash;
						}
						if (sdk == 31) {
							break crashes;
						}
					}
					// Every noCrash break lands here, as well as a shared-table device whose API
					// test did not match.
					knownVulkanCrash = false;
					break decided;
				}
				// Reached only through break crashes.
				knownVulkanCrash = true;
			}

			final boolean useVulkan;
			// A device on the crash list uses OpenGL without asking about Vulkan; any other device
			// uses Vulkan only when the package manager reports the Vulkan hardware level feature.
			if (knownVulkanCrash) {
				Log.w("AndEngine", "Using OpenGL: Vulkan initialization crashes on " + model + " (API " + sdk + ").");
				useVulkan = false;
			} else {
				useVulkan = context.getPackageManager().hasSystemFeature("android.hardware.vulkan.level");
			}
			// Ordinals 0 and 1 build a GlRenderer and ordinal 2 builds a VulkanRenderer with a
			// render callback tagged 12; any other ordinal goes to Branches.unreachable and no
			// renderer is attached.
			final int apiOrdinal = (useVulkan ? vulkan : openGl).ordinal();
			final Renderer renderer;
			if (apiOrdinal != 0 && apiOrdinal != 1) {
				if (apiOrdinal != 2) {
					Branches.unreachable();
					return;
				}
				final Context rendererContext = view.getContext();
				final RenderCallback callback = new RenderCallback(view, attachedEngine, (byte) 12);
				renderer = new VulkanRenderer(rendererContext, rendererOptions, callback);
			} else {
				final Context rendererContext = view.getContext();
				renderer = new GlRenderer(rendererContext, rendererOptions);
			}
			// This return skips the missing-view report below, which is reached only when
			// findViewById gave null.
			view.a(attachedEngine, renderer);
			return;
		}
		// Reports the missing view without throwing, so the activity stays open without a render
		// view, and pauseEngine or resumeEngine will then fail in getRenderSurfaceView.
		Diagnostics.report("LayoutGameActivity could not find RenderSurfaceView id=2131363351 in layout id=2131558537");
	}

	@Override
	public void onDestroy() {
		// The superclass teardown runs before the engine check, so it still happens even if that
		// check throws.
		super.onDestroy();
		// fails if the engine was never created
		this.getEngine();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Checking mPaused keeps onPause from pausing again after a focus loss has already paused
		// the engine.
		if(!this.mPaused) {
			this.pauseEngine();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// With no window focus, onResume leaves the engine paused, and onWindowFocusChanged
		// resumes it once focus arrives.
		if(this.mPaused && this.mHasWindowFocus) {
			this.resumeEngine();
		}
	}

	@Override
	public void onWindowFocusChanged(final boolean pHasWindowFocus) {
		super.onWindowFocusChanged(pHasWindowFocus);
		// The paused state is read before either branch runs, because pauseEngine and resumeEngine
		// both change mPaused.
		final boolean mPaused = this.mPaused;
		
		// On a focus gain, the flag is set after resumeEngine has run; on a focus loss, the engine
		// is paused first and the flag is cleared afterwards.
		if(pHasWindowFocus) {
			if(mPaused) {
				this.resumeEngine();
			}
			this.mHasWindowFocus = true;
		} else {
			if(!mPaused) {
				this.pauseEngine();
			}
			this.mHasWindowFocus = false;
		}
	}

	/**
	 * True while the engine is stopped; set by onCreate and pauseEngine, and cleared by
	 * resumeEngine.
	 */
	public boolean mPaused;
	/**
	 * Tracks the last focus state reported to onWindowFocusChanged, and onResume reads it to
	 * decide whether to resume.
	 */
	public boolean mHasWindowFocus;
	/**
	 * Set at the end of the first resumeEngine call, so the scene, banner and load-job setup runs
	 * just once for each activity instance.
	 */
	public boolean mInitialized;

	// ===========================================================
	// Methods
	// ===========================================================

	public final void pauseEngine() {
		// Stops the engine and clears its elapsed time through getEngine, so calling this before
		// onCreate has built the engine fails.
		this.mPaused = true;

		final GameEngine engine = this.getEngine();
		engine.running = false;
		engine.elapsedTime = 0L;

		final GameEngine sameEngine = this.getEngine();
		sameEngine.running = false;
		sameEngine.elapsedTime = 0L;

		final RenderSurfaceView view = this.getRenderSurfaceView();
		view.c = false;

		// The renderer is paused only when one has been attached, which depends on onCreate having
		// chosen one.
		final Renderer renderer = view.b;
		if(renderer != null) {
			renderer.pause();
		}
	}

	public final void resumeEngine() {
		if(!this.mInitialized) {
			final DrumGameActivity self = (DrumGameActivity) this;
			// The activity's scene is flagged dirty and attached as a child of a new root scene,
			// and the engine runs that root.
			self.mScene = new Scene();
			self.getScene().dirty = true;
			final Scene scene = new Scene();
			this.getEngine().scene = scene;
			scene.attach(self.getScene());
			final View layout = (LinearLayout) self.findViewById(R.id.layout_banner);
			// From API 28, the larger of the left and right cutout insets can raise the stored
			// safe margin but never lower it. A positive margin is saved to preferences and
			// becomes the banner's right margin.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				final CutoutInsets insets = ScreenUtils.getCutoutInsets(self);
				final int cutout = Math.max(insets.left, insets.right);
				if ((self.mSafeMargin = Math.max(self.mSafeMargin, cutout)) > 0) {
					Preferences.provider.get(self).put(".safemargin", self.mSafeMargin);
					final ViewGroup.MarginLayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					params.setMargins(0, 0, self.mSafeMargin, 0);
					layout.setLayoutParams(params);
				}
			}
			// Converts the screen width from pixels to density-independent units and keeps 70
			// percent of it; for example 2400 pixels at density 3.0 gives 800, and 800 × 0.7 =
			// 560.
			final int adWidth = Numbers.roundToInt(ScreenUtils.getScreenWidth(self) / self.getResources().getDisplayMetrics().density * 0.7F);
			// The adaptive banner height is raised to the standard banner height whenever it comes
			// out smaller.
			int bannerHeight = BannerSizes.adaptive(self, adWidth, 2).height;
			final int minimumHeight = BannerSize.STANDARD.height;
			if (bannerHeight < minimumHeight) {
				bannerHeight = minimumHeight;
			}
			self.mBannerHeight = bannerHeight;
			// The banner width keeps a 6.4 to 1 ratio with the height, so a height of 50 gives a
			// width of 320.
			self.mBannerWidth = Numbers.roundToInt(bannerHeight * 6.4F);
			// The load job is launched only while none is stored. Its offset is 5 percent of the
			// camera width, so a 2400-wide camera gives 120.
			if (self.mLoadJob == null) {
				final Camera camera = self.mCamera;
				if (camera == null) {
					Errors.actUninitialized("mCamera");
					throw null;
				}
				final float offset = (camera.width - 0.0F) * 0.05F;
				self.mLoadJob = Coroutines.launch(Lifecycles.scope(self), null, null, new LoadTask(self, offset, null), 3);
			}
			this.mInitialized = true;
		}

		// Clearing mPaused here lets the next onPause or focus loss call pauseEngine.
		this.mPaused = false;

		final GameEngine engine = this.getEngine();
		engine.running = true;
		engine.elapsedTime = 0L;

		// The root scene's frame time is reset along with the engine's elapsed time, and the scene
		// check allows for the engine scene being null.
		final Scene scene = engine.scene;
		if (scene != null) {
			scene.frameTime = 0L;
		}

		final RenderSurfaceView view = this.getRenderSurfaceView();
		view.c = true;

		// As with pausing, the renderer is resumed only when one was attached in onCreate.
		final Renderer renderer = view.b;
		if(renderer != null) {
			renderer.resume();
		}

		final GameEngine sameEngine = this.getEngine();
		sameEngine.running = true;
		sameEngine.elapsedTime = 0L;
	}

	public final RenderSurfaceView getRenderSurfaceView() {
		// Fails through Errors.actUninitialized when onCreate did not find the render view; if
		// that call returns, throw null raises a NullPointerException.
		final RenderSurfaceView renderSurfaceView = this.mRenderSurfaceView;
		if (renderSurfaceView == null) {
			Errors.actUninitialized("mRenderSurfaceView");
			throw null;
		}
		return renderSurfaceView;
	}
}
