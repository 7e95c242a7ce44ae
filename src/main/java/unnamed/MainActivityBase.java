/*
 * Abstract base for the app's main drum screen activity, built on EngineActivity, that runs the
 * Android lifecycle around a game-engine scene, audio playback and ads. onCreate and the first
 * resumeInternal start background loading, input mapping and song scanning. onPause tears down
 * loops, recordings, songs, lessons and the metronome. onDestroy releases sounds, ends billing and
 * kills the process. Player state lives in shared singletons such as SongPlayer, RecordingSession,
 * LoopPlayback and LessonState, and resetRecordingState turns that state into a mode number that
 * picks which sprite group is shown. Non-premium users also get banner, interstitial and paywall
 * flows driven by PriceInfo and the result launchers, which must be assigned before the methods
 * that use them run.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import br.com.dalvelio.classicdrum.MainActivity;

import com.google.android.libraries.play.games.inputmapping.Input;
import com.google.android.libraries.play.games.inputmapping.InputMappingClient;
import com.google.android.libraries.play.games.inputmapping.datamodel.InputAction;
import com.ralvaria.kolb_general.menu.MenuActivity;
import com.ralvaria.kolb_general.playmenu.PlayMenuActivity;
import com.ralvaria.kolb_general.premiumversion.PaywallActivity;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

import ralvaria.com.kolbaudiolib.core.OboeAudioCore;
import ralvaria.com.kolbaudiolib.recorder.core.OboeRecorder;

/**
 * Several methods cast this to MainActivity (maybeShowActiveSprite, resumeInternal,
 * handleLaunchIntent, resetRecordingState). A subclass must therefore be MainActivity or extend
 * it, or those paths fail with a ClassCastException, which some of them swallow silently.
 */
public abstract class MainActivityBase extends EngineActivity implements SessionCallbacks, PlaybackCallbacks {
    public static final int STATE_IDLE = 0;
    /**
     * Shared audio engine handle read from any thread. startRecording returns early when it is
     * null or has no recorder. onPause and onResume unregister and register its headset receiver
     * only when it is set.
     */
    public static volatile OboeAudioCore audioCore;
    /**
     * Optional hook that onResume calls after resumeInternal has finished, so it sees the activity
     * already marked resumed.
     */
    public static volatile ResumeHook resumeHook;
    public Camera2D camera;
    public DisplayMetrics metrics;
    public GameScene scene;
    public int cameraWidth;
    public int cameraHeight;
    public int cameraOffset;
    public boolean layoutReady;
    public SupportHelper supportHelper;
    public PriceInfo priceInfo;
    public CommonSprites commonSprites;
    public CommonTextures commonTextures;
    public ResourceLoader resourceLoader;
    public boolean orientationSensor;
    public boolean sceneLoaded;
    public LinearLayout adLayout;
    public TaggedHolder adHolder;
    /**
     * Read together with launchingActivity in pauseInternal. Playback is fully stopped on pause
     * only when this is true and no activity launch is in progress.
     */
    public boolean stopOnPause;
    /**
     * Set just before this screen starts another activity, in openPlayMenu and in the review path
     * of handleLaunchIntent. pauseInternal reads it and then clears it, so only the one pause
     * caused by that launch skips the full stopPlayback.
     */
    public boolean launchingActivity;
    public ActionBarHandler lessonSession;
    /**
     * Becomes true only when setBannerHidden actually hid an existing banner view. The show branch
     * runs only while this is true, so it undoes a hide and never re-shows a banner that something
     * else hid.
     */
    public boolean bannerHidden;
    public AudioManager audioManager;
    /**
     * Guards the one-time startup work in resumeInternal so it runs on the first resume only.
     */
    public boolean initialized;
    /**
     * Set in onCreate when the device reports the HPE input feature. Without it, dispatchKeyEvent
     * never consults the input map.
     */
    public boolean hasInputMapping;
    public boolean ready;
    /**
     * Gates work that needs the engine scene: key swallowing in dispatchKeyEvent,
     * maybeShowActiveSprite and the new-intent task.
     */
    public volatile boolean sceneCreated;
    /**
     * Job for the banner loader. It is cancelled before a replacement is launched and on pause and
     * destroy, so at most one loader from this class runs at a time.
     */
    public LaunchedJob bannerJob;
    public LaunchedJob loadJob;
    public LaunchedJob refreshJob;
    /**
     * Cancelled in onDestroy; it is not launched anywhere in this class.
     */
    public LaunchedJob lifecycleJob;
    /**
     * resumeInternal calls EngineControl.resume only when this is true, so the engine is not
     * resumed before it has been started.
     */
    public volatile boolean engineStarted;
    /**
     * Cleared first thing in pauseInternal and set in resumeInternal right after super.onResume.
     */
    public volatile boolean resumed;
    /**
     * The four launchers are read through null checks that throw via KotlinChecks. They must be
     * assigned before any menu, paywall, play-menu or lesson launch.
     */
    public ResultLauncher menuActivityResult;
    public ResultLauncher premiumVersionActivityResult;
    public ResultLauncher recordActivityResult;
    public ResultLauncher lessonsActivityResult;
    /**
     * The same listener instance is passed to requestAudioFocus in onStart and to
     * abandonAudioFocus in onDestroy, so it must stay final for the release to match.
     */
    public final AudioFocusListener audioFocusListener;
    public final StateHolder stateHolder;
    public final AppLifecycleObserver appLifecycleObserver;

    /**
     * The lifecycle observer is created here but only registered in onCreate and removed in
     * onDestroy.
     */
    public MainActivityBase() {
        fullscreen = true;
        audioFocusListener = new AudioFocusListener();
        stateHolder = new StateHolder();
        appLifecycleObserver = new AppLifecycleObserver(this, (byte) 0);
    }

    /**
     * Fades the sprite over 0.3 seconds, from alpha 1 to 0 when fadeOut is true and from 0 to 1
     * otherwise. Any exception from registering the modifier is swallowed, so a sprite already
     * detached from the engine does not crash the caller.
     */
    public static void fadeSprite(GameSprite sprite, boolean fadeOut) {
        try {
            sprite.registerModifier(fadeOut ? new FadeModifier(0.3F, 1.0F, 0.0F, null, (byte) 0) : new FadeModifier(0.3F, 0.0F, 1.0F, null, (byte) 0));
        } catch (Exception e) {}
    }

    /**
     * Returns the first action, in group order, whose key code list contains keyCode, or null when
     * none matches. The input map is rebuilt from the provider on every call, so remapped keys
     * take effect on the next key event.
     */
    public static InputAction findInputAction(int keyCode) {
        List groups = DrumInputMappingProvider.instance.onProvideInputMap().inputGroups();
        ArrayList groupList = new ArrayList<>(groups);
        ListSequence groupSequence = new ListSequence(groupList, (byte) 1);
        GroupActionsMapper toActions = new GroupActionsMapper((byte) 0);
        EmptySequenceIterator emptyIterator = EmptySequenceIterator.INSTANCE;
        FlatMapSequence actions = new FlatMapSequence(groupSequence, toActions);
        FlatMapIterator iterator = new FlatMapIterator(actions, (byte) 0);
        // The loop skips actions without the key. It returns the first match, or null once the
        // flattened sequence of all groups' actions is exhausted.
        while (true) {
            Object next;
            if (iterator.hasNext()) {
                next = iterator.next();
                if (!((InputAction) next).inputControls().keycodes().contains(keyCode)) {
                    continue;
                }
            } else {
                next = null;
            }
            return (InputAction) next;
        }
    }

    /**
     * ensureActive runs first, so a cancelled loading scope stops here before any texture is
     * created. The asset is read from the gfx folder of the assets; for example, "kit.png" becomes
     * "gfx/kit.png". The x and y values pass straight to createRegion.
     */
    public static final GfxRegion loadGfxPixmap(LoaderScope scope, MainActivityBase activity, GfxAtlas atlas, String assetName, int x, int y) {
        CoroutineChecks.ensureActive(scope);
        return TextureFactory.createRegion(atlas, new AssetTextureSource(activity.getApplicationContext(), "gfx/".concat(assetName)), x, y);
    }

    /**
     * Creates a solid-color region with its x offset taken from the index in steps of 208 and a
     * fixed y of 400. For example, index 3 gives x 624, y 400.
     */
    public static final GfxRegion loadSpriteSheet(GfxAtlas atlas, int color, int index) {
        return TextureFactory.createRegion(atlas, new ColorTextureSource(color), index * 208, 400);
    }

    /**
     * Same as loadGfxPixmap but produces a tiled region split into the given number of columns,
     * for frame animations.
     */
    public static final TiledGfxRegion loadGfxAnimation(LoaderScope scope, MainActivityBase activity, GfxAtlas atlas, String assetName, int x, int y, int columns) {
        CoroutineChecks.ensureActive(scope);
        return TextureFactory.createTiledRegion(atlas, new AssetTextureSource(activity.getApplicationContext(), "gfx/".concat(assetName)), x, y, columns);
    }

