package br.com.dalvelio.classicdrum;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.multidex.MultiDex;

import br.com.dalvelio.classicdrum.audio.LoopManager;
import br.com.dalvelio.classicdrum.audio.SoundId;
import br.com.dalvelio.classicdrum.audio.SoundManager;
import br.com.dalvelio.classicdrum.drum.DrumsActivity;
import br.com.dalvelio.classicdrum.drum.DrumsManager;
import br.com.dalvelio.classicdrum.kit.KitsActivity;
import br.com.dalvelio.classicdrum.menu.ActionItem;
import br.com.dalvelio.classicdrum.menu.QuickAction;
import br.com.dalvelio.classicdrum.pns.ClassicDrumFirebaseMessagingService;
import br.com.dalvelio.classicdrum.record.RecordActivity;
import br.com.dalvelio.classicdrum.record.RecordManager;

import com.applovin.sdk.AppLovinSdk;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ralvaria.kolb_general.AppRater;
import com.ralvaria.kolb_general.DialogHelper;
import com.ralvaria.kolb_general.DirectorySD;
import com.ralvaria.kolb_general.FirebaseHelper;
import com.ralvaria.kolb_general.Interstitials;
import com.ralvaria.kolb_general.audio.Mp3Generator;
import com.ralvaria.kolb_general.util.Callback;
import com.ralvaria.security.TokenHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.FixedResolutionPolicy;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.entity.util.ScreenCapture;
import org.anddev.andengine.extension.input.touch.controller.MultiTouch;
import org.anddev.andengine.extension.input.touch.controller.MultiTouchController;
import org.anddev.andengine.extension.input.touch.exception.MultiTouchException;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.atlas.bitmap.source.FileBitmapTextureAtlasSource;

/**
 * Implements the Base callbacks that sprites, the record manager and other screens call (play,
 * stop, rec, playNota, montaTela and the rest), and the OpenKitActivity delegate that receives the
 * result of the kit import screen in returnOpenKit. A single live instance is published through
 * the static instance field.
 */
public class MainActivity extends AbstractAudioGameActivity implements Base, OpenKitActivity.OpenKitActivityDelegate {

	/**
	 * Codes stored in lastRetornoPermission by requestRecordPermission; after the storage
	 * permission is granted, onRequestPermissionsResult switches on the stored code to repeat
	 * play, import or setup, and RETORNO_NULL repeats nothing.
	 */
	public static final int RETORNO_NULL = -1;
	public static final int RETORNO_PLAY = 0;
	public static final int RETORNO_IMPORT = 1;
	public static final int RETORNO_SETUP = 2;

	/**
	 * Lesson tint multiplied into a pad sprite's colour as RGB (1, 0, 0.8): setPadLesson keeps it
	 * on the pad that must be hit, animateSprite flashes it for 0.2 s on an error hit, and white
	 * (1, 1, 1) removes it.
	 */
	private static final float COLOR_RED_LESSON = 1;
	private static final float COLOR_GREEN_LESSON = 0;
	private static final float COLOR_BLUE_LESSON = (float) 0.8;

	/**
	 * Snapshots of the rotation and rimshot settings taken in onLoadEngine; onResume compares them
	 * with freshly loaded preferences to spot changes made in other screens.
	 */
	private boolean lastDeviceRotate;
	private boolean lastRimshot;

	/**
	 * Makes montaTela attach every sprite to the scene only on its first run; later runs only redo
	 * touch areas, visibility and z-order, so sprites are never attached twice.
	 */
	private boolean primeiraVezCarregado = true;

	/**
	 * Full lesson descriptor last passed to playLesson, kept so the reward callbacks can unlock
	 * and replay it after an ad.
	 */
	String lastLesson;

	/**
	 * True while the sound bank is loaded; onStart loads everything when it is false and onStop
	 * clears it after releasing the sounds.
	 */
	private boolean soundsLoaded = false;
	private boolean adLoaded = false;
	private Interstitials interstitials;

	/**
	 * Which action to resume once the storage permission arrives; see the RETORNO_ codes.
	 */
	private int lastRetornoPermission = RETORNO_NULL;

	/**
	 * dialog is created by loadKit; dialogMp3 is shown while mp3Finish writes the file and is
	 * dismissed by cancelRecording or by the generator callback.
	 */
	private ProgressDialog dialog;
	private ProgressDialog dialogMp3;

	private Preferences preferences;

	private Objetos objetos;

	private Scene scene;

	private Camera camera;

	private DisplayMetrics metrics;
	
	/**
	 * True from setupDrum until setupDrumStop; while true, setupKit only ends edit mode instead of
	 * opening the kits screen.
	 */
	private boolean editing = false;
	
	LinearLayout layoutAd;
	private RelativeLayout layout;

	/**
	 * Lets only the first successful banner load run the logo-to-banner crossfade; set back to
	 * true whenever a new AdView is created.
	 */
	private boolean doFadeOutAdView = true;

	/**
	 * Set just before leaving for another screen that needs the loaded sounds; onStop skips
	 * releasing sounds while it is true and then clears it, so each setting covers one stop.
	 */
	private boolean doesntReleaseSound = false;
	/**
	 * Suppresses exactly one maybeShowInterstitial call; that method clears it every time it runs.
	 */
	private boolean doesNotShowInterstitial = false;
	/**
	 * Set by youtubeHowToPlay: onStop then keeps sounds and onStart resumes the lesson after 2 s
	 * instead of resetting pad tints.
	 */
	private boolean exitBecauseHowToPlay = false;
	/**
	 * False between onStart and onStop; maybeShowInterstitial shows nothing while it is true.
	 */
	private boolean stopped;

	private RecordManager recordManager;

	/**
	 * Stream opened in onCreate from the intent's data URI; importKitFromFile consumes it once and
	 * always sets it back to null in its finally block.
	 */
	private InputStream importedKitInputStream = null;

	private DownloadManager downloadManager;
	/**
	 * Kit chosen in downloadKit, kept across the reward ad so downloadKitAllowed can fetch it when
	 * the reward callback arrives.
	 */
	private Kit lastKitToDownload = null;
	private ConsentStatus lastConsentStatus;

	private String kitIdFromNotification;

	private MenuActivity menu;

	private LinearLayout loadingFundo;
	private ProgressBar loadingProgressBar;
	private BillingHelper billing;
	private Mp3Generator mp3Generator;
	protected TextureRegions textureRegions;
	DrumsManager drumsManager;

	/**
	 * One 512x512 atlas per pad side; loadTexture clears an atlas and places a single image at (0,
	 * 0), so each pad image must fit in 512x512 pixels.
	 */
	BitmapTextureAtlas kickTextureAtlas;
	BitmapTextureAtlas snareTextureAtlas;
	BitmapTextureAtlas tom1TextureAtlas;
	BitmapTextureAtlas tom2TextureAtlas;
	BitmapTextureAtlas floorlTextureAtlas;
	BitmapTextureAtlas floorrTextureAtlas;
	BitmapTextureAtlas closehhlTextureAtlas;
	BitmapTextureAtlas closehhrTextureAtlas;
	BitmapTextureAtlas openhhlTextureAtlas;
	BitmapTextureAtlas openhhrTextureAtlas;
	BitmapTextureAtlas crashlTextureAtlas;
	BitmapTextureAtlas crashmTextureAtlas;
	BitmapTextureAtlas crashrTextureAtlas;
	BitmapTextureAtlas rideTextureAtlas;
	BitmapTextureAtlas acessory1lTextureAtlas;
	BitmapTextureAtlas acessory1rTextureAtlas;
	BitmapTextureAtlas acessory2lTextureAtlas;
	BitmapTextureAtlas acessory2rTextureAtlas;
	BitmapTextureAtlas fundoTextureAtlas;

	/**
	 * Largest left or right display-cutout inset in pixels, found in loadResources; it only ever
	 * grows and is handed to the other screens through their static setters in loadScene.
	 */
	static private int safeMargin;
	private Metronome metronome;

	private String lastLessonName = "";
	/**
	 * Index into LoopManager's loop and BPM lists last requested in playLoop, reused by
	 * addLoopUnlocked and playLoopRewarded.
	 */
	int lastLoopId;

	/**
	 * Set at the start of onLoadEngine and returned by getInstance; it is null before the engine
	 * is created.
	 */
	private static Base instance;


	/**
	 * Only logs focus changes; the same listener object must be passed to requestAudioFocus and
	 * abandonAudioFocus for the focus to be released.
	 */
	AudioManager.OnAudioFocusChangeListener listener = new AudioManager.OnAudioFocusChangeListener() {
		@Override
		public void onAudioFocusChange(int focusChange) {
			Log.d("audio_focus", "OnAudioFocusChangeListener");
		}
	};

	/**
	 * Null means the banner has not been requested yet: carregarAdMob builds and loads a request
	 * when it is null and only resumes the banner otherwise; updateConsent sets it to null to
	 * force a new request.
	 */
	private AdRequest adRequest;

	AudioManager audioManager;

