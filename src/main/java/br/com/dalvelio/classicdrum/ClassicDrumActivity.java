/*
 * Runs a touch drum kit on an AndEngine LayoutGameActivity and implements the Base callbacks that
 * pads, recording, lessons, loops and MP3 export call back into. onLoadEngine sizes the camera to
 * the display and picks the orientation. onLoadComplete then runs loadResources (textures, sounds,
 * Objetos, billing) and loadScene (scene, RecordManager, Loops) on the update thread before fading
 * out the loading screen. montaTela rebuilds touch areas, visibility and z-order whenever the
 * layout changes, and flip toggles the floor side it reads. Banner visibility depends on
 * Preferences.isRkadl and on the logo fade; sounds are released in onStop and reloaded in onStart.
 */
package br.com.dalvelio.classicdrum;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import br.com.dalvelio.classicdrum.menu.ActionItem;
import br.com.dalvelio.classicdrum.menu.QuickAction;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.EngineOptions.ScreenOrientation;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.extension.input.touch.controller.MultiTouch;
import org.anddev.andengine.extension.input.touch.controller.MultiTouchController;
import org.anddev.andengine.extension.input.touch.exception.MultiTouchException;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.ui.activity.LayoutGameActivity;

public class ClassicDrumActivity extends LayoutGameActivity implements Base {

	/**
	 * Static so getRecordManager can hand it to other classes; it stays null until loadScene runs,
	 * which is why onKeyDown and onPause check for null before using it.
	 */
	private static RecordManager recordManager;

	/**
	 * Covers the full display in pixels, so scene coordinates map one to one onto screen pixels;
	 * its size also feeds the resolution policy and Objetos.
	 */
	private Camera camera;

	private Scene scene;

	protected TextureRegions textureRegions;

	private Sons sons;

	private Mp3Generator mp3Generator;

	/**
	 * Filled in onLoadEngine with either real or app-area metrics; its density is later passed to
	 * Objetos to scale the layout.
	 */
	private DisplayMetrics metrics;

	private ProgressBar loadingProgressBar;

	private LinearLayout loadingFundo;

	/**
	 * montaTela attaches the base sprites only while this is true and clears it at the end of that
	 * first run, so later calls (flip, layout refresh) never attach them twice.
	 */
	private boolean primeiraVezCarregado = true;

	/**
	 * First call to fechar sets this and shows the exit interstitial; a second call while it is
	 * set finishes the activity.
	 */
	private boolean exiting = false;

	/**
	 * Set once Sons exists in loadResources; onStop releases the sounds and clears it, and onStart
	 * reloads them in the background only while it is false.
	 */
	private boolean soundsLoaded = false;

	private Vibrator vibrator;

	/**
	 * showAdMob keeps the banner invisible until this turns true at the end of fadeOutLogo.
	 */
	private boolean fadeOutLogoFinished = false;

	/**
	 * Guards fadeOutLogo from starting twice, since both the loading-screen fade end and
	 * onAdLoaded may trigger it.
	 */
	private boolean fadeOutLogoStarted = false;

	/**
	 * Tick counter of the logo fade timer, running from 0 to 80 at one tick per 0.1 s.
	 */
	int fadeOutLogoCount = 0;

	private Objetos objetos;

	/**
	 * Tells the share dialog's dismiss listener whether the user chose to share; an interstitial
	 * is shown only when they did not.
	 */
	private boolean sharingMp3;

	/**
	 * Snapshot of the rotate preference taken when the engine was built; onResume compares it with
	 * the current preference to detect a change.
	 */
	private boolean lastDeviceRotate;

	private ProgressDialog progressDialog;

	private Interstitials interstitials;

	private Billing billing;

	/**
	 * True after onPause, onStop or onDestroy and false again after onResume or onStart;
	 * showInterstitial does nothing while it is true.
	 */
	private boolean stopped;

	/**
	 * True between onStart and onStop.
	 */
	private boolean started;

	/**
	 * Looked up lazily by onResume or startBilling, whichever runs first, so both check for null
	 * before calling findViewById.
	 */
	private AdView adView;

	private RelativeLayout layout;

	/**
	 * Null until the first load in showAdMob; that method uses it to choose between installing the
	 * listener and loading, or just resuming a paused banner.
	 */
	private AdRequest adRequest;

	/**
	 * True until the loading screen has faded out; onAdLoaded only starts the logo fade once this
	 * is false.
	 */
	private boolean loadingApp = true;

	/**
	 * Set by onAdLoaded and never cleared; once true, later load failures no longer schedule a
	 * retry.
	 */
	private boolean adLoaded = false;

	/**
	 * Read from the AdView's ad size in onResume and passed to Objetos in loadResources; both stay
	 * 0 if loadResources runs before onResume has set them.
	 */
	private int adMobHeight;

	private int adMobWidth;

	private FirebaseAnalytics mFirebaseAnalytics;

	/**
	 * Preferences must be initialised first because verifyImmersiveMode and isImmersiveMode read
	 * them. With immersive mode on API 19+, getRealMetrics gives the whole display, system bars
	 * included; otherwise getMetrics gives only the app area. The camera takes that size, the
	 * orientation is SENSOR_LANDSCAPE when rotation is allowed, and the update thread runs at
	 * urgent-audio priority. Multitouch is installed only when supported; if the check throws, the
	 * engine keeps its default touch controller.
	 */
	@Override
	@TargetApi(17)
	public Engine onLoadEngine() {
		Preferences.initPreferences(this.getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE), this);

		this.metrics = new DisplayMetrics();

		this.verifyImmersiveMode();

		if(Build.VERSION.SDK_INT >= 19) {
			if(Preferences.isImmersiveMode()) {
				this.getWindowManager().getDefaultDisplay().getRealMetrics(this.metrics);
			} else {
				this.getWindowManager().getDefaultDisplay().getMetrics(this.metrics);
			}
		} else {
			this.getWindowManager().getDefaultDisplay().getMetrics(this.metrics);
		}

		this.camera = new Camera(0, 0, this.metrics.widthPixels, this.metrics.heightPixels);

		ScreenOrientation screenOrientation;

		if(Preferences.isDeviceRotate()) {
			screenOrientation = ScreenOrientation.SENSOR_LANDSCAPE;
		} else {
			screenOrientation = ScreenOrientation.LANDSCAPE;
		}

		this.lastDeviceRotate = Preferences.isDeviceRotate();

		final EngineOptions engineOptions = new EngineOptions(true, screenOrientation, new RatioResolutionPolicy(
				this.camera.getWidth(), this.camera.getHeight()), this.camera).setNeedsSound(true);