    /**
     * Copies every plan's price, numeric price, plan id and token into the intent under the keys
     * the paywall reads. The semiannual numeric price is always sent as 0 and its token as null,
     * whatever PriceInfo holds.
     */
    public static void putPriceExtras(Intent intent, PriceInfo priceInfo) {
        intent.putExtra("PARAM_PRICE", priceInfo.price);
        intent.putExtra("PARAM_PRICE_LONG", priceInfo.priceLong);
        intent.putExtra("PARAM_PREMIUM_PLAN", priceInfo.premiumPlan);
        intent.putExtra("PARAM_TOKEN", priceInfo.token);
        intent.putExtra("PARAM_PRICE_ANNUAL", priceInfo.annualPrice);
        intent.putExtra("PARAM_PRICE_ANNUAL_LONG", priceInfo.annualPriceLong);
        intent.putExtra("PARAM_PREMIUM_ANNUAL_PLAN", priceInfo.annualPlan);
        intent.putExtra("PARAM_TOKEN_ANNUAL", priceInfo.annualToken);
        intent.putExtra("PARAM_PRICE_SEMIANNUAL", priceInfo.semiannualPrice);
        intent.putExtra("PARAM_PRICE_SEMIANNUAL_LONG", 0L);
        intent.putExtra("PARAM_TOKEN_SEMIANNUAL", (String) null);
        intent.putExtra("PARAM_PRICE_OFFER", priceInfo.offerPrice);
        intent.putExtra("PARAM_PRICE_OFFER_LONG", priceInfo.offerPriceLong);
        intent.putExtra("PARAM_PREMIUM_OFFER_PLAN", priceInfo.offerPlan);
        intent.putExtra("PARAM_TOKEN_OFFER", priceInfo.offerToken);
        intent.putExtra("PARAM_PRICE_WEEKLY", priceInfo.weeklyPrice);
        intent.putExtra("PARAM_PRICE_WEEKLY_LONG", priceInfo.weeklyPriceLong);
        intent.putExtra("PARAM_PREMIUM_WEEKLY_PLAN", priceInfo.weeklyPlan);
        intent.putExtra("PARAM_TOKEN_WEEKLY", priceInfo.weeklyToken);
        intent.putExtra("CURRENCY_SYMBOL", priceInfo.currencySymbol);
    }

    /**
     * Starts an endless pulse: 0.5 seconds growing from scale 1.0 to 1.06 on both axes, then 0.5
     * seconds back. Each cycle takes 1 second. Call stopPulse to end it.
     */
    public static void startPulse(GameSprite sprite) {
        try {
            PulseScaleModifier grow = new PulseScaleModifier(0.5F, 1.0F, 1.06F, 1.0F, 1.06F);
            PulseScaleModifier shrink = new PulseScaleModifier(0.5F, 1.06F, 1.0F, 1.06F, 1.0F);
            ModifierSequence sequence = new ModifierSequence(grow, shrink);
            sprite.registerModifier(new RepeatingModifier(sequence));
        } catch (Exception e) {}
    }

    /**
     * Clears every modifier on the sprite, including any fade, not just the pulse, and resets the
     * scale to 1 so the sprite does not stay mid-pulse.
     */
    public static void stopPulse(GameSprite sprite) {
        try {
            sprite.clearModifiers();
            sprite.setScale(1.0F);
        } catch (Exception e) {}
    }

    /**
     * Acts only when the active sprite exists and is attached to the scene. It hides the sprite
     * and collapses both the main and the practice containers.
     */
    public final void closeActiveSprite() {
        GameSprite activeSprite = getCommonSprites().activeSprite;
        if (activeSprite != null && getScene().attachedSprites.indexOf(activeSprite) != -1) {
            activeSprite.visible = false;
            getCommonSprites().mainContainer().collapse();
            getCommonSprites().practiceContainer().collapse();
        }
    }

    /**
     * Premium users never have a banner to hide, so the flag is just cleared. Otherwise, nothing
     * happens while the banner view does not exist yet.
     */
    public final void setBannerHidden(boolean hide) {
        if (AppPrefs.factory.get(this).isPremium()) {
            this.bannerHidden = false;
            return;
        }
        View bannerView = BannerAds.bannerView();
        if (bannerView != null) {
            if (hide) {
                // Visibility 4 is INVISIBLE, so the banner keeps its layout space and the scene
                // does not shift. It is also disabled so it cannot be tapped while hidden.
                bannerView.setVisibility(4);
                bannerView.setEnabled(false);
                this.bannerHidden = true;
                return;
            }
            if (this.bannerHidden) {
                // Visibility 0 is VISIBLE. The alpha is set back to 1 in case the view was left
                // partly faded.
                bannerView.setVisibility(0);
                bannerView.setEnabled(true);
                bannerView.setAlpha(1.0f);
                this.bannerHidden = false;
            }
        }
    }

    /**
     * Pushes a playback progress fraction, expected from 0 to 1, to the lesson bar, the score view
     * and the song bar. In score mode, 0 stops cursor following, and values in between move the
     * note index to the current tick. 1 or more also parks the cursor at the end.
     */
    public final void applyScrollProgress(float progress) {
        ActionBarHandler lessonSession = this.lessonSession;
        if (lessonSession != null && lessonSession.active) {
            ((ProgressSprite) getCommonSprites().lessonContainer().centerItem).setProgress(progress, true);
            if (lessonSession.scoreMode) {
                ScoreView scoreView = getCommonSprites().scoreContainer();
                int currentTick = lessonSession.currentTick;
                ProgressSprite progressBar = scoreView.progressBar;
                if (progressBar != null) {
                    progressBar.setProgress(progress, false);
                }
                // One-shot flag. A single progress update is ignored and the flag is cleared, so
                // the next update is handled normally.
                if (scoreView.ignoreNextProgress) {
                    scoreView.ignoreNextProgress = false;
                } else {
                    float noOffset = 0.0F;
                    // Progress 0 means playback went back to the start or stopped, so the cursor
                    // stops following and is hidden, and the view leaves its playing state.
                    if (progress == 0.0F) {
                        scoreView.following = false;
                        scoreView.setCursorVisible(false);
                        scoreView.setPlaying(false);
                    } else {
                        // Walks the notes backwards to find the last one whose tick is at or
                        // before currentTick. For example, with note ticks 0, 480 and 960 and
                        // currentTick 700, 960 is skipped and 480 matches, giving index 1. With no
                        // score notes, the view is reset instead.
                        if (ScoreView.noteCount > 0) {
                            scoreView.following = false;
                            ArrayList notes = scoreView.notes;
                            ListIterator iterator = notes.listIterator(notes.size());
                            int index;
                            // last note that starts at or before the current tick
                            while (true) {
                                if (!iterator.hasPrevious()) {
                                    index = -1;
                                    break;
                                }
                                if (((ScoreNote) iterator.previous()).tick <= currentTick) {
                                    index = iterator.nextIndex();
                                    break;
                                }
                            }
                            // A tick before the first note gives -1, which is clamped to 0 so the
                            // index always points at a real note.
                            scoreView.noteIndex = index < 0 ? 0 : index;
                            scoreView.subIndex = 0;
                            scoreView.updateNotes();
                            scoreView.updatePositions();
                            scoreView.updateCursor();
                        } else {
                            scoreView.reset(false);
                        }
                        // At or past the end, the cursor is placed at the right edge of the
                        // scrolled area: offsetX + scrollX minus half the cursor width. It is then
                        // shown with its marker, unanimated.
                        if (progress >= 1.0F) {
                            GameSprite cursor = scoreView.cursor;
                            if (cursor != null) {
                                float cursorX = scoreView.offsetX + scoreView.scrollX - scoreView.cursorWidth / 2.0F;
                                // The y value comes from cursorY only when the score has no notes.
                                // When notes exist, the cursor is placed at y 0.
                                float cursorY = ScoreView.noteCount <= 0 ? scoreView.cursorY : noOffset;
                                cursor.x = cursorX;
                                cursor.y = cursorY;
                            }
                            scoreView.setCursorVisible(true);
                            SpriteAnimator.hide(cursor, false);
                            SpriteAnimator.hide(scoreView.cursorMarker, false);
                        }
                    }
                }
            }
        }
        // The song progress bar is updated whenever a song is playing, independently of the lesson
        // branch above.
        if (SongPlayer.getInstance().playing) {
            getCommonSprites().songContainer().progressBar.setProgress(progress, false);
        }
    }