	@Override
	public Engine onLoadEngine() {
		Log.e("xxx", "onLoadEngine");

		// Published before anything else so that code running during setup can already reach this
		// activity through getInstance.
		instance = this;

		// Preferences are loaded first because the sound and loop managers receive them, and the
		// orientation and rimshot values below come from them.
		this.preferences = new Preferences();
		this.preferences.initPreferences(getApplicationContext());
		SoundManager.INSTANCE.initialize(this, preferences);
		LoopManager.INSTANCE.init(this, preferences);

		// On Android 9 and later the window is allowed to draw into the cutout on the short edges;
		// any failure is ignored and the default mode stays.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			try {
				getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			} catch (Exception e) {
			}
		}

		// getRealMetrics reports the full physical display, including areas normally taken by
		// system bars.
		this.metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getRealMetrics(metrics);

		// The camera always takes the longer side as its width, so the scene is landscape even if
		// the display reports portrait; for example 1080x2340 gives a 2340x1080 camera.
		if (metrics.widthPixels > metrics.heightPixels) {
			this.camera = new Camera(0, 0, metrics.widthPixels, metrics.heightPixels);
		} else {
			this.camera = new Camera(0, 0, metrics.heightPixels, metrics.widthPixels);
		}

		Log.e("xxx metrics.widthPixels", metrics.widthPixels + "");
		Log.e("xxx metrics.heightPixel", metrics.heightPixels + "");

		final EngineOptions engineOptions;
		
		// Sensor landscape lets the device turn between the two landscape sides; the engine keeps
		// this orientation for its lifetime, which is why onResume restarts the process when the
		// setting changes.
		EngineOptions.ScreenOrientation orientation = preferences.isDeviceRotate() ? EngineOptions.ScreenOrientation.SENSOR_LANDSCAPE : EngineOptions.ScreenOrientation.LANDSCAPE;
		lastDeviceRotate = preferences.isDeviceRotate();
		lastRimshot = preferences.isRimshot();

		// The render surface is fixed at the camera size in pixels, and sound support is requested
		// from the engine.
		engineOptions = new EngineOptions(true, orientation, new FixedResolutionPolicy(Math.round(camera.getWidth()), Math.round(camera.getHeight())), camera).setNeedsSound(true);
		// The engine's update thread, which runs the TimerHandlers and runOnUpdateThread work in
		// this class, gets audio priority.
		engineOptions.setUpdateThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);

		final Engine engine = new Engine(engineOptions);

		// Multi-touch is installed only when the device supports it; otherwise the engine keeps
		// its default touch controller and the exception is only printed.
		try {
			if (MultiTouch.isSupported(this)) {
				engine.setTouchController(new MultiTouchController());
			}
		} catch (final MultiTouchException e) {
			e.printStackTrace();
		}

		// The completion callback only logs each mediation adapter's description and latency;
		// banner loading does not wait for it.
		MobileAds.initialize(getApplicationContext(), new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
				Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();

				for (String adapterClass : statusMap.keySet()) {
					AdapterStatus status = statusMap.get(adapterClass);
					Log.d("xxx", String.format(
							"Adapter name: %s, Description: %s, Latency: %d",
							adapterClass, status.getDescription(), status.getLatency()));
				}
			}
		});

		return engine;
	}

	/**
	 * Runs from the one-shot timer in onLoadComplete, so on the update thread, and must finish
	 * before loadScene because loadScene and montaTela read objetos, textureRegions and
	 * drumsManager. It fixes missing kit selections, fills every pad atlas, the background atlas
	 * and the header atlas, measures the ad container, builds the sprite set and finally hands all
	 * atlases to the texture manager.
	 */
	public void loadResources() {
		Log.e("xxx", "loadResources");

		this.textureRegions = new TextureRegions();

		try {
			// Any exception from getInstance is only printed and loading continues.
			this.drumsManager = DrumsManager.getInstance(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// With false only the preferences of missing drums are reset to type 0; no textures exist
		// yet, and the loadTexture calls below then read the corrected types.
		verifyAllFilesExist(false);

		// Each pad side gets its own atlas so a single pad can be cleared and refilled in
		// loadTexture without touching the others.
		this.kickTextureAtlas = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR);
		this.snareTextureAtlas = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR);
		this.tom1TextureAtlas = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR);
		this.tom2TextureAtlas = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR);
		this.floorlTextureAtlas = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR);
		this.floorrTextureAtlas = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR);
		this.closehhlTextureAtlas = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR);
		this.closehhrTextureAtlas = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR);
		this.openhhlTextureAtlas = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR);
		this.openhhrTextureAtlas = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR);
		this.crashlTextureAtlas = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR);
		this.crashmTextureAtlas = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR);
		this.crashrTextureAtlas = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR);
		this.rideTextureAtlas = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR);
		this.acessory1lTextureAtlas = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR);
		this.acessory1rTextureAtlas = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR);
		this.acessory2lTextureAtlas = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR);
		this.acessory2rTextureAtlas = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR);

		// Thirteen calls fill all eighteen pad atlases: FLOOR, CLOSE_HH, OPEN_HH and both
		// accessories each fill a left and a right atlas.
		loadTexture(SoundId.KICK);
		loadTexture(SoundId.SNARE);
		loadTexture(SoundId.TOM_1);
		loadTexture(SoundId.TOM_2);
		loadTexture(SoundId.FLOOR);
		loadTexture(SoundId.CRASH_L);
		loadTexture(SoundId.CRASH_M);
		loadTexture(SoundId.CRASH_R);
		loadTexture(SoundId.RIDE);
		loadTexture(SoundId.CLOSE_HH);
		loadTexture(SoundId.OPEN_HH);
		loadTexture(SoundId.ACESSORY_1);
		loadTexture(SoundId.ACESSORY_2);

		// The background atlas is 1024x512, so the background image must fit that size; loadFundo
		// puts it at (0, 0).
		this.fundoTextureAtlas = new BitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR);
		this.fundoTextureAtlas.clearTextureAtlasSources();
		loadFundo(false);


		// The asset base path is global to the factory; loadTexture sets it to an empty string, so
		// it must be set to gfx/ here after all pad textures are loaded and before the header
		// images are read.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		// Header art is packed into one 1024x1024 atlas at fixed pixel offsets, for example
		// bt_config at (0, 239) and bt_flip at (120, 239); a changed image size must still leave
		// each region clear of its neighbours.
		final BitmapTextureAtlas buttonsTextureAtlas = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR);
		textureRegions.setCabecalho(BitmapTextureAtlasTextureRegionFactory.createFromAsset(buttonsTextureAtlas, this, "cabecalho.png", 2, 0));
		// This image is drawn into the atlas but its region is not kept; progress_fundo at (911,
		// 0) below is handled the same way.
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(buttonsTextureAtlas, this, "cabecalho_fundo.png", 0, 0);
		textureRegions.setLogo(BitmapTextureAtlasTextureRegionFactory.createFromAsset(buttonsTextureAtlas, this, "logo.png", 5, 0));
		textureRegions.setRimshot(BitmapTextureAtlasTextureRegionFactory.createFromAsset(buttonsTextureAtlas, this, "rimshot.png", 581, 0));
		textureRegions.setBotaoConfig(BitmapTextureAtlasTextureRegionFactory.createFromAsset(buttonsTextureAtlas, this, "bt_config.png", 0, 239));
		textureRegions.setBotaoFlip(BitmapTextureAtlasTextureRegionFactory.createFromAsset(buttonsTextureAtlas, this, "bt_flip.png", 120, 239));
		textureRegions.setBotaoSetup(BitmapTextureAtlasTextureRegionFactory.createFromAsset(buttonsTextureAtlas, this, "bt_setup.png", 0, 119));
		textureRegions.setBotaoPlay(BitmapTextureAtlasTextureRegionFactory.createFromAsset(buttonsTextureAtlas, this, "bt_play.png", 120, 119));
		textureRegions.setBotaoStop(BitmapTextureAtlasTextureRegionFactory.createFromAsset(buttonsTextureAtlas, this, "bt_stop.png", 240, 119));
		textureRegions.setBotaoRecordAtivo(BitmapTextureAtlasTextureRegionFactory.createFromAsset(buttonsTextureAtlas, this, "bt_record_ativo.png", 360, 119));
		textureRegions.setBotaoRecordInativo(BitmapTextureAtlasTextureRegionFactory.createFromAsset(buttonsTextureAtlas, this, "bt_record_inativo.png", 240, 239));
		textureRegions.setBotaoPlus(BitmapTextureAtlasTextureRegionFactory.createFromAsset(buttonsTextureAtlas, this, "bt_plus.png", 0, 359));
		textureRegions.setBell(BitmapTextureAtlasTextureRegionFactory.createFromAsset(buttonsTextureAtlas, this, "sine.png", 781, 0));
		textureRegions.setBotaoDone(BitmapTextureAtlasTextureRegionFactory.createFromAsset(buttonsTextureAtlas, this, "done.png", 480, 119));
		textureRegions.setSkip(BitmapTextureAtlasTextureRegionFactory.createFromAsset(buttonsTextureAtlas, this, "skip.png", 480, 219));
		textureRegions.setBotaoYoutube(BitmapTextureAtlasTextureRegionFactory.createFromAsset(buttonsTextureAtlas, this, "bt_youtube.png", 360, 239));

		BitmapTextureAtlasTextureRegionFactory.createFromAsset(buttonsTextureAtlas, this, "progress_fundo.png", 911, 0);
		textureRegions.setLessonProgressBar(BitmapTextureAtlasTextureRegionFactory.createFromAsset(buttonsTextureAtlas, this, "progress.png", 912, 1));
		textureRegions.setLessonProgressHead(BitmapTextureAtlasTextureRegionFactory.createFromAsset(buttonsTextureAtlas, this, "progress_head.png", 912, 11));

		// Cut into a 2x2 grid, giving four tiles with indices 0 to 3 that playLoop's count-in
		// shows one per beat.
		textureRegions.setCountdown(BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(buttonsTextureAtlas, this, "countdown.png", 604, 348, 2, 2));
		textureRegions.setStart(BitmapTextureAtlasTextureRegionFactory.createFromAsset(buttonsTextureAtlas, this, "start.png", 0, 768));
		textureRegions.setListen(BitmapTextureAtlasTextureRegionFactory.createFromAsset(buttonsTextureAtlas, this, "listen.png", 512, 768));

		// The hint balloon is loaded only until the play button has been touched once; the
		// language prefix string picks the localized image.
		if (!preferences.isPlayTouched()) {
			textureRegions.setBalao(BitmapTextureAtlasTextureRegionFactory.createFromAsset(buttonsTextureAtlas, this, "balao_" + getString(R.string.prefix) + ".png", 0, 512));
		}

		// The loading layout's size is later given to Objetos as the screen size for laying out
		// sprites.
		final LinearLayout layout = (LinearLayout) findViewById(R.id.fundo);
		try {
			// Holds this thread for two seconds before the view sizes below are read.
			Thread.sleep(2000);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}

		layoutAd = (LinearLayout) findViewById(R.id.layoutAd);

		// On Android 9 and later the larger of the left and right cutout insets becomes
		// safeMargin, e.g. insets 0 and 88 give 88; when it is positive the ad container gets that
		// right margin, set on the UI thread because views may only be changed there. Any failure,
		// such as missing insets, is ignored.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			try {
				final DisplayCutout displayCutout = getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
				if (displayCutout.getSafeInsetLeft() > safeMargin)
					safeMargin = displayCutout.getSafeInsetLeft();
				if (displayCutout.getSafeInsetRight() > safeMargin)
					safeMargin = displayCutout.getSafeInsetRight();

				if (safeMargin > 0) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
								params.setMargins(0, 0, safeMargin, 0);
								((LinearLayout) findViewById(R.id.layoutAd)).setLayoutParams(params);
							} catch (Exception ignored) {
							}
						}
					});
				}

			} catch (Exception e) {
			}
		}

		// The ad container height in pixels is converted to dp and raised to at least 50; before
		// layout the height is 0, which gives 50.
		adMobOriginalHeight = Math.round(layoutAd.getHeight() / this.metrics.density);
		if (adMobOriginalHeight < 50) {
			adMobOriginalHeight = 50;
		}

		// A 6.4 width-to-height ratio, so the 50 dp minimum gives a 320x50 dp banner.
		adMobOriginalWidth = Math.round(adMobOriginalHeight * 6.4f);


		// The sprite set is built from the loading layout size, the density, the texture regions,
		// the banner size in dp and safeMargin; every later method reaches sprites through
		// objetos.
		this.objetos = new Objetos(layout.getWidth(), layout.getHeight(), this.metrics.density, textureRegions, this, this, adMobOriginalWidth, adMobOriginalHeight, preferences, safeMargin);


		// Atlases are handed to the texture manager only after all their sources have been added
		// above.
		this.mEngine.getTextureManager().loadTextures(this.fundoTextureAtlas, buttonsTextureAtlas);

		this.mEngine.getTextureManager().loadTextures(this.kickTextureAtlas, this.snareTextureAtlas, this.tom1TextureAtlas, this.tom2TextureAtlas, this.floorlTextureAtlas, this.floorrTextureAtlas, this.closehhlTextureAtlas,
				this.closehhrTextureAtlas, this.openhhlTextureAtlas, this.openhhrTextureAtlas, this.crashlTextureAtlas, this.crashmTextureAtlas, this.crashrTextureAtlas, this.rideTextureAtlas,
				this.acessory1lTextureAtlas, this.acessory1rTextureAtlas, this.acessory2lTextureAtlas, this.acessory2rTextureAtlas);
	}

	/**
	 * Makes sure fundo.jpg exists in the internal directory, copying the kit0 asset there when it
	 * is missing or when isRetry deletes it first, and then builds the background region at (0, 0)
	 * of the background atlas. If building the region throws, the method calls itself with isRetry
	 * true, so a damaged file is replaced by the asset copy. A file already present is reused as
	 * it is.
	 */
	private void loadFundo(boolean isRetry) {
		File destino = new File(new DirectorySD(this).getInternalDirectory().getPath(), "fundo.jpg");
		if (isRetry) {
			destino.delete();
		}
		if (!destino.exists()) {
			AssetManager assetManager = getAssets();
			try {
				InputStream in = assetManager.open("kit0" + File.separator + "fundo.jpg");
				new DirectorySD(this).copyFile(in, destino);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		FileBitmapTextureAtlasSource textureSource;
		try {
			textureSource = new FileBitmapTextureAtlasSource(new File(new DirectorySD(this).getInternalDirectory().getPath(), "fundo.jpg"));

			this.textureRegions.setFundo(BitmapTextureAtlasTextureRegionFactory.createFromSource(this.fundoTextureAtlas, textureSource, 0, 0));
		} catch (Exception e) {
			e.printStackTrace();
			loadFundo(true);
		}
	}

	/**
	 * Rebuilds the texture of one pad, or of both sides of a mirrored pad, from the drum selected
	 * in preferences. Each branch clears the pad's atlas, looks the drum up by pad id and chosen
	 * type, reads an internal drum from the assets and an external one from its file path, and on
	 * a missing drum, missing file or any exception calls loadError. loadError resets the type to
	 * 0 and calls this method again, so type 0 has to resolve to a drum whose image loads for the
	 * calls to end.
	 */
	private void loadTexture(final SoundId id) {
		// Drum image paths are relative to the asset root, and loadResources may have left the
		// base path at gfx/ from an earlier load.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("");
		Drum drum;

		switch (id) {
			case KICK:
				// Clearing first stops a reload, for example after a kit change, from stacking a
				// second source on the same atlas position.
				this.kickTextureAtlas.clearTextureAtlasSources();
				drum = this.drumsManager.getDrum(id, preferences.getKickType());

				if (drum == null) {
					loadError(id);
				} else if (drum.isInternal()) {
					this.textureRegions.setKick(BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.kickTextureAtlas, this, drum.getImagePath(), 0, 0));
				} else {
					try {
						File imageFile = new File(drum.getImagePath());
						if (!imageFile.exists()) {
							loadError(id);
						} else {
							FileBitmapTextureAtlasSource textureSource = new FileBitmapTextureAtlasSource(imageFile);
							this.textureRegions.setKick(BitmapTextureAtlasTextureRegionFactory.createFromSource(this.kickTextureAtlas, textureSource, 0, 0));
						}
					} catch (IllegalArgumentException e) {
						Log.e("xxx", e.getMessage());
						loadError(id);
					} catch (Exception e) {
						loadError(id);
					}
				}
				break;

			case SNARE:
				this.snareTextureAtlas.clearTextureAtlasSources();
				drum = this.drumsManager.getDrum(id, preferences.getSnareType());

				if (drum == null) {
					loadError(id);
				} else if (drum.isInternal()) {
					this.textureRegions.setSnare(BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.snareTextureAtlas, this, drum.getImagePath(), 0, 0));
				} else {
					try {
						File imageFile = new File(drum.getImagePath());
						if (!imageFile.exists()) {
							loadError(id);
						} else {
							FileBitmapTextureAtlasSource textureSource = new FileBitmapTextureAtlasSource(imageFile);
							this.textureRegions.setSnare(BitmapTextureAtlasTextureRegionFactory.createFromSource(this.snareTextureAtlas, textureSource, 0, 0));
						}
					} catch (IllegalArgumentException e) {
						loadError(id);
					} catch (Exception e) {
						loadError(id);
					}
				}
				break;

			case TOM_1:
				this.tom1TextureAtlas.clearTextureAtlasSources();
				drum = this.drumsManager.getDrum(id, preferences.getTom1Type());

				if (drum == null) {
					loadError(id);
				} else if (drum.isInternal()) {
					this.textureRegions.setTom1(BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.tom1TextureAtlas, this, drum.getImagePath(), 0, 0));
				} else {
					try {
						File imageFile = new File(drum.getImagePath());
						if (!imageFile.exists()) {
							loadError(id);
						} else {
							FileBitmapTextureAtlasSource textureSource = new FileBitmapTextureAtlasSource(imageFile);
							this.textureRegions.setTom1(BitmapTextureAtlasTextureRegionFactory.createFromSource(this.tom1TextureAtlas, textureSource, 0, 0));
						}
					} catch (IllegalArgumentException e) {
						loadError(id);
					} catch (Exception e) {
						loadError(id);
					}
				}
				break;

			case TOM_2:
				this.tom2TextureAtlas.clearTextureAtlasSources();
				drum = this.drumsManager.getDrum(id, preferences.getTom2Type());

				if (drum == null) {
					loadError(id);
				} else if (drum.isInternal()) {
					this.textureRegions.setTom2(BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.tom2TextureAtlas, this, drum.getImagePath(), 0, 0));
				} else {
					try {
						File imageFile = new File(drum.getImagePath());
						if (!imageFile.exists()) {
							loadError(id);
						} else {
							FileBitmapTextureAtlasSource textureSource = new FileBitmapTextureAtlasSource(imageFile);
							this.textureRegions.setTom2(BitmapTextureAtlasTextureRegionFactory.createFromSource(this.tom2TextureAtlas, textureSource, 0, 0));
						}
					} catch (IllegalArgumentException e) {
						loadError(id);
					} catch (Exception e) {
						loadError(id);
					}
				}
				break;

			case FLOOR:
				this.floorlTextureAtlas.clearTextureAtlasSources();
				// The floor pad uses two drums, FLOOR_L and FLOOR_R, both looked up with the same
				// floor type; a failure on either side resets that one shared type.
				drum = this.drumsManager.getDrum(SoundId.FLOOR_L, preferences.getFloorType());

				if (drum == null) {
					loadError(id);
				} else if (drum.isInternal()) {
					this.textureRegions.setFloorl(BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.floorlTextureAtlas, this, drum.getImagePath(), 0, 0));
				} else {
					try {
						File imageFile = new File(drum.getImagePath());
						if (!imageFile.exists()) {
							loadError(id);
						} else {
							FileBitmapTextureAtlasSource textureSource = new FileBitmapTextureAtlasSource(imageFile);
							this.textureRegions.setFloorl(BitmapTextureAtlasTextureRegionFactory.createFromSource(this.floorlTextureAtlas, textureSource, 0, 0));
						}
					} catch (IllegalArgumentException e) {
						loadError(id);
					} catch (Exception e) {
						loadError(id);
					}
				}

				this.floorrTextureAtlas.clearTextureAtlasSources();
				drum = this.drumsManager.getDrum(SoundId.FLOOR_R, preferences.getFloorType());

				if (drum == null) {
					loadError(id);
				} else if (drum.isInternal()) {
					this.textureRegions.setFloorr(BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.floorrTextureAtlas, this, drum.getImagePath(), 0, 0));
				} else {
					try {
						File imageFile;
						// For an external right-hand image, getImageRightPath is used when it is
						// non-empty and the left image file otherwise, so a kit may supply a
						// single image for both sides.
						if (drum.getImageRightPath() != null && !drum.getImageRightPath().equals("")) {
							imageFile = new File(drum.getImageRightPath());
						} else {
							imageFile = new File(drum.getImagePath());
						}
						if (!imageFile.exists()) {
							loadError(id);
						} else {
							FileBitmapTextureAtlasSource textureSource = new FileBitmapTextureAtlasSource(imageFile);
							this.textureRegions.setFloorr(BitmapTextureAtlasTextureRegionFactory.createFromSource(this.floorrTextureAtlas, textureSource, 0, 0));
						}
					} catch (IllegalArgumentException e) {
						loadError(id);
					} catch (Exception e) {
						loadError(id);
					}
				}
				break;

			case CRASH_L:
				this.crashlTextureAtlas.clearTextureAtlasSources();
				drum = this.drumsManager.getDrum(id, preferences.getCrashlType());

				if (drum == null) {
					loadError(id);
				} else if (drum.isInternal()) {
					this.textureRegions.setCrashl(BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.crashlTextureAtlas, this, drum.getImagePath(), 0, 0));
				} else {
					try {
						File imageFile = new File(drum.getImagePath());
						if (!imageFile.exists()) {
							loadError(id);
						} else {
							FileBitmapTextureAtlasSource textureSource = new FileBitmapTextureAtlasSource(imageFile);
							this.textureRegions.setCrashl(BitmapTextureAtlasTextureRegionFactory.createFromSource(this.crashlTextureAtlas, textureSource, 0, 0));
						}
					} catch (IllegalArgumentException e) {
						loadError(id);
					} catch (Exception e) {
						loadError(id);
					}
				}
				break;

			case CRASH_R:
				this.crashrTextureAtlas.clearTextureAtlasSources();
				drum = this.drumsManager.getDrum(id, preferences.getCrashrType());

				if (drum == null) {
					loadError(id);
				} else if (drum.isInternal()) {
					this.textureRegions.setCrashr(BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.crashrTextureAtlas, this, drum.getImagePath(), 0, 0));
				} else {
					try {
						File imageFile = new File(drum.getImagePath());
						if (!imageFile.exists()) {
							loadError(id);
						} else {
							FileBitmapTextureAtlasSource textureSource = new FileBitmapTextureAtlasSource(imageFile);
							this.textureRegions.setCrashr(BitmapTextureAtlasTextureRegionFactory.createFromSource(this.crashrTextureAtlas, textureSource, 0, 0));
						}
					} catch (IllegalArgumentException e) {
						loadError(id);
					} catch (Exception e) {
						loadError(id);
					}
				}
				break;

			case CRASH_M:
				this.crashmTextureAtlas.clearTextureAtlasSources();
				drum = this.drumsManager.getDrum(id, preferences.getCrashmType());

				if (drum == null) {
					loadError(id);
				} else if (drum.isInternal()) {
					this.textureRegions.setCrashm(BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.crashmTextureAtlas, this, drum.getImagePath(), 0, 0));
				} else {
					try {
						File imageFile = new File(drum.getImagePath());
						if (!imageFile.exists()) {
							loadError(id);
						} else {
							FileBitmapTextureAtlasSource textureSource = new FileBitmapTextureAtlasSource(imageFile);
							this.textureRegions.setCrashm(BitmapTextureAtlasTextureRegionFactory.createFromSource(this.crashmTextureAtlas, textureSource, 0, 0));
						}
					} catch (IllegalArgumentException e) {
						loadError(id);
					} catch (Exception e) {
						loadError(id);
					}
				}
				break;

			case RIDE:
				this.rideTextureAtlas.clearTextureAtlasSources();
				drum = this.drumsManager.getDrum(id, preferences.getRideType());

				if (drum == null) {
					loadError(id);
				} else if (drum.isInternal()) {
					this.textureRegions.setRide(BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.rideTextureAtlas, this, drum.getImagePath(), 0, 0));
				} else {
					try {
						File imageFile = new File(drum.getImagePath());
						if (!imageFile.exists()) {
							loadError(id);
						} else {
							FileBitmapTextureAtlasSource textureSource = new FileBitmapTextureAtlasSource(imageFile);
							this.textureRegions.setRide(BitmapTextureAtlasTextureRegionFactory.createFromSource(this.rideTextureAtlas, textureSource, 0, 0));
						}
					} catch (IllegalArgumentException e) {
						loadError(id);
					} catch (Exception e) {
						loadError(id);
					}
				}
				break;

			case OPEN_HH:
				this.openhhlTextureAtlas.clearTextureAtlasSources();
				drum = this.drumsManager.getDrum(SoundId.OPEN_HH_L, preferences.getOpenhhType());

				if (drum == null) {
					loadError(id);
				} else if (drum.isInternal()) {
					this.textureRegions.setOpenhhl(BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.openhhlTextureAtlas, this, drum.getImagePath(), 0, 0));
				} else {
					try {
						File imageFile = new File(drum.getImagePath());
						if (!imageFile.exists()) {
							loadError(id);
						} else {
							FileBitmapTextureAtlasSource textureSource = new FileBitmapTextureAtlasSource(imageFile);
							this.textureRegions.setOpenhhl(BitmapTextureAtlasTextureRegionFactory.createFromSource(this.openhhlTextureAtlas, textureSource, 0, 0));
						}
					} catch (IllegalArgumentException e) {
						loadError(id);
					} catch (Exception e) {
						loadError(id);
					}
				}

				this.openhhrTextureAtlas.clearTextureAtlasSources();
				drum = this.drumsManager.getDrum(SoundId.OPEN_HH_R, preferences.getOpenhhType());

				if (drum == null) {
					loadError(id);
				} else if (drum.isInternal()) {
					this.textureRegions.setOpenhhr(BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.openhhrTextureAtlas, this, drum.getImagePath(), 0, 0));
				} else {
					try {
						File imageFile;
						if (drum.getImageRightPath() != null && !drum.getImageRightPath().equals("")) {
							imageFile = new File(drum.getImageRightPath());
						} else {
							imageFile = new File(drum.getImagePath());
						}
						if (!imageFile.exists()) {
							loadError(id);
						} else {
							FileBitmapTextureAtlasSource textureSource = new FileBitmapTextureAtlasSource(imageFile);
							this.textureRegions.setOpenhhr(BitmapTextureAtlasTextureRegionFactory.createFromSource(this.openhhrTextureAtlas, textureSource, 0, 0));
						}
					} catch (IllegalArgumentException e) {
						loadError(id);
					} catch (Exception e) {
						loadError(id);
					}
				}
				break;

			case CLOSE_HH:
				this.closehhlTextureAtlas.clearTextureAtlasSources();
				drum = this.drumsManager.getDrum(SoundId.CLOSE_HH_L, preferences.getClosehhType());

				if (drum == null) {
					loadError(id);
				} else if (drum.isInternal()) {
					this.textureRegions.setClosehhl(BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.closehhlTextureAtlas, this, drum.getImagePath(), 0, 0));
				} else {
					try {
						File imageFile = new File(drum.getImagePath());
						if (!imageFile.exists()) {
							loadError(id);
						} else {
							FileBitmapTextureAtlasSource textureSource = new FileBitmapTextureAtlasSource(imageFile);
							this.textureRegions.setClosehhl(BitmapTextureAtlasTextureRegionFactory.createFromSource(this.closehhlTextureAtlas, textureSource, 0, 0));
						}
					} catch (IllegalArgumentException e) {
						loadError(id);
					} catch (Exception e) {
						loadError(id);
					}
				}

				this.closehhrTextureAtlas.clearTextureAtlasSources();
				drum = this.drumsManager.getDrum(SoundId.CLOSE_HH_R, preferences.getClosehhType());

				if (drum == null) {
					loadError(id);
				} else if (drum.isInternal()) {
					this.textureRegions.setClosehhr(BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.closehhrTextureAtlas, this, drum.getImagePath(), 0, 0));
				} else {
					try {
						File imageFile;
						if (drum.getImageRightPath() != null && !drum.getImageRightPath().equals("")) {
							imageFile = new File(drum.getImageRightPath());
						} else {
							imageFile = new File(drum.getImagePath());
						}
						if (!imageFile.exists()) {
							loadError(id);
						} else {
							FileBitmapTextureAtlasSource textureSource = new FileBitmapTextureAtlasSource(imageFile);
							this.textureRegions.setClosehhr(BitmapTextureAtlasTextureRegionFactory.createFromSource(this.closehhrTextureAtlas, textureSource, 0, 0));
						}
					} catch (IllegalArgumentException e) {
						loadError(id);
					} catch (Exception e) {
						loadError(id);
					}
				}
				break;

			case ACESSORY_1:
				this.acessory1lTextureAtlas.clearTextureAtlasSources();
				drum = this.drumsManager.getDrum(SoundId.ACESSORY_1_L, preferences.getAcessory1Type());

				if (drum == null) {
					loadError(id);
				} else if (drum.isInternal()) {
					this.textureRegions.setAcessory1l(BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.acessory1lTextureAtlas, this, drum.getImagePath(), 0, 0));
				} else {
					try {
						File imageFile = new File(drum.getImagePath());
						if (!imageFile.exists()) {
							loadError(id);
						} else {
							FileBitmapTextureAtlasSource textureSource = new FileBitmapTextureAtlasSource(imageFile);
							this.textureRegions.setAcessory1l(BitmapTextureAtlasTextureRegionFactory.createFromSource(this.acessory1lTextureAtlas, textureSource, 0, 0));
						}
					} catch (IllegalArgumentException e) {
						loadError(id);
					} catch (Exception e) {
						loadError(id);
					}
				}

				this.acessory1rTextureAtlas.clearTextureAtlasSources();
				drum = this.drumsManager.getDrum(SoundId.ACESSORY_1_R, preferences.getAcessory1Type());

				if (drum == null) {
					loadError(id);
				} else if (drum.isInternal()) {
					// For an internal drum the right-hand accessory sprite reads getImageRightPath
					// directly as its asset path, with no fallback to the left image.
					this.textureRegions.setAcessory1r(BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.acessory1rTextureAtlas, this, drum.getImageRightPath(), 0, 0));
				} else {
					try {
						File imageFile;
						if (drum.getImageRightPath() != null && !drum.getImageRightPath().equals("")) {
							imageFile = new File(drum.getImageRightPath());
						} else {
							imageFile = new File(drum.getImagePath());
						}
						if (!imageFile.exists()) {
							loadError(id);
						} else {
							FileBitmapTextureAtlasSource textureSource = new FileBitmapTextureAtlasSource(imageFile);
							this.textureRegions.setAcessory1r(BitmapTextureAtlasTextureRegionFactory.createFromSource(this.acessory1rTextureAtlas, textureSource, 0, 0));
						}
					} catch (IllegalArgumentException e) {
						loadError(id);
					} catch (Exception e) {
						loadError(id);
					}
				}
				break;

			case ACESSORY_2:
				this.acessory2lTextureAtlas.clearTextureAtlasSources();
				drum = this.drumsManager.getDrum(SoundId.ACESSORY_2_L, preferences.getAcessory2Type());

				if (drum == null) {
					loadError(id);
				} else if (drum.isInternal()) {
					this.textureRegions.setAcessory2l(BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.acessory2lTextureAtlas, this, drum.getImagePath(), 0, 0));
				} else {
					try {
						File imageFile = new File(drum.getImagePath());
						if (!imageFile.exists()) {
							loadError(id);
						} else {
							FileBitmapTextureAtlasSource textureSource = new FileBitmapTextureAtlasSource(imageFile);
							this.textureRegions.setAcessory2l(BitmapTextureAtlasTextureRegionFactory.createFromSource(this.acessory2lTextureAtlas, textureSource, 0, 0));
						}
					} catch (IllegalArgumentException e) {
						loadError(id);
					} catch (Exception e) {
						loadError(id);
					}
				}

				this.acessory2rTextureAtlas.clearTextureAtlasSources();
				drum = this.drumsManager.getDrum(SoundId.ACESSORY_2_R, preferences.getAcessory2Type());

				if (drum == null) {
					loadError(id);
				} else if (drum.isInternal()) {
					this.textureRegions.setAcessory2r(BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.acessory2rTextureAtlas, this, drum.getImageRightPath(), 0, 0));
				} else {
					try {
						File imageFile;
						if (drum.getImageRightPath() != null && !drum.getImageRightPath().equals("")) {
							imageFile = new File(drum.getImageRightPath());
						} else {
							imageFile = new File(drum.getImagePath());
						}
						if (!imageFile.exists()) {
							loadError(id);
						} else {
							FileBitmapTextureAtlasSource textureSource = new FileBitmapTextureAtlasSource(imageFile);
							this.textureRegions.setAcessory2r(BitmapTextureAtlasTextureRegionFactory.createFromSource(this.acessory2rTextureAtlas, textureSource, 0, 0));
						}
					} catch (IllegalArgumentException e) {
						loadError(id);
					} catch (Exception e) {
						loadError(id);
					}
				}
				break;
		}
	}

	/**
	 * Resets the failing pad's type to 0 in preferences and rebuilds it with loadTexture; for pads
	 * with two sides both sides are rebuilt from the reset type.
	 */
	private void loadError(final SoundId id) {
		switch (id) {
			case KICK:
				preferences.setKickType(0);
				loadTexture(SoundId.KICK);
				break;

			case SNARE:
				preferences.setSnareType(0);
				loadTexture(SoundId.SNARE);
				break;

			case TOM_1:
				preferences.setTom1Type(0);
				loadTexture(SoundId.TOM_1);
				break;

			case TOM_2:
				preferences.setTom2Type(0);
				loadTexture(SoundId.TOM_2);
				break;

			case FLOOR:
				this.preferences.setFloorType(0);
				loadTexture(SoundId.FLOOR);
				break;

			case CRASH_L:
				preferences.setCrashlType(0);
				loadTexture(SoundId.CRASH_L);
				break;

			case CRASH_R:
				preferences.setCrashrType(0);
				loadTexture(SoundId.CRASH_R);
				break;

			case CRASH_M:
				preferences.setCrashmType(0);
				loadTexture(SoundId.CRASH_M);
				break;

			case RIDE:
				preferences.setRideType(0);
				loadTexture(SoundId.RIDE);
				break;

			case OPEN_HH:
				preferences.setOpenhhType(0);
				loadTexture(SoundId.OPEN_HH);
				break;

			case CLOSE_HH:
				preferences.setClosehhType(0);
				loadTexture(SoundId.CLOSE_HH);
				break;

			case ACESSORY_1:
				preferences.setAcessory1Type(0);
				loadTexture(SoundId.ACESSORY_1);
				break;

			case ACESSORY_2:
				this.preferences.setAcessory2Type(0);
				loadTexture(SoundId.ACESSORY_2);
				break;
		}
	}

	/**
	 * Runs on the update thread right after loadResources. It hands this activity, preferences and
	 * safeMargin to the static setters of other screens before any of them can be opened, creates
	 * the Metronome and RecordManager that montaTela reads, starts analytics on the UI thread,
	 * creates the real scene and queues montaTela. soundsLoaded is set so onStart does not load
	 * the sounds a second time.
	 */
	public void loadScene() {
		soundsLoaded = true;
		Pad.setBase(this);
		RecordActivity.setSafeMargin(safeMargin);
		DrumsActivity.setPreferences(preferences);
		DrumsActivity.setSafeMargin(safeMargin);
		NewDrumActivity.setSafeMargin(safeMargin);
		Song.setContext(this);
		MenuActivity.setSafeMargin(safeMargin);
		this.metronome = new Metronome(this, preferences);
		MixerActivity.setSafeMargin(safeMargin);
		KitsActivity.setPreferences(preferences);
		KitsActivity.setSafeMargin(safeMargin);
		Kit.setPreferences(preferences);
		OpenKitActivity.setOpenKitActivityDelegate(this);
		BillingHelper.setLogo(objetos.getLogo());

		PreferencesActivity.setSafeMargin(safeMargin);

		this.recordManager = new RecordManager(this, this, this, getAssets(), objetos, preferences);

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				startAnalytics();
			}
		});

		this.scene = new Scene();
		// With binding enabled, a touch that starts on an area keeps being delivered to that area
		// while the finger moves or lifts.
		this.scene.setTouchAreaBindingEnabled(true);

		montaTela(false);


	}

	/**
	 * Nothing is loaded here; all resources are loaded later by loadResources from onLoadComplete.
	 */
	@Override
	public void onLoadResources() {
		Log.e("xxx", "onLoadResources");
	}

	/**
	 * Returns an empty placeholder scene; onLoadComplete replaces it with the scene built in
	 * loadScene.
	 */
	@Override
	public Scene onLoadScene() {
		Log.e("xxx", "onLoadScene");
		return new Scene();
	}

	@Override
	public void onLoadComplete() {
		Log.e("xxx", "onLoadComplete");

		// A 0.001 s timer fires on the first update tick, unregisters itself so it runs once, then
		// loads resources and the scene on the update thread and makes that scene current.
		this.mEngine.registerUpdateHandler(new TimerHandler(0.001f, new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {

				MainActivity.this.mEngine.unregisterUpdateHandler(pTimerHandler);
				loadResources();
				loadScene();
				MainActivity.this.mEngine.setScene(MainActivity.this.scene);

				// Removes the spinner, then fades out the loading background with a 1.5 s delay
				// and 1.5 s duration, playing the intro sound as the fade starts.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (loadingProgressBar != null) {
							((RelativeLayout) loadingProgressBar.getParent()).removeView(loadingProgressBar);
						}
						// The fade lengths set here override the ones in the animation resource.
						Animation animFadeOut = AnimationUtils.loadAnimation(MainActivity.this, R.anim.fundo_fade_out);
						animFadeOut.setStartOffset(1500);
						animFadeOut.setDuration(1500);
						animFadeOut.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
								SoundManager.INSTANCE.playIntro();
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								new Handler().post(new Runnable() {
									public void run() {
										// Keeps the loading view at alpha 0 after the animation
										// ends. Then only one start action runs: a kit from a
										// notification first, else an imported kit file, else the
										// rating prompt when isRkadl is false; consent and the
										// banner follow in every case.
										loadingFundo.setAlpha(0.0f);

										if (kitIdFromNotification != null) {
											final Integer kitId = Integer.parseInt(kitIdFromNotification);
											// When the notification's kit is not in the catalog
											// yet, the catalog is refreshed and the lookup tried
											// once more after 5 s; the second result is not
											// checked.
											if (!loadKitFromNotification(kitId)) {
												DrumsManager.getInstance(MainActivity.this).refresh(true);
												new Handler().postDelayed(new Runnable() {
													@Override
													public void run() {
														loadKitFromNotification(kitId);
													}
												}, 5000);
											}
										} else if (importedKitInputStream != null) {
											importKitFromFile();
										} else if (!preferences.isRkadl()) {
											AppRater.appLaunched(MainActivity.this, true, R.mipmap.ic_launcher);
										}
										getConsent();
										carregarAdMob();
									}
								});
							}
						});

						loadingFundo.startAnimation(animFadeOut);
					}
				});
			}
		}));

	}
	
	/**
	 * Returns false when the kit is unknown. A known kit that has not been downloaded opens the
	 * kit screen through navigateToOpenKit with id; a downloaded one is written into preferences
	 * and loaded with skipShow true, so no interstitial follows.
	 */
	private boolean loadKitFromNotification(int id) {
		// The lookup parses kitIdFromNotification rather than using id; the only caller passes
		// that same number.
		Kit kit = DrumsManager.getInstance(MainActivity.this).getKit(Integer.parseInt(kitIdFromNotification));
		if (kit != null) {
			if (!kit.isWasDownloaded()) {
				ClassicDrumFirebaseMessagingService.Companion.navigateToOpenKit(MainActivity.this, id);
			} else {
				KitsActivity.loadKitOnPreferences(kit, MainActivity.this);
				loadKit(true);
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Back is always consumed: during a recording a confirmation dialog decides whether to finish,
	 * otherwise the activity finishes at once.
	 */
	@Override
	public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
		if (pKeyCode == KeyEvent.KEYCODE_BACK) {
			if (recordManager != null && recordManager.isRecording()) {
				String msg = getResources().getString(R.string.record_exit);

				String positivo = getResources().getString(R.string.dialog_yes);
				String nao = getResources().getString(R.string.dialog_no);

				AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.CustomDialog).create();
				alertDialog.setTitle(R.string.app_name);
				alertDialog.setMessage(msg);
				alertDialog.setIcon(R.mipmap.ic_launcher);
				alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, positivo, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						fechar();
						dialog.dismiss();
					}
				});
				alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, nao, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

				DialogHelper.showDialogImmersive(alertDialog, this);
			} else {
				fechar();
			}

			return true;
		} else {
			return super.onKeyDown(pKeyCode, pEvent);
		}
	}

	/**
	 * Stops everything, cancelling any recording, before the menu screen opens.
	 */
	@Override
	public void config() {
		this.stop(true);
		launchActivity(new Intent(getBaseContext(), MenuActivity.class));
	}

	/**
	 * Toggles the mirrored layout and lets montaTela cross-fade the two sides.
	 */
	@Override
	public void flip() {
		preferences.setFloorLeft(!preferences.isFloorLeft());
		montaTela(true);
	}

	/**
	 * Rebuilds the scene state on the update thread because it changes the scene graph. The first
	 * run attaches every sprite; each run then unregisters all pad and button touch areas before
	 * registering only those valid now, so repeated calls never leave duplicate areas. It then
	 * picks which side of each mirrored pad is shown, assigns z-indices 0 to 36 and sorts the
	 * children.
	 */
	@Override
	public void montaTela(final boolean fade) {

		runOnUpdateThread(new Runnable() {
			public void run() {

				// Sprites are attached in drawing order, from background to pads to header; the
				// z-indices set at the end of this method decide the final order.
				if (primeiraVezCarregado) {
					scene.attachChild(objetos.getFundo());

					scene.attachChild(objetos.getAcessory2l());
					scene.attachChild(objetos.getAcessory2r());

					scene.attachChild(objetos.getKick());

					scene.attachChild(objetos.getSnare());

					scene.attachChild(objetos.getTom1());
					scene.attachChild(objetos.getTom2());

					scene.attachChild(objetos.getFloorr());
					scene.attachChild(objetos.getOpenhhl());
					scene.attachChild(objetos.getClosehhl());

					scene.attachChild(objetos.getFloorl());
					scene.attachChild(objetos.getOpenhhr());
					scene.attachChild(objetos.getClosehhr());

					scene.attachChild(objetos.getAcessory1l());
					scene.attachChild(objetos.getAcessory1r());

					scene.attachChild(objetos.getRide());

					scene.attachChild(objetos.getCrashl());
					scene.attachChild(objetos.getCrashm());
					scene.attachChild(objetos.getCrashr());

					scene.attachChild(objetos.getCabecalho());
					scene.attachChild(objetos.getLogo());
					scene.attachChild(objetos.getBotaoConfig());
					scene.attachChild(objetos.getBotaoFlip());

					scene.attachChild(objetos.getLessonProgress());
					scene.attachChild(objetos.getLessonProgressHead());

					// The done button stays hidden until setupDrum shows it.
					scene.attachChild(objetos.getBotaoDone());
					objetos.getBotaoDone().setVisible(false);

					// Small screens get a single plus button whose popup holds setup, play, stop
					// and record; large screens attach each button, plus a YouTube button that
					// refreshCabButtons shows only during a lesson.
					if (objetos.isSmallScreen()) {
						scene.attachChild(objetos.getBotaoPlus());
					} else {
						scene.attachChild(objetos.getBotaoSetup());
						scene.attachChild(objetos.getBotaoStop());
						scene.attachChild(objetos.getBotaoPlay());
						scene.attachChild(objetos.getBotaoRecordInativo());
						scene.attachChild(objetos.getBotaoRecordAtivo());
						scene.attachChild(objetos.getBotaoYoutube());
						objetos.getBotaoYoutube().setVisible(false);

						scene.registerTouchArea(objetos.getBotaoYoutube());

						if (!preferences.isPlayTouched()) {
							scene.attachChild(objetos.getBalao());
							try {
								setScaleLoopAnimation(objetos.getBotaoPlay(), 0.5f, 1.18f);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					// The overlay sits at z-index 2000, above everything; launchActivity shows it
					// when another screen opens and onResume hides it again.
					scene.attachChild(objetos.getOverlay());
					scene.registerTouchArea(objetos.getOverlay());
					objetos.getOverlay().setZIndex(2000);

					primeiraVezCarregado = false;
				}

				// Everything is unregistered first so the register calls below start from an empty
				// set for these sprites.
				scene.unregisterTouchArea(objetos.getAcessory2l());
				scene.unregisterTouchArea(objetos.getAcessory2r());

				scene.unregisterTouchArea(objetos.getAcessory1l());
				scene.unregisterTouchArea(objetos.getAcessory1r());

				scene.unregisterTouchArea(objetos.getKick());
				scene.unregisterTouchArea(objetos.getSnare());

				scene.unregisterTouchArea(objetos.getTom1());
				scene.unregisterTouchArea(objetos.getTom2());

				scene.unregisterTouchArea(objetos.getCrashl());
				scene.unregisterTouchArea(objetos.getCrashm());
				scene.unregisterTouchArea(objetos.getCrashr());

				scene.unregisterTouchArea(objetos.getRide());
				scene.unregisterTouchArea(objetos.getBell());

				scene.unregisterTouchArea(objetos.getBotaoConfig());
				scene.unregisterTouchArea(objetos.getBotaoFlip());
				scene.unregisterTouchArea(objetos.getRimshot());

				scene.unregisterTouchArea(objetos.getFloorl());
				scene.unregisterTouchArea(objetos.getFloorr());
				scene.unregisterTouchArea(objetos.getOpenhhl());
				scene.unregisterTouchArea(objetos.getOpenhhr());
				scene.unregisterTouchArea(objetos.getClosehhl());
				scene.unregisterTouchArea(objetos.getClosehhr());

				scene.unregisterTouchArea(objetos.getCrashr());

				scene.unregisterTouchArea(objetos.getFundo());

				scene.unregisterTouchArea(objetos.getBotaoDone());
				if (objetos.getBotaoPlus() != null)
					scene.unregisterTouchArea(objetos.getBotaoPlus());
				if (objetos.getBotaoSetup() != null)
					scene.unregisterTouchArea(objetos.getBotaoSetup());
				if (objetos.getBotaoStop() != null)
					scene.unregisterTouchArea(objetos.getBotaoStop());
				if (objetos.getBotaoPlay() != null)
					scene.unregisterTouchArea(objetos.getBotaoPlay());
				if (objetos.getBotaoRecordAtivo() != null)
					scene.unregisterTouchArea(objetos.getBotaoRecordAtivo());
				if (!preferences.isPlayTouched()) {
					if (objetos.getBalao() != null)
						scene.unregisterTouchArea(objetos.getBalao());
				}

				if (objetos.getSkip() != null)
					scene.unregisterTouchArea(objetos.getSkip());

				// Outside a lesson the start, listen and skip sprites are hidden; the null-safe
				// helper covers sprites that were never created.
				if (!recordManager.isPlayingLesson()) {
					setObjetoVisible(objetos.getStart(), false);
					setObjetoVisible(objetos.getListen(), false);
					setObjetoVisible(objetos.getSkip(), false);
				}

				scene.registerTouchArea(objetos.getBotaoDone());
				scene.registerTouchArea(objetos.getBotaoConfig());
				scene.registerTouchArea(objetos.getBotaoFlip());
				if (objetos.isSmallScreen()) {
					scene.registerTouchArea(objetos.getBotaoPlus());
				} else {
					scene.registerTouchArea(objetos.getBotaoSetup());

					// Exactly one of play and stop is visible: stop whenever a recording,
					// playback, lesson, loop, song or the metronome is running.
					if (recordManager.isPlaying() || recordManager.isRecording() || recordManager.isPlayingLesson() || LoopManager.INSTANCE.isPlaying() || recordManager.isPlayingSong() || metronome.isPlaying()) {
						objetos.getBotaoPlay().setVisible(false);
						objetos.getBotaoStop().setVisible(true);
					} else {
						objetos.getBotaoPlay().setVisible(true);
						objetos.getBotaoStop().setVisible(false);
					}

					scene.registerTouchArea(objetos.getBotaoStop());
					scene.registerTouchArea(objetos.getBotaoPlay());
					scene.registerTouchArea(objetos.getBotaoRecordAtivo());

					if (!preferences.isPlayTouched()) {
						scene.registerTouchArea(objetos.getBalao());
					}

				}

				// Lesson sprites are attached lazily; a child index of -1 or less means the sprite
				// is not in the scene yet, so each is attached at most once.
				if (recordManager.isPlayingLesson()) {
					if (objetos.getSkip() != null) {
						if (scene.getChildIndex(objetos.getSkip()) <= -1) {
							scene.attachChild(objetos.getSkip());
						}
					}
					if (objetos.getStart() != null) {
						if (scene.getChildIndex(objetos.getStart()) <= -1) {
							scene.attachChild(objetos.getStart());
						}
					}

					if (objetos.getListen() != null) {
						if (scene.getChildIndex(objetos.getListen()) <= -1) {
							scene.attachChild(objetos.getListen());
						}
					}
					scene.registerTouchArea(objetos.getSkip());
				}

				scene.registerTouchArea(objetos.getCrashl());
				scene.registerTouchArea(objetos.getCrashm());
				scene.registerTouchArea(objetos.getCrashr());

				scene.registerTouchArea(objetos.getBell());
				scene.registerTouchArea(objetos.getRide());

				scene.registerTouchArea(objetos.getTom1());
				scene.registerTouchArea(objetos.getTom2());

				// The rimshot area is live only while the setting is on; onResume re-runs this
				// method when the setting changes.
				if (preferences.isRimshot()) {
					scene.registerTouchArea(objetos.getRimshot());
				}
				scene.registerTouchArea(objetos.getSnare());
				scene.registerTouchArea(objetos.getKick());

				// All mirrored sprites are first made fully visible and opaque, undoing what a
				// previous flip or hide left behind; the branch below then hides or fades out the
				// unused side.
				objetos.getFloorr().setVisible(true);
				objetos.getOpenhhl().setVisible(true);
				objetos.getClosehhl().setVisible(true);
				objetos.getAcessory1l().setVisible(true);
				objetos.getAcessory2l().setVisible(true);
				objetos.getFloorr().setAlpha(1f);
				objetos.getOpenhhl().setAlpha(1f);
				objetos.getClosehhl().setAlpha(1f);
				objetos.getAcessory1l().setAlpha(1f);
				objetos.getAcessory2l().setAlpha(1f);

				objetos.getFloorl().setVisible(true);
				objetos.getOpenhhr().setVisible(true);
				objetos.getClosehhr().setVisible(true);
				objetos.getAcessory1r().setVisible(true);
				objetos.getAcessory2r().setVisible(true);
				objetos.getFloorl().setAlpha(1f);
				objetos.getOpenhhr().setAlpha(1f);
				objetos.getClosehhr().setAlpha(1f);
				objetos.getAcessory1r().setAlpha(1f);
				objetos.getAcessory2r().setAlpha(1f);

				// Undoes any rotation left on the flip button; animateFlip spins it while
				// cross-fading.
				objetos.getBotaoFlip().setRotation(0);

				// With floor-left on, the shown side is floor left, accessory 2 left, both hi-hats
				// right and accessory 1 right; otherwise the opposite five. playNota animates the
				// same sprites for each pad.
				if (preferences.isFloorLeft()) {

					if (fade) {
						animateFlip(objetos.getFloorl(), objetos.getAcessory2l(), objetos.getOpenhhr(), objetos.getClosehhr(), objetos.getAcessory1r(), objetos.getFloorr(), objetos.getAcessory2r(), objetos.getOpenhhl(), objetos.getClosehhl(), objetos.getAcessory1l());
					} else {
						setObjetoVisible(objetos.getFloorr(), false);
						setObjetoVisible(objetos.getAcessory2r(), false);
						setObjetoVisible(objetos.getOpenhhl(), false);
						setObjetoVisible(objetos.getClosehhl(), false);
						setObjetoVisible(objetos.getAcessory1l(), false);

						objetos.getFloorl().setVisible(true);
						objetos.getAcessory2l().setVisible(true);
						objetos.getOpenhhr().setVisible(true);
						objetos.getClosehhr().setVisible(true);
						objetos.getAcessory1r().setVisible(true);
					}

					scene.registerTouchArea(objetos.getAcessory1r());

					scene.registerTouchArea(objetos.getFloorl());
					scene.registerTouchArea(objetos.getAcessory2l());
					scene.registerTouchArea(objetos.getClosehhr());
					scene.registerTouchArea(objetos.getOpenhhr());
				} else {

					if (fade) {
						animateFlip(objetos.getFloorr(), objetos.getAcessory2r(), objetos.getOpenhhl(), objetos.getClosehhl(), objetos.getAcessory1l(), objetos.getFloorl(), objetos.getAcessory2l(), objetos.getOpenhhr(), objetos.getClosehhr(), objetos.getAcessory1r());
					} else {
						setObjetoVisible(objetos.getFloorl(), false);
						setObjetoVisible(objetos.getAcessory2l(), false);
						setObjetoVisible(objetos.getOpenhhr(), false);
						setObjetoVisible(objetos.getClosehhr(), false);
						setObjetoVisible(objetos.getAcessory1r(), false);

						objetos.getFloorr().setVisible(true);
						objetos.getAcessory2r().setVisible(true);
						objetos.getOpenhhl().setVisible(true);
						objetos.getClosehhl().setVisible(true);
						objetos.getAcessory1l().setVisible(true);
					}

					scene.registerTouchArea(objetos.getAcessory1l());

					scene.registerTouchArea(objetos.getFloorr());
					scene.registerTouchArea(objetos.getAcessory2r());
					scene.registerTouchArea(objetos.getClosehhl());
					scene.registerTouchArea(objetos.getOpenhhl());
				}

				scene.registerTouchArea(objetos.getFundo());

				Log.e("xxx", "sort");
				// Z-order: background 0, pads 1 to 18, header and buttons 19 to 29, lesson sprites
				// 30 to 35 and the done button 36; null sprites such as an unused plus button are
				// skipped.
				setObjetoOrder(objetos.getFundo(), 0);

				setObjetoOrder(objetos.getAcessory2l(), 1);
				setObjetoOrder(objetos.getAcessory2r(), 2);

				setObjetoOrder(objetos.getKick(), 3);

				setObjetoOrder(objetos.getSnare(), 4);

				setObjetoOrder(objetos.getTom1(), 5);
				setObjetoOrder(objetos.getTom2(), 6);

				setObjetoOrder(objetos.getFloorr(), 7);
				setObjetoOrder(objetos.getOpenhhl(), 8);
				setObjetoOrder(objetos.getClosehhl(), 9);

				setObjetoOrder(objetos.getFloorl(), 10);
				setObjetoOrder(objetos.getOpenhhr(), 11);
				setObjetoOrder(objetos.getClosehhr(), 12);

				setObjetoOrder(objetos.getAcessory1l(), 13);
				setObjetoOrder(objetos.getAcessory1r(), 14);

				setObjetoOrder(objetos.getRide(), 15);

				setObjetoOrder(objetos.getCrashl(), 16);
				setObjetoOrder(objetos.getCrashm(), 17);
				setObjetoOrder(objetos.getCrashr(), 18);

				setObjetoOrder(objetos.getCabecalho(), 19);
				setObjetoOrder(objetos.getLogo(), 20);
				setObjetoOrder(objetos.getBotaoConfig(), 21);
				setObjetoOrder(objetos.getBotaoFlip(), 22);
				setObjetoOrder(objetos.getBotaoPlus(), 23);

				setObjetoOrder(objetos.getBotaoSetup(), 24);
				setObjetoOrder(objetos.getBotaoStop(), 25);
				setObjetoOrder(objetos.getBotaoPlay(), 26);
				setObjetoOrder(objetos.getBotaoRecordInativo(), 27);
				setObjetoOrder(objetos.getBotaoRecordAtivo(), 28);
				setObjetoOrder(objetos.getBotaoYoutube(), 29);

				setObjetoOrder(objetos.getStart(), 30);
				setObjetoOrder(objetos.getListen(), 31);
				setObjetoOrder(objetos.getSkip(), 32);
				setObjetoOrder(objetos.getCountdown(), 33);
				setObjetoOrder(objetos.getLessonProgress(), 34);
				setObjetoOrder(objetos.getLessonProgressHead(), 35);

				setObjetoOrder(objetos.getBotaoDone(), 36);
				// The hint balloon shares index 35 with the progress head.
				if (!preferences.isPlayTouched()) {
					if (objetos.getBalao() != null) {
						setObjetoOrder(objetos.getBalao(), 35);
					}
				}

				scene.sortChildren();
			}
		});
	}

	/**
	 * Updates the header buttons on the update thread, on large screens only: play or stop by the
	 * same busy test as montaTela, and during a lesson the YouTube button replaces both record
	 * buttons. Any exception is only printed.
	 */
	@Override
	public void refreshCabButtons() {
		runOnUpdateThread(new Runnable() {
			public void run() {
				try {
					if (!objetos.isSmallScreen()) {
						if (recordManager.isPlaying() || recordManager.isRecording() || LoopManager.INSTANCE.isPlaying() || recordManager.isPlayingSong() || recordManager.isPlayingLesson() || metronome.isPlaying()) {
							objetos.getBotaoPlay().setVisible(false);
							objetos.getBotaoStop().setVisible(true);
						} else {
							objetos.getBotaoPlay().setVisible(true);
							objetos.getBotaoStop().setVisible(false);
						}

						if (recordManager.isPlayingLesson()) {
							objetos.getBotaoYoutube().setVisible(true);
							objetos.getBotaoRecordInativo().setVisible(false);
							objetos.getBotaoRecordAtivo().setVisible(false);
						} else {
							objetos.getBotaoYoutube().setVisible(false);
							objetos.getBotaoRecordInativo().setVisible(true);
							objetos.getBotaoRecordAtivo().setVisible(true);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Null-safe because optional sprites such as start, listen, skip, the balloon and the
	 * countdown may not exist yet.
	 */
	private void setObjetoVisible(Sprite objeto, boolean visible) {
		if (objeto != null) {
			objeto.setVisible(visible);
		}
	}

	private void setObjetoOrder(Sprite objeto, int order) {
		if (objeto != null) {
			objeto.setZIndex(order);
		}
	}

	/**
	 * Overload for tiled sprites such as the countdown, which setObjetoOrder also reaches.
	 */
	private void setObjetoOrder(TiledSprite objeto, int order) {
		if (objeto != null) {
			objeto.setZIndex(order);
		}
	}

	/**
	 * Cross-fades the two sides of the mirrored layout. Entering sprites start at alpha 0 and
	 * leaving ones at 1; a timer of 0.01 s moves each by 0.05 per tick and turns the flip button 9
	 * degrees, so the fade takes about 20 ticks and about 180 degrees. Both sides stay visible
	 * during the fade because montaTela made them visible just before.
	 */
	private void animateFlip(final Sprite objetoEntra1, final Sprite objetoEntra2, final Sprite objetoEntra3, final Sprite objetoEntra4, final Sprite objetoEntra5, final Sprite objetoSai1, final Sprite objetoSai2, final Sprite objetoSai3, final Sprite objetoSai4, final Sprite objetoSai5) {
		setSpriteAlpha(objetoEntra1, 0);
		setSpriteAlpha(objetoEntra2, 0);
		setSpriteAlpha(objetoEntra3, 0);
		setSpriteAlpha(objetoEntra4, 0);
		setSpriteAlpha(objetoEntra5, 0);

		setSpriteAlpha(objetoSai1, 1);
		setSpriteAlpha(objetoSai2, 1);
		setSpriteAlpha(objetoSai3, 1);
		setSpriteAlpha(objetoSai4, 1);
		setSpriteAlpha(objetoSai5, 1);


		// The handler resets itself each tick until done, then unregisters itself, so it never
		// fires after the final tick.
		mEngine.registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				objetos.getBotaoFlip().setRotation(objetos.getBotaoFlip().getRotation() + 9);

				setSpriteAlpha(objetoEntra1, getSpriteAlpha(objetoEntra1) + 0.05f);
				setSpriteAlpha(objetoEntra2, getSpriteAlpha(objetoEntra2) + 0.05f);
				setSpriteAlpha(objetoEntra3, getSpriteAlpha(objetoEntra3) + 0.05f);
				setSpriteAlpha(objetoEntra4, getSpriteAlpha(objetoEntra4) + 0.05f);
				setSpriteAlpha(objetoEntra5, getSpriteAlpha(objetoEntra5) + 0.05f);

				setSpriteAlpha(objetoSai1, getSpriteAlpha(objetoSai1) - 0.05f);
				setSpriteAlpha(objetoSai2, getSpriteAlpha(objetoSai2) - 0.05f);
				setSpriteAlpha(objetoSai3, getSpriteAlpha(objetoSai3) - 0.05f);
				setSpriteAlpha(objetoSai4, getSpriteAlpha(objetoSai4) - 0.05f);
				setSpriteAlpha(objetoSai5, getSpriteAlpha(objetoSai5) - 0.05f);

				// Only the first entering sprite's alpha decides when the fade ends; the leaving
				// sprites are then hidden and the button rotation goes back to 0.
				if (objetoEntra1.getAlpha() < 1) {
					pTimerHandler.reset();
				} else {
					setObjetoVisible(objetoEntra1, true);
					setObjetoVisible(objetoEntra2, true);
					setObjetoVisible(objetoEntra3, true);
					setObjetoVisible(objetoEntra4, true);
					setObjetoVisible(objetoEntra5, true);

					setObjetoVisible(objetoSai1, false);
					setObjetoVisible(objetoSai2, false);
					setObjetoVisible(objetoSai3, false);
					setObjetoVisible(objetoSai4, false);
					setObjetoVisible(objetoSai5, false);

					objetos.getBotaoFlip().setRotation(0);

					mEngine.unregisterUpdateHandler(pTimerHandler);
				}
			}
		}));
	}

	/**
	 * Null-safe alpha setter; getSpriteAlpha below treats a null sprite as alpha 0.
	 */
	private void setSpriteAlpha(Sprite sprite, float alpha) {
		if (sprite != null) {
			sprite.setAlpha(alpha);
		}
	}

	private float getSpriteAlpha(Sprite sprite) {
		if (sprite == null) {
			return 0;
		}
		return sprite.getAlpha();
	}

	/**
	 * Hit feedback on the update thread: a 0.05 s shrink to 90 % and a 0.05 s return, so a 100 ms
	 * pulse. On an error the lesson tint is applied and a 0.2 s timer turns the sprite white
	 * again. Any exception is ignored.
	 */
	@Override
	public void animateSprite(final Sprite sprite, final boolean error) {

		runOnUpdateThread(new Runnable() {
			public void run() {
				try {
					// Clearing modifiers first restarts the pulse on rapid hits and also stops the
					// edit-mode scale loop on this sprite.
					sprite.clearEntityModifiers();
					ScaleModifier scaleIn = new ScaleModifier(0.05f, 1, 0.9f);
					ScaleModifier scaleOut = new ScaleModifier(0.05f, 0.9f, 1);
					SequenceEntityModifier sequenceScale = new SequenceEntityModifier(scaleIn, scaleOut);
					sprite.registerEntityModifier(sequenceScale);

					if (error) {
						sprite.setColor(COLOR_RED_LESSON, COLOR_GREEN_LESSON, COLOR_BLUE_LESSON);

						mEngine.registerUpdateHandler(new TimerHandler(0.2f, new ITimerCallback() {
							@Override
							public void onTimePassed(TimerHandler pTimerHandler) {
								sprite.setColor(1, 1, 1);
								mEngine.unregisterUpdateHandler(pTimerHandler);
							}
						}));
					}
				} catch (Exception e) {

				}
			}
		});
	}

	@Override
	protected int getLayoutID() {
		Log.e("xxx", "getLayoutID");
		return R.layout.main;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		Log.e("xxx", "getRenderSurfaceViewID");
		return R.id.xmllayoutRenderSurfaceView;
	}


	/**
	 * Ends edit mode, hides the hint balloon and its play-button pulse, and remembers that play
	 * was touched so the balloon is not loaded on later launches; then starts playback through the
	 * record manager. Exceptions are only printed.
	 */
	@Override
	public void play() {
		this.setupDrumStop();
		try {
			if (objetos.getBalao() != null) {
				if (this.scene.getChildIndex(objetos.getBalao()) > -1) {
					objetos.getBalao().setVisible(false);
					this.scene.unregisterTouchArea(objetos.getBalao());
					stopScaleAnimation(objetos.getBotaoPlay());
				}
			}

			preferences.setPlayTouched(true);

			// Keeps the sound bank loaded through the next onStop.
			doesntReleaseSound = true;
			recordManager.play();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * With pararGravacao true an active recording is cancelled and discarded; otherwise the record
	 * manager's own stop ends it. Loops, the metronome, lesson sprites, all sounds and pad tints
	 * are then stopped or reset, and any exception is ignored.
	 */
	@Override
	public void stop(boolean pararGravacao) {
		try {
			if (pararGravacao && recordManager != null) {
				if (recordManager.isRecording()) {
					cancelRecording();
				}
			}

			// The empty branch means nothing is running; recordManager.stop is called only when
			// something is.
			if (recordManager == null || !(recordManager.isPlaying() || recordManager.isRecording() || recordManager.isPlayingLesson() || recordManager.isPlayingSong() || metronome.isPlaying())) {

			} else {
				recordManager.stop();
			}

			try {
				if (LoopManager.INSTANCE.isPlaying()) {
					LoopManager.INSTANCE.stop();
				}
				SoundManager.INSTANCE.stopLoop();
			} catch (Exception ignored) {
			}

			if (metronome != null) {
				metronome.stop();
			}

			setObjetoVisible(objetos.getStart(), false);
			setObjetoVisible(objetos.getListen(), false);
			setObjetoVisible(objetos.getSkip(), false);
			setObjetoVisible(objetos.getLessonProgress(), false);
			setObjetoVisible(objetos.getLessonProgressHead(), false);

			stopAllSounds();

			resetAllPadLesson();
		} catch (Exception e) {
		}
	}

	/**
	 * Toggles recording: the second call ends it through stop(false), which leaves the recording
	 * to the record manager's stop instead of cancelling it, and may show an interstitial.
	 */
	@Override
	public void rec() {
		setupDrumStop();
		if (!recordManager.isRecording()) {
			recordManager.rec();
		} else {
			stop(false);
			maybeShowInterstitial();
		}
	}

	/**
	 * Plays a loop after a four-beat count-in, or asks for a reward ad when the loop is locked.
	 */
	@Override
	public void playLoop(int pValue) {
		FirebaseHelper.sendFirebaseEvent(this, "play_loop", true);

		this.lastLoopId = pValue;
		String[] loopsList = LoopManager.INSTANCE.getLoopsList();

		// Unlocked loops are stored as names each followed by ';'; prefixing ';' lets the first
		// name match too. For example stored "rock;funk;" becomes ";rock;funk;", which contains
		// ";funk;" but not ";fun;".
		if (preferences.isRkadl() || (";" + preferences.getLoopsUnlocked()).contains(";" + loopsList[pValue] + ";")) {
			LoopManager.INSTANCE.loadLoop(pValue);

			// The countdown sprite is created and attached once, then reused by later loops.
			if (objetos.getCountdown() == null) {
				objetos.criarCountdown();
				scene.attachChild(objetos.getCountdown());
				objetos.getCountdown().setVisible(false);
			}

			// Removing earlier handlers stops a second count-in from running alongside one still
			// in progress.
			objetos.getCountdown().clearUpdateHandlers();
			objetos.getCountdown().setZIndex(5000);
			scene.sortChildren();

			// one tick per beat: two silent beats, then a four-beat count-in before the loop starts
			objetos.getCountdown().registerUpdateHandler(new TimerHandler(60000f / LoopManager.INSTANCE.getBpmList()[pValue] * 0.001f, new ITimerCallback() {
				// The tick is 60000 / bpm milliseconds turned into seconds: at 120 BPM it is 0.5
				// s, tiles 0 to 3 show at 1.5, 2.0, 2.5 and 3.0 s and the loop starts on the
				// seventh tick at 3.5 s.
				int step = -2;

				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					if (this.step < 4) {
						if (this.step > -1) {
							objetos.getCountdown().setVisible(true);
							objetos.getCountdown().setAlpha(1f);
							SoundManager.INSTANCE.playStick();
							objetos.getCountdown().setCurrentTileIndex(this.step);
						}

						pTimerHandler.reset();
						this.step++;
					} else {
						animateEntityFade(objetos.getCountdown(), true);
						objetos.getCountdown().unregisterUpdateHandler(pTimerHandler);
						if (LoopManager.INSTANCE.isPlaying()) {
							LoopManager.INSTANCE.playLoop();
						}
					}
				}
			}));

		} else {
			// Reward type 0; its callbacks addLoopUnlocked and playLoopRewarded use lastLoopId.
			interstitials.showReward(0);
		}
	}

	/**
	 * true fades the entity from alpha 1 to 0 over 0.5 s and false fades it back in; failures are
	 * ignored.
	 */
	@Override
	public synchronized void animateEntityFade(final Entity entity, final boolean viewEnabled) {
		try {
			entity.registerEntityModifier(viewEnabled ? new AlphaModifier(0.5f, 1, 0) : new AlphaModifier(0.5f, 0, 1));
		} catch (Exception e) {
		}

	}

	/**
	 * Stops everything first, then waits for the storage permission, resuming through
	 * RETORNO_SETUP if it had to be requested.
	 */
	@Override
	public void setupKit() {
		this.stop(true);
		if (requestRecordPermission(RETORNO_SETUP)) {
			// Outside edit mode the kits screen opens after a screenshot of the current kit; in
			// edit mode the call only ends editing.
			if (!editing)
			{
				// The screenshot runs in doInBackground because takeCurrentKitScreenshot blocks
				// its thread for up to 7 s while a progress dialog is shown.
				class LoadSoundsTask extends AsyncTask<Void, Void, Void> {
					private Intent intent;
					private ProgressDialog dialog;

					public LoadSoundsTask(final MainActivity activity) {
						dialog = new ProgressDialog(activity, R.style.CustomDialog);
						dialog.setMessage(getResources().getString(R.string.dialog_loading));
					}

					protected void onPreExecute() {
						dialog.getWindow().setBackgroundDrawableResource(R.color.main_background);
						DialogHelper.showDialogImmersive(dialog, MainActivity.this);
					}

					@Override
					protected Void doInBackground(Void... params) {
						// Keeps sounds loaded while the kits screen is open.
						doesntReleaseSound = true;
						takeCurrentKitScreenshot();
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						// launchActivity changes the overlay sprite, so the launch is queued on
						// the update thread.
						runOnUpdateThread(new Runnable() {
							public void run() {
								intent = new Intent(getBaseContext(), KitsActivity.class);
								launchActivity(intent);
							}
						});
					}
				}
				new LoadSoundsTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				// Here the call acts as the done action of edit mode.
				Toast.makeText(this, R.string.lets_play, Toast.LENGTH_SHORT).show();
				setupDrumStop();
				maybeShowInterstitial();
			}
		}
	}

	/**
	 * Enters edit mode: shows the done button and makes the setup button pulse to 118 % and every
	 * pad sprite to 106 %, each half-cycle 0.5 s, until setupDrumStop clears the pulses.
	 */
	@Override
	public void setupDrum() {
		try {
			this.stop(true);
			editing = true;
			objetos.getBotaoDone().setVisible(true);
			Toast.makeText(this, getString(R.string.setup_pad), Toast.LENGTH_SHORT).show();
			setScaleLoopAnimation(objetos.getBotaoSetup(), 0.5f, 1.18f);
			setScaleLoopAnimation(objetos.getKick(), 0.5f, 1.06f);
			setScaleLoopAnimation(objetos.getSnare(), 0.5f, 1.06f);
			setScaleLoopAnimation(objetos.getTom1(), 0.5f, 1.06f);
			setScaleLoopAnimation(objetos.getTom2(), 0.5f, 1.06f);
			setScaleLoopAnimation(objetos.getFloorr(), 0.5f, 1.06f);
			setScaleLoopAnimation(objetos.getFloorl(), 0.5f, 1.06f);
			setScaleLoopAnimation(objetos.getCrashl(), 0.5f, 1.06f);
			setScaleLoopAnimation(objetos.getCrashm(), 0.5f, 1.06f);
			setScaleLoopAnimation(objetos.getCrashr(), 0.5f, 1.06f);
			setScaleLoopAnimation(objetos.getRide(), 0.5f, 1.06f);
			setScaleLoopAnimation(objetos.getOpenhhl(), 0.5f, 1.06f);
			setScaleLoopAnimation(objetos.getOpenhhr(), 0.5f, 1.06f);
			setScaleLoopAnimation(objetos.getClosehhl(), 0.5f, 1.06f);
			setScaleLoopAnimation(objetos.getClosehhr(), 0.5f, 1.06f);

			setScaleLoopAnimation(objetos.getAcessory1l(), 0.5f, 1.06f);
			setScaleLoopAnimation(objetos.getAcessory1r(), 0.5f, 1.06f);
			setScaleLoopAnimation(objetos.getAcessory2l(), 0.5f, 1.06f);
			setScaleLoopAnimation(objetos.getAcessory2r(), 0.5f, 1.06f);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Leaves edit mode and clears the pulses; stopScaleAnimation queues the reset on the update
	 * thread. The setup button exists only on large screens.
	 */
	private void setupDrumStop() {
		editing = false;
		objetos.getBotaoDone().setVisible(false);
		if (!objetos.isSmallScreen()) {
			stopScaleAnimation(objetos.getBotaoSetup());
		}
		stopScaleAnimation(objetos.getKick());
		stopScaleAnimation(objetos.getSnare());
		stopScaleAnimation(objetos.getTom1());
		stopScaleAnimation(objetos.getTom2());
		stopScaleAnimation(objetos.getFloorr());
		stopScaleAnimation(objetos.getFloorl());
		stopScaleAnimation(objetos.getCrashl());
		stopScaleAnimation(objetos.getCrashm());
		stopScaleAnimation(objetos.getCrashr());
		stopScaleAnimation(objetos.getRide());
		stopScaleAnimation(objetos.getOpenhhl());
		stopScaleAnimation(objetos.getOpenhhr());
		stopScaleAnimation(objetos.getClosehhl());
		stopScaleAnimation(objetos.getClosehhr());
		stopScaleAnimation(objetos.getAcessory1l());
		stopScaleAnimation(objetos.getAcessory1r());
		stopScaleAnimation(objetos.getAcessory2l());
		stopScaleAnimation(objetos.getAcessory2r());
	}

	/**
	 * Opens the drum editor for the touched pad; bell edits the ride and rimshot edits the snare
	 * because they share those pads.
	 */
	@Override
	public void setupNota(int pValue) {
		doesntReleaseSound = true;
		int editPad = pValue;
		if (pValue == SoundId.BELL.getId()) {
			editPad = SoundId.RIDE.getId();
		}
		if (pValue == SoundId.RIMSHOT.getId()) {
			editPad = SoundId.SNARE.getId();
		}
		Intent intent = new Intent(getBaseContext(), DrumsActivity.class);
		intent.putExtra("nota", editPad);
		launchActivity(intent);
	}

	/**
	 * Shows the small-screen popup anchored at guia3, with action ids 0 setup, 1 play, 2 stop and
	 * 3 record.
	 */
	@Override
	public void plus() {
		RelativeLayout layoutParent = (RelativeLayout) findViewById(R.id.guia3);

		QuickAction quickAction = new QuickAction(this, 0);
		quickAction.addActionItem(new ActionItem(0, null, getResources().getDrawable(R.drawable.ic_setup)));
		// Offers stop instead of play while anything is running, using the same busy test as
		// montaTela.
		if (recordManager.isPlaying() || recordManager.isRecording() || recordManager.isPlayingLesson() || LoopManager.INSTANCE.isPlaying() || recordManager.isPlayingSong() || metronome.isPlaying()) {
			quickAction.addActionItem(new ActionItem(2, null, getResources().getDrawable(R.drawable.ic_stop)));
		} else {
			quickAction.addActionItem(new ActionItem(1, null, getResources().getDrawable(R.drawable.ic_play)));
		}
		// Record is left out while already recording.
		if (!recordManager.isRecording()) {
			quickAction.addActionItem(new ActionItem(3, null, getResources().getDrawable(R.drawable.ic_record_ativo)));
		}

		quickAction.setOnActionItemClickListener((source, pos, actionId) -> {
			switch (actionId) {
				case 0:
					setupKit();
					break;
				case 1:
					play();
					break;
				case 2:
					stop(false);
					maybeShowInterstitial();
					break;
				case 3:
					rec();
					break;
			}
		});

		quickAction.show(layoutParent);
	}

	/**
	 * Adds the hit to an active recording and, during a lesson, checks it against the expected
	 * pad, with bell counted as ride and rimshot as snare.
	 */
	@Override
	public void gravarNota(int pValue) {
		if (recordManager.isRecording()) {
			recordManager.gravarNota(pValue);
		}
		if (recordManager.isPlayingLesson()) {
			if (pValue == SoundId.BELL.getId()) {
				recordManager.playPadLesson(SoundId.RIDE.getId());
			} else if (pValue == SoundId.RIMSHOT.getId()) {
				recordManager.playPadLesson(SoundId.SNARE.getId());
			} else {
				recordManager.playPadLesson(pValue);
			}
		}
	}

	/**
	 * Plays the sound, then pulses the matching sprite; for mirrored pads the side follows
	 * floor-left, matching the side montaTela shows.
	 */
	@Override
	public void playNota(SoundId id, boolean error) {
		SoundManager.INSTANCE.play(id);

		switch (id) {
			case KICK:
				this.animateSprite(objetos.getKick(), error);
				break;

			case SNARE:
				this.animateSprite(objetos.getSnare(), error);
				break;

			case RIMSHOT:
				this.animateSprite(objetos.getSnare(), error);
				break;

			case TOM_1:
				this.animateSprite(objetos.getTom1(), error);
				break;

			case TOM_2:
				this.animateSprite(objetos.getTom2(), error);
				break;

			case FLOOR:
				if (preferences.isFloorLeft()) {
					this.animateSprite(objetos.getFloorl(), error);
				} else {
					this.animateSprite(objetos.getFloorr(), error);
				}
				break;

			case CRASH_L:
				this.animateSprite(objetos.getCrashl(), error);
				break;

			case CRASH_R:
				this.animateSprite(objetos.getCrashr(), error);
				break;

			case CRASH_M:
				this.animateSprite(objetos.getCrashm(), error);
				break;

			case RIDE:
				this.animateSprite(objetos.getRide(), error);
				break;

			case BELL:
				this.animateSprite(objetos.getRide(), error);
				break;

			case OPEN_HH:
				if (preferences.isFloorLeft()) {
					this.animateSprite(objetos.getOpenhhr(), error);
				} else {
					this.animateSprite(objetos.getOpenhhl(), error);
				}
				break;

			case CLOSE_HH:
				if (preferences.isFloorLeft()) {
					this.animateSprite(objetos.getClosehhr(), error);
				} else {
					this.animateSprite(objetos.getClosehhl(), error);
				}
				break;

			case ACESSORY_1:
				if (preferences.isFloorLeft()) {
					this.animateSprite(objetos.getAcessory1r(), error);
				} else {
					this.animateSprite(objetos.getAcessory1l(), error);
				}
				break;

			case ACESSORY_2:
				if (preferences.isFloorLeft()) {
					this.animateSprite(objetos.getAcessory2l(), error);
				} else {
					this.animateSprite(objetos.getAcessory2r(), error);
				}
				break;
		}
	}

	/**
	 * Applies the lesson tint to the expected pad; mirrored pads are tinted on both sides so the
	 * tint shows whichever side is visible.
	 */
	@Override
	public void setPadLesson(SoundId id) {
		switch (id) {
			case KICK:
				objetos.getKick().setColor(COLOR_RED_LESSON, COLOR_GREEN_LESSON, COLOR_BLUE_LESSON);
				break;

			case SNARE:
				objetos.getSnare().setColor(COLOR_RED_LESSON, COLOR_GREEN_LESSON, COLOR_BLUE_LESSON);
				break;

			case RIMSHOT:
				objetos.getSnare().setColor(COLOR_RED_LESSON, COLOR_GREEN_LESSON, COLOR_BLUE_LESSON);
				break;

			case TOM_1:
				objetos.getTom1().setColor(COLOR_RED_LESSON, COLOR_GREEN_LESSON, COLOR_BLUE_LESSON);
				break;

			case TOM_2:
				objetos.getTom2().setColor(COLOR_RED_LESSON, COLOR_GREEN_LESSON, COLOR_BLUE_LESSON);
				break;

			case FLOOR:
				objetos.getFloorl().setColor(COLOR_RED_LESSON, COLOR_GREEN_LESSON, COLOR_BLUE_LESSON);
				objetos.getFloorr().setColor(COLOR_RED_LESSON, COLOR_GREEN_LESSON, COLOR_BLUE_LESSON);
				break;

			case CRASH_L:
				objetos.getCrashl().setColor(COLOR_RED_LESSON, COLOR_GREEN_LESSON, COLOR_BLUE_LESSON);
				break;

			case CRASH_R:
				objetos.getCrashr().setColor(COLOR_RED_LESSON, COLOR_GREEN_LESSON, COLOR_BLUE_LESSON);
				break;

			case CRASH_M:
				objetos.getCrashm().setColor(COLOR_RED_LESSON, COLOR_GREEN_LESSON, COLOR_BLUE_LESSON);
				break;

			case RIDE:
				objetos.getRide().setColor(COLOR_RED_LESSON, COLOR_GREEN_LESSON, COLOR_BLUE_LESSON);
				break;

			case BELL:
				objetos.getRide().setColor(COLOR_RED_LESSON, COLOR_GREEN_LESSON, COLOR_BLUE_LESSON);
				break;

			case OPEN_HH:
				objetos.getOpenhhr().setColor(COLOR_RED_LESSON, COLOR_GREEN_LESSON, COLOR_BLUE_LESSON);
				objetos.getOpenhhl().setColor(COLOR_RED_LESSON, COLOR_GREEN_LESSON, COLOR_BLUE_LESSON);
				break;

			case CLOSE_HH:
				objetos.getClosehhr().setColor(COLOR_RED_LESSON, COLOR_GREEN_LESSON, COLOR_BLUE_LESSON);
				objetos.getClosehhl().setColor(COLOR_RED_LESSON, COLOR_GREEN_LESSON, COLOR_BLUE_LESSON);
				break;

			case ACESSORY_1:
				objetos.getAcessory1r().setColor(COLOR_RED_LESSON, COLOR_GREEN_LESSON, COLOR_BLUE_LESSON);
				objetos.getAcessory1l().setColor(COLOR_RED_LESSON, COLOR_GREEN_LESSON, COLOR_BLUE_LESSON);
				break;

			case ACESSORY_2:
				objetos.getAcessory2r().setColor(COLOR_RED_LESSON, COLOR_GREEN_LESSON, COLOR_BLUE_LESSON);
				objetos.getAcessory2l().setColor(COLOR_RED_LESSON, COLOR_GREEN_LESSON, COLOR_BLUE_LESSON);
				break;
		}
	}

	/**
	 * Clears the lesson tint from a pad, on both sides for mirrored pads.
	 */
	@Override
	public void resetPadLesson(SoundId id) {
		switch (id) {
			case KICK:
				objetos.getKick().setColor(1, 1, 1);
				break;

			case SNARE:
				objetos.getSnare().setColor(1, 1, 1);
				break;

			case RIMSHOT:
				objetos.getSnare().setColor(1, 1, 1);
				break;

			case TOM_1:
				objetos.getTom1().setColor(1, 1, 1);
				break;

			case TOM_2:
				objetos.getTom2().setColor(1, 1, 1);
				break;

			case FLOOR:
				objetos.getFloorl().setColor(1, 1, 1);
				objetos.getFloorr().setColor(1, 1, 1);
				break;

			case CRASH_L:
				objetos.getCrashl().setColor(1, 1, 1);
				break;

			case CRASH_R:
				objetos.getCrashr().setColor(1, 1, 1);
				break;

			case CRASH_M:
				objetos.getCrashm().setColor(1, 1, 1);
				break;

			case RIDE:
				objetos.getRide().setColor(1, 1, 1);
				break;

			case BELL:
				objetos.getRide().setColor(1, 1, 1);
				break;

			case OPEN_HH:
				objetos.getOpenhhr().setColor(1, 1, 1);
				objetos.getOpenhhl().setColor(1, 1, 1);
				break;

			case CLOSE_HH:
				objetos.getClosehhr().setColor(1, 1, 1);
				objetos.getClosehhl().setColor(1, 1, 1);
				break;

			case ACESSORY_1:
				objetos.getAcessory1r().setColor(1, 1, 1);
				objetos.getAcessory1l().setColor(1, 1, 1);
				break;

			case ACESSORY_2:
				objetos.getAcessory2r().setColor(1, 1, 1);
				objetos.getAcessory2l().setColor(1, 1, 1);
				break;
		}
	}

	@Override
	public RecordManager getRecordManager() {
		return recordManager;
	}


	/**
	 * Clears the tint from all eighteen pad sprites through the null-safe overload below.
	 */
	public void resetAllPadLesson() {
		resetPadLesson(objetos.getKick());
		resetPadLesson(objetos.getSnare());
		resetPadLesson(objetos.getTom1());
		resetPadLesson(objetos.getTom2());
		resetPadLesson(objetos.getFloorl());
		resetPadLesson(objetos.getFloorr());
		resetPadLesson(objetos.getCrashl());
		resetPadLesson(objetos.getCrashr());
		resetPadLesson(objetos.getCrashm());
		resetPadLesson(objetos.getRide());
		resetPadLesson(objetos.getOpenhhr());
		resetPadLesson(objetos.getOpenhhl());
		resetPadLesson(objetos.getClosehhr());
		resetPadLesson(objetos.getClosehhl());

		resetPadLesson(objetos.getAcessory1l());
		resetPadLesson(objetos.getAcessory2l());
		resetPadLesson(objetos.getAcessory1r());
		resetPadLesson(objetos.getAcessory2r());
	}

	private void resetPadLesson(Sprite objeto) {
		if (objeto != null) {
			objeto.setColor(1, 1, 1);
		}
	}

	@Override
	public void skipLesson() {
		recordManager.skipLesson();
	}


	private void fechar() {
		this.finish();
	}


	/**
	 * Creates a new generator for each recording that writes into the records directory; returns
	 * the generator's init result, or false with an error toast if it throws.
	 */
	@Override
	public boolean mp3Start(String fileName) {
		try {

			this.mp3Generator = new Mp3Generator();
			return this.mp3Generator.init(this, new DirectorySD(this).getDirectoryRecords().getAbsolutePath(), fileName);

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, R.string.record_export_error, Toast.LENGTH_LONG).show();
			return false;
		}
	}

	/**
	 * Finishes the mp3 of the current recording behind a progress dialog; nothing happens if no
	 * generator was started. The constructor and onPreExecute each post to the UI thread, so when
	 * the task is started off the UI thread the dialog is created before it is shown.
	 */
	@Override
	public void mp3Finish() {
		if (this.mp3Generator == null) {
			return;
		}

		// Cancel, or dismissing the dialog while still recording, goes through cancelRecording and
		// cancels the generator.
		class LoadTask extends AsyncTask<Void, Void, Void> {
			public LoadTask(final MainActivity activity) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dialogMp3 = new ProgressDialog(activity, R.style.CustomDialog);
						String msg = getString(R.string.record_generating_mp3);
						dialogMp3.setMessage(msg);
						dialogMp3.setCanceledOnTouchOutside(false);
						dialogMp3.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								cancelRecording();
							}
						});
						dialogMp3.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								if (isRecording()) {
									cancelRecording();
								}
							}
						});
					}
				});

			}

			protected void onPreExecute() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						DialogHelper.showDialogImmersive(dialogMp3, MainActivity.this);
					}
				});
			}

			@Override
			protected Void doInBackground(Void... params) {
				// The generator calls this callback when it is done; a false result lets an
				// interstitial be shown.
				boolean success = mp3Generator.finishMp3Generator(aBoolean -> {
					if (!aBoolean) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								maybeShowInterstitial();
							}
						});
					}
					// Recording is marked finished before the dialog is dismissed, so the dismiss
					// listener finds isRecording false and does not cancel the file.
					recordManager.setRecording(false);
					dialogMp3.dismiss();
					return Unit.INSTANCE;
				});
				// A false return means the generator did not finish, so the dialog is closed here
				// and an export error toast shown.
				if (!success) {
					recordManager.setRecording(false);
					dialogMp3.dismiss();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(MainActivity.this, R.string.record_export_error, Toast.LENGTH_LONG).show();
						}
					});
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
			}
		}

		new LoadTask(this).execute();

	}

	public void stopLoop() {
		SoundManager.INSTANCE.stopLoop();
	}



	/**
	 * Stores returnTo, then returns true only when external storage may be read; otherwise it
	 * requests the permission with code 1111 and returns false, and the caller must stop and wait
	 * for onRequestPermissionsResult.
	 */
	@Override
	public boolean requestRecordPermission(int returnTo) {
		lastRetornoPermission = returnTo;

		if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 1111);
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Handles only request code 1111: on a grant it reloads the record files and repeats the
	 * stored action, otherwise it shows a denial toast.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

		switch (requestCode) {
			case 1111:
				try {
					if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

						// The superclass handler is called only on a grant.
						super.onRequestPermissionsResult(requestCode, permissions, grantResults);

						recordManager.loadFiles();

						switch (lastRetornoPermission) {
							case RETORNO_NULL:
								break;
							case RETORNO_PLAY:
								this.play();
								break;
							case RETORNO_IMPORT:
								this.importKitFromFile();
								break;
							case RETORNO_SETUP:
								this.setupKit();
								break;
						}
					} else {
						Toast.makeText(this, getString(R.string.dialog_permission_denied), Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		}
	}



	/**
	 * Releases audio focus, billing and the banner; stopped blocks any later interstitial.
	 */
	@Override
	public void onDestroy() {
		this.loseAudioFocus();
		super.onDestroy();
		stopped = true;
		try {
			if (billing != null) {
				billing.destroy();
			}
			if (adView != null) {
				adView.destroy();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.gc();
	}

	/**
	 * Stops any loop, then cancels an active recording or stops playback before the activity
	 * pauses.
	 */
	@Override
	protected void onPause() {
		try {
			LoopManager.INSTANCE.stop();
			if (recordManager != null) {
				if (recordManager.isRecording()) {
					cancelRecording();
				} else {
					recordManager.stop();
				}
			}
		} catch (Exception ignored) {
		}

		super.onPause();
	}

	/**
	 * Restarts the audio thread and brings state back in line with changes made in other screens:
	 * missing kit files, preferences, rotation and rimshot settings, sound settings and the
	 * banner.
	 */
	@Override
	public void onResume() {
		super.onResume();

		resumeAudioThread();

		stopped = false;

		// drumsManager is null until loadResources has run, so on the first resume the check is
		// skipped and loadResources does it instead.
		if (drumsManager != null) {
			verifyAllFilesExist(true);
		}
		// Preferences are reloaded because other screens may have edited them.
		this.preferences.initPreferences(getApplicationContext());

		if (loadingProgressBar == null) {
			loadingProgressBar = (ProgressBar) findViewById(R.id.loading);
		}
		if (loadingFundo == null) {
			loadingFundo = (LinearLayout) findViewById(R.id.fundo);
		}

		// Engine orientation was fixed in onLoadEngine, so a changed rotation setting releases all
		// sounds and starts the screen again in a new process.
		if (lastDeviceRotate != preferences.isDeviceRotate()) {
			SoundManager.INSTANCE.releaseAll();
			startActivity(getIntent());
			System.exit(0);
		}

		// A changed rimshot setting only needs the touch areas redone, so the scene is rebuilt
		// without fading.
		if (lastRimshot != preferences.isRimshot()) {
			lastRimshot = preferences.isRimshot();

			montaTela(false);
		}

		SoundManager.INSTANCE.resetPreferences();

		// adView is null until onLoadComplete first calls carregarAdMob, so the banner is
		// refreshed here only on later resumes and when isRkadl is false.
		if (adView != null && !preferences.isRkadl()) {
			carregarAdMob();
		}

		// Hides the overlay that launchActivity showed before the other screen opened.
		if (objetos != null && objetos.getOverlay() != null) {
			objetos.getOverlay().setVisible(false);
		}
	}

	/**
	 * Asks for transient focus that lets other apps lower their volume, only when the
	 * decrease-volume preference is on; onWindowFocusChanged calls it on every focus change.
	 */
	private void gainAudioFocus() {
		if (preferences.isDecreaseVolume()) {
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
		}
	}

	/**
	 * Does nothing when focus was never requested, since audioManager is set only in
	 * gainAudioFocus.
	 */
	private void loseAudioFocus() {
		if (audioManager != null) {
			audioManager.abandonAudioFocus(listener);
		}
	}


	/**
	 * Banner width and height in dp, worked out in loadResources and used to size a new AdView.
	 */
	private AdView adView;
	private int adMobOriginalHeight;
	private int adMobOriginalWidth;

	/**
	 * Creates the banner once and then loads, refreshes or hides it according to isRkadl and
	 * consent; any exception is ignored. Billing is started afterwards because it needs the
	 * AdView.
	 */
	public void carregarAdMob() {
		try {
			if (adView == null) {
				adView = new AdView(this);
				adView.setAdUnitId(getString(R.string.admob_banner_id));

				// Small screens use the base size. Otherwise the width is the space from 2.5
				// record-button widths past the record button's left edge to the logo's right
				// edge, in dp: with record at x 600 and width 100, and the logo ending at 2000 px
				// at density 2.5, it is 1150 / 2.5 = 460 dp, which beats 320 and gives 460x50.
				if (objetos == null || objetos.isSmallScreen()) {
					adView.setAdSize(new AdSize(adMobOriginalWidth, adMobOriginalHeight));
				} else {
					float difAds = objetos.getBotaoRecordAtivo().getX() + objetos.getBotaoRecordAtivo().getWidth() * 2.5f;
					float admobSize = (objetos.getLogo().getX() + objetos.getLogo().getWidth() - difAds);
					admobSize /= this.metrics.density;
					if (admobSize > adMobOriginalWidth) {
						adView.setAdSize(new AdSize(Math.round(admobSize), adMobOriginalHeight));
					} else {
						adView.setAdSize(new AdSize(adMobOriginalWidth, adMobOriginalHeight));
					}
				}

				layoutAd.addView(adView);
				layout = (RelativeLayout) findViewById(R.id.geral);

				doFadeOutAdView = true;
			}

			// When isRkadl is true the banner is hidden and disabled but kept.
			if (adView != null) {
				if (preferences.isRkadl()) {
					adView.setVisibility(View.INVISIBLE);
					adView.setEnabled(false);
				} else {
					adView.setVisibility(View.VISIBLE);
					adView.setEnabled(true);
					// Only the first load builds a request and installs the listener; later calls
					// resume the existing banner.
					if (adRequest == null) {

						adView.setAdListener(new AdListener() {
							@Override
							public void onAdLoaded() {
								super.onAdLoaded();

								// The banner's container is laid out again whenever an ad arrives.
								runOnUiThread(() -> layout.requestLayout());

								// On the first load the banner is hidden while a 0.05 s timer
								// counts x from 100 down; ticks at x 50 to 30 lower the logo's
								// alpha by 0.05 each, about to zero, and at x 0, about 5 s in, the
								// logo is set to 0 and the banner shown.
								if (doFadeOutAdView) {
									doFadeOutAdView = false;
									adView.setAlpha(0f);

									try {
										// If the timer cannot be registered the banner is shown at
										// once.
										mEngine.registerUpdateHandler(new TimerHandler(0.05f, new ITimerCallback() {
											int x = 100;

											public void onTimePassed(final TimerHandler pTimerHandler) {
												if (objetos != null && objetos.getLogo() != null) {
													x--;
												}

												if (x <= 50 && x >= 30) {
													objetos.getLogo().setAlpha(objetos.getLogo().getAlpha() - 0.05f);
												}

												if (x > 0) {
													pTimerHandler.reset();
												} else {
													objetos.getLogo().setAlpha(0);
													adView.setAlpha(1f);
													mEngine.unregisterUpdateHandler(pTimerHandler);
												}
											}
										}));
									} catch (Exception e) {
										e.printStackTrace();
										adView.setAlpha(1f);
									}
								}
							}

							@Override
							public void onAdFailedToLoad(int i) {
								super.onAdFailedToLoad(i);
								// Only failure code 2 gets one retry, 20 s later, with a new
								// request built on the UI thread because the Timer thread may not
								// touch the AdView.
								if (!adLoaded && i == 2)
								{
									new Timer().schedule(new TimerTask() {
										@Override
										public void run() {
											if (adView != null) {
												runOnUiThread(() -> {
													adRequest = new AdRequest.Builder().build();

													// The npa extra of 1 asks for non-personalized ads
													// when the user is in the EEA or of unknown location
													// and chose non-personalized.
													if (ConsentInformation.getInstance(MainActivity.this).isRequestLocationInEeaOrUnknown() && ConsentInformation.getInstance(MainActivity.this).getConsentStatus() == ConsentStatus.NON_PERSONALIZED) {
														Bundle extras = new Bundle();
														extras.putString("npa", "1");
														adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
													} else {
														adRequest = new AdRequest.Builder().build();
													}
													adView.loadAd(adRequest);
												});
											}
										}
									}, 20000);
								}
							}
						});

						// The first request follows the same consent rule as the retry.
						if (ConsentInformation.getInstance(MainActivity.this).isRequestLocationInEeaOrUnknown() && ConsentInformation.getInstance(MainActivity.this).getConsentStatus() == ConsentStatus.NON_PERSONALIZED) {
							Bundle extras = new Bundle();
							extras.putString("npa", "1");
							adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
						} else {
							adRequest = new AdRequest.Builder().build();
						}

						adView.loadAd(adRequest);
					} else {
						// An existing request means the banner only needs resuming.
						Log.e("ads", "refresh");
						adView.resume();
						runOnUiThread(() -> layout.requestLayout());
					}
				}
			}
		} catch (Exception ignored) {
		}
		// Billing starts once, the first time a banner setup has run.
		if (billing == null) {
			startBilling();
		}
	}

	/**
	 * Rebuilds one pad's texture and reloads its sound; reloadAll pushes textures to the GPU at
	 * once, while batch callers pass false and reload a single time at the end.
	 */
	@Override
	public void changePad(final SoundId id, boolean reloadAll) {
		loadTexture(id);
		SoundManager.INSTANCE.resetPreferences();
		SoundManager.INSTANCE.load(id);
		if (reloadAll) {
			this.mEngine.getTextureManager().reloadTextures();
		}
	}

	/**
	 * Pauses the audio thread around the reload so playback does not use a sound while it is being
	 * replaced.
	 */
	@Override
	public void changeDrum(final SoundId id) {
		runOnUiThread(() -> {
			AbstractAudioGameActivity.pauseAudioThread();
			changePad(id, true);
			AbstractAudioGameActivity.resumeAudioThread();
		});
	}

	@Override
	public boolean isEditing() {
		return editing;
	}

	/**
	 * Billing runs only in paid builds with a banner present, because the helper is given the
	 * AdView; when isRkadl is true the banner is switched off at once.
	 */
	private void startBilling() {
		if (!BuildConfig.IS_FREE && adView != null) {
			billing = new BillingHelper(this, this, adView, preferences);
			billing.startBilling();

			if (preferences.isRkadl()) {
				billing.enableAdView(false);
			}
		}
	}

	/**
	 * Creates the ad helper once; the provider feeds it build and ad unit data and routes reward
	 * results back to this activity. updateConsent sets the field to null so a new helper is
	 * built.
	 */
	private void startInterstitials() {
		if (interstitials == null) {
			interstitials = new Interstitials(this, this, new Interstitials.InterstitialsDataProvider() {
				@Override
				public boolean isPremiumUser() {
					return preferences.isRkadl();
				}

				@Override
				public boolean isFree() {
					return BuildConfig.IS_FREE;
				}

				@Override
				public String getAdMobAppId() {
					return MainActivity.this.getString(R.string.admob_app_id);
				}

				@Override
				public String getAdMobInterstitialId() {
					return MainActivity.this.getString(R.string.admob_interstitial_id);
				}

				@Override
				public String getAdMobInterstitialRewardedBackfillId() {
					return MainActivity.this.getString(R.string.admob_interstitial_reward_backfill_id);
				}

				@Override
				public String getAdMobRewardedId() {
					return MainActivity.this.getString(R.string.admob_reward_id);
				}

				@Override
				public void addLoopUnlocked() {
					MainActivity.this.addLoopUnlocked();
				}

				@Override
				public void addLessonUnlocked() {
					MainActivity.this.addLessonUnlocked();
				}

				@Override
				public void playLoopRewarded() {
					MainActivity.this.playLoopRewarded();
				}

				@Override
				public void playLessonRewarded() {
					MainActivity.this.playLessonRewarded();
				}

				@Override
				public void downloadKitUnlocked() {
					MainActivity.this.downloadKitAllowed();
				}

				@Override
				public void buyPremiumVersion() {
					MainActivity.this.buyPremiumVersion();
				}
			});
		}
	}

	/**
	 * No ad is shown while the activity is stopped or when the suppress flag is set.
	 */
	@Override
	public void maybeShowInterstitial() {
		if (!stopped && !doesNotShowInterstitial) {
			runOnUiThread(() -> {
				try {
					interstitials.maybeShowInterstitialAfterTime();
				} catch (Exception e) {
					Log.e("xxx", "maybeShowInterstitial error: " + e.getMessage());
				}
			});
		}
		// The suppress flag is cleared on every call, so it covers one call only.
		doesNotShowInterstitial = false;
	}


	/**
	 * Resets stopped and makes sure the ad helper exists before anything can ask for an ad.
	 */
	@Override
	public void onStart() {
		super.onStart();
		this.stopped = false;

		startInterstitials();

		// Reloads the sound bank if onStop released it.
		if (!this.soundsLoaded) {
			SoundManager.INSTANCE.loadAll();
			this.soundsLoaded = true;
		}

		// Pad tints are reset unless the user is coming back from the how-to video, where the
		// lesson is resumed instead.
		if (objetos != null && objetos.getKick() != null && !exitBecauseHowToPlay) {
			resetAllPadLesson();
		}

		// The lesson resumes 2 s after returning from the video.
		if (this.exitBecauseHowToPlay) {
			this.exitBecauseHowToPlay = false;

			new Handler().postDelayed(() -> runOnUiThread(() -> {
                recordManager.resumeLesson();
                doesNotShowInterstitial = false;
            }), 2000);
		}

	}

	/**
	 * Marks the activity stopped and may release the sound bank.
	 */
	@Override
	public void onStop() {
		super.onStop();
		this.stopped = true;

		// Sounds are released only when all hold: no video exit, no keep-sounds flag, sounds
		// loaded, no interstitial on screen, and a record manager present.
		if (!exitBecauseHowToPlay && !doesntReleaseSound && soundsLoaded && interstitials != null && !interstitials.verifyIsShowingInterstitial(true) && recordManager != null) {
			stop(true);
			SoundManager.INSTANCE.releaseAll();
			this.soundsLoaded = false;
		}

		// The keep-sounds flag covers one stop only.
		doesntReleaseSound = false;
	}


	private void startAnalytics() {
		FirebaseAnalytics.getInstance(this);
	}

	/**
	 * On gaining focus the window returns to sticky immersive fullscreen; audio focus is requested
	 * on every change.
	 */
	@Override
	public synchronized void onWindowFocusChanged(final boolean pHasWindowFocus) {
		super.onWindowFocusChanged(pHasWindowFocus);
		if (pHasWindowFocus) {
			this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}
		// gainAudioFocus re-reads the decrease-volume preference, so a change made in another
		// screen takes effect here.
		gainAudioFocus();
	}

	/**
	 * Refreshes consent information and, when the status is unknown in the EEA or an unknown
	 * location, shows a consent dialog that cannot be cancelled; failures to update are ignored.
	 */
	public void getConsent() {
		String[] publisherIds = {"pub-0000000000000000"};
		// The status before the update is kept so updateConsent can tell whether the user's choice
		// changed it.
		lastConsentStatus = ConsentInformation.getInstance(this).getConsentStatus();


		ConsentInformation.getInstance(this).requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
			@Override
			public void onConsentInfoUpdated(ConsentStatus consentStatus) {
				lastConsentStatus = consentStatus;

				// Yes stores personalized and no stores non-personalized; both call updateConsent
				// so ads are rebuilt only on a real change.
				if (consentStatus == ConsentStatus.UNKNOWN && ConsentInformation.getInstance(MainActivity.this).isRequestLocationInEeaOrUnknown()) {
					LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
					final View customView = inflater.inflate(R.layout.consent, null);

					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this, R.style.CustomDialog);
					alertDialogBuilder.setView(customView);

					final TextView textView = (TextView) customView.findViewById(R.id.textView);
					textView.setMovementMethod(LinkMovementMethod.getInstance());
					textView.setText(Html.fromHtml("<strong>Can we continue to use your data to statistic of usage and show relevant ads?</strong><br /><br />This consent is required to comply with the GDPR law of EU users. You can see more about it in our <a href=\"http://www.apps.example/privacy_policy_android.pdf\">Pricacy Police</a>. Also, you can change this option in the Preferences at any time."));

					alertDialogBuilder.setTitle(getResources().getString(R.string.app_name));
					alertDialogBuilder.setIcon(R.mipmap.ic_launcher);

					alertDialogBuilder.setPositiveButton(getResources().getString(R.string.privacy_yes), (dialog, which) -> {
						ConsentInformation.getInstance(MainActivity.this).setConsentStatus(ConsentStatus.PERSONALIZED);
						updateConsent();
						dialog.dismiss();
					});

					alertDialogBuilder.setNegativeButton(getResources().getString(R.string.privacy_no), (dialog, which) -> {
						ConsentInformation.getInstance(MainActivity.this).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
						updateConsent();
						dialog.dismiss();
					});

					// The dialog has no cancel path; one of the two buttons must be chosen.
					alertDialogBuilder.setCancelable(false);

					AlertDialog alertDialog = alertDialogBuilder.create();
					DialogHelper.showDialogImmersive(alertDialog, MainActivity.this);
				}
			}

			@Override
			public void onFailedToUpdateConsentInfo(String errorDescription) {
			}
		});
	}

	/**
	 * Runs before the engine is created: it sets up the token handler, keeps any incoming kit
	 * file, registers for push messages and reads a notification's kit id for onLoadComplete.
	 */
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);

		TokenHandler.init(this);


		// A data URI means the app was opened with a kit file; its stream is held until
		// onLoadComplete or the permission flow imports it.
		Uri uri = getIntent().getData();
		if (uri != null) {
			try {
				importedKitInputStream = getContentResolver().openInputStream(uri);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}

		ClassicDrumFirebaseMessagingService.readTokenFromServer(this);
		ClassicDrumFirebaseMessagingService.subscribeToAllTopic();
		// null when the app was not opened from a kit notification.
		kitIdFromNotification = getIntent().getStringExtra("kit_id");

		AppLovinSdk.initializeSdk(this);
	}

	/**
	 * When consent differs from the last known status, the ad helper and banner request are
	 * dropped and rebuilt so the new choice applies.
	 */
	public void updateConsent() {
		if (lastConsentStatus != ConsentInformation.getInstance(this).getConsentStatus()) {
			lastConsentStatus = ConsentInformation.getInstance(this).getConsentStatus();
			interstitials = null;
			adRequest = null;
			startInterstitials();
			carregarAdMob();
		}
	}


	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);
	}

	/**
	 * Unlocks the loop that playLoop last asked for.
	 */
	@Override
	public void addLoopUnlocked() {
		String[] loopsList = LoopManager.INSTANCE.getLoopsList();
		preferences.addLoopUnlocked(loopsList[lastLoopId]);
	}

	@Override
	public void addLessonUnlocked() {
		preferences.addLessonUnlocked(lastLesson);
	}

	/**
	 * Replays that loop after the reward and suppresses the next interstitial call.
	 */
	@Override
	public void playLoopRewarded() {
		this.playLoop(lastLoopId);
		doesNotShowInterstitial = true;
	}

	@Override
	public void playLessonRewarded() {
		this.playLesson(lastLesson);
		doesNotShowInterstitial = true;
	}

	/**
	 * Plays the lesson when unlocked, otherwise asks for reward type 1, whose callbacks use
	 * lastLesson.
	 */
	@Override
	public void playLesson(String name) {
		this.lastLesson = name;
		// The descriptor is ';'-separated: the first field is the lesson name checked against the
		// unlocked lessons by substring, and youtubeHowToPlay reads the third field as the video
		// id.
		lastLessonName = name.split(";")[0];
		if (preferences.isRkadl() || preferences.getLessonsUnlocked().contains(lastLessonName)) {
			recordManager.playLesson(name);
		} else {
			interstitials.showReward(1);
		}
	}

	@Override
	public void buyPremiumVersion() {
		PremiumVersionActivity.setSafeMargin(safeMargin);
		startActivity(new Intent(getBaseContext(), PremiumVersionActivity.class));
		stopAllSounds();
	}

	@Override
	public void doBuyPremiumVersion() {
		if (billing != null) {
			billing.buyPremium();
		}
	}

	@Override
	public void startMetronome() {
		FirebaseHelper.sendFirebaseEvent(this, "play_metronome", true);
		metronome.start();
	}

	@Override
	public void setDoesntReleaseSound(boolean status) {
		doesntReleaseSound = status;
	}

	/**
	 * Stops the lesson and opens its video 0.5 s later without an interstitial;
	 * exitBecauseHowToPlay makes onStop keep the sounds and onStart resume the lesson.
	 */
	@Override
	public void youtubeHowToPlay() {
		doesNotShowInterstitial = true;

		this.stop(true);
		String fileName = recordManager.getLastLessonFileName();
		// The video id is the third ';' field of the last lesson, e.g. "name;x;abc" gives "abc".
		String[] params = fileName.split(";");
		final String videoId = params[2];

		this.exitBecauseHowToPlay = true;

		new Handler().postDelayed(() -> runOnUiThread(() -> showYoutube(videoId)), 500);
	}

	/**
	 * Tries the YouTube app scheme first and falls back to the web page; if neither can be opened
	 * the error is only printed.
	 */
	@Override
	public void showYoutube(String videoId) {
		Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId));
		Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + videoId));

		try {
			startActivity(appIntent);
		} catch (ActivityNotFoundException ex) {
			try {
				startActivity(webIntent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Resets each selected drum whose files are missing to type 0 and, with reloadTextures,
	 * rebuilds its pad. It checks kick, snare, both toms, both sides of floor and hi-hats, the
	 * three crashes and the ride; a single GPU reload at the end covers all rebuilt pads.
	 */
	public void verifyAllFilesExist(boolean reloadTextures) {
		boolean refreshNeeded = false;
		Drum drum;
		boolean exists;
		drum = drumsManager.getDrum(SoundId.KICK, preferences.getKickType());
		exists = verifyFilesExist(drum);
		if (!exists) {
			preferences.setKickType(0);
			if (reloadTextures) {
				changePad(SoundId.KICK, false);
				refreshNeeded = true;
			}
		}
		drum = drumsManager.getDrum(SoundId.SNARE, preferences.getSnareType());
		exists = verifyFilesExist(drum);
		if (!exists) {
			preferences.setSnareType(0);
			if (reloadTextures) {
				changePad(SoundId.SNARE, false);
				refreshNeeded = true;
			}
		}
		drum = drumsManager.getDrum(SoundId.TOM_1, preferences.getTom1Type());
		exists = verifyFilesExist(drum);
		if (!exists) {
			preferences.setTom1Type(0);
			if (reloadTextures) {
				changePad(SoundId.TOM_1, false);
				refreshNeeded = true;
			}
		}
		drum = drumsManager.getDrum(SoundId.TOM_2, preferences.getTom2Type());
		exists = verifyFilesExist(drum);
		if (!exists) {
			preferences.setTom2Type(0);
			if (reloadTextures) {
				changePad(SoundId.TOM_2, false);
				refreshNeeded = true;
			}
		}
		drum = drumsManager.getDrum(SoundId.FLOOR_L, preferences.getFloorType());
		exists = verifyFilesExist(drum);
		if (!exists) {
			preferences.setFloorType(0);
			if (reloadTextures) {
				changePad(SoundId.FLOOR, false);
				refreshNeeded = true;
			}
		}
		// The right side is looked up with the floor type as it is now, which is already 0 if the
		// left side was missing.
		drum = drumsManager.getDrum(SoundId.FLOOR_R, preferences.getFloorType());
		exists = verifyFilesExist(drum);
		if (!exists) {
			preferences.setFloorType(0);
			if (reloadTextures) {
				changePad(SoundId.FLOOR, false);
				refreshNeeded = true;
			}
		}
		drum = drumsManager.getDrum(SoundId.CLOSE_HH_L, preferences.getClosehhType());
		exists = verifyFilesExist(drum);
		if (!exists) {
			preferences.setClosehhType(0);
			if (reloadTextures) {
				changePad(SoundId.CLOSE_HH, false);
				refreshNeeded = true;
			}
		}
		drum = drumsManager.getDrum(SoundId.CLOSE_HH_R, preferences.getClosehhType());
		exists = verifyFilesExist(drum);
		if (!exists) {
			preferences.setClosehhType(0);
			if (reloadTextures) {
				changePad(SoundId.CLOSE_HH, false);
				refreshNeeded = true;
			}
		}
		drum = drumsManager.getDrum(SoundId.OPEN_HH_L, preferences.getOpenhhType());
		exists = verifyFilesExist(drum);
		if (!exists) {
			preferences.setOpenhhType(0);
			if (reloadTextures) {
				changePad(SoundId.OPEN_HH, false);
				refreshNeeded = true;
			}
		}
		drum = drumsManager.getDrum(SoundId.OPEN_HH_R, preferences.getOpenhhType());
		exists = verifyFilesExist(drum);
		if (!exists) {
			preferences.setOpenhhType(0);
			if (reloadTextures) {
				changePad(SoundId.OPEN_HH, false);
				refreshNeeded = true;
			}
		}
		drum = drumsManager.getDrum(SoundId.CRASH_L, preferences.getCrashlType());
		exists = verifyFilesExist(drum);
		if (!exists) {
			preferences.setCrashlType(0);
			if (reloadTextures) {
				changePad(SoundId.CRASH_L, false);
				refreshNeeded = true;
			}
		}
		drum = drumsManager.getDrum(SoundId.CRASH_M, preferences.getCrashmType());
		exists = verifyFilesExist(drum);
		if (!exists) {
			preferences.setCrashmType(0);
			if (reloadTextures) {
				changePad(SoundId.CRASH_M, false);
				refreshNeeded = true;
			}
		}
		drum = drumsManager.getDrum(SoundId.CRASH_R, preferences.getCrashrType());
		exists = verifyFilesExist(drum);
		if (!exists) {
			preferences.setCrashrType(0);
			if (reloadTextures) {
				changePad(SoundId.CRASH_R, false);
				refreshNeeded = true;
			}
		}
		drum = drumsManager.getDrum(SoundId.RIDE, preferences.getRideType());
		exists = verifyFilesExist(drum);
		if (!exists) {
			preferences.setRideType(0);
			if (reloadTextures) {
				changePad(SoundId.RIDE, false);
				refreshNeeded = true;
			}
		}

		// One reload after all checks instead of one per pad.
		if (refreshNeeded) {
			this.mEngine.getTextureManager().reloadTextures();
		}
	}

	/**
	 * Internal drums count as present since they come from assets; external ones need both the
	 * image file and the sound file. null counts as missing.
	 */
	private boolean verifyFilesExist(Drum drum) {
		if (drum == null) {
			return false;
		} else if (drum.isInternal()) {
			return true;
		} else {
			File imageFile = new File(drum.getImagePath());
			File soundFile = new File(drum.getSoundPath());
			return imageFile.exists() && soundFile.exists();
		}
	}

	public void takeCurrentKitScreenshot() {
		// Blocks the calling thread until the capture callback has written the thumbnail, or for
		// at most 7 s. It must not run on the UI thread, which it would hold for that time.
		// setupKit calls it from doInBackground.
		final Semaphore semaphore = new Semaphore(0);

		// The capture entity is attached and detached on the update thread, where the scene graph
		// is changed.
		final ScreenCapture screenCapture = new ScreenCapture();
		Scene scene = this.scene;
		runOnUpdateThread(() -> scene.attachChild(screenCapture));
		int width = mRenderSurfaceView.getWidth();
		int height = mRenderSurfaceView.getHeight();

		// The logo is forced opaque so it appears in the thumbnail; the callbacks set it back to 0
		// only when isRkadl is false and it was below 1 before.
		final float oldLogoAlpha = objetos.getLogo().getAlpha();
		objetos.getLogo().setAlpha(1);

		// The banner is hidden from the capture and is shown again by the next carregarAdMob call.
		runOnUiThread(() -> {
			if (adView != null) {
				adView.setVisibility(View.INVISIBLE);
			}
		});

		File file = new File(new DirectorySD(this).getInternalDirectory(), "temp.png");
		final String tempFilePath = file.getPath();

		// On success the capture is scaled to 30 % and stored as current_kit_thumbnail.png in
		// place of any earlier file, so a 2340x1080 surface gives 702x324; both callbacks release
		// the semaphore.
		screenCapture.capture(width, height, tempFilePath, new ScreenCapture.IScreenCaptureCallback() {
			@Override
			public void onScreenCaptured(String pFilePath) {
				if (!preferences.isRkadl()) {
					if (oldLogoAlpha < 1) {
						objetos.getLogo().setAlpha(0);
					}
				}

				runOnUpdateThread(() -> scene.detachChild(screenCapture));

				Bitmap unscaledBitmap = BitmapFactory.decodeFile(tempFilePath);
				// Scaling uses no filtering.
				Bitmap thumbnail = Bitmap.createScaledBitmap(unscaledBitmap, Math.round(0.3f * width), Math.round(0.3f * height), false);

				File file = new File(new DirectorySD(MainActivity.this).getInternalDirectory().getPath(), "current_kit_thumbnail.png");
				if (file.exists()) {
					file.delete();
				}

				try {
					FileOutputStream out;
					out = new FileOutputStream(file);
					thumbnail.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.flush();
					out.close();

					unscaledBitmap.recycle();
					thumbnail.recycle();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Released after the thumbnail is written or has failed, so the waiting thread
				// continues.
				semaphore.release();
			}

			@Override
			public void onScreenCaptureFailed(String pFilePath, Exception pException) {
				if (!preferences.isRkadl()) {
					if (oldLogoAlpha < 1) {
						objetos.getLogo().setAlpha(0);
					}
				}

				runOnUpdateThread(() -> scene.detachChild(screenCapture));
				semaphore.release();
			}
		});

		try {
			// Waits at most 7 s and does not check whether a permit was obtained, so a capture
			// that takes longer ends the wait without a thumbnail.
			semaphore.tryAcquire(7000, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Applies the kit now in preferences: missing files fall back to type 0, all thirteen pads and
	 * the background are rebuilt with a single GPU reload, and sound settings are refreshed. With
	 * skipShow false an interstitial may follow.
	 */
	@Override
	public void loadKit(boolean skipShow) {
		FirebaseHelper.sendFirebaseEvent(this, "kit_change", true);

		// The audio thread is paused for the whole rebuild and resumed before the sound settings
		// are refreshed.
		AbstractAudioGameActivity.pauseAudioThread();

		dialog = new ProgressDialog(this, R.style.CustomDialog);
		String msg = getResources().getString(R.string.dialog_loading);
		dialog.setMessage(msg);

		// Fixing missing drums first means changePad below only loads drums whose files exist.
		verifyAllFilesExist(true);

		changePad(SoundId.KICK, false);
		changePad(SoundId.SNARE, false);
		changePad(SoundId.TOM_1, false);
		changePad(SoundId.TOM_2, false);
		changePad(SoundId.FLOOR, false);
		changePad(SoundId.CRASH_L, false);
		changePad(SoundId.CRASH_M, false);
		changePad(SoundId.CRASH_R, false);
		changePad(SoundId.RIDE, false);
		changePad(SoundId.CLOSE_HH, false);
		changePad(SoundId.OPEN_HH, false);
		changePad(SoundId.ACESSORY_1, false);
		changePad(SoundId.ACESSORY_2, false);

		// The background is reloaded from the stored fundo.jpg, and the single reload on the next
		// line includes it.
		loadFundo(false);
		this.mEngine.getTextureManager().reloadTextures();

		if (dialog.isShowing()) {
			dialog.dismiss();
		}

		// stopped is cleared so maybeShowInterstitial is not blocked.
		if (!skipShow) {
			stopped = false;
			this.maybeShowInterstitial();
		}

		AbstractAudioGameActivity.resumeAudioThread();

		SoundManager.INSTANCE.resetPreferences();
	}

	/**
	 * Reloads the background in a background task behind a progress dialog, then may show an
	 * interstitial.
	 */
	@Override
	public void refreshFundo() {
		class LoadTask extends AsyncTask<Void, Void, Void> {
			private ProgressDialog dialog;

			public LoadTask(final MainActivity activity) {
				dialog = new ProgressDialog(activity, R.style.CustomDialog);
				dialog.setMessage(getResources().getString(R.string.dialog_loading));
			}

			protected void onPreExecute() {
				DialogHelper.showDialogImmersive(dialog, MainActivity.this);
			}

			@Override
			protected Void doInBackground(Void... params) {
				loadFundo(false);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				maybeShowInterstitial();
			}
		}
		new LoadTask(this).execute();
	}

	/**
	 * Non-premium users must finish reward type 2, whose callback calls downloadKitAllowed with
	 * lastKitToDownload; when isRkadl is true the download starts at once.
	 */
	@Override
	public void downloadKit(Kit kitToDownload) {
		lastKitToDownload = kitToDownload;
		if (!preferences.isRkadl()) {
			interstitials.showReward(2);
		} else {
			downloadKitAllowed();
		}
	}

	/**
	 * The download manager is created on first use and reused.
	 */
	@Override
	public void downloadKitAllowed() {
		if (downloadManager == null) {
			downloadManager = new DownloadManager(this, this);
		}

		downloadManager.downloadKit(lastKitToDownload);
	}

	/**
	 * An id of -1 means the download failed. Otherwise the zip goes into a freshly cleared
	 * classicdrumkit folder, which is renamed to downloadedkit plus the id, e.g. downloadedkit42,
	 * and the kit is then loaded without an interstitial.
	 */
	@Override
	public void downloadDone(int id, InputStream zip) {
		if (id == -1) {
			Toast.makeText(this, R.string.kits_download_error, Toast.LENGTH_SHORT).show();
		} else {
			boolean unzipSuccess;
			// The folder is cleared first so files from an earlier kit cannot mix into this one.
			File tmpKitFolder = new File(new DirectorySD(MainActivity.this).getInternalDirectory(), "classicdrumkit");
			deleteRecursive(tmpKitFolder);
			unzipSuccess = new DirectorySD(MainActivity.this).unpackZip(zip, tmpKitFolder);
			if (!unzipSuccess) {
				return;
			}

			// Only a successful rename refreshes the catalog and loads the kit; a failed unzip
			// returns early.
			boolean rename = tmpKitFolder.renameTo(new File(new DirectorySD(MainActivity.this).getInternalDirectory(), "downloadedkit" + Integer.toString(id)));

			File tempFolder = new File(new DirectorySD(MainActivity.this).getInternalDirectory(), "downloadtemppath");
			tempFolder.delete();

			if (rename) {
				DrumsManager.getInstance(MainActivity.this).refresh(true);
				KitsActivity.loadKitOnPreferences(DrumsManager.getInstance(this).getKit(id), this);
                this.loadKit(true);
			}
		}
	}

	/**
	 * The open download dialog, or null; the dismiss listener sets it back to null.
	 */
	private ProgressDialog zipDownloadProgress;

	/**
	 * Safe to call when no dialog is open; errors are ignored.
	 */
	@Override
	public void dismissProgressDialog() {
		try {
			if (zipDownloadProgress != null && zipDownloadProgress.isShowing()) {
				zipDownloadProgress.dismiss();
			}
		} catch (Exception ignored) {
		}
	}

	/**
	 * Shows a 0 to 100 download bar; any exception is ignored.
	 */
	@Override
	public void startZipDownloadProgressDialog(String kitName, DownloadManager downloadTask, Callback onCancel) {
		try {
			zipDownloadProgress = new ProgressDialog(this, R.style.CustomDialog);
			zipDownloadProgress.setIcon(R.mipmap.ic_launcher);
			zipDownloadProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			zipDownloadProgress.setMax(100);
			zipDownloadProgress.setProgressNumberFormat(null);
			zipDownloadProgress.setCanceledOnTouchOutside(false);
			String msg = String.format(getString(R.string.dialog_downloading), kitName);
			zipDownloadProgress.setMessage(msg);
			String cancel = getResources().getString(R.string.dialog_cancel);
			// Cancel runs onCancel only if the dialog was still showing, so it runs at most once.
			zipDownloadProgress.setButton(AlertDialog.BUTTON_NEGATIVE, cancel, (dialog, which) -> {
                try {
                    if (zipDownloadProgress != null && zipDownloadProgress.isShowing()) {
                        zipDownloadProgress.dismiss();
                        onCancel.onFinish();
                    }
                } catch (Exception ignored) {
                }
            });
			// Any dismissal, including the one from cancel, clears the field and cancels the
			// download task.
			zipDownloadProgress.setOnDismissListener(dialog -> {
                try {
                    zipDownloadProgress = null;
                    if (downloadTask != null) {
                        downloadTask.cancelTask();
                    }
                } catch (Exception ignored) {
                }
            });
			// The window is shown without focus so it can take over the activity's immersive
			// system UI flags, then made focusable again so its buttons work.
			zipDownloadProgress.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			zipDownloadProgress.show();
			zipDownloadProgress.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());

			zipDownloadProgress.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		} catch (Exception ignored) {
		}
	}

	/**
	 * Progress updates arriving after the dialog is gone are ignored.
	 */
	@Override
	public void updateProgressDialog(int progress) {
		Log.d("Download", "Callback update progress: " + progress);
		if (zipDownloadProgress == null) {
			return;
		}
		zipDownloadProgress.setProgress(progress);
	}

	/**
	 * Unpacks the kit file opened in onCreate into classicdrumkit and, if it contains kit.xml,
	 * opens OpenKitActivity to confirm it; the answer arrives in returnOpenKit. Without the
	 * permission it returns and is resumed through RETORNO_IMPORT.
	 */
	@Override
	public void importKitFromFile() {
		if (requestRecordPermission(RETORNO_IMPORT)) {
			try {
				File tmpKitFolder = new File(new DirectorySD(this).getInternalDirectory(), "classicdrumkit");

				deleteRecursive(tmpKitFolder);

				// A failed unzip returns early, but the finally block still clears the stream.
				boolean unzipSuccess = new DirectorySD(this).unpackZip(importedKitInputStream, tmpKitFolder);
				if (!unzipSuccess) {
					return;
				}

				File kitFile = new File(tmpKitFolder, "kit.xml");

				if (kitFile.exists()) {
					InputStream inputStream = new FileInputStream(kitFile);
					Kit kit = new Kit(inputStream, tmpKitFolder.getPath());

					doesntReleaseSound = true;
					Intent intent = new Intent(getBaseContext(), OpenKitActivity.class);
					intent.putExtra("type", 0);
					intent.putExtra("name", kit.getName());
					intent.putExtra("thumbnail", kit.getThumbnailPath());
					launchActivity(intent);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The stream is consumed once whatever happens, so a later call has nothing to
				// import.
				importedKitInputStream = null;
			}
		}
	}

	/**
	 * Deletes depth-first; for a plain file or a missing path listFiles returns null and only the
	 * delete runs.
	 */
	private void deleteRecursive(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursive(child);
			}
		}
		file.delete();
	}

	/**
	 * Result 0 finishes a file import; result 1 starts the download of the notification's kit
	 * through the reward path. Other values do nothing.
	 */
	@Override
	public void returnOpenKit(int result) {
		if (result == 0) {
			FirebaseHelper.sendFirebaseEvent(this, "kit_import_from_file", true);
			try {
				File tmpKitFolder = new File(new DirectorySD(this).getInternalDirectory(), "classicdrumkit");

				// A new user drum id keeps the imported kit's folder name and id apart from
				// earlier imports.
				int kitId = preferences.generateUserIdDrum();
				File kitFile = new File(tmpKitFolder, "kit.xml");
				InputStream inputStream = new FileInputStream(kitFile);
				Kit kit = new Kit(inputStream, tmpKitFolder.getPath());
				kit.normalizeImportedFileKit(tmpKitFolder, kitId);

				// The unpacked folder is renamed to importedkit plus the new id before the catalog
				// is refreshed, so the refresh can find the kit under that id.
				tmpKitFolder.renameTo(new File(new DirectorySD(this).getInternalDirectory(), "importedkit" + Integer.toString(kitId)));

				DrumsManager.getInstance(this).refresh(false);

				Kit importedKit = DrumsManager.getInstance(this).getKit(kitId);

				if (importedKit != null) {
                    KitsActivity.loadKitOnPreferences(importedKit, this);
                    this.loadKit(false);
                }

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (result == 1) {
			// The notification's kit id is parsed again from the string extra.
			FirebaseHelper.sendFirebaseEvent(this, "kit_import_from_push", true);
			downloadKit(DrumsManager.getInstance(this).getKit(Integer.parseInt(kitIdFromNotification)));
		}
	}

	/**
	 * Stops the loop and every playing sound.
	 */
	@Override
	public void stopAllSounds() {
		SoundManager.INSTANCE.stopLoop();
		SoundManager.INSTANCE.stopAll();
	}

	/**
	 * The touch counter is updated on the UI thread.
	 */
	@Override
	public void addTouch() {
		runOnUiThread(() -> preferences.addTouch());
	}

	/**
	 * Gives other classes the running activity; null before onLoadEngine.
	 */
	public static Base getInstance() {
		return instance;
	}

	/**
	 * Registers an endless pulse from 1 to maxSize and back, each half taking time seconds; 0.5
	 * and 1.18 give a 1 s cycle peaking at 118 %. Failures are ignored.
	 */
	public void setScaleLoopAnimation(Entity entity, float time, float maxSize) {
		try {
			ScaleModifier scaleIn = new ScaleModifier(time, 1, maxSize);
			ScaleModifier scaleOut = new ScaleModifier(time, maxSize, 1);
			SequenceEntityModifier sequenceScale = new SequenceEntityModifier(scaleIn, scaleOut);
			LoopEntityModifier loopEntityModifier = new LoopEntityModifier(sequenceScale);
			entity.registerEntityModifier(loopEntityModifier);

		} catch (Exception e) {

		}
	}

	/**
	 * Clears all modifiers and resets the scale to 1 on the update thread, which also cancels a
	 * running hit pulse.
	 */
	public void stopScaleAnimation(final Entity entity) {

		runOnUpdateThread(new Runnable() {
			public void run() {

				try {
					entity.clearEntityModifiers();
					entity.setScale(1);
				} catch (Exception e) {

				}

			}
		});

	}

	@Override
	public boolean isRecording() {
		return recordManager.isRecording();
	}

	/**
	 * Discards the current recording: it marks recording off first, so the mp3 dialog's dismiss
	 * listener does not call this method again, then dismisses that dialog, cancels the generator
	 * and stops the record manager on the update thread.
	 */
	public void cancelRecording() {
		if (this.recordManager != null) {
			this.recordManager.setRecording(false);
		}
		if (dialogMp3 != null && dialogMp3.isShowing()) {
			dialogMp3.dismiss();
		}

		if (mp3Generator != null) {
			mp3Generator.cancelMp3Generator();
		}

		runOnUpdateThread(new Runnable() {
			public void run() {
				recordManager.stop();
			}
		});
	}

	/**
	 * Shows the overlay sprite above everything before starting the screen; onResume hides it
	 * again.
	 */
	@Override
	public void launchActivity(Intent intent) {
		objetos.getOverlay().setVisible(true);
		startActivity(intent);
	}

	/**
	 * Shares the file through a FileProvider URI, granting read and write access to every activity
	 * that handles ACTION_SEND for any type, and opens a chooser; errors are only logged.
	 */
	@Override
	public void shareMp3(File file) {
		try {
			Uri uri = FileProvider.getUriForFile(this.getContext(), "com.example.classicdrum.provider", file);

			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("*/*");

			// Each package that can receive the share is granted access before the chooser opens.
			List<ResolveInfo> resInfoList = this.getContext().getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
			for (ResolveInfo resolveInfo : resInfoList) {
				String packageName = resolveInfo.activityInfo.packageName;
				this.getContext().grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			}

			shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
			shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

			this.getContext().startActivity(Intent.createChooser(shareIntent, ""));
		} catch (Exception e) {
			Log.e("xxx", e.getMessage());
		}
	}
}
