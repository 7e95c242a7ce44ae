/*
 * Base class for the app's main screen: the subclass supplies the abstract hooks, and this class
 * connects the playback, recording and ad singletons to the on-screen panels. User actions (play,
 * pause, rewind, fast forward, stop, toggleRecording) act on MusicPlayer, RecordingController,
 * PlaybackTimer and SongSession, then call updateControls. updateControls reads those singletons
 * and swaps which panel is visible through the shared Panel.activeScenario. Lifecycle callbacks
 * stop or restore playback, banners and audio focus around other screens. The launchers must be
 * registered and panels initialized before the UI methods run; several methods swallow exceptions
 * and do nothing when they are not.
 */
package com.ralvaria.kolb_general

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.LinearLayout

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.y_2
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

import actions.DelayedAction

import ads.AdState
import ads.Banner
import ads.Interstitials

import animation.AlphaTween
import animation.ScaleTween
import animation.TweenLoop
import animation.TweenSequence

import audio.AudioEngine

import billing.BillingHelper

import br.com.dalvelio.classicdrum.AbstractAudioGameActivity
import br.com.dalvelio.classicdrum.MainActivity
import br.com.dalvelio.classicdrum.R

import callbacks.ActivityCallback

import com.google.android.gms.ads.AdSize
import com.ralvaria.kolb_general.menu.MenuActivity
import com.ralvaria.kolb_general.records.RecordActivity
import com.ralvaria.kolb_general.records.RecordsRepository

import compat.PermissionChecks

import contracts.StartForResult

import controls.Panel

import coroutine.Dispatch
import coroutine.Scopes

import download.DownloadListener

import engine.GameBaseActivity

import entity.VisualEntity

import launch.ExternalLaunch

import listeners.ResultListener

import main.AdClosedListener
import main.AudioFocusListener
import main.BackgroundTask
import main.MainPanels
import main.MainTask
import main.PremiumAccessManager
import main.PremiumPrompt
import main.RecordResultCallback
import main.ShareState
import main.UiTask

import player.LoadRecordsJob
import player.MusicPlayer
import player.MusicPlayerListener
import player.PlaybackListener
import player.PlaybackTimer
import player.RecordingController
import player.RecordingListener
import player.SongSession
import player.Track
import player.TrackListener

import recorder.AudioRecorder
import recorder.RecorderListener

import results.ResultHandler

import runnables.TimedTask

import scene.MainScene

import shared.SharedState

import sound.SoundManager

import sprite.SpriteView

import util.MainHandler
import util.StorageFolders
import util.SystemUi

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Also listens for process lifecycle events through LifecycleObserver. stopPlayback casts this to
 * MainActivity, so on any other subclass that cast throws, the catch runs and stopPlayback returns
 * false.
 */