    /**
     * Steps playback back. In a lesson, it seeks to the score's current note index. For a song, it
     * moves back 10000 in the player's position units, clamped at 0. For example, a MediaPlayer at
     * 4000 ms goes to 0 rather than a negative position.
     */
    public final void rewindPlayback() {
        ActionBarHandler lessonSession = this.lessonSession;
        if (lessonSession != null && lessonSession.active) {
            // In a lesson, the seek happens only while the lesson is running and not paused. The
            // method returns either way, so songs are never rewound during a lesson.
            if (LessonState.active && !lessonSession.paused) {
                lessonSession.seekTo(getCommonSprites().scoreContainer().noteIndex);
            }
            return;
        }
        SongPlayer song = SongPlayer.getInstance();
        MediaPlayer mediaPlayer = song.mediaPlayer;
        // The engine player is used only when engine mode is on and a track is loaded or
        // streaming. Otherwise, the MediaPlayer path runs.
        if (song.engineMode && (song.engineLoaded || song.engineStreaming)) {
            int position = song.enginePlayer.getPosition() - 10000;
            song.enginePlayer.seekTo(Math.max(position, 0));
            // The stored position is re-read from the player after the seek instead of using the
            // computed value, so it matches wherever the player actually landed.
            song.position = song.enginePlayer.getPosition();
        } else {
            mediaPlayer.seekTo(Math.max(mediaPlayer.getCurrentPosition() - 10000, 0));
            song.position = mediaPlayer.getCurrentPosition();
        }
        // Refreshes the song progress UI from the updated position.
        song.updateProgress(false);
    }

    /**
     * Closes the hint sprite and silences pads, and stores false under the startup tip preference
     * so that tip no longer shows. It then loads loops on an IO scope and opens the play menu.
     * Without an initialized LoopsManager, it reports the failure and opens nothing.
     */
    public final void openLoops() {
        closeActiveSprite();
        stopAllSounds();
        AppPrefs.factory.get(this).put(".showstartuptip", Boolean.FALSE);
        LoopsManager loopsManager = LoopsManager.instance;
        if (loopsManager != null) {
            Config config = Defaults.DEFAULT;
            // The load task runs on its own IO scope, not the activity lifecycle, so it is not
            // cancelled when this activity pauses.
            CoroutineLauncher.launch(ScopeFactory.create(IoDispatcher.INSTANCE), null, null, new LoopsLoadTask(loopsManager, null, null, (byte) 2), 3);
            openPlayMenu();
            TipState.showing = false;
            return;
        }
        Failures.fail("LoopsManager not initialized. Call LoopsManager.init(appContext) first.");
    }