		engineOptions.setUpdateThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);

		final Engine engine = new Engine(engineOptions);

		try {
			if(MultiTouch.isSupported(this)) {
				engine.setTouchController(new MultiTouchController());
			}
		} catch (final MultiTouchException e) {

		}

		return engine;
	}

	/**
	 * Runs once per install: the result is stored and the verified flag set, so later launches
	 * skip the measurement. Each display's long side is divided by its short side, so the ratio
	 * does not depend on orientation. Immersive mode is chosen if the real ratio lies in the open
	 * range 1.59 to 1.78. Otherwise it is off if the app-area ratio lies in that range. If neither
	 * does, the larger ratio decides, e.g. real 2.0 against app 1.87 turns it on. Below API 19
	 * nothing is stored.
	 */
	@TargetApi(17)
	private void verifyImmersiveMode() {
		if(Build.VERSION.SDK_INT >= 19) {
			if(!Preferences.isVerifyImmersiveMode()) {
				DisplayMetrics trueDisplay = new DisplayMetrics();
				DisplayMetrics fakeDisplay = new DisplayMetrics();

				this.getWindowManager().getDefaultDisplay().getRealMetrics(trueDisplay);
				this.getWindowManager().getDefaultDisplay().getMetrics(fakeDisplay);

				float trueMaiorQueAltura;
				float trueMenorQueAltura;
				float fakeMaiorQueAltura;
				float fakeMenorQueAltura;

				if(trueDisplay.widthPixels > trueDisplay.heightPixels) {
					trueMaiorQueAltura = trueDisplay.widthPixels;
				} else {
					trueMaiorQueAltura = trueDisplay.heightPixels;
				}

				if(trueDisplay.widthPixels > trueDisplay.heightPixels) {
					trueMenorQueAltura = trueDisplay.heightPixels;
				} else {
					trueMenorQueAltura = trueDisplay.widthPixels;
				}

				if(fakeDisplay.widthPixels > fakeDisplay.heightPixels) {
					fakeMaiorQueAltura = fakeDisplay.widthPixels;
				} else {
					fakeMaiorQueAltura = fakeDisplay.heightPixels;
				}

				if(fakeDisplay.widthPixels > fakeDisplay.heightPixels) {
					fakeMenorQueAltura = fakeDisplay.heightPixels;
				} else {
					fakeMenorQueAltura = fakeDisplay.widthPixels;
				}

				// Example: a real display of 1280x800 gives 1280 / 800 = 1.6, inside the range, so
				// immersive mode is turned on.
				float trueRatio = trueMaiorQueAltura / trueMenorQueAltura;
				float fakeRatio = fakeMaiorQueAltura / fakeMenorQueAltura;

				boolean trueRatioIsImmersive = (trueRatio > 1.59f && trueRatio < 1.78f) ? true : false;
				boolean fakeRatioIsImmersive = (fakeRatio > 1.59f && fakeRatio < 1.78f) ? true : false;

				if(trueRatioIsImmersive) {
					Preferences.setImmersiveMode(true);
				} else {
					if(fakeRatioIsImmersive) {
						Preferences.setImmersiveMode(false);
					} else {
						if(trueRatio > fakeRatio) {
							Preferences.setImmersiveMode(true);
						} else {
							Preferences.setImmersiveMode(false);
						}
					}
				}

				Preferences.setVerifyImmersiveMode(true);
			}
		}
	}

	/**
	 * Runs on the update thread from onLoadComplete. It loads every texture atlas and the sounds,
	 * then hands the shared Sons and this Base to the static setters that pads, mixer, recorder
	 * and songs rely on. It builds Objetos from the camera size, density and ad size. The static
	 * setters must run before any pad can be touched, which holds because the scene is only set
	 * afterwards.
	 */
	public void loadResources() {
		Preferences.initPreferences(this.getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE), this);

		// If the vibrator cannot be obtained, the field stays null; animateSprite catches the
		// resulting exception, so vibration is simply skipped.
		try {
			vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		} catch (Exception e) {

		}

		ActivityManager activityManager = (ActivityManager) (this.getSystemService(ACTIVITY_SERVICE));

		int memoryClass = activityManager.getMemoryClass();

		this.textureRegions = new TextureRegions();
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		/*
		 * FUNDO
		 */
		BitmapTextureAtlas fundoTextureAtlas = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR);
		fundoTextureAtlas.clearTextureAtlasSources();

		this.textureRegions.setFundo(BitmapTextureAtlasTextureRegionFactory.createFromAsset(fundoTextureAtlas, this, "fundo.jpg", 0, 0));
		// Tiled as 2 columns by 2 rows at y 512, giving the four tiles (indices 0 to 3) that
		// playLoop steps through during the count-in.
		this.textureRegions.setCountdown(BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(fundoTextureAtlas, this, "countdown.png", 0, 512, 2, 2));

		/*
		 * PADS
		 */
		BitmapTextureAtlas padsTextureAtlas = new BitmapTextureAtlas(2048, 1024, TextureOptions.BILINEAR);
		padsTextureAtlas.clearTextureAtlasSources();

		// Only on devices whose memory class is at least 64 is this full-size image drawn into the
		// atlas first; the pad regions placed after it are written over it, so its pixels remain
		// only where no region lies.
		if(memoryClass > 63) {
			// memória >= 64, não importa o 'density'
			BitmapTextureAtlasTextureRegionFactory.createFromAsset(padsTextureAtlas, this, "alpha_2048_1024.png", 0, 0);
		}

		// Every region has a hand-picked position in the 2048x1024 atlas; growing an image means
		// checking it still does not overlap its neighbours or run past the atlas edge.
		this.textureRegions.setKick(BitmapTextureAtlasTextureRegionFactory.createFromAsset(padsTextureAtlas, this, "kick.png", 4, 4));
		this.textureRegions.setSnare(BitmapTextureAtlasTextureRegionFactory.createFromAsset(padsTextureAtlas, this, "snare.png", 412, 4));
		this.textureRegions.setTom1(BitmapTextureAtlasTextureRegionFactory.createFromAsset(padsTextureAtlas, this, "tom1.png", 998, 4));
		this.textureRegions.setTom2(BitmapTextureAtlasTextureRegionFactory.createFromAsset(padsTextureAtlas, this, "tom2.png", 710, 4));

		this.textureRegions.setBell(BitmapTextureAtlasTextureRegionFactory.createFromAsset(padsTextureAtlas, this, "bell.png", 1861, 307));

		this.textureRegions.setCrash1(BitmapTextureAtlasTextureRegionFactory.createFromAsset(padsTextureAtlas, this, "crash1.png", 1523, 4));
		this.textureRegions.setCrash2(BitmapTextureAtlasTextureRegionFactory.createFromAsset(padsTextureAtlas, this, "crash2.png", 1268, 4));
		this.textureRegions.setCrash3(BitmapTextureAtlasTextureRegionFactory.createFromAsset(padsTextureAtlas, this, "crash3.png", 4, 307));
		this.textureRegions.setRide(BitmapTextureAtlasTextureRegionFactory.createFromAsset(padsTextureAtlas, this, "ride.png", 1801, 4));

		this.textureRegions.setRimshot(BitmapTextureAtlasTextureRegionFactory.createFromAsset(padsTextureAtlas, this, "rimshot.png", 580, 565));

		this.textureRegions.setClosehhl(BitmapTextureAtlasTextureRegionFactory.createFromAsset(padsTextureAtlas, this, "closehhl.png", 4, 565));
		this.textureRegions.setClosehhr(BitmapTextureAtlasTextureRegionFactory.createFromAsset(padsTextureAtlas, this, "closehhr.png", 1629, 307));

		this.textureRegions.setOpenhhl(BitmapTextureAtlasTextureRegionFactory.createFromAsset(padsTextureAtlas, this, "openhhl.png", 1406, 307));
		this.textureRegions.setOpenhhr(BitmapTextureAtlasTextureRegionFactory.createFromAsset(padsTextureAtlas, this, "openhhr.png", 1188, 307));

		this.textureRegions.setFloorl(BitmapTextureAtlasTextureRegionFactory.createFromAsset(padsTextureAtlas, this, "floorl.png", 286, 307));
		this.textureRegions.setFloorr(BitmapTextureAtlasTextureRegionFactory.createFromAsset(padsTextureAtlas, this, "floorr.png", 551, 307));

		this.textureRegions.setCowbellr(BitmapTextureAtlasTextureRegionFactory.createFromAsset(padsTextureAtlas, this, "cowbellr.png", 817, 307));
		this.textureRegions.setCowbelll(BitmapTextureAtlasTextureRegionFactory.createFromAsset(padsTextureAtlas, this, "cowbelll.png", 998, 307));

		this.textureRegions.setTambouriner(BitmapTextureAtlasTextureRegionFactory.createFromAsset(padsTextureAtlas, this, "tambouriner.png", 440, 565));
		this.textureRegions.setTambourinel(BitmapTextureAtlasTextureRegionFactory.createFromAsset(padsTextureAtlas, this, "tambourinel.png", 286, 565));

		this.textureRegions.setStart(BitmapTextureAtlasTextureRegionFactory.createFromAsset(padsTextureAtlas, this, "start.png", 885, 565));
		this.textureRegions.setListen(BitmapTextureAtlasTextureRegionFactory.createFromAsset(padsTextureAtlas, this, "listen.png", 1393, 565));
		this.textureRegions.setSquare(BitmapTextureAtlasTextureRegionFactory.createFromAsset(padsTextureAtlas, this, "square.png", 1893, 500));

		this.textureRegions.setCabecalho(BitmapTextureAtlasTextureRegionFactory.createFromAsset(padsTextureAtlas, this, "cabecalho.png", 2042, 500));
		this.textureRegions.setCabecalhoFundo(BitmapTextureAtlasTextureRegionFactory.createFromAsset(padsTextureAtlas, this, "cabecalho_fundo.png", 2040, 500));
		this.textureRegions.setLogo(BitmapTextureAtlasTextureRegionFactory.createFromAsset(padsTextureAtlas, this, "logo.png", 1, 900));

		this.textureRegions.setBotaoFlip(BitmapTextureAtlasTextureRegionFactory.createFromAsset(padsTextureAtlas, this, "bt_flip.png", 577, 900));
		this.textureRegions.setBotaoPlay(BitmapTextureAtlasTextureRegionFactory.createFromAsset(padsTextureAtlas, this, "bt_play.png", 658, 900));
		this.textureRegions.setBotaoStop(BitmapTextureAtlasTextureRegionFactory.createFromAsset(padsTextureAtlas, this, "bt_stop.png", 739, 900));
		this.textureRegions.setBotaoRecordInativo(BitmapTextureAtlasTextureRegionFactory.createFromAsset(padsTextureAtlas, this, "bt_record_inativo.png", 820, 900));
		this.textureRegions.setBotaoRecordAtivo(BitmapTextureAtlasTextureRegionFactory.createFromAsset(padsTextureAtlas, this, "bt_record_ativo.png", 901, 900));
		this.textureRegions.setBotaoConfig(BitmapTextureAtlasTextureRegionFactory.createFromAsset(padsTextureAtlas, this, "bt_config.png", 982, 900));
		this.textureRegions.setBotaoPlus(BitmapTextureAtlasTextureRegionFactory.createFromAsset(padsTextureAtlas, this, "bt_plus.png", 1063, 900));

		this.textureRegions.setSkip(BitmapTextureAtlasTextureRegionFactory.createFromAsset(padsTextureAtlas, this, "skip.png", 1163, 900));

		/*
		 * BALÃO (PLAY PARA COMEÇAR)
		 */

		BitmapTextureAtlas padsTextureAtlas2 = new BitmapTextureAtlas(512, 256, TextureOptions.BILINEAR);
		padsTextureAtlas2.clearTextureAtlasSources();

		// The balloon is only created until play has been touched once, so getBalao may return
		// null later and callers check for that; the file name includes the localized prefix
		// string, so each language needs its own image.
		if(!Preferences.isPlayTouched()) {
			this.textureRegions.setBalao(BitmapTextureAtlasTextureRegionFactory.createFromAsset(padsTextureAtlas2, this, "balao_" + this.getResources().getString(R.string.prefix) + ".png", 0, 0));
		}

		/*
		 * carrega tudo de uma vez
		 */
		mEngine.getTextureManager().loadTextures(padsTextureAtlas, padsTextureAtlas2, fundoTextureAtlas);

		// The asset path must be set before Sons is constructed, since Sons loads its samples
		// relative to it.
		SoundFactory.setAssetBasePath("sfx/");

		sons = new Sons(this, this);

		soundsLoaded = true;

		Pad.setBase(this);
		Pad.setSons(sons);
		MixerActivity.setSons(sons);
		RecordActivity.setBase(this);

		Song.setContext(this);

		this.objetos = new Objetos(this.camera.getWidth(), this.camera.getHeight(), this.metrics.density, this.textureRegions, this, adMobWidth, adMobHeight);

		// FirebaseAnalytics.getInstance is posted to the UI thread because this method runs on the
		// engine's update thread.
		runOnUiThread(new Runnable() {
			public void run() {
				startAnalytics();
			}
		});

		startBilling();
	}

	/**
	 * montaTela only posts a runnable to the update thread, and since this already runs there,
	 * that runnable executes after this method returns, by which time recordManager has been
	 * assigned below.
	 */
	public void loadScene() {
		this.scene = new Scene();
		// With binding enabled, a touch that starts on a pad keeps being delivered to that pad
		// while the finger moves.
		this.scene.setTouchAreaBindingEnabled(true);

		this.montaTela(false);

		recordManager = new RecordManager(this, this, this.getAssets(), this.objetos);

		Loops.initLoops(this, this);
	}

	public static RecordManager getRecordManager() {
		return recordManager;
	}

	/**
	 * Left empty: resource loading is deferred to loadResources so the loading screen can appear
	 * first.
	 */
	@Override
	public void onLoadResources() {

	}

	/**
	 * Returns a placeholder scene; the real one is built in loadScene and set in onLoadComplete.
	 */
	@Override
	public Scene onLoadScene() {
		return new Scene();
	}

	/**
	 * A one-shot timer of 0.001 s fires on the first engine update; it unregisters itself so
	 * loading runs exactly once, then sets the real scene. On the UI thread, the progress bar is
	 * removed and the loading background fades out after a 500 ms delay over 1500 ms, with the
	 * intro sound starting as the fade starts. When the fade ends, loadingApp is cleared, the logo
	 * fade starts if ads are shown and one has already loaded (otherwise onAdLoaded starts it),
	 * and the rating and like prompts get their launch call.
	 */
	@Override
	public void onLoadComplete() {
		mEngine.registerUpdateHandler(new TimerHandler(0.001f, new ITimerCallback() {

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				ClassicDrumActivity.this.mEngine.unregisterUpdateHandler(pTimerHandler);

				ClassicDrumActivity.this.loadResources();
				ClassicDrumActivity.this.loadScene();
				ClassicDrumActivity.this.mEngine.setScene(ClassicDrumActivity.this.scene);

				ClassicDrumActivity.this.runOnUiThread(new Runnable() {

					public void run() {
						((RelativeLayout) ClassicDrumActivity.this.loadingProgressBar.getParent()).removeView(ClassicDrumActivity.this.loadingProgressBar);

						Animation fadeOutAnimation = AnimationUtils.loadAnimation(ClassicDrumActivity.this, R.anim.fundo_fade_out);
						fadeOutAnimation.setStartOffset(500);
						fadeOutAnimation.setDuration(1500);

						fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
							public void onAnimationStart(Animation animation) {
								ClassicDrumActivity.this.sons.playIntro();
							}

							public void onAnimationRepeat(Animation animation) {

							}

							public void onAnimationEnd(Animation animation) {
								((RelativeLayout) ClassicDrumActivity.this.loadingFundo.getParent()).removeView(ClassicDrumActivity.this.loadingFundo);

								ClassicDrumActivity.this.loadingApp = false;

								if(!Preferences.isRkadl() && ClassicDrumActivity.this.adLoaded && !ClassicDrumActivity.this.fadeOutLogoStarted) {
									ClassicDrumActivity.this.fadeOutLogo();
								}

								// appLaunched reports whether the rating prompt was shown, and
								// FacebookLike receives the negation, so it is passed false on any
								// launch where that prompt appeared.
								boolean appRaterShowed = AppRater.appLaunched(ClassicDrumActivity.this, true);
								FacebookLike.appLaunched(ClassicDrumActivity.this, !appRaterShowed);
							}
						});

						ClassicDrumActivity.this.loadingFundo.startAnimation(fadeOutAnimation);
					}
				});
			}
		}));

	}

	/**
	 * Back is always consumed. While recording, a yes/no dialog asks before leaving; otherwise
	 * fechar runs directly. Because fechar needs two calls to finish, a first Back press only
	 * shows the exit interstitial.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		if(keyCode == KeyEvent.KEYCODE_BACK) {
			if(recordManager != null && recordManager.isRecording()) {
				String msg = this.getResources().getString(R.string.record_exit);
				String yes = this.getResources().getString(R.string.dialog_yes);
				String no = this.getResources().getString(R.string.dialog_no);

				AlertDialog ad = new AlertDialog.Builder(this).create();
				ad.setTitle(R.string.app_name);
				ad.setMessage(msg);
				ad.setIcon(R.drawable.ic_launcher);

				ad.setButton(yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						fechar();
						dialog.dismiss();
					}
				});

				ad.setButton2(no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				ad.show();
			} else {
				fechar();
			}
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Stops any playback and hides the banner while the settings popup is open; the dismiss
	 * listener brings it back. Item ids 0 to 5 select the switch case, and id 4 (remove ads) is
	 * only added while Preferences.isRkadl is false, so its case can only be reached then.
	 */
	@Override
	public void config() {
		this.stop();

		hideAdMob();

		final RelativeLayout guia = (RelativeLayout) findViewById(R.id.guia);

		final QuickAction quickAction = new QuickAction(this, 1);

		ActionItem itemPreferences = new ActionItem(0, this.getResources().getString(R.string.menu_preferences), this.getResources().getDrawable(R.drawable.ic_preferences));
		quickAction.addActionItem(itemPreferences);

		ActionItem itemAbout = new ActionItem(1, this.getResources().getString(R.string.menu_about), this.getResources().getDrawable(R.drawable.ic_about));
		quickAction.addActionItem(itemAbout);

		ActionItem itemRate = new ActionItem(2, this.getResources().getString(R.string.menu_rate), this.getResources().getDrawable(R.drawable.ic_rate));
		quickAction.addActionItem(itemRate);

		ActionItem itemFacebook = new ActionItem(3, this.getResources().getString(R.string.menu_facebook), this.getResources().getDrawable(R.drawable.ic_facebook));
		quickAction.addActionItem(itemFacebook);

		if(!Preferences.isRkadl()) {
			ActionItem itemRemoveAds = new ActionItem(4, this.getResources().getString(R.string.menu_remove_ads), this.getResources().getDrawable(R.drawable.ic_remove_ads));
			quickAction.addActionItem(itemRemoveAds);
		}

		ActionItem itemExit = new ActionItem(5, this.getResources().getString(R.string.menu_exit), this.getResources().getDrawable(R.drawable.ic_exit));
		quickAction.addActionItem(itemExit);

		quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				switch (actionId) {
					case 0:
						Intent intentPreferences = new Intent(ClassicDrumActivity.this.getBaseContext(), PreferencesActivity.class);
						startActivity(intentPreferences);
					break;

					case 1:
						Sobre.mostrar(ClassicDrumActivity.this, ClassicDrumActivity.this);
					break;

					case 2:
						// Builds a store details URI from this app's package name; if no app on
						// the device can handle it, the ActivityNotFoundException is caught and
						// nothing happens.
						String urlRate = "market://details?id=" + getPackageName();
						Intent intentRate = new Intent(Intent.ACTION_VIEW);
						intentRate.setData(Uri.parse(urlRate));
						try {
							startActivity(intentRate);
						} catch (ActivityNotFoundException e) {
							// No app can open the store link on this device.
						}
					break;

					case 3:
						FacebookLike.openFacebook(ClassicDrumActivity.this);
					break;

					case 4:
						billing.buyRemoveAds();
					break;

					case 5:
						// Exit goes through fechar, so the first choice shows the exit
						// interstitial rather than finishing.
						fechar();
					break;
				}
			}
		});

		quickAction.show(guia);

		quickAction.setOnDismissListener(new QuickAction.OnDismissListener() {
			@Override
			public void onDismiss() {
				showAdMob();
			}
		});
	}

	/**
	 * Compact menu for small screens, where a single plus button replaces play, stop and record.
	 * It offers play when nothing is playing, recording, in a lesson, looping or playing a song,
	 * and stop otherwise, the same condition montaTela uses for the play/stop buttons. Record is
	 * offered only when not already recording. recordManager must already exist, which holds once
	 * the scene is shown.
	 */
	@Override
	public void plus() {
		hideAdMob();

		final RelativeLayout guia3 = (RelativeLayout) this.findViewById(R.id.guia3);
		final QuickAction quickAction = new QuickAction(this, 0);

		if(!recordManager.isPlaying() && !recordManager.isRecording() && !recordManager.isPlayingLesson() && !Loops.isPlaying() && !recordManager.isPlayingSong()) {
			ActionItem itemPlay = new ActionItem(0, null, this.getResources().getDrawable(R.drawable.ic_play));
			quickAction.addActionItem(itemPlay);
		} else {
			ActionItem itemStop = new ActionItem(1, null, this.getResources().getDrawable(R.drawable.ic_stop));
			quickAction.addActionItem(itemStop);
		}

		if(!recordManager.isRecording()) {
			ActionItem itemRecord = new ActionItem(2, null, this.getResources().getDrawable(R.drawable.ic_record_ativo));
			quickAction.addActionItem(itemRecord);
		}

		quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				switch (actionId) {
					case 0:
						ClassicDrumActivity.this.play();
					break;

					case 1:
						ClassicDrumActivity.this.stop();
						ClassicDrumActivity.this.showInterstitial();
						showAdMob();
					break;

					case 2:
						ClassicDrumActivity.this.rec();
						showAdMob();
					break;
				}
			}
		});

		quickAction.show(guia3);

		quickAction.setOnDismissListener(new QuickAction.OnDismissListener() {
			@Override
			public void onDismiss() {
				showAdMob();
			}
		});

	}

	/**
	 * Toggles the floor side and rebuilds the layout with the animated cross-fade between the two
	 * pad sets.
	 */
	@Override
	public void flip() {

		Preferences.setFloorLeft(!Preferences.isFloorLeft());

		montaTela(true);
	}

	/**
	 * Posted to the update thread because it changes the scene graph. The first run attaches the
	 * base sprites. Every run unregisters all touch areas before registering the current ones, so
	 * repeated calls do not stack duplicate registrations. Both floor-side sets are created and
	 * attached once, made visible and opaque, then the inactive side is hidden or faded out.
	 * Z-indices 0 to 32 are assigned and applied with sortChildren.
	 */
	@Override
	public void montaTela(final boolean animated) {
		runOnUpdateThread(new Runnable() {
			public void run() {
				if(ClassicDrumActivity.this.primeiraVezCarregado) {
					// attach imagem de fundo
					ClassicDrumActivity.this.scene.attachChild(ClassicDrumActivity.this.objetos.getFundo());

					// attach Kick (bumbo)
					ClassicDrumActivity.this.scene.attachChild(ClassicDrumActivity.this.objetos.getKick());

					// tom
					ClassicDrumActivity.this.scene.attachChild(ClassicDrumActivity.this.objetos.getSnare());
					ClassicDrumActivity.this.scene.attachChild(ClassicDrumActivity.this.objetos.getTom1());
					ClassicDrumActivity.this.scene.attachChild(ClassicDrumActivity.this.objetos.getTom2());

					// ride
					ClassicDrumActivity.this.scene.attachChild(ClassicDrumActivity.this.objetos.getRide());

					// attach Crashs
					ClassicDrumActivity.this.scene.attachChild(ClassicDrumActivity.this.objetos.getCrash1());
					ClassicDrumActivity.this.scene.attachChild(ClassicDrumActivity.this.objetos.getCrash2());
					ClassicDrumActivity.this.scene.attachChild(ClassicDrumActivity.this.objetos.getCrash3());

					// attach cabecalho
					ClassicDrumActivity.this.scene.attachChild(ClassicDrumActivity.this.objetos.getCabecalho());

					// attach logo
					ClassicDrumActivity.this.scene.attachChild(ClassicDrumActivity.this.objetos.getLogo());

					// attach configuração
					ClassicDrumActivity.this.scene.attachChild(ClassicDrumActivity.this.objetos.getBotaoConfig());

					// attach flip
					ClassicDrumActivity.this.scene.attachChild(ClassicDrumActivity.this.objetos.getBotaoFlip());

					// On small screens only the plus button is attached; play, stop, record and
					// the balloon are never attached there, so their getters are checked for null
					// below.
					if(objetos.isSmallScreen()) {
						ClassicDrumActivity.this.scene.attachChild(ClassicDrumActivity.this.objetos.getBotaoPlus());
					} else {
						// attach stop
						ClassicDrumActivity.this.scene.attachChild(ClassicDrumActivity.this.objetos.getBotaoStop());

						// attach play
						ClassicDrumActivity.this.scene.attachChild(ClassicDrumActivity.this.objetos.getBotaoPlay());

						// attach record
						ClassicDrumActivity.this.scene.attachChild(ClassicDrumActivity.this.objetos.getBotaoRecordInativo());
						ClassicDrumActivity.this.scene.attachChild(ClassicDrumActivity.this.objetos.getBotaoRecordAtivo());

						if(!Preferences.isPlayTouched()) {
							// attach balao
							ClassicDrumActivity.this.scene.attachChild(ClassicDrumActivity.this.objetos.getBalao());

							try {
								// The handler is registered on the balloon but pulses the play
								// button: every 0.05 s the scale moves by 0.02 between 1.00 and
								// 1.18, about nine ticks each way. It stops when play detaches the
								// balloon, after which play resets the button scale.
								ClassicDrumActivity.this.objetos.getBalao().registerUpdateHandler(new TimerHandler(0.05f, new ITimerCallback() {
									float scale = 1;
									boolean aumentando = true;

									@Override
									public void onTimePassed(TimerHandler pTimerHandler) {

										if(aumentando) {
											if((this.scale += 0.02f) >= 1.18f) {
												aumentando = false;
											}

										} else {
											if((this.scale -= 0.02f) <= 1.00f) {
												aumentando = true;
											}
										}
										ClassicDrumActivity.this.objetos.getBotaoPlay().setScale(this.scale);
										pTimerHandler.reset();

									}
								}));
							} catch (Exception e) {

							}
						}
					}

					ClassicDrumActivity.this.primeiraVezCarregado = false;
				}

				// Unregistering first makes registration idempotent: flip calls this again, and
				// without this step each pad would gain an extra touch registration.
				ClassicDrumActivity.this.scene.unregisterTouchArea(ClassicDrumActivity.this.objetos.getKick());
				ClassicDrumActivity.this.scene.unregisterTouchArea(ClassicDrumActivity.this.objetos.getSnare());
				ClassicDrumActivity.this.scene.unregisterTouchArea(ClassicDrumActivity.this.objetos.getTom1());
				ClassicDrumActivity.this.scene.unregisterTouchArea(ClassicDrumActivity.this.objetos.getTom2());
				ClassicDrumActivity.this.scene.unregisterTouchArea(ClassicDrumActivity.this.objetos.getCrash1());
				ClassicDrumActivity.this.scene.unregisterTouchArea(ClassicDrumActivity.this.objetos.getCrash2());
				ClassicDrumActivity.this.scene.unregisterTouchArea(ClassicDrumActivity.this.objetos.getCrash3());
				ClassicDrumActivity.this.scene.unregisterTouchArea(ClassicDrumActivity.this.objetos.getRide());
				ClassicDrumActivity.this.scene.unregisterTouchArea(ClassicDrumActivity.this.objetos.getBell());
				ClassicDrumActivity.this.scene.unregisterTouchArea(ClassicDrumActivity.this.objetos.getBotaoConfig());
				ClassicDrumActivity.this.scene.unregisterTouchArea(ClassicDrumActivity.this.objetos.getBotaoFlip());
				ClassicDrumActivity.this.scene.unregisterTouchArea(ClassicDrumActivity.this.objetos.getFundoCrash1());
				ClassicDrumActivity.this.scene.unregisterTouchArea(ClassicDrumActivity.this.objetos.getFundoRide());

				// These sprites are created lazily (rimshot only when enabled, floor sets on the
				// first run, plus/stop/play only on some screen sizes), so each is checked for
				// null before unregistering.
				if(ClassicDrumActivity.this.objetos.getRimshot() != null) {
					ClassicDrumActivity.this.scene.unregisterTouchArea(ClassicDrumActivity.this.objetos.getRimshot());
				}

				if(ClassicDrumActivity.this.objetos.getFloorl() != null) {
					ClassicDrumActivity.this.scene.unregisterTouchArea(ClassicDrumActivity.this.objetos.getFloorl());
				}

				if(ClassicDrumActivity.this.objetos.getFloorr() != null) {
					ClassicDrumActivity.this.scene.unregisterTouchArea(ClassicDrumActivity.this.objetos.getFloorr());
				}

				if(ClassicDrumActivity.this.objetos.getOpenhhl() != null) {
					ClassicDrumActivity.this.scene.unregisterTouchArea(ClassicDrumActivity.this.objetos.getOpenhhl());
				}

				if(ClassicDrumActivity.this.objetos.getOpenhhr() != null) {
					ClassicDrumActivity.this.scene.unregisterTouchArea(ClassicDrumActivity.this.objetos.getOpenhhr());
				}

				if(ClassicDrumActivity.this.objetos.getClosehhl() != null) {
					ClassicDrumActivity.this.scene.unregisterTouchArea(ClassicDrumActivity.this.objetos.getClosehhl());
				}

				if(ClassicDrumActivity.this.objetos.getClosehhr() != null) {
					ClassicDrumActivity.this.scene.unregisterTouchArea(ClassicDrumActivity.this.objetos.getClosehhr());
				}

				if(ClassicDrumActivity.this.objetos.getBotaoPlus() != null) {
					ClassicDrumActivity.this.scene.unregisterTouchArea(ClassicDrumActivity.this.objetos.getBotaoPlus());
				}

				if(ClassicDrumActivity.this.objetos.getBotaoStop() != null) {
					ClassicDrumActivity.this.scene.unregisterTouchArea(ClassicDrumActivity.this.objetos.getBotaoStop());
				}

				if(ClassicDrumActivity.this.objetos.getBotaoPlay() != null) {
					ClassicDrumActivity.this.scene.unregisterTouchArea(ClassicDrumActivity.this.objetos.getBotaoPlay());
				}

				if(!Preferences.isPlayTouched() && ClassicDrumActivity.this.objetos.getBalao() != null) {
					ClassicDrumActivity.this.scene.unregisterTouchArea(objetos.getBalao());
				}

				if(ClassicDrumActivity.this.objetos.getBotaoRecordAtivo() != null) {
					ClassicDrumActivity.this.scene.unregisterTouchArea(ClassicDrumActivity.this.objetos.getBotaoRecordAtivo());
				}

				if(ClassicDrumActivity.this.objetos.getSkip() != null) {
					ClassicDrumActivity.this.scene.unregisterTouchArea(ClassicDrumActivity.this.objetos.getSkip());
				}
				

				if(ClassicDrumActivity.this.objetos.getFundoFloorl() != null) {
					ClassicDrumActivity.this.scene.unregisterTouchArea(ClassicDrumActivity.this.objetos.getFundoFloorl());
				}

				if(ClassicDrumActivity.this.objetos.getFundoOpenhhl() != null) {
					ClassicDrumActivity.this.scene.unregisterTouchArea(ClassicDrumActivity.this.objetos.getFundoOpenhhl());
				}

				if(ClassicDrumActivity.this.objetos.getFundoFloorr() != null) {
					ClassicDrumActivity.this.scene.unregisterTouchArea(ClassicDrumActivity.this.objetos.getFundoFloorr());
				}

				if(ClassicDrumActivity.this.objetos.getFundoOpenhhr() != null) {
					ClassicDrumActivity.this.scene.unregisterTouchArea(ClassicDrumActivity.this.objetos.getFundoOpenhhr());
				}

				if(ClassicDrumActivity.this.objetos.getCowbelll() != null) {
					ClassicDrumActivity.this.scene.unregisterTouchArea(ClassicDrumActivity.this.objetos.getCowbelll());
				}

				if(ClassicDrumActivity.this.objetos.getCowbellr() != null) {
					ClassicDrumActivity.this.scene.unregisterTouchArea(ClassicDrumActivity.this.objetos.getCowbellr());
				}
				
				if(ClassicDrumActivity.this.objetos.getCowbelllTouchRegion() != null) {
					ClassicDrumActivity.this.scene.unregisterTouchArea(ClassicDrumActivity.this.objetos.getCowbelllTouchRegion());
				}

				if(ClassicDrumActivity.this.objetos.getCowbellrTouchRegion() != null) {
					ClassicDrumActivity.this.scene.unregisterTouchArea(ClassicDrumActivity.this.objetos.getCowbellrTouchRegion());
				}

				if(ClassicDrumActivity.this.objetos.getTambourinel() != null) {
					ClassicDrumActivity.this.scene.unregisterTouchArea(ClassicDrumActivity.this.objetos.getTambourinel());
				}

				if(ClassicDrumActivity.this.objetos.getTambouriner() != null) {
					ClassicDrumActivity.this.scene.unregisterTouchArea(ClassicDrumActivity.this.objetos.getTambouriner());
				}

				// Outside a lesson the start, listen and skip sprites are hidden; the skip touch
				// area was already unregistered above.
				if(recordManager.isPlayingLesson() == false) {
					setObjetoVisible(ClassicDrumActivity.this.objetos.getStart(), false);
					setObjetoVisible(ClassicDrumActivity.this.objetos.getListen(), false);
					setObjetoVisible(ClassicDrumActivity.this.objetos.getSkip(), false);
				}

				ClassicDrumActivity.this.scene.registerTouchArea(ClassicDrumActivity.this.objetos.getBotaoConfig());

				ClassicDrumActivity.this.scene.registerTouchArea(ClassicDrumActivity.this.objetos.getBotaoFlip());

				if(ClassicDrumActivity.this.objetos.isSmallScreen()) {
					ClassicDrumActivity.this.scene.registerTouchArea(ClassicDrumActivity.this.objetos.getBotaoPlus());
				} else {
					// Same activity test as in plus: stop is shown and touchable while anything is
					// playing or recording, play otherwise.
					if((recordManager.isPlaying() || recordManager.isRecording() || recordManager.isPlayingLesson() || Loops.isPlaying() || recordManager.isPlayingSong())) {
						ClassicDrumActivity.this.objetos.getBotaoStop().setVisible(true);
						ClassicDrumActivity.this.objetos.getBotaoPlay().setVisible(false);
						ClassicDrumActivity.this.scene.registerTouchArea(ClassicDrumActivity.this.objetos.getBotaoStop());
					} else {
						ClassicDrumActivity.this.objetos.getBotaoStop().setVisible(false);
						ClassicDrumActivity.this.objetos.getBotaoPlay().setVisible(true);
						ClassicDrumActivity.this.scene.registerTouchArea(ClassicDrumActivity.this.objetos.getBotaoPlay());
					}

					ClassicDrumActivity.this.scene.registerTouchArea(ClassicDrumActivity.this.objetos.getBotaoRecordAtivo());

					if(!Preferences.isPlayTouched()) {
						ClassicDrumActivity.this.scene.registerTouchArea(ClassicDrumActivity.this.objetos.getBalao());
					}
				}

				// Lesson sprites are attached only if they are not already children (getChildIndex
				// returns -1 when absent), which avoids attaching the same entity twice on
				// repeated calls.
				if(recordManager.isPlayingLesson()) {
					if((ClassicDrumActivity.this.objetos.getSkip() != null) && (ClassicDrumActivity.this.scene.getChildIndex(ClassicDrumActivity.this.objetos.getSkip()) <= -1)) {
						ClassicDrumActivity.this.scene.attachChild(ClassicDrumActivity.this.objetos.getSkip());
					}
					if((ClassicDrumActivity.this.objetos.getStart() != null) && (ClassicDrumActivity.this.scene.getChildIndex(ClassicDrumActivity.this.objetos.getStart()) <= -1)) {
						ClassicDrumActivity.this.scene.attachChild(ClassicDrumActivity.this.objetos.getStart());
					}
					if((ClassicDrumActivity.this.objetos.getListen() != null) && (ClassicDrumActivity.this.scene.getChildIndex(ClassicDrumActivity.this.objetos.getListen()) <= -1)) {
						ClassicDrumActivity.this.scene.attachChild(ClassicDrumActivity.this.objetos.getListen());
					}
					ClassicDrumActivity.this.scene.registerTouchArea(ClassicDrumActivity.this.objetos.getSkip());
				}

				ClassicDrumActivity.this.scene.registerTouchArea(ClassicDrumActivity.this.objetos.getCrash1());
				ClassicDrumActivity.this.scene.registerTouchArea(ClassicDrumActivity.this.objetos.getCrash2());
				ClassicDrumActivity.this.scene.registerTouchArea(ClassicDrumActivity.this.objetos.getCrash3());
				ClassicDrumActivity.this.scene.registerTouchArea(ClassicDrumActivity.this.objetos.getBell());
				ClassicDrumActivity.this.scene.registerTouchArea(ClassicDrumActivity.this.objetos.getRide());

				ClassicDrumActivity.this.scene.registerTouchArea(ClassicDrumActivity.this.objetos.getTom1());
				ClassicDrumActivity.this.scene.registerTouchArea(ClassicDrumActivity.this.objetos.getTom2());

				// The rimshot pad is created on first use when the preference is on; when it is
				// off it simply stays unregistered, because it was unregistered above.
				if(Preferences.isRimshot()) {

					if(ClassicDrumActivity.this.objetos.getRimshot() == null) {
						ClassicDrumActivity.this.objetos.criarRimshot();
					}

					ClassicDrumActivity.this.scene.registerTouchArea(ClassicDrumActivity.this.objetos.getRimshot());
				}

				ClassicDrumActivity.this.scene.registerTouchArea(ClassicDrumActivity.this.objetos.getSnare());
				ClassicDrumActivity.this.scene.registerTouchArea(ClassicDrumActivity.this.objetos.getKick());

				// Runs only on the first call: both floor-side sets (floor, hi-hats, cowbell,
				// tambourine and their background regions) are created and attached once; later
				// flips only toggle visibility and touch areas.
				if(ClassicDrumActivity.this.objetos.getFloorr() == null) {
					/*
					 * ajusta chinelos
					 */
					ClassicDrumActivity.this.objetos.criarFloorr();
					ClassicDrumActivity.this.objetos.criarOpenhhl();
					ClassicDrumActivity.this.objetos.criarClosehhl();

					ClassicDrumActivity.this.objetos.criarCowbellr();
					ClassicDrumActivity.this.objetos.criarCowbellrTouchRegion();

					ClassicDrumActivity.this.objetos.criarTambourinel();

					ClassicDrumActivity.this.objetos.criarFundoFloorr();
					ClassicDrumActivity.this.objetos.criarFundoOpenhhl();

					ClassicDrumActivity.this.scene.attachChild(ClassicDrumActivity.this.objetos.getFloorr());
					ClassicDrumActivity.this.scene.attachChild(ClassicDrumActivity.this.objetos.getCowbellr());
					ClassicDrumActivity.this.scene.attachChild(ClassicDrumActivity.this.objetos.getOpenhhl());
					ClassicDrumActivity.this.scene.attachChild(ClassicDrumActivity.this.objetos.getClosehhl());
					ClassicDrumActivity.this.scene.attachChild(ClassicDrumActivity.this.objetos.getTambourinel());

				}

				if(ClassicDrumActivity.this.objetos.getFloorl() == null) {
					/*
					 * ajusta chinelos
					 */
					ClassicDrumActivity.this.objetos.criarFloorl();
					ClassicDrumActivity.this.objetos.criarOpenhhr();
					ClassicDrumActivity.this.objetos.criarClosehhr();

					ClassicDrumActivity.this.objetos.criarCowbelll();
					ClassicDrumActivity.this.objetos.criarCowbelllTouchRegion();

					ClassicDrumActivity.this.objetos.criarTambouriner();

					ClassicDrumActivity.this.objetos.criarFundoFloorl();
					ClassicDrumActivity.this.objetos.criarFundoOpenhhr();

					ClassicDrumActivity.this.scene.attachChild(ClassicDrumActivity.this.objetos.getFloorl());
					ClassicDrumActivity.this.scene.attachChild(ClassicDrumActivity.this.objetos.getCowbelll());
					ClassicDrumActivity.this.scene.attachChild(ClassicDrumActivity.this.objetos.getOpenhhr());
					ClassicDrumActivity.this.scene.attachChild(ClassicDrumActivity.this.objetos.getClosehhr());
					ClassicDrumActivity.this.scene.attachChild(ClassicDrumActivity.this.objetos.getTambouriner());
				}

				// All floor-side sprites are reset to visible and fully opaque so that a previous
				// fade or hide cannot leave either side stuck; the branch below then hides or
				// fades the inactive side.
				ClassicDrumActivity.this.objetos.getCowbellr().setVisible(true);
				ClassicDrumActivity.this.objetos.getFloorr().setVisible(true);
				ClassicDrumActivity.this.objetos.getOpenhhl().setVisible(true);
				ClassicDrumActivity.this.objetos.getClosehhl().setVisible(true);
				ClassicDrumActivity.this.objetos.getTambourinel().setVisible(true);

				ClassicDrumActivity.this.objetos.getCowbellr().setAlpha(1);
				ClassicDrumActivity.this.objetos.getFloorr().setAlpha(1);
				ClassicDrumActivity.this.objetos.getOpenhhl().setAlpha(1);
				ClassicDrumActivity.this.objetos.getClosehhl().setAlpha(1);
				ClassicDrumActivity.this.objetos.getTambourinel().setAlpha(1);

				ClassicDrumActivity.this.objetos.getCowbelll().setVisible(true);
				ClassicDrumActivity.this.objetos.getFloorl().setVisible(true);
				ClassicDrumActivity.this.objetos.getOpenhhr().setVisible(true);
				ClassicDrumActivity.this.objetos.getClosehhr().setVisible(true);
				ClassicDrumActivity.this.objetos.getTambouriner().setVisible(true);

				ClassicDrumActivity.this.objetos.getCowbelll().setAlpha(1);
				ClassicDrumActivity.this.objetos.getFloorl().setAlpha(1);
				ClassicDrumActivity.this.objetos.getOpenhhr().setAlpha(1);
				ClassicDrumActivity.this.objetos.getClosehhr().setAlpha(1);
				ClassicDrumActivity.this.objetos.getTambouriner().setAlpha(1);

				// flip
				ClassicDrumActivity.this.objetos.getBotaoFlip().setRotation(0);

				// With the floor on the left, the active set is floorl, openhhr, closehhr,
				// cowbelll and tambouriner; only the active set gets touch areas, so the hidden
				// side never reacts to touches.
				if(Preferences.isFloorLeft()) {
					if(animated) {
						animateFlip(ClassicDrumActivity.this.objetos.getFloorl(),
								ClassicDrumActivity.this.objetos.getOpenhhr(),
								ClassicDrumActivity.this.objetos.getClosehhr(),
								ClassicDrumActivity.this.objetos.getCowbelll(),
								ClassicDrumActivity.this.objetos.getTambouriner(),
								ClassicDrumActivity.this.objetos.getFloorr(),
								ClassicDrumActivity.this.objetos.getOpenhhl(),
								ClassicDrumActivity.this.objetos.getClosehhl(),
								ClassicDrumActivity.this.objetos.getCowbellr(),
								ClassicDrumActivity.this.objetos.getTambourinel());
					} else {
						setObjetoVisible(ClassicDrumActivity.this.objetos.getFloorr(), false);
						setObjetoVisible(ClassicDrumActivity.this.objetos.getCowbellr(), false);
						setObjetoVisible(ClassicDrumActivity.this.objetos.getOpenhhl(), false);
						setObjetoVisible(ClassicDrumActivity.this.objetos.getClosehhl(), false);
						setObjetoVisible(ClassicDrumActivity.this.objetos.getTambourinel(), false);

						ClassicDrumActivity.this.objetos.getFloorl().setVisible(true);
						ClassicDrumActivity.this.objetos.getCowbelll().setVisible(true);
						ClassicDrumActivity.this.objetos.getOpenhhr().setVisible(true);
						ClassicDrumActivity.this.objetos.getClosehhr().setVisible(true);
						ClassicDrumActivity.this.objetos.getTambouriner().setVisible(true);

					}

					ClassicDrumActivity.this.scene.registerTouchArea(ClassicDrumActivity.this.objetos.getTambouriner());
					ClassicDrumActivity.this.scene.registerTouchArea(ClassicDrumActivity.this.objetos.getFloorl());
					ClassicDrumActivity.this.scene.registerTouchArea(ClassicDrumActivity.this.objetos.getClosehhr());
					ClassicDrumActivity.this.scene.registerTouchArea(ClassicDrumActivity.this.objetos.getOpenhhr());
					ClassicDrumActivity.this.scene.registerTouchArea(ClassicDrumActivity.this.objetos.getCowbelllTouchRegion());

					ClassicDrumActivity.this.scene.registerTouchArea(ClassicDrumActivity.this.objetos.getFundoFloorl());
					ClassicDrumActivity.this.scene.registerTouchArea(ClassicDrumActivity.this.objetos.getFundoOpenhhr());
				} else {
					if(animated) {
						animateFlip(ClassicDrumActivity.this.objetos.getFloorr(),
								ClassicDrumActivity.this.objetos.getOpenhhl(),
								ClassicDrumActivity.this.objetos.getClosehhl(),
								ClassicDrumActivity.this.objetos.getCowbellr(),
								ClassicDrumActivity.this.objetos.getTambourinel(),
								ClassicDrumActivity.this.objetos.getFloorl(),
								ClassicDrumActivity.this.objetos.getOpenhhr(),
								ClassicDrumActivity.this.objetos.getClosehhr(),
								ClassicDrumActivity.this.objetos.getCowbelll(),
								ClassicDrumActivity.this.objetos.getTambouriner());
					} else {
						setObjetoVisible(ClassicDrumActivity.this.objetos.getFloorl(), false);
						setObjetoVisible(ClassicDrumActivity.this.objetos.getCowbelll(), false);
						setObjetoVisible(ClassicDrumActivity.this.objetos.getOpenhhr(), false);
						setObjetoVisible(ClassicDrumActivity.this.objetos.getClosehhr(), false);
						setObjetoVisible(ClassicDrumActivity.this.objetos.getTambouriner(), false);

						ClassicDrumActivity.this.objetos.getFloorr().setVisible(true);
						ClassicDrumActivity.this.objetos.getCowbellr().setVisible(true);
						ClassicDrumActivity.this.objetos.getOpenhhl().setVisible(true);
						ClassicDrumActivity.this.objetos.getClosehhl().setVisible(true);
						ClassicDrumActivity.this.objetos.getTambourinel().setVisible(true);
					}

					ClassicDrumActivity.this.scene.registerTouchArea(ClassicDrumActivity.this.objetos.getTambourinel());
					ClassicDrumActivity.this.scene.registerTouchArea(ClassicDrumActivity.this.objetos.getFloorr());
					ClassicDrumActivity.this.scene.registerTouchArea(ClassicDrumActivity.this.objetos.getClosehhl());
					ClassicDrumActivity.this.scene.registerTouchArea(ClassicDrumActivity.this.objetos.getOpenhhl());
					ClassicDrumActivity.this.scene.registerTouchArea(ClassicDrumActivity.this.objetos.getCowbellrTouchRegion());

					ClassicDrumActivity.this.scene.registerTouchArea(ClassicDrumActivity.this.objetos.getFundoFloorr());
					ClassicDrumActivity.this.scene.registerTouchArea(ClassicDrumActivity.this.objetos.getFundoOpenhhl());
				}

				ClassicDrumActivity.this.scene.registerTouchArea(ClassicDrumActivity.this.objetos.getFundoCrash1());
				ClassicDrumActivity.this.scene.registerTouchArea(ClassicDrumActivity.this.objetos.getFundoRide());

				// Z-indices only take effect after sortChildren at the end; the order puts the
				// background at 0, pads in between, header and buttons above, and the balloon on
				// top at 32.
				setObjetoOrder(ClassicDrumActivity.this.objetos.getFundo(), 0);

				setObjetoOrder(ClassicDrumActivity.this.objetos.getKick(), 1);

				setObjetoOrder(ClassicDrumActivity.this.objetos.getCowbelll(), 2);
				setObjetoOrder(ClassicDrumActivity.this.objetos.getCowbellr(), 3);

				setObjetoOrder(ClassicDrumActivity.this.objetos.getSnare(), 4);
				setObjetoOrder(ClassicDrumActivity.this.objetos.getTom1(), 5);
				setObjetoOrder(ClassicDrumActivity.this.objetos.getTom2(), 6);

				setObjetoOrder(ClassicDrumActivity.this.objetos.getFloorl(), 7);
				setObjetoOrder(ClassicDrumActivity.this.objetos.getFloorr(), 8);

				setObjetoOrder(ClassicDrumActivity.this.objetos.getOpenhhl(), 9);
				setObjetoOrder(ClassicDrumActivity.this.objetos.getOpenhhr(), 10);

				setObjetoOrder(ClassicDrumActivity.this.objetos.getClosehhl(), 11);
				setObjetoOrder(ClassicDrumActivity.this.objetos.getClosehhr(), 12);

				setObjetoOrder(ClassicDrumActivity.this.objetos.getTambourinel(), 13);
				setObjetoOrder(ClassicDrumActivity.this.objetos.getTambouriner(), 14);

				setObjetoOrder(ClassicDrumActivity.this.objetos.getRide(), 15);

				setObjetoOrder(ClassicDrumActivity.this.objetos.getCrash1(), 16);
				setObjetoOrder(ClassicDrumActivity.this.objetos.getCrash2(), 17);
				setObjetoOrder(ClassicDrumActivity.this.objetos.getCrash3(), 18);

				setObjetoOrder(ClassicDrumActivity.this.objetos.getCabecalho(), 19);

				setObjetoOrder(ClassicDrumActivity.this.objetos.getLogo(), 20);

				setObjetoOrder(ClassicDrumActivity.this.objetos.getBotaoConfig(), 21);
				setObjetoOrder(ClassicDrumActivity.this.objetos.getBotaoFlip(), 22);

				setObjetoOrder(ClassicDrumActivity.this.objetos.getBotaoPlus(), 23);
				setObjetoOrder(ClassicDrumActivity.this.objetos.getBotaoStop(), 24);
				setObjetoOrder(ClassicDrumActivity.this.objetos.getBotaoPlay(), 25);

				setObjetoOrder(ClassicDrumActivity.this.objetos.getBotaoRecordInativo(), 26);
				setObjetoOrder(ClassicDrumActivity.this.objetos.getBotaoRecordAtivo(), 27);

				setObjetoOrder(ClassicDrumActivity.this.objetos.getStart(), 28);
				setObjetoOrder(ClassicDrumActivity.this.objetos.getListen(), 29);

				setObjetoOrder(ClassicDrumActivity.this.objetos.getSkip(), 30);

				setObjetoOrder(ClassicDrumActivity.this.objetos.getCountdown(), 31);

				if(!Preferences.isPlayTouched() && ClassicDrumActivity.this.objetos.getBalao() != null) {
					setObjetoOrder(ClassicDrumActivity.this.objetos.getBalao(), 32);
				}

				ClassicDrumActivity.this.scene.sortChildren();
			}
		});
	}

	/*
	 * Funções de animação
	 */
	private void setObjetoVisible(Sprite sprite, boolean visible) {
		if(sprite != null) {
			sprite.setVisible(visible);
		}
	}

	private void setObjetoOrder(Sprite sprite, int order) {
		if(sprite != null) {
			sprite.setZIndex(order);
		}
	}

	/**
	 * Separate overload for tiled sprites such as the countdown, which is not accepted by the
	 * Sprite version.
	 */
	private void setObjetoOrder(TiledSprite sprite, int order) {
		if(sprite != null) {
			sprite.setZIndex(order);
		}
	}

	/**
	 * Incoming sprites start fully transparent and outgoing ones opaque. Every 0.01 s tick adds
	 * 0.05 alpha to the incoming and removes 0.05 from the outgoing, and turns the flip button by
	 * 9 degrees. The first incoming sprite drives completion, so it must not be null; after about
	 * 20 ticks its alpha reaches 1, giving about 180 degrees of rotation. Visibility is then set
	 * for good and the button rotation reset to 0.
	 */
	private void animateFlip(final Sprite spriteIn1, final Sprite spriteIn2, final Sprite spriteIn3, final Sprite spriteIn4, final Sprite spriteIn5, final Sprite spriteOut1, final Sprite spriteOut2, final Sprite spriteOut3, final Sprite spriteOut4, final Sprite spriteOut5) {

		setSpriteAlpha(spriteIn1, 0);
		setSpriteAlpha(spriteIn2, 0);
		setSpriteAlpha(spriteIn3, 0);
		setSpriteAlpha(spriteIn4, 0);
		setSpriteAlpha(spriteIn5, 0);

		setSpriteAlpha(spriteOut1, 1);
		setSpriteAlpha(spriteOut2, 1);
		setSpriteAlpha(spriteOut3, 1);
		setSpriteAlpha(spriteOut4, 1);
		setSpriteAlpha(spriteOut5, 1);

		this.mEngine.registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				ClassicDrumActivity.this.objetos.getBotaoFlip().setRotation(ClassicDrumActivity.this.objetos.getBotaoFlip().getRotation() + 9f);

				setSpriteAlpha(spriteIn1, getSpriteAlpha(spriteIn1) + 0.05f);
				setSpriteAlpha(spriteIn2, getSpriteAlpha(spriteIn2) + 0.05f);
				setSpriteAlpha(spriteIn3, getSpriteAlpha(spriteIn3) + 0.05f);
				setSpriteAlpha(spriteIn4, getSpriteAlpha(spriteIn4) + 0.05f);
				setSpriteAlpha(spriteIn5, getSpriteAlpha(spriteIn5) + 0.05f);

				setSpriteAlpha(spriteOut1, getSpriteAlpha(spriteOut1) - 0.05f);
				setSpriteAlpha(spriteOut2, getSpriteAlpha(spriteOut2) - 0.05f);
				setSpriteAlpha(spriteOut3, getSpriteAlpha(spriteOut3) - 0.05f);
				setSpriteAlpha(spriteOut4, getSpriteAlpha(spriteOut4) - 0.05f);
				setSpriteAlpha(spriteOut5, getSpriteAlpha(spriteOut5) - 0.05f);

				if(spriteIn1.getAlpha() < 1.0f) {
					pTimerHandler.reset();
				} else {
					setObjetoVisible(spriteIn1, true);
					setObjetoVisible(spriteIn2, true);
					setObjetoVisible(spriteIn3, true);
					setObjetoVisible(spriteIn4, true);
					setObjetoVisible(spriteIn5, true);

					setObjetoVisible(spriteOut1, false);
					setObjetoVisible(spriteOut2, false);
					setObjetoVisible(spriteOut3, false);
					setObjetoVisible(spriteOut4, false);
					setObjetoVisible(spriteOut5, false);

					ClassicDrumActivity.this.objetos.getBotaoFlip().setRotation(0);

					ClassicDrumActivity.this.mEngine.unregisterUpdateHandler(pTimerHandler);
				}
			}
		}));
	}

	private void setSpriteAlpha(Sprite sprite, float alpha) {
		if(sprite != null) {
			sprite.setAlpha(alpha);
		}
	}

	/**
	 * A null sprite reads as 0, so the alpha steps in animateFlip are harmless for sprites that do
	 * not exist.
	 */
	private float getSpriteAlpha(Sprite sprite) {
		return (sprite == null) ? 0 : sprite.getAlpha();
	}

	/**
	 * When animation is enabled, the sprite grows by 0.025 every 0.01 s: 1.025, 1.05, 1.075, about
	 * 1.1, then 1.125 exceeds 1.1, so it snaps back to 1 and the handler is removed, about five
	 * ticks in all. Vibration is 20 ms. Any exception, such as a null vibrator or sprite, is
	 * swallowed so a hit never fails on that account.
	 */
	@Override
	public synchronized void animateSprite(final Sprite sprite) {
		try {
			if(Preferences.isAnimation()) {
				sprite.setScale(1);

				mEngine.registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback() {

					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {

						sprite.setScale(sprite.getScaleX() + 0.025f);

						if(sprite.getScaleX() <= 1.1f) {
							pTimerHandler.reset();
						} else {
							sprite.setScale(1);

							ClassicDrumActivity.this.mEngine.unregisterUpdateHandler(pTimerHandler);
						}
					}
				}));
			}

			if(Preferences.isVibrate()) {
				vibrator.vibrate(20);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * LayoutGameActivity inflates this layout and renders the engine into the view returned by
	 * getRenderSurfaceViewID.
	 */
	@Override
	protected int getLayoutID() {
		return R.layout.main;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.xmllayoutRenderSurfaceView;
	}

	/**
	 * Removes the balloon hint and stops the play button pulse for good by recording that play was
	 * touched, so later loads skip the balloon. The interstitial counter is updated before
	 * playback starts.
	 */
	@Override
	public void play() {
		if(this.objetos.getBalao() != null && this.scene.getChildIndex(this.objetos.getBalao()) > -1) {
			this.scene.detachChild(this.objetos.getBalao());
			this.scene.unregisterTouchArea(this.objetos.getBalao());
		}

		if(this.objetos.getBotaoPlay() != null) {
			this.objetos.getBotaoPlay().clearUpdateHandlers();
			this.objetos.getBotaoPlay().setScale(1);
		}

		Preferences.setPlayTouched(true);

		this.interstitials.verifyNewInterstitial();

		recordManager.play();

	}

	/**
	 * Lesson highlights are cleared first, while isPlayingLesson still reports true. RecordManager
	 * is stopped only if something is active, then loops and the loop sound are stopped and the
	 * lesson controls are hidden and made untouchable.
	 */
	@Override
	public void stop() {

		if(recordManager.isPlayingLesson()) {
			resetAllPadLesson();
		}

		if(recordManager.isPlaying() || recordManager.isRecording() || recordManager.isPlayingLesson() || recordManager.isPlayingSong()) {
			recordManager.stop();
		}

		if(Loops.isPlaying()) {
			Loops.stop();
		}

		sons.stopLoop();

		setObjetoVisible(this.objetos.getStart(), false);
		setObjetoVisible(this.objetos.getListen(), false);
		setObjetoVisible(this.objetos.getSkip(), false);
		this.scene.unregisterTouchArea(this.objetos.getSkip());
	}

	/**
	 * Starts nothing without storage permission: requestRecordPermission returns false while it
	 * requests access. If a loop is playing, it is restarted with a fresh count-in from playLoop,
	 * and recording begins at once, during that count-in.
	 */
	@Override
	public void rec() {
		
		if(requestRecordPermission()) {
			if(!recordManager.isRecording()) {
				// esta tocando um loop
				if(Loops.isPlaying()) {

					Loops.stop();
					playLoop(Loops.getlastLoopId());

				}
				recordManager.rec();
			}
		}
	}

	/**
	 * The count-in timer interval is one beat in seconds: at 120 bpm, 60000 / 120 = 500 ms, times
	 * 0.001 gives 0.5 s. The first four ticks show countdown tiles 0 to 3 with a stick click; the
	 * fifth hides the countdown and starts the loop, so the loop begins five beats after this
	 * call. clearUpdateHandlers cancels any count-in still running from an earlier call.
	 */
	@Override
	public void playLoop(int id) {
		Loops.loadLoop(id);

		if(this.objetos.getCountdown() == null) {
			this.objetos.criarCountdown();
			this.scene.attachChild(this.objetos.getCountdown());
		}

		this.objetos.getCountdown().clearUpdateHandlers();

		this.objetos.getCountdown().registerUpdateHandler(new TimerHandler((60000 / Loops.getBpmList()[id]) * 0.001f, new ITimerCallback() {
			int i = 0;

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				ClassicDrumActivity.this.objetos.getCountdown().setCurrentTileIndex(0);

				if(this.i < 4) {
					ClassicDrumActivity.this.objetos.getCountdown().setVisible(true);
					sons.playStick();
					ClassicDrumActivity.this.objetos.getCountdown().setCurrentTileIndex(i);
					pTimerHandler.reset();
					this.i += 1;
				} else {
					ClassicDrumActivity.this.objetos.getCountdown().setVisible(false);
					ClassicDrumActivity.this.objetos.getCountdown().unregisterUpdateHandler(pTimerHandler);
					Loops.playLoop();
				}
			}
		}));
	}

	/**
	 * While recording, the note is stored. During a lesson, the pad highlight is cleared and,
	 * after 0.1 s, RecordManager is told which pad was hit; ids 13 and 15 are reported as 10 and
	 * 2, the pads whose sprites they share in playNota and setPadLesson.
	 */
	@Override
	public void gravarNota(final int nota) {
		if(recordManager.isRecording()) {
			recordManager.gravarNota(nota);
		}

		if(recordManager.isPlayingLesson()) {
			resetPadLesson(nota);

			mEngine.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback() {

				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					/*
					 * gambiarra para notas repetidas
					 */
					if(nota == 13) { // ride2 --> ride
						recordManager.playPadLesson(10);
					} else if(nota == 15) { // snare2 --> snare
						recordManager.playPadLesson(2);
					} else {
						recordManager.playPadLesson(nota);
					}
					mEngine.unregisterUpdateHandler(pTimerHandler);
				}

			}));

		}
	}

	/**
	 * Plays the sample for the note id, then pulses the sprite drawn for it. For ids 3, 6, 11, 12
	 * and 14 the sprite depends on the floor side, matching the set made active in montaTela. Ids
	 * outside 1 to 15 only play the sound.
	 */
	@Override
	public void playNota(int nota) {
		sons.play(nota);
		switch (nota) {
			case 1:
				animateSprite(this.objetos.getKick());
			break;

			case 2:
				animateSprite(this.objetos.getSnare());
			break;

			case 3:
				if(Preferences.isFloorLeft()) {
					animateSprite(this.objetos.getTambouriner());
				} else {
					animateSprite(this.objetos.getTambourinel());
				}
			break;

			case 4:
				animateSprite(this.objetos.getTom1());
			break;

			case 5:
				animateSprite(this.objetos.getTom2());
			break;

			case 6:
				if(Preferences.isFloorLeft()) {
					animateSprite(this.objetos.getFloorl());
				} else {
					animateSprite(this.objetos.getFloorr());
				}
			break;

			case 7:
				animateSprite(this.objetos.getCrash1());
			break;

			case 8:
				animateSprite(this.objetos.getCrash2());
			break;

			case 9:
				animateSprite(this.objetos.getCrash3());
			break;

			case 10:
				animateSprite(this.objetos.getRide());
			break;

			case 11:
				if(Preferences.isFloorLeft()) {
					animateSprite(this.objetos.getOpenhhr());
				} else {
					animateSprite(this.objetos.getOpenhhl());
				}
			break;

			case 12:
				if(Preferences.isFloorLeft()) {
					animateSprite(this.objetos.getClosehhr());
				} else {
					animateSprite(this.objetos.getClosehhl());
				}
			break;

			case 13:
				animateSprite(this.objetos.getRide());
			break;

			case 14:
				if(Preferences.isFloorLeft()) {
					animateSprite(this.objetos.getCowbelll());
				} else {
					animateSprite(this.objetos.getCowbellr());
				}
			break;

			case 15:
				animateSprite(this.objetos.getSnare());
			break;
		}

	}

	/**
	 * Tints the pad the lesson expects next. Paired pads tint both side variants so the visible
	 * one shows the tint whichever floor side is active; resetPadLesson uses the same id mapping
	 * to undo it.
	 */
	@Override
	public void setPadLesson(int nota) {

		switch (nota) {

			case 1:
				this.objetos.getKick().setColor(0.9294f, 0.0784f, 0.3568f);
			break;

			case 2:
				this.objetos.getSnare().setColor(0.9294f, 0.0784f, 0.3568f);
			break;

			case 3:
				this.objetos.getTambourinel().setColor(0.9294f, 0.0784f, 0.3568f);
				this.objetos.getTambouriner().setColor(0.9294f, 0.0784f, 0.3568f);
			break;

			case 4:
				this.objetos.getTom1().setColor(0.9294f, 0.0784f, 0.3568f);
			break;
			case 5:
				this.objetos.getTom2().setColor(0.9294f, 0.0784f, 0.3568f);
			break;
			case 6:
				this.objetos.getFloorl().setColor(0.9294f, 0.0784f, 0.3568f);
				this.objetos.getFloorr().setColor(0.9294f, 0.0784f, 0.3568f);
			break;

			case 7:
				this.objetos.getCrash1().setColor(0.9294f, 0.0784f, 0.3568f);
			break;
			case 8:
				this.objetos.getCrash2().setColor(0.9294f, 0.0784f, 0.3568f);
			break;
			case 9:
				this.objetos.getCrash3().setColor(0.9294f, 0.0784f, 0.3568f);
			break;
			case 10:
				this.objetos.getRide().setColor(0.9294f, 0.0784f, 0.3568f);
			break;

			case 11:
				this.objetos.getOpenhhr().setColor(0.9294f, 0.0784f, 0.3568f);
				this.objetos.getOpenhhl().setColor(0.9294f, 0.0784f, 0.3568f);
			break;

			case 12:
				this.objetos.getClosehhr().setColor(0.9294f, 0.0784f, 0.3568f);
				this.objetos.getClosehhl().setColor(0.9294f, 0.0784f, 0.3568f);
			break;

			case 13:
				this.objetos.getRide().setColor(0.9294f, 0.0784f, 0.3568f);
			break;

			case 14:
				this.objetos.getCowbelll().setColor(0.9294f, 0.0784f, 0.3568f);
				this.objetos.getCowbellr().setColor(0.9294f, 0.0784f, 0.3568f);
			break;

			case 15:
				this.objetos.getSnare().setColor(0.9294f, 0.0784f, 0.3568f);
			break;
		}
	}

	/**
	 * Setting colour (1, 1, 1) removes the lesson tint and returns the sprite to its untinted
	 * texture colours.
	 */
	public void resetPadLesson(int nota) {

		switch (nota) {

			case 1:
				this.objetos.getKick().setColor(1, 1, 1);
			break;

			case 2:
				this.objetos.getSnare().setColor(1, 1, 1);
			break;

			case 3:
				this.objetos.getTambourinel().setColor(1, 1, 1);
				this.objetos.getTambouriner().setColor(1, 1, 1);
			break;

			case 4:
				this.objetos.getTom1().setColor(1, 1, 1);
			break;
			case 5:
				this.objetos.getTom2().setColor(1, 1, 1);
			break;
			case 6:
				this.objetos.getFloorl().setColor(1, 1, 1);
				this.objetos.getFloorr().setColor(1, 1, 1);
			break;

			case 7:
				this.objetos.getCrash1().setColor(1, 1, 1);
			break;
			case 8:
				this.objetos.getCrash2().setColor(1, 1, 1);
			break;
			case 9:
				this.objetos.getCrash3().setColor(1, 1, 1);
			break;
			case 10:
				this.objetos.getRide().setColor(1, 1, 1);
			break;

			case 11:
				this.objetos.getOpenhhr().setColor(1, 1, 1);
				this.objetos.getOpenhhl().setColor(1, 1, 1);
			break;

			case 12:
				this.objetos.getClosehhr().setColor(1, 1, 1);
				this.objetos.getClosehhl().setColor(1, 1, 1);
			break;

			case 13:
				this.objetos.getRide().setColor(1, 1, 1);
			break;

			case 14:
				this.objetos.getCowbelll().setColor(1, 1, 1);
				this.objetos.getCowbellr().setColor(1, 1, 1);
			break;

			case 15:
				this.objetos.getSnare().setColor(1, 1, 1);
			break;
		}
	}

	/**
	 * Uses the null-safe sprite overload, so lazily created floor-side sprites that do not exist
	 * yet are skipped.
	 */
	public void resetAllPadLesson() {
		resetPadLesson(this.objetos.getKick());

		resetPadLesson(this.objetos.getSnare());

		resetPadLesson(this.objetos.getTom1());
		resetPadLesson(this.objetos.getTom2());

		resetPadLesson(this.objetos.getFloorl());
		resetPadLesson(this.objetos.getFloorr());

		resetPadLesson(this.objetos.getCrash1());
		resetPadLesson(this.objetos.getCrash2());
		resetPadLesson(this.objetos.getCrash3());

		resetPadLesson(this.objetos.getRide());

		resetPadLesson(this.objetos.getOpenhhr());
		resetPadLesson(this.objetos.getOpenhhl());

		resetPadLesson(this.objetos.getClosehhr());
		resetPadLesson(this.objetos.getClosehhl());

		resetPadLesson(this.objetos.getCowbelll());
		resetPadLesson(this.objetos.getCowbellr());

		resetPadLesson(this.objetos.getTambourinel());
		resetPadLesson(this.objetos.getTambouriner());
	}

	private void resetPadLesson(Sprite sprite) {
		if(sprite != null) {
			sprite.setColor(1, 1, 1);
		}
	}

	@Override
	public void skipLesson() {
		recordManager.skipLesson();
	}

	/**
	 * Two-step exit: the first call only shows the exit interstitial and the second finishes the
	 * activity. Exceptions are swallowed so a failing interstitial cannot block the exit path.
	 */
	private void fechar() {
		try {
			if(!exiting) {
				exiting = true;

				interstitials.maybeShowInterstitialExit();
			} else {
				destroyApp();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * A new generator is created for each export; later mp3PlayNota, mp3Finish and mp3Cancel calls
	 * all act on this instance, and its init result is returned to the caller.
	 */
	@Override
	public boolean mp3Start(String mp3FileName, long lenght, String loopName) {
		mp3Generator = new Mp3Generator();
		return mp3Generator.init(this, mp3FileName, lenght, loopName);
	}

	/**
	 * If finishing the file succeeds, a dialog offers to share it; otherwise a toast reports the
	 * export error. sharingMp3 is reset before the dialog and set only by Yes, so on dismiss the
	 * banner returns and an interstitial is shown only when the user declined.
	 */
	@Override
	public void mp3Finish() {
		if(mp3Generator != null) {
			if(mp3Generator.finishMp3Generator()) {

				sharingMp3 = false;

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						String msg = ClassicDrumActivity.this.getResources().getString(R.string.record_would_like_share_file);
						String yes = ClassicDrumActivity.this.getResources().getString(R.string.dialog_yes);
						String no = ClassicDrumActivity.this.getResources().getString(R.string.dialog_no);
						final String shareWith = ClassicDrumActivity.this.getResources().getString(R.string.sobre_share_with);

						AlertDialog ad = new AlertDialog.Builder(ClassicDrumActivity.this).create();
						ad.setTitle(R.string.app_name);
						ad.setMessage(msg);
						ad.setIcon(R.drawable.ic_launcher);

						ad.setButton(yes, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								sharingMp3 = true;
								dialog.dismiss();

								File file = new File(mp3Generator.getMp3FilePath());
								Uri uri = Uri.fromFile(file);

								Intent share = new Intent(Intent.ACTION_SEND);
								share.setType("audio/*");

								share.putExtra(Intent.EXTRA_STREAM, uri);
								startActivity(Intent.createChooser(share, shareWith));
							}
						});

						ad.setButton2(no, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});

						ad.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								showAdMob();

								if(!sharingMp3) {
									showInterstitial();
								}
							}
						});

						ad.show();
					}
				});
			} else {
				Toast.makeText(this, R.string.record_export_error, Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void mp3PlayNota(int nota) {
		// Does nothing until mp3Start has created a generator.
		if(mp3Generator != null) {
			// closed hihat interrompe o open hihat
			if(nota == 12) {
				mp3Generator.soundStop(11);
			}
			mp3Generator.soundPlay(nota);
		}
	}

	@Override
	public void mp3Cancel() {
		if(mp3Generator != null) {
			mp3Generator.cancelMp3Generator();
		}
	}

	@Override
	public void loadLoop(String loopName) {
		sons.loadLoop(loopName);
	}

	@Override
	public void stopLoop() {
		sons.stopLoop();
	}
	
	/**
	 * On API 23+ only read access is checked, while both write and read are requested. It returns
	 * true when access is already granted or the device is older, and false after starting the
	 * request; code 1111 ties the reply to onRequestPermissionsResult.
	 */
	@TargetApi(23)
	@Override
	public boolean requestRecordPermission() {
		boolean write = false;
		if(Build.VERSION.SDK_INT >= 23) {
			int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
			if(permission != PackageManager.PERMISSION_GRANTED) {
				String[] array = { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE };
				requestPermissions(array, 1111);
			} else {
				write = true;
			}
		} else {
			write = true;
		}
		return write;
	}

	/**
	 * Only a reply to request 1111 whose first result (write access) is granted acts: sounds are
	 * released and the process ends. A denial or an empty result changes nothing, so rec keeps
	 * asking.
	 */
	@Override
	public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == 1111) {
			if (grantResults.length > 0) {
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
					this.sons.releaseSounds();
					System.exit(0);
					startActivity(getIntent());
				}
		    }
		}
	}

	/**
	 * Only finishes; lifecycle callbacks then release sounds, billing and the banner.
	 */
	@Override
	public void destroyApp() {
		finish();
	}

	/**
	 * Billing and the banner are destroyed before super.onDestroy, with any exception swallowed so
	 * teardown always completes.
	 */
	@Override
	public void onDestroy() {
		stopped = true;

		try {
			if(billing != null) {
				billing.destroy();
			}

			if(adView != null) {
				adView.destroy();
			}
		} catch (Exception e) {

		}

		super.onDestroy();

		System.gc();
	}

	/**
	 * Loops and RecordManager are stopped so nothing keeps playing in the background;
	 * recordManager is null if the scene was never loaded.
	 */
	@Override
	protected void onPause() {
		stopped = true;

		Loops.stop();

		if(recordManager != null) {
			recordManager.stop();
		}

		hideAdMob();
		super.onPause();
	}

	/**
	 * Preferences are re-read so changes made in PreferencesActivity apply. The banner is found
	 * once, and its size is read for Objetos. If the rotate preference changed, the app restarts,
	 * because orientation is fixed only when the engine is built in onLoadEngine.
	 */
	@Override
	public void onResume() {
		super.onResume();

		stopped = false;

		Preferences.initPreferences(this.getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE), this);

		if(adView == null) {
			adView = (AdView) this.findViewById(R.id.adView);

			adMobHeight = adView.getAdSize().getHeight();
			adMobWidth = adView.getAdSize().getWidth();

			layout = (RelativeLayout) findViewById(R.id.geral);
		}

		showAdMob();

		if(loadingProgressBar == null) {
			loadingProgressBar = (ProgressBar) findViewById(R.id.loading);
		}

		if(loadingFundo == null) {
			loadingFundo = (LinearLayout) findViewById(R.id.fundo);
		}

		if(this.lastDeviceRotate != Preferences.isDeviceRotate()) {
			this.sons.releaseSounds();
			startActivity(getIntent());
			System.exit(0);
		}
	}

	/**
	 * Ticks every 0.1 s. After 40 ticks (about 4 s) the logo loses 0.1 alpha per tick, fading in
	 * about one second. At tick 80 (about 8 s) fadeOutLogoFinished is set and showAdMob runs on
	 * the UI thread, which is the first point the banner can become visible.
	 */
	private void fadeOutLogo() {
		this.fadeOutLogoStarted = true;
		try {
			this.fadeOutLogoCount = 0;
			mEngine.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback() {

				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {

					if(ClassicDrumActivity.this.fadeOutLogoCount > 40) {
						if(ClassicDrumActivity.this.objetos.getLogo().getAlpha() > 0) {
							ClassicDrumActivity.this.objetos.getLogo().setAlpha(ClassicDrumActivity.this.objetos.getLogo().getAlpha() - 0.1f);
						}

					}

					if(ClassicDrumActivity.this.fadeOutLogoCount < 80) {
						ClassicDrumActivity.this.fadeOutLogoCount++;
						pTimerHandler.reset();
					} else {
						ClassicDrumActivity.this.fadeOutLogoFinished = true;

						ClassicDrumActivity.this.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								showAdMob();
							}

						});

						ClassicDrumActivity.this.mEngine.unregisterUpdateHandler(pTimerHandler);

					}

				}
			}));
		} catch (Exception e) {

		}
	}

	/**
	 * With ads removed, the banner stays invisible and disabled. Otherwise it shows only after the
	 * logo fade. The first call installs the listener and loads an ad; later calls resume the
	 * banner paused by hideAdMob and refresh the layout.
	 */
	@Override
	public void showAdMob() {
		if(adView != null) {
			if(Preferences.isRkadl()) {
				adView.setVisibility(View.INVISIBLE);
				adView.setEnabled(false);
			} else {
				if(fadeOutLogoFinished) {
					adView.setVisibility(View.VISIBLE);
					adView.setEnabled(true);
				} else {
					adView.setVisibility(View.INVISIBLE);
					adView.setEnabled(false);
				}

				if(adRequest == null) {
					adView.setAdListener(new AdListener() {

						@Override
						public void onAdLoaded() {
							super.onAdLoaded();

							adLoaded = true;

							ClassicDrumActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									layout.requestLayout();
								}
							});

							// The logo fade starts here only once the loading screen is gone;
							// otherwise onAnimationEnd in onLoadComplete starts it.
							if(!loadingApp && !fadeOutLogoStarted) {
								fadeOutLogo();
							}
						}

						@Override
						public void onAdFailedToLoad(int errorCode) {
							super.onAdFailedToLoad(errorCode);

							// Retries only while no ad has ever loaded and only for network
							// errors: a java.util Timer waits 20 s, cancels itself, then loads a
							// fresh request on the UI thread. Each further network failure
							// schedules one more retry.
							if(!adLoaded) {
								// 0 = Internal error (ad)
								// 1 = Ad failed to load due to an invalid request
								// 2 = Network error. Probably unreachable
								// 3 = Ad couldn't be loaded because of lack of available inventory
								if(errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR) {
									final Timer timer = new Timer();
									timer.schedule(new TimerTask() {
										@Override
										public void run() {
											timer.cancel();
											if(adView != null) {
												ClassicDrumActivity.this.runOnUiThread(new Runnable() {

													@Override
													public void run() {
														adRequest = new AdRequest.Builder().build();
														adView.loadAd(adRequest);
													}
												});
											}
										}
									}, 20000);
								}
							}
						}
					});

					adRequest = new AdRequest.Builder().build();
					adView.loadAd(adRequest);
				} else {
					adView.resume();

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							layout.requestLayout();
						}
					});
				}
			}
		}
	}

	/**
	 * Pauses and hides but leaves the view enabled; showAdMob resumes it and sets visibility
	 * again.
	 */
	@Override
	public void hideAdMob() {
		if(adView != null) {
			adView.pause();
			adView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * loadResources can run before onResume has looked up the banner, so it is fetched here if
	 * needed; Billing receives it.
	 */
	private void startBilling() {
		if(adView == null) {
			adView = (AdView) this.findViewById(R.id.adView);
		}

		billing = new Billing(this, adView);
	}

	/**
	 * The billing helper gets the result first and super handles it only if billing did not.
	 * Exceptions, including a null billing before loadResources has run, are swallowed.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		try {
			if(!billing.getIabHelper().handleActivityResult(requestCode, resultCode, data)) {
				super.onActivityResult(requestCode, resultCode, data);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Created once per activity instance from onStart, so play, fechar and showInterstitial can
	 * rely on it after the first start.
	 */
	private void startInterstitials() {
		if(interstitials == null) {
			interstitials = new Interstitials(this, this, this);
		}
	}

	/**
	 * Skipped while the activity is stopped; otherwise posted to the UI thread, so it may be
	 * called from any thread.
	 */
	@Override
	public void showInterstitial() {
		if(!stopped) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					interstitials.maybeShowInterstitialAfterTime();
				}
			});
		}
	}

	/**
	 * On the first start sons is still null, because loadResources runs later, so nothing loads
	 * here. After onStop has released the sounds, one thread shows the loading dialog while
	 * another reloads them and hides it. If the activity was stopped again before loading ended
	 * (started false), the fresh sounds are released instead of being marked loaded.
	 */
	@Override
	public void onStart() {
		super.onStart();
		stopped = false;
		started = true;

		startInterstitials();

		if(this.sons != null) {
			if(!soundsLoaded) {

				new Thread(new Runnable() {
					@Override
					public void run() {
						carregando(true);
					}
				}).start();

				new Thread(new Runnable() {
					@Override
					public void run() {
						sons.loadSounds();
						carregando(false);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if(started) {
									soundsLoaded = true;
								} else {
									sons.releaseSounds();
								}
							}
						});
					}
				}).start();
			}
		}
	}

	/**
	 * Sounds are released whenever the activity leaves the screen and soundsLoaded is cleared so
	 * onStart knows to reload them.
	 */
	@Override
	public void onStop() {
		super.onStop();
		stopped = true;
		started = false;

		if(this.sons != null) {
			if(soundsLoaded) {
				sons.releaseSounds();
				soundsLoaded = false;
			}
		}

	}

	/**
	 * Always posts to the UI thread. A true argument shows the dialog only if none exists, so
	 * repeated calls do not stack dialogs; false dismisses and forgets it only if it is showing.
	 */
	private synchronized void carregando(final Boolean isLigado) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(isLigado == true) {
					if(progressDialog == null) {
						String loading = ClassicDrumActivity.this.getResources().getString(R.string.dialog_loading);
						progressDialog = ProgressDialog.show(ClassicDrumActivity.this, "", loading);
					}
				} else {
					if(progressDialog != null) {
						try {
							if(progressDialog.isShowing()) {
								progressDialog.dismiss();
								progressDialog = null;
							}
						} catch (Exception e) {

						}
					}
				}
			}
		});
	}

	private void startAnalytics() {
		this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

	}

	/**
	 * The immersive flags are set again on every focus gain on API 19+ when immersive mode was
	 * chosen, so the full-screen layout returns after dialogs or other windows have held focus.
	 */
	@TargetApi(19)
	@Override
	public synchronized void onWindowFocusChanged(boolean pHasWindowFocus) {
		super.onWindowFocusChanged(pHasWindowFocus);
		if(pHasWindowFocus && (Build.VERSION.SDK_INT >= 19) && (Preferences.isImmersiveMode())) {
			this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
		}
	}
}