abstract class AbstractMainActivity : GameBaseActivity(), PremiumPrompt, PlaybackListener, MusicPlayerListener,
    TrackListener, RecordingListener, RecorderListener, DownloadListener, LifecycleObserver {

    /**
     * Of these hooks, this class calls isRecordingAvailable from updateControls,
     * resetRecordingState from stopPlayback, hideOverlays from onStartupTipDismissed and openMenu,
     * restartApp from onResume and handleNewIntent from onNewIntent; the rest are not called here.
     */
    abstract fun initViews()
    abstract fun setupListeners()
    abstract fun setupViews()
    abstract fun saveState()
    abstract fun loadState()
    abstract fun restartApp()
    abstract fun isRecordingAvailable(): Boolean
    abstract fun resetRecordingState()
    abstract fun hideOverlays()
    abstract fun handleNewIntent()
    abstract fun setupPlayer()
    abstract fun setRecordingMode(isRecording: Boolean)


    // --- PROPRIEDADES COMPARTILHADAS ---
    var tempoStep = 0
    var patternIndex = 0
    var volumeLevel = 0
    /**
     * Only read in onDestroy, where its client is disconnected if still connected; null skips that
     * step.
     */
    var recorder: BillingHelper? = null
    var shareState: ShareState? = null

    lateinit var mediaHelper: SoundManager
    lateinit var panels: MainPanels

    /**
     * onResume compares this with PremiumAccessManager.isPurchased() and restarts the app on any
     * difference, so it has to hold the purchase state from when the screen was built.
     */
    var initialPremiumState: Boolean = false

    var isRunning: Boolean = false

    /**
     * Assigned only in registerLaunchers; launching through one before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var recordLauncher: ActivityResultLauncher<Intent>
    lateinit var menuLauncher: ActivityResultLauncher<Intent>
    lateinit var settingsLauncher: ActivityResultLauncher<Intent>
    lateinit var shareLauncher: ActivityResultLauncher<Intent>

    /**
     * Null means onResume has not yet run its one-time background setup; the first resume fills it
     * from R.id.background.
     */
    var backgroundLayout: LinearLayout? = null
    var mediaPlayer: MediaPlayer? = null

    /**
     * When non-null, openRecordScreen adds tab 1. openYoutube and the YouTube return path in
     * onStart dereference it with !!, so it must be set then.
     */
    var recordSession: SongSession? = null

    var adSize: AdSize? = null

    /**
     * Read in onPause to decide whether to stop playback; nothing in this class sets it.
     */
    var wasPlayingBeforePause: Boolean = false

    /**
     * Set by openRecordScreen so the onPause caused by that launch skips stopPlayback; onPause
     * clears it again at its end.
     */
    var openingRecord: Boolean = false
    /**
     * Set by openYoutube; the next onStart clears it and restarts the song session.
     */
    var openingYoutube: Boolean = false
    /**
     * The same instance is given to requestAudioFocus in onStart and to abandonAudioFocus in
     * onDestroy, so the abandon call matches the request.
     */
    val audioFocusListener = AudioFocusListener()

    /**
     * Only assigned when the reduce-other-apps preference is on; while null, onDestroy has no
     * focus to abandon.
     */
    var audioManager: AudioManager? = null
    lateinit var displayMetrics: DisplayMetrics
    lateinit var trackList: MainScene
    /**
     * Makes checkPermissionsAndScan run on the first onResume of this instance only.
     */
    var permissionsRequested = false

    /**
     * Sets up the shared main-thread handler before super.onCreate, so it exists before the
     * subclass starts building views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            // Created once per process and reused by later activities; any failure here is
            // ignored.
            if (MainHandler.instance == null) {
                MainHandler.instance = MainHandler(Looper.getMainLooper())
            }
            MainHandler.start()
        } catch (e: Exception) {
        }

        super.onCreate(savedInstanceState)
        SystemUi.hideBars(window)
        // Registers with the process lifecycle so onMoveToForeground runs when the whole app
        // returns to the foreground, not on every activity start.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        // Cleared again in onDestroy.
        y_2.f = this
    }

    /**
     * Removes the startup tip and records that it was seen. It then starts loading the records on
     * the IO dispatcher and opens the record screen.
     */
    override fun onStartupTipDismissed() {
        removeCurrentTrack()
        hideOverlays()
        val preferences = PremiumAccessManager.getInstance(this)
        // Written with apply, so the flag is saved asynchronously; the key is the manager prefix
        // plus ".showstartuptip".
        preferences.preferences.edit().putBoolean(preferences.prefix + ".showstartuptip", false).apply()

        val repository = RecordsRepository.getInstance()
        // The load job is started before the record screen opens; it runs on the IO scope while
        // that activity starts.
        SharedState.launch(
            Scopes.of(Dispatch.io),
            LoadRecordsJob(repository, null, null)
        )
        openRecordScreen()
        Interstitials.showing = false
    }

    /**
     * Marks the menu button active while another screen is up; onResume sets it inactive again.
     * The guard skips this when panels has not been set yet.
     */
    fun launchActivity(intent: Intent, launcher: ActivityResultLauncher<Intent>) {
        if (::panels.isInitialized) {
            panels.menuButton?.active = true
        }
        launcher.launch(intent)
    }

    override fun openMenu() {
        hideOverlays()
        launchActivity(Intent(this, MenuActivity::class.java), menuLauncher)
    }

    /**
     * Builds the tab list for RecordActivity: with a song session the tabs are 0, 1, 2, 3 and 5;
     * without one they are 0, 2, 3 and 5.
     */
    fun openRecordScreen() {

        openingRecord = true
        val intent = Intent(this, RecordActivity::class.java)
        val tabsList = mutableListOf(0)
        recordSession?.let { tabsList.add(1) }
        tabsList += listOf(2, 3, 5)
        intent.putExtra("PARAM_TABS", tabsList.toIntArray())

        launchActivity(intent, recordLauncher)
    }

    /**
     * Uses registerForActivityResult, which Android requires before the activity reaches STARTED;
     * a later call throws IllegalStateException.
     */
    open fun registerLaunchers() {
        menuLauncher = registerForActivityResult(StartForResult(), ActivityCallback(this, 16))
        settingsLauncher = registerForActivityResult(StartForResult(), ResultHandler(this, 7))
        recordLauncher = registerForActivityResult(StartForResult(), RecordResultCallback(this))
        shareLauncher = registerForActivityResult(StartForResult(), ResultListener(this, 14))
    }

    override fun clearAdFlag() {
        Interstitials.showing = false
    }

    override fun onSoundReady() {}

    override fun onLoad() {
    }

    override fun onPlaybackEnded() {
    }

    /**
     * Clears the interstitial flag and removes the startup tip once the listener reports it has
     * finished.
     */
    override fun onFinished() {
        Interstitials.showing = false
        removeCurrentTrack()
    }

    override fun onStopping() { }

    override fun onPrepared() { }

    override fun onTrackLoaded() { }

    override fun onRecordingSaved() { }

    override fun onDownloadFailed() { }

    override fun onAdClosed() { }

    override fun onSeekCompleted() { }

    /**
     * Works out the current scenario from the players, then, only if it differs from
     * Panel.activeScenario, hides the old scenario's controls and shows the new ones. Any
     * exception, such as panels not yet set, drops the whole update silently.
     */
    override fun updateControls() {
        try {

            // 0 parado, 1 tocando música, 2 gravando/tocando, 3 aula, 4 gravação disponível
            val activeStateScenario =
                when {
                    // Checks run in priority order. Example: music playing while recording gives
                    // 1, not 2, and the recording light then blinks on the music panel below. A
                    // playing song session gives 3.
                    MusicPlayer.getInstance().playing -> 1
                    recordSession?.playing == true -> 3
                    RecordingController.getInstance().recording || SharedState.playing || PlaybackTimer.getInstance().running -> 2
                    isRecordingAvailable() -> 4
                    else -> 0
                }

            // Scenarios 5 and 6 are never produced by the checks above; they are only reached
            // through selectTab, and the branches here hide them when leaving.
            if (activeStateScenario != Panel.activeScenario) {

                when (Panel.activeScenario) {
                    0 -> panels.idlePanel.hide(true)
                    1 -> panels.musicPanel.hide(true)
                    2 -> {
                        val scr = panels.recordingPanel
                        scr.recordingLight.clearModifiers()
                        Panel.hide(scr.stopButton, true)
                        Panel.hide(scr.listButton, true)
                        Panel.hide(scr.recordingLight, false)
                    }
                    3 -> {
                        val scr = panels.songPanel
                        Panel.hide(scr.stopButton, true)
                        Panel.hide(scr.youtubeButton, true)
                        Panel.hide(scr.volumeSlider, true)
                        Panel.hide(scr.volumeSlider.knob, true)
                    }
                    4 -> Panel.hide(panels.recordedPanel.playButton, true)
                    5 -> {
                        val scr = panels.mediaPanel
                        Panel.hide(scr.closeButton, true)
                        Panel.hide(scr.playButton, false)
                        Panel.hide(scr.pauseButton, false)
                        Panel.hide(scr.rewindButton, false)
                        Panel.hide(scr.forwardButton, false)
                    }
                    6 -> {
                        val scr = panels.extraPanel
                        Panel.hide(scr.recordButton, true)
                        Panel.hide(scr.stopButton, true)
                        Panel.hide(scr.pauseButton, true)
                        Panel.hide(scr.playButton, true)
                    }
                }

                // Cases 2, 4 and 6 set Panel.activeScenario in this method; for 0, 1, 3 and 5 this
                // method does not set it itself.
                when (activeStateScenario) {
                    0 -> panels.idlePanel.show(true)
                    1 -> panels.musicPanel.show(true)
                    2 -> {
                        val scr = panels.recordingPanel
                        Panel.activeScenario = 2
                        Panel.show(scr.stopButton, true)
                        Panel.show(scr.listButton, true)
                    }
                    3 -> panels.songPanel.show(true)
                    4 -> {
                        val scr = panels.recordedPanel
                        Panel.activeScenario = 4
                        Panel.show(scr.playButton, true)
                    }
                    5 -> panels.mediaPanel.show(true)
                    6 -> {
                        val scr = panels.extraPanel
                        Panel.activeScenario = 6
                        Panel.show(scr.recordButton, true)
                        Panel.show(scr.stopButton, true)
                        Panel.show(scr.pauseButton, true)
                        Panel.show(scr.playButton, true)
                    }
                }
            }

            // Runs on every call, even when the scenario did not change, so the light keeps
            // blinking while recording continues.
            if (Panel.activeScenario == 2 && RecordingController.getInstance().recording) {
                Panel.blink(panels.recordingPanel.recordingLight)
            }
            if (Panel.activeScenario == 1 && RecordingController.getInstance().recording) {
                Panel.blink(panels.musicPanel.recordingLight)
            }

        } catch (e: Exception) {
        }
    }

    /**
     * Skips ahead 10 s and clamps near the end. Example: duration 180000 ms at 175000 ms gives
     * 185000, which is past the end, so it seeks to 179900. The Oboe player is used when available
     * and a local or remote source is active; otherwise the MediaPlayer is used.
     */
    override fun fastForward() {
        val player = MusicPlayer.getInstance()
        if (player.oboeAvailable && (player.oboeLocal || player.oboeRemote)) {
            val position = player.oboePlayer.positionMs() + 10000
            val oboe = player.oboePlayer
            // Clamping to 100 ms before the end keeps the seek inside the track instead of exactly
            // at its duration.
            oboe.seek(if (position >= oboe.durationMs()) player.oboePlayer.durationMs() - 100 else position)
            // The position is read back from the player after seeking, so the stored value is
            // whatever the player actually reached.
            player.position = player.oboePlayer.positionMs()
        } else {
            val media = player.mediaPlayer
            val position = media.currentPosition + 10000
            media.seekTo(if (position >= media.duration) media.duration - 100 else position)
            player.position = media.currentPosition
        }
        player.notifyPositionChanged(false)
    }

    /**
     * Steps back 10 s, clamped at 0. Example: 4000 ms gives -6000, so the seek goes to 0.
     */
    override fun rewind() {
        val player = MusicPlayer.getInstance()
        if (player.oboeAvailable && (player.oboeLocal || player.oboeRemote)) {
            val position = player.oboePlayer.positionMs() - 10000
            player.oboePlayer.seek(maxOf(position, 0))
            player.position = player.oboePlayer.positionMs()
        } else {
            val media = player.mediaPlayer
            media.seekTo(maxOf(media.currentPosition - 10000, 0))
            player.position = media.currentPosition
        }
        player.notifyPositionChanged(false)
    }

    /**
     * Saves the position so play can resume from it. The Oboe path reads the position before
     * pausing, while the MediaPlayer path pauses first and then reads.
     */
    override fun pause() {
        val player = MusicPlayer.getInstance()
        if (player.oboeAvailable && (player.oboeLocal || player.oboeRemote)) {
            player.position = player.oboePlayer.positionMs()
            player.oboePlayer.pause()
        } else {
            val media = player.mediaPlayer
            media.pause()
            player.position = media.currentPosition
        }
        player.paused = true
    }

    /**
     * Seeks to the position stored by pause or a seek before starting, on the same player choice
     * as the other transport methods.
     */
    override fun play() {
        val player = MusicPlayer.getInstance()
        if (player.oboeAvailable && (player.oboeLocal || player.oboeRemote)) {
            player.oboePlayer.seek(player.position)
            player.oboePlayer.play()
        } else {
            val media = player.mediaPlayer
            media.seekTo(player.position)
            media.start()
        }
        player.paused = false
        player.notifyPositionChanged(true)
    }

    override fun onItemRemoved(item: Track) {}

    override fun onItemChanged(item: Track) {}

    /**
     * Tears down in order: clears the shared reference and the ad flag, then abandons audio focus.
     * After super.onDestroy it disconnects billing and destroys the banner, then kills its own
     * process, so destroying this screen ends the app.
     */
    override fun onDestroy() {
        y_2.f = null
        AdState.hidden = true
        audioManager?.abandonAudioFocus(audioFocusListener)
        super.onDestroy()
        try {
            recorder?.let { r ->
                if (r.client.isConnected()) r.client.disconnect()
            }
            Banner.adView?.destroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        System.gc()
        Process.killProcess(Process.myPid())
        System.exit(0)
    }

    /**
     * Fires on the process ON_START event and posts MainTask 0 to run 100 ms later.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    open fun onMoveToForeground() {
        Handler().postDelayed(MainTask(this, 0), (100).toLong())
    }

    /**
     * Stops playback and cancels any recording, then reads the current song's name and YouTube
     * link. It sets openingYoutube so onStart resumes the session on return, and posts
     * DelayedAction 8 after 700 ms.
     */
    override fun openYoutube() {

        stopPlayback(true)
        val recordPlaying = recordSession!!.song
        val name = recordPlaying.name
        val url_youtube = recordPlaying.url_youtube

        openingYoutube = true

        Handler().postDelayed(DelayedAction(8, this, name, url_youtube), (700).toLong())
    }


    override fun onFieldFlag(item: Track) {}
    override fun resetAdFlag() {
        Interstitials.showing = false
    }

    /**
     * The premium button is hidden and made inactive for premium users, and shown and made active
     * otherwise. Exceptions, for example before panels is set, are ignored.
     */
    fun updatePremiumButton() {
        try {
            if (PremiumAccessManager.getInstance(this).isPremium()) {
                val idle = panels.idlePanel
                Panel.hide(idle.premiumButton, false)
                idle.premiumButton.active = false
            } else {
                val idle = panels.idlePanel
                Panel.show(idle.premiumButton, false)
                idle.premiumButton.active = true
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Shows the premium reminder at most once per 432000000 ms, which is 5 days. The first call
     * only stores a date and returns, so the reminder never appears on that call.
     */
    open fun onMaybeShowPremiumVersion() {

        updatePremiumButton()

        Log.e("xxx", "onMaybeShowPremiumVersion")


        if (PremiumAccessManager.getInstance(this).isPremium()) {
            Log.e("xxx", "onMaybeShowPremiumVersion isRkadl")
            return
        }

        // Verificar data e salvar caso não exista
        val manager = PremiumAccessManager.getInstance(this)
        // A missing date reads back as -1, which marks the first call.
        if (manager.preferences.getLong(manager.prefix + ".premiumversionnotificationlastdate", -1L) == -1L) {
            // Intervalo de 5 dias entre avisos
            PremiumAccessManager.getInstance(this).setPremiumNotificationLastDate(System.currentTimeMillis() - 432000000L)
            return
        }

        // Mostra o aviso se já passaram 5 dias
        val lastDateManager = PremiumAccessManager.getInstance(this)
        // Example: a stored date of T gives a due time of T + 432000000. While the current time is
        // below that, the method returns early.
        val dateToShowNotification =
            lastDateManager.preferences.getLong(lastDateManager.prefix + ".premiumversionnotificationlastdate", -1L) + 432000000L

        if (dateToShowNotification > System.currentTimeMillis()) {
            Log.e(
                "xxx",
                "dateToShowNotification:" + dateToShowNotification + " > System.currentTimeMillis():" + System.currentTimeMillis()
            )
            return
        }

        Log.e("xxx", "onMaybeShowPremiumVersion SHOW")

        // Nothing in this method updates the stored date after scheduling MainTask 1, so the date
        // check alone does not stop later calls from scheduling it again.
        Handler().postDelayed(MainTask(this, 1), 400L)
    }

    /**
     * Adds an alpha tween to the sprite, with 0.3 as its first argument: 0 to 1 when fadeIn, 1 to
     * 0 otherwise. The method is synchronized on this activity.
     */
    @Synchronized
    fun applyVolumeFade(sound: SpriteView, fadeIn: Boolean) {
        try {
            sound.addModifier(
                AlphaTween(
                    0.3f,
                    if (fadeIn) 0f else 1f,
                    if (fadeIn) 1f else 0f
                )
            )
        } catch (e: Exception) {
        }
    }

    /**
     * Always stops the demo and the song session. Recording and music are only stopped when the
     * pause is not caused by an external launch.
     */
    override fun onPause() {
        try {
            SharedState.playing = false
            SharedState.delegate.stopDemo()
            SharedState.delegate.updateControls()

            recordSession?.stop()


            // An external launch that is pending keeps recording and music running; its counter
            // and flag are reset so the next pause stops everything.
            if (ExternalLaunch.pending) {
                ExternalLaunch.count = 0
                ExternalLaunch.pending = false

            } else {
                // The recording is stopped with cancel set to true.
                RecordingController.getInstance().stop(this, this, true)
                MusicPlayer.getInstance().stop(this)
                val playbackTimer = PlaybackTimer.getInstance()
                try {
                    val activeTimer = playbackTimer.timer
                    if (activeTimer != null) {
                        // cancel stops the timer and purge drops its cancelled tasks; setting it
                        // to null makes the next start create a new timer.
                        activeTimer.cancel()
                        activeTimer.purge()
                        playbackTimer.timer = null
                    }
                } catch (e: Exception) {
                }
                try {
                    playbackTimer.running = false
                    (playbackTimer.listener as AbstractMainActivity).updateControls()
                } catch (e: Exception) {
                }

                // Playback is skipped when the pause comes from opening the record screen.
                if (!openingRecord && wasPlayingBeforePause) {
                    if (!ExternalLaunch.pending) stopPlayback(true)
                }
            }

            openingRecord = false
            Banner.adView?.pause()
        } catch (e: Exception) {
        }
        super.onPause()
    }

    /**
     * On the first resume it checks permissions and scans. If the purchase state changed since
     * creation it restarts and exits. It re-enables the menu button, runs the one-time background
     * setup and refreshes the banner.
     */
    override fun onResume() {
        super.onResume()

        if (!permissionsRequested) {
            permissionsRequested = true
            checkPermissionsAndScan()
        }

        // restartApp runs and then the process exits through System.exit(0).
        if (initialPremiumState != PremiumAccessManager.getInstance(this).isPurchased()) {
            restartApp()
            System.exit(0)
            startActivity(intent)
            return
        }

        if (::panels.isInitialized) {
            panels.menuButton?.active = false
        }

        if (backgroundLayout == null) {
            backgroundLayout = findViewById(R.id.background)
            // The single-thread executor is shut down right after scheduling. By default a
            // scheduled executor still runs delayed tasks after shutdown, so BackgroundTask 0
            // still fires after 1500 ms.
            val s = Executors.newSingleThreadScheduledExecutor()
            s.schedule(BackgroundTask(this, 0), 1500, TimeUnit.MILLISECONDS)
            s.shutdown()
        }

        Banner.adView?.resume()

        if (!PremiumAccessManager.getInstance(this).isPremium() && Banner.adView != null) {
            Log.e("XXX", "BANNER - refreshBanner")
            val ad: View? = Banner.adView
            if (ad != null) {
                // While ads are marked hidden the banner stays in place with alpha 0.
                if (AdState.hidden) {
                    ad.alpha = 0f
                } else {
                    ad.alpha = 1f

                    // A reload happens only when a unit id has been requested and differs from the
                    // loaded one. The old view is removed and destroyed, and then reloaded with
                    // the same container, ids, size and callbacks.
                    if (Banner.requestedId != "" && Banner.loadedUnitId != Banner.requestedId) {
                        Banner.container?.removeView(Banner.adView)
                        Banner.adView?.destroy()
                        Banner.adView = null
                        Banner.loadedUnitId = ""
                        val container = Banner.container!!
                        val primaryId = Banner.primaryId
                        val fallbackId = Banner.fallbackId
                        val requestedId = Banner.requestedId
                        val size = Banner.adSize!!
                        val onLoaded = Banner.onLoaded!!
                        val onFailed = Banner.onFailed!!
                        Banner.load(this, container, primaryId, fallbackId, requestedId, size, onLoaded, onFailed)
                    }
                }
            }
            Banner.adView!!.visibility = View.VISIBLE
        }
    }

    /**
     * Returning from YouTube rebinds the song session to this activity as context and listener,
     * clears the session queue, marks it playing, refreshes the controls and restarts it.
     */
    override fun onStart() {
        super.onStart()
        if (openingYoutube) {
            openingYoutube = false
            recordSession!!.let {
                it.context = this
                it.listener = this
                SongSession.queue.clear()
                it.playing = true
                (it.listener as AbstractMainActivity).updateControls()
                it.start()
            }
        }

        try {
            // Solicita que outros apps tenham volume reduzido enquanto o app estiver aberto
            if (PremiumAccessManager.getInstance(this).preferences.getBoolean(
                    PremiumAccessManager.getInstance(
                        this
                    ).prefix + ".decreasevolumeotherapps", false
                )
            ) {

                // AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK asks other apps to lower their volume rather
                // than stop; it is only requested when the preference is on.
                audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
                audioManager?.requestAudioFocus(
                    audioFocusListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK
                )
            }
        } catch (e: Exception) {
            // ignore
        }

    }

    override fun onStop() {
        super.onStop()
    }

    override fun showStats() {
    }

    /**
     * Applies the level to each slider whose source is playing; when both the song session and the
     * music are playing, both sliders are set.
     */
    fun setVolume(volumeLevel: Float) {
        if (recordSession != null && recordSession!!.playing) {
            panels.songPanel.volumeSlider.setLevel(volumeLevel, true)
        }
        if (MusicPlayer.getInstance().playing) {
            panels.musicPanel.volumeSlider.setLevel(volumeLevel, false)
        }
    }

    /**
     * stopPlayback returns true only when it finished without an exception and no recording was
     * completed, so an interstitial is shown on a plain stop but not after a finished recording.
     */
    override fun stop() {
        if (stopPlayback(false)) {
            Interstitials.show(this, AdClosedListener())
        }
    }

    override fun onStopped() {
        Interstitials.showing = false
    }

    /**
     * Always starts MainTask 2 on a new thread, then checks audio read permission. On API 33 and
     * above it checks READ_MEDIA_AUDIO, otherwise READ_EXTERNAL_STORAGE. It starts the song scan
     * only when permission is granted and songs are not yet loaded; it never requests the
     * permission itself.
     */
    open fun checkPermissionsAndScan() {
        Thread(MainTask(this, 2)).start()

        try {

            // Verificar permissões para acessar os áudios do aparelho
            val hasPermission =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    PermissionChecks.checkSelfPermission(
                        this,
                        Manifest.permission.READ_MEDIA_AUDIO
                    ) == PackageManager.PERMISSION_GRANTED
                } else {
                    PermissionChecks.checkSelfPermission(
                        this,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                }

            if (hasPermission && !MusicPlayer.getInstance().songsLoaded) {
                Thread(BackgroundTask(this, 2)).start()
            }

        } catch (e: Exception) {
        }
    }

    override fun downloadDone(index: Int, file: File?) {
    }

    /**
     * Detaches the startup tip from the scene only when it is a direct child of trackList. A null
     * child list or another parent gives index -1 and nothing is removed; after removal the pulse
     * button's modifiers are cleared and reset.
     */
    fun removeCurrentTrack() {
        val stripToRemove = panels.startupTip
        if (stripToRemove != null) {
            val scene = trackList
            val children = scene.children
            val index = if (children != null && stripToRemove.parent === scene) {
                children.indexOf(stripToRemove)
            } else -1
            if (index > -1) {
                val tip = panels.startupTip!!
                tip.active = false
                trackList.detachChild(tip)
                val list = panels.idlePanel.pulseButton
                try {
                    list.clearModifiers()
                    list.reset()
                } catch (e: Exception) {
                }
            }
        }
    }


    override fun onSongChanged() {
    }

    /**
     * Does nothing until the audio core has an engine. Otherwise it starts a recording when none
     * is running, or stops playback without cancelling the current recording.
     */
    override fun toggleRecording() {
        val core = AbstractAudioGameActivity.audioCore
        if ((if (core == null) null else core.engineState.value as AudioEngine?) == null) {
            return
        }

        Interstitials.showing = false
        removeCurrentTrack()

        if (!RecordingController.getInstance().recording) {
            val controller = RecordingController.getInstance()
            controller.recording = true
            controller.started = true
            // The start time is taken before the recorder starts.
            controller.startTime = Calendar.getInstance().timeInMillis

            // Pending callbacks on the old handler are removed first, so the limit from an earlier
            // recording cannot stop this one.
            controller.handler?.removeCallbacksAndMessages(null)
            controller.handler = Handler()
            // Limite de 10 minutos por gravação
            controller.handler!!.postDelayed(TimedTask(12, controller, this), 600000L)

            // The controls switch to the recording scenario before the recorder starts; if
            // starting fails, the recording flag is reset and the controls are updated again.
            updateControls()

            try {
                val recordingName = resources.getString(R.string.record_recording)

                // The file name is the localized recording label, a space, and the current time
                // formatted as yyyy-MM-dd HH-mm-ss.
                val s = recordingName + " " + SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.getDefault()).format(Calendar.getInstance().time)
                val m = AudioRecorder()
                controller.recorder = m
                m.start(this, StorageFolders(this).recordingsFolder().absolutePath, s)
            } catch (e: Exception) {
                e.printStackTrace()
                controller.recording = false
                updateControls()
            }
        } else {
            stopPlayback(false)
        }
    }

    /**
     * Stops recording, music, the playback timer, the song session and the demo, then clears the
     * toggles and resets recording state. cancelRecording is passed to RecordingController.stop.
     * The result is false on any exception or when a recording was finished, and true otherwise.
     */
    fun stopPlayback(cancelRecording: Boolean): Boolean {
        if (cancelRecording) Log.e("XXX", "stop(cancelRecording = TRUE")
        var recordFinished = false
        try {
            recordFinished = RecordingController.getInstance().stop(this, this, cancelRecording)
            MusicPlayer.getInstance().stop(this)
            val playbackTimer = PlaybackTimer.getInstance()
            try {
                val activeTimer = playbackTimer.timer
                if (activeTimer != null) {
                    activeTimer.cancel()
                    activeTimer.purge()
                    playbackTimer.timer = null
                }
            } catch (e: Exception) {
            }
            try {
                playbackTimer.running = false
                (playbackTimer.listener as AbstractMainActivity).updateControls()
            } catch (e: Exception) {
            }

            recordSession?.stop()

            // The shared demo is only stopped and refreshed when it was playing.
            if (SharedState.playing) {
                SharedState.playing = false
                SharedState.delegate.stopDemo()
                SharedState.delegate.updateControls()
            }

            (this as MainActivity).stopDemo()
            panels.recordToggle?.active = false
            panels.playToggle?.active = false
            panels.songToggle?.active = false

            resetRecordingState()

        } catch (e: Exception) {
            return false
        }
        return !recordFinished
    }

    /**
     * Posts UiTask 0 to the UI thread, so callers on any thread can request a refresh.
     */
    override fun refreshUi() {
        runOnUiThread(UiTask(this, 0))
    }

    override fun onRefreshRequested() {
        refreshUi()
    }

    override fun onRecordingStateChanged(isRecording: Boolean) {

    }

    override fun onPlaybackStartError() {
    }

    /**
     * Hides the controls of every scenario, unlike updateControls which hides only the previous
     * one. It then shows the chosen tab with the same flag set to false. Cases 2, 4 and 6 set
     * Panel.activeScenario here, and an unknown index leaves everything hidden.
     */
    fun selectTab(newTabIndex: Int) {
        try {

            panels.idlePanel.hide(false)

            panels.extraPanel.let { s ->
                Panel.hide(s.recordButton, false)
                Panel.hide(s.stopButton, false)
                Panel.hide(s.pauseButton, false)
                Panel.hide(s.playButton, false)
            }

            panels.musicPanel.hide(false)

            panels.recordingPanel.let { s ->
                s.recordingLight.clearModifiers()
                Panel.hide(s.stopButton, false)
                Panel.hide(s.listButton, false)
                Panel.hide(s.recordingLight, false)
            }

            panels.songPanel.let { s ->
                Panel.hide(s.stopButton, false)
                Panel.hide(s.youtubeButton, false)
                Panel.hide(s.volumeSlider, false)
                Panel.hide(s.volumeSlider.knob, false)
            }

            val recorded = panels.recordedPanel
            Panel.hide(recorded.playButton, false)

            panels.mediaPanel.let { s ->
                Panel.hide(s.closeButton, false)
                Panel.hide(s.playButton, false)
                Panel.hide(s.pauseButton, false)
                Panel.hide(s.rewindButton, false)
                Panel.hide(s.forwardButton, false)
            }

            when (newTabIndex) {
                0 -> {
                    panels.idlePanel.show(false)
                }
                1 -> {
                    panels.musicPanel.show(false)
                }
                2 -> {
                    val s = panels.recordingPanel
                    Panel.activeScenario = 2
                    Panel.show(s.stopButton, false)
                    Panel.show(s.listButton, false)
                }
                3 -> {
                    panels.songPanel.show(false)
                }
                4 -> {
                    val s = panels.recordedPanel
                    Panel.activeScenario = 4
                    Panel.show(s.playButton, false)
                }
                5 -> {
                    panels.mediaPanel.show(false)
                }
                6 -> {
                    val s = panels.extraPanel
                    Panel.activeScenario = 6
                    Panel.show(s.recordButton, false)
                    Panel.show(s.stopButton, false)
                    Panel.show(s.pauseButton, false)
                    Panel.show(s.playButton, false)
                }
            }
        } catch (e: Exception) {
        }
    }

    companion object {
        const val defaultTab: Int = 0

        @JvmStatic
        fun applyPulseScale(scale: VisualEntity) {
            try {
                val up = ScaleTween(0.5f, 1f,   1.06f)
                val down = ScaleTween(0.5f, 1.06f, 1f)
                scale.addModifier(TweenLoop(TweenSequence(up, down)))
            } catch (e: Exception) { }
        }

        @JvmStatic
        fun refreshView(entity: VisualEntity) {
            try {
                entity.clearModifiers()
                entity.reset()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * True only when the path opens as an asset stream, which is closed at once; any IOException,
     * including a missing path, gives false.
     */
    fun assetExists(folder: String): Boolean {
        val assets = resources.assets
        return try {
            val stream = assets.open(folder)
            stream.close()
            true
        } catch (e: IOException) {
            false
        }
    }

    override fun onNewIntent(intent: Intent) {
        Log.e("xxx", "onNewIntent")
        super.onNewIntent(intent)
        // The new intent is stored before handleNewIntent runs, so getIntent returns it inside
        // that hook.
        setIntent(intent)
        handleNewIntent()
    }
}