    /**
     * Toggles recording. It does nothing if the audio core has no recorder. It starts a new
     * session when none is recording and stops playback when one is.
     */
    public final void startRecording() {
        refreshFullScreenAds();
        OboeAudioCore oboeAudioCore = MainActivityBase.audioCore;
        if ((oboeAudioCore != null ? (OboeRecorder) oboeAudioCore.recorder.getValue() : null) == null) {
            return;
        }
        TipState.showing = false;
        closeActiveSprite();
        // The recorder starts only when no session is recording. The else path below ends an
        // active recording through stopPlayback(false).
        if (!RecordingSession.getInstance().recording) {
            RecordingSession session = RecordingSession.getInstance();
            session.recording = true;
            session.started = true;
            session.startTime = Calendar.getInstance().getTimeInMillis();
            Handler handler = session.timeoutHandler;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            // Any earlier timeout is removed and a new handler posts a limit of 600000 ms, which
            // is 10 minutes. Only one timeout is ever pending per session.
            session.timeoutHandler = new Handler();
            session.timeoutHandler.postDelayed(new RecordingTimeout(session, this, (byte) 13), 600000L);
            // Runs before the recorder starts, so the recording controls already reflect recording
            // = true.
            resetRecordingState();
            try {
                // The file name is a string resource, a space, then the local time formatted as
                // yyyy-MM-dd HH-mm-ss, with hyphens between the time fields.
                String string = getResources().getString(2131952491);
                Calendar instance = Calendar.getInstance();
                String fileName = string + " "
                        + new SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.getDefault()).format(instance.getTime());
                session.recorder = new AudioRecorder();
                session.recorder.start(this, new StoragePaths(this).recordingsDir().getAbsolutePath(), fileName);
            } catch (Exception e) {
                e.printStackTrace();
                session.recording = false;
                resetRecordingState();
            }
            // The analytics event records whether a song was playing when recording began.
            Analytics.logEvent(this, SongPlayer.getInstance().playing ? "RECORDING_WITH_SONG" : "RECORDING_EMPTY");
            return;
        }
        stopPlayback(false);
    }

    /**
     * Returns true only when prices are loaded, meaning the price string is non-empty. In that
     * case, a task is launched on the main dispatcher's immediate variant. It returns false when
     * no price data is available yet, so callers can fall back.
     */
    public final boolean openPriceOrPaywall() {
        PriceInfo priceInfo = this.priceInfo;
        if (priceInfo != null) {
            PriceInfo loadedPrice = priceInfo.price.length() > 0 ? priceInfo : null;
            if (loadedPrice != null) {
                LifecycleScope lifecycleScope = LifecycleScopeProvider.of(this);
                Config config = Defaults.DEFAULT;
                CoroutineLauncher.launch(lifecycleScope, MainDispatcherHolder.dispatcher.immediate, null, new ActivityTask(this, loadedPrice, null, (byte) 3), 2);
                return true;
            }
        }
        return false;
    }

    /**
     * The pro buttons are hidden for premium users and shown otherwise. Any failure, such as
     * containers not built yet, is swallowed.
     */
    public final void updateSpriteVisibility() {
        try {
            if (AppPrefs.factory.get(this).isPremium()) {
                getCommonSprites().mainContainer().proButton.visible = false;
                getCommonSprites().practiceContainer().proButton.visible = false;
                return;
            }
            getCommonSprites().mainContainer().proButton.visible = true;
            getCommonSprites().practiceContainer().proButton.visible = true;
        } catch (Throwable th) {}
    }

    /**
     * Shows the hint sprite only when nothing is playing, recording or open. Otherwise, it closes
     * the sprite. It does nothing before the scene exists.
     */
    public final void maybeShowActiveSprite() {
        if (this.sceneCreated) {
            try {
                ActionBarHandler lessonSession = this.lessonSession;
                // Any active or paused lesson, playing loop, active recording, playing song or
                // open panel counts as busy, and the hint is closed.
                if (lessonSession != null && (lessonSession.active || lessonSession.paused) || LoopPlayback.playing
                        || RecordingSession.getInstance().recording || SongPlayer.getInstance().playing
                        || ((MainActivity) this).panelOpen) {
                    closeActiveSprite();
                } else {
                    GameSprite activeSprite = getCommonSprites().activeSprite;
                    if (activeSprite != null && getScene().attachedSprites.indexOf(activeSprite) > -1 && !activeSprite.visible
                            && AppPrefs.factory.get(this).isHintEnabled()) {
                        // The hint is shown after a 0.5 second scheduled delay, and only if it is
                        // attached, currently invisible and hints are enabled in preferences.
                        getScene().schedule(new CycleCallback(0.5F, new TaggedHolder(this, activeSprite, (byte) 2), 0));
                        return;
                    }
                }
            } catch (Throwable th) {}
        }
    }

    /**
     * Probes an asset by opening it and closing the stream at once. Any IOException, including a
     * missing file, gives false.
     */
    public final boolean assetExists(String assetPath) {
        try {
            StreamUtils.closeFinally(getResources().getAssets().open(assetPath), null);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The three getters throw through KotlinChecks when the field is still null. Callers that may
     * run before setup must check the field directly, as startActivityClosingSprites does.
     */
    public final CommonSprites getCommonSprites() {
        CommonSprites commonSprites = this.commonSprites;
        if (commonSprites == null) {
            KotlinChecks.throwUninitialized("mCommonSprites");
            throw null;
        }
        return commonSprites;
    }

    public final DisplayMetrics getMetrics() {
        DisplayMetrics displayMetrics = this.metrics;
        if (displayMetrics == null) {
            KotlinChecks.throwUninitialized("mMetrics");
            throw null;
        }
        return displayMetrics;
    }

    public final GameScene getScene() {
        GameScene scene = this.scene;
        if (scene == null) {
            KotlinChecks.throwUninitialized("mScene");
            throw null;
        }
        return scene;
    }

    /**
     * Makes the menu button visible before leaving, when sprites exist. resumeInternal hides it
     * again on return.
     */
    public final void startActivityClosingSprites(Intent intent) {
        if (this.commonSprites != null) {
            getCommonSprites();
            getCommonSprites().menuButton();
            getCommonSprites().menuButton().visible = true;
        }
        startActivity(intent);
    }

    /**
     * Same as startActivityClosingSprites but launches through a result launcher, so the result
     * comes back to that launcher's callback.
     */
    public final void startActivityForLauncher(Intent intent, ActivityLauncher launcher) {
        if (this.commonSprites != null) {
            getCommonSprites();
            getCommonSprites().menuButton();
            getCommonSprites().menuButton().visible = true;
        }
        launcher.launch(intent, null);
    }

    /**
     * Opens the play menu with a PARAM_TABS list. Tabs 0, 2, 3 and 4 are always present, and tab 1
     * only when a lesson session exists. Marks launchingActivity so the following pause does not
     * stop playback.
     */
    public final void openPlayMenu() {
        this.launchingActivity = true;
        Intent putExtra = new Intent(this, PlayMenuActivity.class);
        // Tab order matters: with a lesson session the list is 0, 1, 2, 3, 4, and without one it
        // is 0, 2, 3, 4.
        ArrayList tabs = new ArrayList();
        tabs.add(0);
        if (this.lessonSession != null) {
            tabs.add(1);
            if (AppPrefs.partituraEnabled) {
                ActionBarHandler re = this.lessonSession;
                int[] pads;
                if (re != null) {
                    // Maps each of the 25 pads to its sound index through the lesson session, so
                    // the menu can match score parts to pads.
                    pads = new int[25];
                    for (int i10 = 0; i10 < 25; i10++) {
                        pads[i10] = re.soundIndexOf(re.padAt(i10));
                    }
                } else {
                    pads = null;
                }
                putExtra.putExtra("partitura_pad_mapping", pads);
                ActionBarHandler re2 = this.lessonSession;
                // The styles extra is the empty style map in both branches. It is copied into a
                // HashMap so the intent carries a serializable map.
                EmptyStyleMap emptyStyles = EmptyStyleMap.INSTANCE;
                EmptyStyleMap padStyles = null;
                if (re2 != null) padStyles = emptyStyles;
                if (padStyles == null) padStyles = emptyStyles;
                putExtra.putExtra("partitura_pad_styles", new HashMap(padStyles));
                putExtra.putExtra("partitura_string_count", 0);
                putExtra.putExtra("partitura_ignored_frets", new int[0]);
            }
        }
        tabs.add(2);
        tabs.add(3);
        // Set as a static flag before launch, so the menu reads it when it is created rather than
        // from the intent.
        PlayMenuActivity.showExtraTab = true;
        tabs.add(4);
        putExtra.putExtra("PARAM_TABS", tabs);
        // The play menu uses the recording result launcher. It must be assigned by then or this
        // throws.
        ResultLauncher launcher = this.recordActivityResult;
        if (launcher == null) {
            KotlinChecks.throwUninitialized("recordActivityResult");
            throw null;
        }
        startActivityForLauncher(putExtra, launcher);
    }

    /**
     * Calls the Activity's onCreate, then prepares the window and hides the system bars so the
     * scene starts full screen.
     */
    public final void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        ContextUtils.setupWindow(window);
        WindowUtils.hideSystemBars(getWindow());
    }

    /**
     * Registers a new update handler on the engine on every call. Repeated calls add more
     * handlers.
     */
    public final void addRecordingListener(boolean isPlaying) {
        RecordingUpdateHandler recordingListener = new RecordingUpdateHandler(this, isPlaying, (byte) 1);
        getEngine().updateHandlers.add(recordingListener);
    }

    /**
     * Offers the paywall again to users whose subscription is marked suspended and who are not
     * premium, at most once per 48 hours. Returns true when the paywall opened or a retry was
     * scheduled, and false otherwise.
     */
    public final boolean checkPremiumRecovery(int retryCount) {
        AppPrefs prefs = AppPrefs.factory.get(this);
        SharedPreferences preferences = prefs.preferences;
        Boolean defaultSuspended = Boolean.FALSE;
        String prefix = prefs.prefix;
        String suspendedKey = prefix.concat(".premiumsubscriptionsuspended");
        // preference read dispatched on the value's type
        TypeRef booleanType = TypeRefs.of(Boolean.class);
        Class<Boolean> booleanClass = boolean.class;
        boolean isBoolean = booleanType.equals(TypeRefs.of(booleanClass));
        Class<Long> longClass = long.class;
        Class<Float> floatClass = float.class;
        Class<Integer> intClass = int.class;
        Object defaultValue = defaultSuspended;
        Boolean suspended;
        if (isBoolean) {
            suspended = preferences.getBoolean(suspendedKey, false);
        } else if (booleanType.equals(TypeRefs.of(intClass))) {
            suspended = (Boolean) (Object) PrefReaders.readInt((Integer) defaultValue, preferences, suspendedKey);
        } else if (booleanType.equals(TypeRefs.of(floatClass))) {
            suspended = (Boolean) (Object) PrefReaders.readFloat((Float) defaultValue, preferences, suspendedKey);
        } else if (booleanType.equals(TypeRefs.of(longClass))) {
            suspended = (Boolean) (Object) PrefReaders.readLong((Long) defaultValue, preferences, suspendedKey);
        } else {
            if (!booleanType.equals(TypeRefs.of(String.class))) {
                Errors.raise(PrefReaders.unsupportedTypeMessage(TypeRefs.of(Boolean.class), "Unsupported type "));
                return false;
            }
            String string = preferences.getString(suspendedKey, null);
            suspended = (Boolean) (string != null ? string : defaultValue);
        }
        // Recovery applies only to suspended, non-premium users. Everyone else falls through to
        // false.
        if (suspended && !prefs.isPremium()) {
            long currentTimeMillis = System.currentTimeMillis();
            // A last date of -1 means recovery was never offered. Since -1 plus the window is far
            // in the past, the first check always passes.
            Object defaultDate = -1L;
            String dateKey = prefix.concat(".premiumsuspendedrecoverylastdate");
            TypeRef longType = TypeRefs.of(Long.class);
            Number lastDate;
            if (longType.equals(TypeRefs.of(booleanClass))) {
                lastDate = (Long) (Object) PrefReaders.readBoolean((Boolean) defaultDate, preferences, dateKey);
            } else if (longType.equals(TypeRefs.of(intClass))) {
                lastDate = (Long) (Object) PrefReaders.readInt((Integer) defaultDate, preferences, dateKey);
            } else if (longType.equals(TypeRefs.of(floatClass))) {
                lastDate = (Long) (Object) PrefReaders.readFloat((Float) defaultDate, preferences, dateKey);
            } else if (longType.equals(TypeRefs.of(longClass))) {
                lastDate = preferences.getLong(dateKey, -1L);
            } else {
                if (!longType.equals(TypeRefs.of(String.class))) {
                    Errors.raise(PrefReaders.unsupportedTypeMessage(TypeRefs.of(Long.class), "Unsupported type "));
                    return false;
                }
                String string = preferences.getString(dateKey, null);
                lastDate = (Long) (string != null ? string : defaultDate);
            }
            // at most once every two days
            if (lastDate.longValue() + 172800000L <= currentTimeMillis) {
                PriceInfo priceInfo = this.priceInfo;
                // The paywall opens only with loaded prices. The time is saved first, so a crash
                // during launch does not cause repeated offers inside the window.
                if (priceInfo != null && priceInfo.price.length() != 0) {
                    PriceInfo.source = "FROM_PREMIUM_RECOVERY";
                    prefs.put(".premiumsuspendedrecoverylastdate", currentTimeMillis);
                    Set paywallTypes = PaywallActivity.paywallTypes;
                    Intent intent = new Intent(this, PaywallActivity.class).putExtra("paywall_type", 1)
                            .putExtra("reactivate_premium", true);
                    putPriceExtras(intent, priceInfo);
                    ResultLauncher launcher = this.premiumVersionActivityResult;
                    if (launcher == null) {
                        KotlinChecks.throwUninitialized("premiumVersionActivityResult");
                        throw null;
                    }
                    startActivityForLauncher(intent, launcher);
                    // Pads are silenced after launching so no sound plays behind the paywall.
                    stopAllSounds();
                    return true;
                }
                // Without prices yet, a retry task is scheduled, passing the current count, for
                // counts 0 to 7. From 8 on, it gives up and returns false.
                if (retryCount < 8) {
                    CoroutineLauncher.launch(LifecycleScopeProvider.of(this), null, null, new PremiumRecoveryRetry(this, retryCount, null, (byte) 0), 3);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Pause teardown shared by onPause. It pauses the engine, cancels the banner loader and stops
     * loops and pads before handling lesson or playback state. Any exception inside is swallowed
     * so super.onPause always runs.
     */
    public final void pauseInternal() {
        this.resumed = false;
        EngineControl.pause();
        try {
            CancellableJob bannerJob = this.bannerJob;
            if (bannerJob != null) {
                bannerJob.cancel(null);
            }
            this.bannerJob = null;
            // The loop flag is cleared before the delegate check. If the delegate is unset, the
            // throw lands in the catch below, skipping the remaining teardown but not
            // super.onPause.
            LoopPlayback.playing = false;
            if (LoopPlayback.delegate == null) {
                KotlinChecks.throwUninitialized("delegate");
                throw null;
            }
            DrumSounds.instance.stopAll();
            MainActivityBase delegate = LoopPlayback.delegate;
            if (delegate == null) {
                KotlinChecks.throwUninitialized("delegate");
                throw null;
            }
            delegate.resetRecordingState();
            ActionBarHandler lessonSession = this.lessonSession;
            if (lessonSession != null) {
                lessonSession.stop();
            }
            // While a lesson runs, only the lesson counters are reset. Recording, song and
            // metronome are left to the lesson stop above.
            if (LessonState.active) {
                LessonState.step = 0;
                LessonState.active = false;
                LessonState.waiting = false;
            } else {
                RecordingSession.getInstance().stop(this, this, true);
                SongPlayer.getInstance().stop(this);
                Metronome.instance.stop();
                // Stopping playback with recording cancelled happens only when stopOnPause is set
                // and the pause was not caused by this screen launching another activity.
                if (!this.launchingActivity && this.stopOnPause && !LessonState.active) {
                    stopPlayback(true);
                }
            }
            // Cleared on every pause so the launch flag affects only one pause.
            this.launchingActivity = false;
            LinkedHashMap banners = BannerAds.banners;
            Log.d("Ads.Banner", "BANNER[main] - onPause (no Next-Gen pause hook)");
        } catch (Throwable th) {}
        super.onPause();
    }

    /**
     * Resume work. It resumes the engine if started, runs one-time startup on the first call, and
     * restarts the app when the orientation preference has changed. It also sets up or refreshes
     * banners, sets banner visibility for the current lesson mode and refreshes interstitials.
     */
    public final void resumeInternal() {
        superOnResume();
        boolean scoreVisible = true;
        this.resumed = true;
        if (this.engineStarted) {
            EngineControl.resume();
        }
        // First resume only: a startup thread, an IO task and, if audio read permission is
        // granted, a song library scan.
        if (!this.initialized) {
            this.initialized = true;
            MainActivity activity = (MainActivity) this;
            StartupTask startupTask = new StartupTask(activity, (byte) 6);
            new Thread(startupTask).start();
            LifecycleScope lifecycleScope = LifecycleScopeProvider.of(activity);
            Config config = Defaults.DEFAULT;
            IoDispatcher dispatcher = IoDispatcher.INSTANCE;
            CoroutineLauncher.launch(lifecycleScope, dispatcher, null, new ActivityTask(activity, null, (byte) 4), 2);
            try {
                // API 33 and later use READ_MEDIA_AUDIO, and older releases use
                // READ_EXTERNAL_STORAGE. A return of 0 is PERMISSION_GRANTED, and the scan is
                // skipped otherwise.
                if (Build.VERSION.SDK_INT >= 33 ? ContextUtils.checkPermission(activity, "android.permission.READ_MEDIA_AUDIO") == 0
                        : ContextUtils.checkPermission(activity, "android.permission.READ_EXTERNAL_STORAGE") == 0) {
                    SongPlayer songPlayer = SongPlayer.getInstance();
                    CoroutineLauncher.launch(LifecycleScopeProvider.of(activity), dispatcher, null, new SongScanTask(activity, songPlayer, null, (byte) 1), 2);
                }
            } catch (Throwable th) {}
        }
        boolean sensorOrientation = this.orientationSensor;
        AppPrefsFactory prefsFactory = AppPrefs.factory;
        // When the sensor preference no longer matches the orientation the activity was built
        // with, pad sounds are released on a thread, the activity is relaunched with the same
        // intent and the process exits.
        if (sensorOrientation != prefsFactory.get(this).isOrientationSensorEnabled()) {
            SoundBankPlayer sounds = DrumSounds.instance;
            SoundReleaseTask releaseTask = new SoundReleaseTask(sounds, (byte) 7);
            new Thread(releaseTask, "sound-release").start();
            startActivity(getIntent());
            System.exit(0);
            return;
        }
        // Hides the menu button that the launch helpers made visible before leaving.
        if (this.commonSprites != null) {
            getCommonSprites().menuButton();
            getCommonSprites().menuButton().visible = false;
        }
        // The first resume looks up the ad container and starts the banner loader. Later resumes
        // only re-evaluate the hint sprite.
        if (this.adLayout == null) {
            this.adLayout = (LinearLayout) findViewById(2131361921);
            this.adHolder = new TaggedHolder(this);
            CancellableJob bannerJob = this.bannerJob;
            if (bannerJob != null) {
                bannerJob.cancel(null);
            }
            this.bannerJob = CoroutineLauncher.launch(LifecycleScopeProvider.of(this), null, null, new BannerLoadTask(this, null, (byte) 0), 3);
        } else {
            maybeShowActiveSprite();
        }
        LinkedHashMap banners = BannerAds.banners;
        AdScope adScope = AdScope.instance;
        // A banner command for the "main" banner is sent on every resume, regardless of premium
        // status.
        CoroutineLauncher.launch(adScope, null, null, new BannerCommand("main", null, (byte) 1), 3);
        if (!prefsFactory.get(this).isPremium()) {
            View bannerView = BannerAds.bannerView();
            if (bannerView != null) {
                CoroutineLauncher.launch(adScope, null, null, new BannerFadeTask(2, null, (byte) 2), 3);
                bannerView.setVisibility(0);
            }
        }
        ActionBarHandler lessonSession = this.lessonSession;
        // scoreVisible is always true here, so the banner is hidden only when a lesson session
        // exists, is active and is in score mode. In every other case, it is shown again.
        setBannerHidden(lessonSession == null || !lessonSession.active || !lessonSession.scoreMode ? false : scoreVisible);
        refreshFullScreenAds();
    }

    public final void superOnResume() {
        super.onResume();
        WindowUtils.hideSystemBars(getWindow());
    }

    /**
     * Landscape orientation: 6 is SCREEN_ORIENTATION_SENSOR_LANDSCAPE when the sensor preference
     * is on, and 0 is SCREEN_ORIENTATION_LANDSCAPE otherwise. The orientation is only set when it
     * differs, to avoid a needless request.
     */
    public final void onStartOrientation() {
        super.onStart();
        Context applicationContext = getApplicationContext();
        int orientation;
        if (AppPrefs.factory.get(applicationContext).isOrientationSensorEnabled()) {
            orientation = 6;
        } else {
            orientation = 0;
        }
        if (getRequestedOrientation() != orientation) {
            setRequestedOrientation(orientation);
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Before the scene exists, any key that the input map knows is consumed and goes nowhere
        // else, so it cannot reach an engine that is not ready.
        if (this.hasInputMapping && !this.sceneCreated && findInputAction(event.getKeyCode()) != null) {
            return true;
        }
        // Action 0 is ACTION_DOWN, so each mapped action fires once per press and not again on
        // release.
        if (event.getAction() == 0) {
            int keyCode = event.getKeyCode();
            if (this.hasInputMapping) {
                InputAction action = findInputAction(keyCode);
                if (action != null) {
                    long uniqueId = action.inputActionId().uniqueId();
                    // Action ids: 0 opens the menu (after silencing pads), 2 toggles recording, 1
                    // opens loops, and 3 opens the paywall for non-premium users. Other ids do
                    // nothing here.
                    if (uniqueId == 0L) {
                        stopAllSounds();
                        Intent intent = new Intent(this, MenuActivity.class);
                        ResultLauncher launcher = this.menuActivityResult;
                        if (launcher == null) {
                            KotlinChecks.throwUninitialized("menuActivityResult");
                            throw null;
                        }
                        startActivityForLauncher(intent, launcher);
                    } else if (uniqueId == 2L) {
                        startRecording();
                    } else if (uniqueId == 1L) {
                        openLoops();
                    } else if (uniqueId == 3L && !AppPrefs.factory.get(this).isPremium()) {
                        PriceInfo.source = "FROM_MAIN_ACTIVITY";
                        openPriceOrPaywall();
                    }
                }
            }
        }
        // Handled keys are still passed to the superclass, so default key handling also runs.
        return super.dispatchKeyEvent(event);
    }

    /**
     * Stops all pads and sets both the pad and loop banks to volume 0.075.
     */
    public final void stopAllSounds() {
        SoundBankPlayer sounds = DrumSounds.instance;
        sounds.stopAll();
        sounds.setVolume(0.075F);
        LoopSounds.instance.setVolume(0.075F);
    }

    /**
     * Hides the system bars again whenever focus returns, since dialogs and other windows can
     * bring them back.
     */
    public final void superOnWindowFocus(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            WindowUtils.hideSystemBars(getWindow());
        }
    }

    /**
     * Opens a lesson by path through the lesson session, giving it the lesson launcher and the
     * four control buttons. Without a session, or on any exception, it does nothing.
     */
    public final void openLessonByName(String path) {
        try {
            ActionBarHandler lessonSession = this.lessonSession;
            if (lessonSession != null) {
                ResultLauncher activityResult = this.lessonsActivityResult;
                if (activityResult == null) {
                    KotlinChecks.throwUninitialized("lessonsActivityResult");
                    throw null;
                }
                lessonSession.openLesson(activityResult, this, path, getCommonSprites().leftButton(), getCommonSprites().playButton(), getCommonSprites().stopButton(), getCommonSprites().rightButton());
                return;
            }
        } catch (Throwable th) {}
    }

    /**
     * Same as openLessonByName but opens a named list with its playlist.
     */
    public final void openLessonWithList(String listID, ArrayList playlist) {
        try {
            ActionBarHandler lessonSession = this.lessonSession;
            if (lessonSession != null) {
                ResultLauncher activityResult = this.lessonsActivityResult;
                if (activityResult == null) {
                    KotlinChecks.throwUninitialized("lessonsActivityResult");
                    throw null;
                }
                lessonSession.openLessonList(activityResult, this, listID, playlist, getCommonSprites().leftButton(), getCommonSprites().playButton(), getCommonSprites().stopButton(), getCommonSprites().rightButton());
                return;
            }
        } catch (Throwable th) {}
    }

    /**
     * Only a non-null, non-blank message launches the dialog task. Other messages are dropped
     * silently.
     */
    public final void showPendingDialog(PendingDialog dialogData) {
        String message = dialogData.message;
        if (message != null && !StringChecks.isBlank(message)) {
            CoroutineLauncher.launch(LifecycleScopeProvider.of(this), null, null, new PendingDialogTask(this, dialogData, null), 3);
        }
    }

    /**
     * Handles the launch intent. It turns a kit deep link into a kit_id extra and opens that kit,
     * imports any data URI, starts the review flow for non-premium users, and may show the daily
     * lesson dialog.
     */
    public final void handleLaunchIntent() {
        try {
            Uri data = getIntent().getData();
            String host = data != null ? data.getHost() : null;
            String queryParameter;
            // Only a URI whose host is exactly "kit" is read for an id. For example, a URI with
            // host kit and query id=42 yields "42".
            if (host != null && host.contentEquals("kit")) {
                queryParameter = data.getQueryParameter("id");
            } else {
                queryParameter = null;
            }
            // The id must be all digits. "42" is stored as the kit_id extra and logged, while
            // "4a2" is ignored.
            if (queryParameter != null) {
                Pattern pattern = Pattern.compile("\\d+");
                if (pattern.matcher(queryParameter).matches()) {
                    Intent intent = getIntent();
                    intent.putExtra("kit_id", queryParameter);
                    setIntent(intent);
                    Analytics.logEvent(this, "OPENED_BY_PUSH");
                }
            }
        } catch (Throwable th) {}
        MainActivity mainActivity = (MainActivity) this;
        String kitId = mainActivity.getIntent().getStringExtra("kit_id");
        mainActivity.kitId = kitId;
        AppPrefsFactory prefsFactory = AppPrefs.factory;
        kitHandling: {
            // The kit id may also come straight from the intent extras, not only from the deep
            // link above. Null or empty skips kit handling.
            if (kitId != null && !kitId.equals("")) {
                int parsedKitId = Integer.parseInt(mainActivity.kitId);
                // Ids starting with "9999" or "8888" always open after a 3000 ms delay. The
                // labeled break then skips the import and review steps below.
                if (mainActivity.kitId.startsWith("9999") || mainActivity.kitId.startsWith("8888")) {
                    new Handler().postDelayed(new KitOpenTask(mainActivity, parsedKitId, (byte) 0), 3000L);
                    break kitHandling;
                }
                // Other ids open at once. If openKit returns false, one more attempt is scheduled
                // 3000 ms later.
                if (!mainActivity.openKit(parsedKitId)) {
                    new Handler().postDelayed(new KitOpenTask(mainActivity, parsedKitId, (byte) 1), 3000L);
                }
            }
            // importUri is set from any data URI on the intent, so it is non-null whenever the
            // intent carries data, including a kit deep link.
            mainActivity.importUri = null;
            try {
                Uri data2 = mainActivity.getIntent().getData();
                if (data2 != null) mainActivity.importUri = data2;
            } catch (Exception e10) {}
            if (mainActivity.importUri != null) {
                Log.d("import_error", "1");
                new Thread(new StartupTask(mainActivity, (byte) 3)).start();
            } else if (!prefsFactory.get(mainActivity).isPremium()) {
                mainActivity.launchingActivity = true;
                Log.e("xxx", "start flowReview");
                Config config = Defaults.DEFAULT;
                CoroutineLauncher.launch(ScopeFactory.create(IoDispatcher.INSTANCE), null, null, new ReviewFlowTask(mainActivity, null, (byte) 2), 3);
            }
        }
        // The daily lesson dialog needs all of the following: the force extra, an initialized
        // manager, the feature enabled, no kit_id extra, and today's lesson not yet completed.
        // Each failed condition only logs its reason.
        if (getIntent().getBooleanExtra("force_open_daily_lesson_dialog", false)) {
            Log.e("xxx", "onMaybeShowLessonChallenger");
            if (!DailyLessonManager.initialized) {
                Log.e("xxx", "onMaybeShowLessonChallenger DailyLessonManager.initialized = false");
            } else if (!prefsFactory.get(this).isLessonChallengerEnabled()) {
                Log.e("xxx", "onMaybeShowLessonChallenger ignored by user checkbox OR DISABLED IN FIREBASE");
            } else if (getIntent().getStringExtra("kit_id") != null) {
                Log.e("xxx", "onMaybeShowLessonChallenger ignored by kit notification");
            } else if (DailyLessonManager.isTodayCompleted()) {
                Log.e("xxx", "onMaybeShowLessonChallenger DailyLessonManager.isTodayCompleted = true");
            } else {
                getIntent().getBooleanExtra("force_open_daily_lesson_dialog", false);
                Log.e("xxx", "onMaybeShowLessonChallenger SHOW");
                try {
                    // The show time is saved before the dialog launches, and the extra is removed
                    // afterwards, so the same intent does not open the dialog again.
                    prefsFactory.get(this).put(".lessonchallengernotificationlastdate", System.currentTimeMillis());
                    DialogScope dialogScope = LessonChallengeDialog.scope;
                    LessonChallengeAction onAccept = new LessonChallengeAction(this, (byte) 2);
                    DismissAction onDismiss = new DismissAction((byte) 1);
                    Context context = getApplicationContext();
                    CoroutineLauncher.launch(LessonChallengeDialog.scope, null, null, new ShowDialogTask(context, 800L, onDismiss, this, onAccept, null), 3);
                } catch (Exception e10) {
                    Log.e("xxx", "onMaybeShowLessonChallenger error");
                }
                getIntent().removeExtra("force_open_daily_lesson_dialog");
            }
        }
    }

    /**
     * Creation order: the shared main-looper holder is made and its pending tasks are flushed
     * before super.onCreate. Then a background task starts, achievements and the lifecycle
     * observer are registered, the activity is published as current, and input mapping is set up
     * when supported.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        // Set before anything else so code run during creation already sees the score feature
        // enabled.
        AppPrefs.partituraEnabled = true;
        try {
            // The shared holder is created lazily on the main looper only once. Failures here are
            // ignored so creation continues.
            if (TaggedHolder.sharedInstance == null) {
                TaggedHolder.sharedInstance = new TaggedHolder(Looper.getMainLooper());
            }
            TaggedHolder.flushPendingTasks();
        } catch (Exception e10) {}
        superOnCreate(bundle);
        LifecycleScope lifecycleScope = LifecycleScopeProvider.of(this);
        Config config = Defaults.DEFAULT;
        CoroutineLauncher.launch(lifecycleScope, IoDispatcher.INSTANCE, null, new MainTask(this, null, (byte) 1), 2);
        YourAchievementRules.register(this);
        AppProcessLifecycle.instance.registry.addObserver(this.appLifecycleObserver);
        AppContextHolder.currentActivity = this;
        // Only devices with the HPE feature get input mapping. The provider's map state is reset
        // to DEFAULT before it is installed.
        if (getPackageManager().hasSystemFeature("com.google.android.play.feature.HPE_EXPERIENCE")) {
            this.hasInputMapping = true;
            InputMappingClient inputMappingClient = Input.getInputMappingClient(this);
            inputMappingClient.registerRemappingListener(new InputRemapHandler((byte) 16));
            DrumInputMappingProvider drumInputMappingProvider = DrumInputMappingProvider.instance;
            DrumInputMappingProvider.mapState = InputMapState.DEFAULT;
            inputMappingClient.setInputMappingProvider(drumInputMappingProvider);
        }
    }

    /**
     * Teardown. It cancels jobs, clears the current activity and unregisters observers, input
     * mapping and audio focus. It releases sounds on a thread, ends billing, destroys the main
     * banner, and finally kills the process, so the app never survives this activity.
     */
    @Override
    public void onDestroy() {
        CancellableJob lifecycleJob = this.lifecycleJob;
        if (lifecycleJob != null) {
            lifecycleJob.cancel(null);
        }
        AppContextHolder.currentActivity = null;
        AppProcessLifecycle.instance.registry.removeObserver(this.appLifecycleObserver);
        if (getPackageManager().hasSystemFeature("com.google.android.play.feature.HPE_EXPERIENCE")) {
            InputMappingClient inputMappingClient = Input.getInputMappingClient(this);
            inputMappingClient.clearInputMappingProvider();
            inputMappingClient.clearRemappingListener();
        }
        // alwaysClose makes the condition true whenever the wrapper's ready flag is set. Only when
        // that flag is false is the client asked through isReady before the connection is ended.
        boolean alwaysClose = true;
        AppContextHolder.destroyed = true;
        AudioManager audioManager = this.audioManager;
        if (audioManager != null) {
            audioManager.abandonAudioFocus(this.audioFocusListener);
        }
        SoundBankPlayer sounds = DrumSounds.instance;
        SoundReleaseTask releaseTask = new SoundReleaseTask(sounds, (byte) 7);
        new Thread(releaseTask, "sound-release").start();
        CancellableJob bannerJob = this.bannerJob;
        if (bannerJob != null) {
            bannerJob.cancel(null);
        }
        this.bannerJob = null;
        super.onDestroy();
        Object result;
        try {
            PriceInfo priceInfo = this.priceInfo;
            if (priceInfo != null) {
                BillingClientWrapper billingClient = priceInfo.billingClient;
                if (!billingClient.ready ? billingClient.isReady() : alwaysClose) {
                    billingClient.endConnection();
                }
            }
            LinkedHashMap banners = BannerAds.banners;
            CoroutineLauncher.launch(AdScope.instance, null, null, new BannerCommand("main", null, (byte) 0), 3);
            result = UnitValue.INSTANCE;
        } catch (Throwable th) {
            // Failures from billing or the banner command are caught as a result value and only
            // printed, so the process kill below always happens.
            result = new FailureResult(th);
        }
        Throwable failure = Results.exceptionOf(result);
        if (failure != null) {
            failure.printStackTrace();
        }
        // Killing the process and exiting ends everything, so any new teardown must be placed
        // before these two lines.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * The new intent replaces the stored one so later getIntent calls see it. The intent task runs
     * only once the scene exists.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        Log.e("xxx", "onNewIntent");
        super.onNewIntent(intent);
        setIntent(intent);
        if (!this.sceneCreated) return;
        CoroutineLauncher.launch(LifecycleScopeProvider.of(this), null, null, new NewIntentTask(this, null, (byte) 3), 3);
    }

    /**
     * After shared pause teardown, the audio core's headset receiver is unregistered and the
     * engine is prepared for background. Each step swallows its own exceptions so one failure does
     * not skip the other.
     */
    @Override
    public final void onPause() {
        pauseInternal();
        OboeAudioCore oboeAudioCore = MainActivityBase.audioCore;
        if (oboeAudioCore != null) {
            try {
                // The receiver is unregistered from the activity held in the audio core's
                // reference, which matches the context used for registration in onResume. A
                // cleared reference skips it.
                Context context = (Activity) oboeAudioCore.activityRef.get();
                if (context != null) {
                    context.unregisterReceiver(oboeAudioCore.headsetReceiver);
                }
            } catch (Exception e10) {}
            try {
                Log.e("xxx", "Oboe prepareBackground()");
                AudioEngineState.prepareBackground();
            } catch (Exception e10) {}
        }
    }

    /**
     * Handles only request code 12345. An empty result means the request was interrupted and is
     * ignored.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 12345) {
            if (grantResults.length == 0) {
                return;
            }
            // Each result that is not 0 (PERMISSION_GRANTED) is logged, but only when the result
            // count matches the permission count.
            if (grantResults.length == permissions.length) {
                for (int result : grantResults) {
                    if (result != 0) {
                        LogUtils.logCode(result, "Permission not granted and it's needed by KolbAudio: ", "kolb_audio_lib");
                    }
                }
            }
        }
    }

    /**
     * Runs resumeInternal, then the optional resume hook, then registers the audio core's headset
     * receiver for HEADSET_PLUG broadcasts. This pairs with the unregistration in onPause.
     */
    @Override
    public void onResume() {
        resumeInternal();
        ResumeHook hook = MainActivityBase.resumeHook;
        if (hook != null) {
            hook.onResume(this);
        }
        OboeAudioCore oboeAudioCore = MainActivityBase.audioCore;
        if (oboeAudioCore != null) {
            IntentFilter filter = new IntentFilter("android.intent.action.HEADSET_PLUG");
            Context context = (Activity) oboeAudioCore.activityRef.get();
            if (context != null) {
                context.registerReceiver(oboeAudioCore.headsetReceiver, filter);
            }
            Log.e("xxx", "Oboe prepareForeground()");
        }
    }

    /**
     * Applies orientation first, then requests audio focus when the preference allows it. Any
     * failure is swallowed so start-up continues.
     */
    @Override
    public void onStart() {
        onStartOrientation();
        try {
            if (AppPrefs.factory.get(this).isAudioFocusEnabled()) {
                Object systemService = getSystemService("audio");
                this.audioManager = (AudioManager) systemService;
                // Stream 3 is STREAM_MUSIC, and hint 3 is AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK. The
                // focus is abandoned with the same listener in onDestroy.
                this.audioManager.requestAudioFocus(this.audioFocusListener, 3, 3);
            }
        } catch (Throwable th) {}
    }

    /**
     * When focus returns, the hint sprite is re-evaluated after the bars are hidden.
     */
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        superOnWindowFocus(hasFocus);
        if (hasFocus) {
            maybeShowActiveSprite();
        }
    }

    /**
     * For non-premium users, two ad tasks are always launched. A third is launched only when no
     * interstitial is loaded yet. Errors are swallowed.
     */
    public final void refreshFullScreenAds() {
        Log.e("ADS XXX", "refreshFullScreenAds");
        try {
            if (!AppPrefs.factory.get(this).isPremium()) {
                AdScope adScope = AdScope.instance;
                CoroutineLauncher.launch(adScope, null, null, new MainTask(this, null, (byte) 3), 3);
                CoroutineLauncher.launch(adScope, null, null, new MainTask(this, null, (byte) 4), 3);
                if (InterstitialAds.instance.loadedCount(AppContextHolder.appContext) > 0) {
                    return;
                }
                CoroutineLauncher.launch(adScope, null, null, new MainTask(this, null, (byte) 2), 3);
            }
        } catch (Throwable th) {}
    }

    /**
     * Picks the current mode from playback state and switches the bottom controls to it. It hides
     * the previous group by SpriteAnimator.currentMode, shows the new one with animation, and
     * restarts recording blinks. It also repositions the side buttons and hides the banner only in
     * score mode.
     */
    public final void resetRecordingState() {
        try {
            // 0 main, 1 song, 2 recording or loop, 3 lesson, 4 panel, 5 editor, 6 practice, 7 score
            int mode;
            // Priority order: a playing song wins, then a lesson in score mode, then any active
            // lesson, then recording, loop or metronome as mode 2, then an open panel, else main.
            if (SongPlayer.getInstance().playing) {
                mode = 1;
            } else {
                ActionBarHandler lessonSession = this.lessonSession;
                if (lessonSession != null && lessonSession.active && lessonSession.scoreMode) {
                    mode = 7;
                } else if (lessonSession != null && lessonSession.active) {
                    mode = 3;
                } else if (!RecordingSession.getInstance().recording && !LoopPlayback.playing && !Metronome.active) {
                    if (((MainActivity) this).panelOpen) {
                        mode = 4;
                    } else {
                        mode = 0;
                    }
                } else {
                    mode = 2;
                }
            }
            setBannerHidden(mode == 7);
            CommonSprites sprites = getCommonSprites();
            // The side buttons move to a y that depends on whether score mode is showing, so they
            // stay clear of the score.
            float buttonsY = sprites.buttonsY(mode == 7);
            GameSprite leftButton = sprites.leftButton();
            leftButton.x = sprites.buttonsX();
            leftButton.y = buttonsY;
            GameSprite rightButton = sprites.rightButton();
            rightButton.x = sprites.buttonsX();
            rightButton.y = buttonsY;
            byte currentMode = SpriteAnimator.currentMode;
            // Groups are swapped only when the mode changed, so repeated calls do not replay the
            // hide and show animations.
            if (mode != currentMode) {
                switch (currentMode) {
                    case 0:
                        getCommonSprites().mainContainer().hide(true);
                        break;
                    case 1:
                        getCommonSprites().songContainer().hide(true);
                        break;
                    case 2:
                        {
                            SpriteGroup manager = getCommonSprites().recordingContainer();
                            ((BlinkingIndicator) manager.centerItem).stopBlinking();
                            SpriteAnimator.hide((ControlButton) manager.leftItem, true);
                            SpriteAnimator.hide((ControlButton) manager.rightItem, true);
                            SpriteAnimator.hide((BlinkingIndicator) manager.centerItem, false);
                            break;
                        }
                    case 3:
                        {
                            SpriteGroup lessonContainer = getCommonSprites().lessonContainer();
                            SpriteAnimator.hide((IconButton) lessonContainer.leftItem, true);
                            SpriteAnimator.hide((ProgressSprite) lessonContainer.centerItem, true);
                            SpriteAnimator.hide((IconButton) lessonContainer.rightItem, true);
                            SpriteAnimator.hide((TextSprite) ((ProgressSprite) lessonContainer.centerItem).label, true);
                            break;
                        }
                    case 4:
                        SpriteAnimator.hide(getCommonSprites().panelContainer().panel, true);
                        break;
                    case 5:
                        {
                            EditorContainer editorContainer = getCommonSprites().editorContainer;
                            if (editorContainer == null) {
                                KotlinChecks.throwUninitialized("editorContainer");
                                throw null;
                            }
                            SpriteAnimator.hide(editorContainer.header, true);
                            SpriteAnimator.hide(editorContainer.body, false);
                            SpriteAnimator.hide(editorContainer.footer, false);
                            SpriteAnimator.hide(editorContainer.leftButton, false);
                            SpriteAnimator.hide(editorContainer.rightButton, false);
                            break;
                        }
                    case 6:
                        getCommonSprites().practiceContainer().hide(true);
                        break;
                    case 7:
                        getCommonSprites().scoreContainer().hide(true);
                        break;
                    default:
                        break;
                }
                switch (mode) {
                    case 0:
                        getCommonSprites().mainContainer().show(true);
                        break;
                    case 1:
                        getCommonSprites().songContainer().show(true);
                        break;
                    case 2:
                        {
                            SpriteGroup recordingContainer = getCommonSprites().recordingContainer();
                            // For modes 2 and 4, the current mode is set here before the items are
                            // shown. For other modes, it is left to the container show calls.
                            SpriteAnimator.currentMode = 2;
                            SpriteAnimator.show((ControlButton) recordingContainer.leftItem, true);
                            SpriteAnimator.show((ControlButton) recordingContainer.rightItem, true);
                            break;
                        }
                    case 3:
                        getCommonSprites().lessonContainer().show(true);
                        break;
                    case 4:
                        {
                            PanelContainer panelContainer = getCommonSprites().panelContainer();
                            SpriteAnimator.currentMode = 4;
                            SpriteAnimator.show(panelContainer.panel, true);
                            break;
                        }
                    case 5:
                        {
                            EditorContainer editorContainer = getCommonSprites().editorContainer;
                            if (editorContainer == null) {
                                KotlinChecks.throwUninitialized("editorContainer");
                                throw null;
                            }
                            editorContainer.show(true);
                            break;
                        }
                    case 6:
                        getCommonSprites().practiceContainer().show(true);
                        break;
                    case 7:
                        getCommonSprites().scoreContainer().show(true);
                        break;
                    default:
                        break;
                }
            }
            // The blink is applied after the swap, so a recording in progress keeps its indicator
            // blinking in either the recording or the song layout.
            if (SpriteAnimator.currentMode == 2 && RecordingSession.getInstance().recording) {
                SpriteAnimator.blink((BlinkingIndicator) getCommonSprites().recordingContainer().centerItem);
            }
            if (SpriteAnimator.currentMode == 1 && RecordingSession.getInstance().recording) {
                SpriteAnimator.blink(getCommonSprites().songContainer().recordingIndicator);
            }
        } catch (Throwable th) {}
    }

    /**
     * Asks for notification permission with request code 1234, only while the lifecycle is at
     * least RESUMED and the permission is not yet granted.
     */
    public final void requestNotificationPermission() {
        if (lifecycleRegistry.state.compareTo(LifecycleState.RESUMED) >= 0 && ContextUtils.checkPermission(this, "android.permission.POST_NOTIFICATIONS") != 0) {
            PermissionRequests.request(this, new String[]{"android.permission.POST_NOTIFICATIONS"}, 1234);
        }
    }

    /**
     * Immediately hides every control group without animation, then shows only the group for the
     * given mode, also unanimated. Mode numbers match resetRecordingState, and other values leave
     * everything hidden.
     */
    public final void resetSpritesForMode(int mode) {
        try {
            getCommonSprites().mainContainer().hide(false);
            getCommonSprites().practiceContainer().hide(false);
            getCommonSprites().songContainer().hide(false);
            SpriteGroup recordingContainer = getCommonSprites().recordingContainer();
            ((BlinkingIndicator) recordingContainer.centerItem).stopBlinking();
            SpriteAnimator.hide((ControlButton) recordingContainer.leftItem, false);
            SpriteAnimator.hide((ControlButton) recordingContainer.rightItem, false);
            SpriteAnimator.hide((BlinkingIndicator) recordingContainer.centerItem, false);
            SpriteGroup lessonContainer = getCommonSprites().lessonContainer();
            SpriteAnimator.hide((IconButton) lessonContainer.leftItem, false);
            SpriteAnimator.hide((ProgressSprite) lessonContainer.centerItem, false);
            SpriteAnimator.hide((IconButton) lessonContainer.rightItem, false);
            SpriteAnimator.hide((TextSprite) ((ProgressSprite) lessonContainer.centerItem).label, false);
            SpriteAnimator.hide(getCommonSprites().panelContainer().panel, false);
            EditorContainer editorContainer = getCommonSprites().editorContainer;
            if (editorContainer == null) {
                KotlinChecks.throwUninitialized("editorContainer");
                throw null;
            }
            // The editor container must exist by now. Otherwise the throw is swallowed, leaving
            // the score group and the requested mode untouched.
            SpriteAnimator.hide(editorContainer.header, false);
            SpriteAnimator.hide(editorContainer.body, false);
            SpriteAnimator.hide(editorContainer.footer, false);
            SpriteAnimator.hide(editorContainer.leftButton, false);
            SpriteAnimator.hide(editorContainer.rightButton, false);
            getCommonSprites().scoreContainer().hide(false);
            switch (mode) {
                case 0:
                    getCommonSprites().mainContainer().show(false);
                    return;
                case 1:
                    getCommonSprites().songContainer().show(false);
                    return;
                case 2:
                    {
                        SpriteGroup recordingGroup = getCommonSprites().recordingContainer();
                        SpriteAnimator.currentMode = 2;
                        SpriteAnimator.show((ControlButton) recordingGroup.leftItem, false);
                        SpriteAnimator.show((ControlButton) recordingGroup.rightItem, false);
                        return;
                    }
                case 3:
                    getCommonSprites().lessonContainer().show(false);
                    return;
                case 4:
                    {
                        PanelContainer panelContainer = getCommonSprites().panelContainer();
                        SpriteAnimator.currentMode = 4;
                        SpriteAnimator.show(panelContainer.panel, false);
                        return;
                    }
                case 5:
                    {
                        EditorContainer editor = getCommonSprites().editorContainer;
                        if (editor == null) {
                            KotlinChecks.throwUninitialized("editorContainer");
                            throw null;
                        }
                        editor.show(false);
                        return;
                    }
                case 6:
                    getCommonSprites().practiceContainer().show(false);
                    return;
                case 7:
                    getCommonSprites().scoreContainer().show(false);
                    return;
                default:
                    break;
            }
        } catch (Throwable th) {}
    }

    /**
     * Dims the lesson group's right button to half alpha, or restores full alpha. It does nothing
     * before the sprites exist.
     */
    public final void setEditorDimmed(boolean dim) {
        if (this.commonSprites != null) {
            GameSprite button = (IconButton) getCommonSprites().lessonContainer().rightItem;
            if (button != null) {
                button.setAlpha(dim ? 0.5F : 1.0F);
            }
        }
    }

    /**
     * Stops the recording session, song, metronome, lesson, loops and pads, hides the transport
     * buttons, then calls onPlaybackStop and re-evaluates the hint sprite. Returns the negation of
     * the recording session's stop result, or false after an exception.
     */
    public final boolean stopPlayback(boolean cancelRecording) {
        if (cancelRecording) {
            Log.e("XXX", "stop(cancelRecording = TRUE");
        }
        boolean stopped;
        try {
            // cancelRecording is passed through to the session, so true discards the recording
            // rather than keeping it.
            stopped = RecordingSession.getInstance().stop(this, this, cancelRecording);
            SongPlayer.getInstance().stop(this);
            Metronome.instance.stop();
            ActionBarHandler lessonSession = this.lessonSession;
            if (lessonSession != null) {
                lessonSession.stop();
            }
            // The loop flag is read before it is cleared, so the loop_stop event below is tracked
            // only when a loop was actually playing.
            boolean loopWasPlaying = LoopPlayback.playing;
            if (loopWasPlaying) {
                LoopPlayback.playing = false;
                if (LoopPlayback.delegate == null) {
                    KotlinChecks.throwUninitialized("delegate");
                    throw null;
                }
                DrumSounds.instance.stopAll();
                MainActivityBase delegate = LoopPlayback.delegate;
                if (delegate == null) {
                    KotlinChecks.throwUninitialized("delegate");
                    throw null;
                }
                delegate.resetRecordingState();
            }
            DrumSounds.instance.stopAll();
            // All five transport buttons are hidden. The subclass hook that runs next decides what
            // to show again.
            getCommonSprites().stopButton().visible = false;
            getCommonSprites().playButton().visible = false;
            getCommonSprites().leftButton().visible = false;
            getCommonSprites().rightButton().visible = false;
            getCommonSprites().recordButton().visible = false;
            onPlaybackStop();
            maybeShowActiveSprite();
            if (loopWasPlaying) {
                AppContextHolder.track(this, 2, "loop_stop");
            }
        } catch (Exception e10) {
            maybeShowActiveSprite();
            return false;
        }
        return !stopped;
    }

    public abstract void onLessonStart();

    public abstract void onLessonStop();

    public abstract void onLessonPause();

    public abstract void onLessonResume();

    public abstract void onSessionEnd();

    /**
     * Called by stopPlayback after every player is stopped and the transport buttons are hidden,
     * and before the hint sprite is re-evaluated.
     */
    public abstract void onPlaybackStop();

    public abstract void onBindPad(PadSprite padSprite);

    public abstract void onUnbindPad(PadSprite padSprite);
}
