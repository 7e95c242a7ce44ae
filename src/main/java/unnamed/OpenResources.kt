package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import br.com.dalvelio.classicdrum.Preferences
import br.com.dalvelio.classicdrum.R
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdCallback
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.ralvaria.kolb_general.AbstractOpenResourcesActivity
import java.io.File
import java.io.Serializable
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// The small pieces the open-resources screen (AbstractOpenResourcesActivity, OpenResourcesActivity) calls.

object CoroutineUtils {
    /** launch with the defaults the mask marks (3: context and start). */
    fun launchDefault(scope: CoroutineScope, context: CoroutineContext?, start: CoroutineStart?, block: suspend CoroutineScope.() -> Unit, mask: Int) =
        scope.launch(context ?: EmptyCoroutineContext, start ?: CoroutineStart.DEFAULT, block)
}

object DispatcherProvider {
    val io: CoroutineContext = Dispatchers.IO
}

object ScopeBuilder {
    fun scopeOf(context: CoroutineContext) = CoroutineScope(context)
}

object LaunchState {
    /** Set while an open-resources screen is on its way (a notification or link was tapped). */
    @JvmField var pendingOpen = false
}

/** A no-op action (ActionDispatcher cases 2 and 22): what happens when no reward was earned. */
class ParamHolder(private val kind: Int) : () -> Unit {
    override fun invoke() {}
}

/** A kit from the server: what the "kit" extra of the open-resources screen holds. */
class KitInfo(private val id: Int, val name: String, private val thumbnailUrl: String?) : Serializable {
    fun getKitId() = id
    fun getThumbnailUrl() = thumbnailUrl
}

class ResourceItem(val id: Int)

class ValueRef {
    var value: Any? = null
}

/**
 * The screen's buttons: 0 back, 1 open the song, 2 open a saved kit, 3 download the kit, 4 open
 * the loop. Each hands the screen's extras back to its caller with "open" set to the kind.
 */
class OpenResourceClickListener(private val activity: Activity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (kind != 0) activity.setResult(Activity.RESULT_OK, Intent(activity.intent).putExtra("open", kind))
        activity.finish()
    }
}

/** A lesson: name and id from the lesson file's name ("Rock 01;3;VIDEO00003;lesson_rock"). */
class Lesson(val name: String, val id: Int, private val image: String) {
    fun getImageName() = "$image.png"
    fun getDrawablePrefix() = name.split(" ")[0].lowercase(Locale.ROOT)

    companion object {
        fun parse(fileName: String) = fileName.split(";").let { Lesson(it[0], it[1].toInt(), it[3]) }
    }
}

class LessonsPackage(val lessons: List<Lesson>)

class LessonsManager(private val context: Context) {
    /** A lesson package being downloaded; none here. */
    var lessonsData: LessonsPackage? = null

    fun getBuiltInLessons() = context.assets.list("examples").orEmpty().map { Lesson.parse(it) }

    /** Lessons saved in the app's files, folder "lessons", named as the built-in ones. */
    fun getSavedLessons() = File(context.filesDir, "lessons").list().orEmpty().map { Lesson.parse(it) }

    fun canOpen(activity: Activity, lesson: Lesson) = !activity.isFinishing

    /** Hands the lesson to the screen's caller, which plays it. */
    fun openLesson(activity: Activity, lesson: Lesson) {
        activity.setResult(Activity.RESULT_OK, Intent(activity.intent).putExtra("lesson", lesson.name).putExtra("lesson_id", lesson.id))
        activity.finish()
    }

    class Holder {
        fun getManager(context: Context) = LessonsManager(context)
    }

    companion object {
        @JvmField val holder = Holder()
    }
}

/** Opens a lesson (kind 0 after a reward: it is unlocked first). */
class LessonOpenCallback(private val kind: Int, private val lesson: Lesson, private val activity: AbstractOpenResourcesActivity) : () -> Unit {
    override fun invoke() {
        if (kind == 0) {
            val settings = AppContainer.settings.obtain(activity)
            settings.putValue(".unlockedlessons", (settings.getUnlockedLessonIds() + lesson.id).joinToString(";"))
        }
        LessonsManager.holder.getManager(activity).openLesson(activity, lesson)
    }
}

/** Runs its target when the interstitial closes (kind 2). */
class CallbackAdapter(private val target: () -> Unit, private val kind: Int) : () -> Unit {
    override fun invoke() = target()
}

/** A lesson's button: 0 built-in, 1 saved, 2 from a lesson package. Premium users see no ads and unlock nothing. */
class LessonClickListener(private val kind: Int, private val lesson: Lesson, private val activity: AbstractOpenResourcesActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val premium = Preferences().apply { initPreferences(activity) }.isRkadl()
        activity.startLesson(lesson, premium, kind != 1 && !premium)
    }
}

/** Shows an interstitial, then runs onClosed (also when none could be loaded). */
fun InterstitialTask(activity: Activity, key: String, onClosed: () -> Unit, extra: Any?, flags: Int): suspend CoroutineScope.() -> Unit = {
    val ad = InterstitialAd(activity)
    ad.setAdUnitId(activity.getString(R.string.admob_interstitial_id))
    ad.setAdListener(object : AdListener() {
        override fun onAdLoaded() = ad.show()
        override fun onAdFailedToLoad(errorCode: Int) = onClosed()
        override fun onAdClosed() = onClosed()
    })
    ad.loadAd(AdRequest.Builder().build())
}

/** Shows a rewarded ad: onRewarded if the user earned the reward, onFailed otherwise. */
fun RewardedTask(activity: Activity, key: String, onRewarded: () -> Unit, onFailed: () -> Unit, extra: Any?): suspend CoroutineScope.() -> Unit = {
    val ad = RewardedAd(activity, activity.getString(R.string.admob_reward_id))
    ad.loadAd(AdRequest.Builder().build(), object : RewardedAdLoadCallback() {
        override fun onRewardedAdLoaded() = ad.show(activity, object : RewardedAdCallback() {
            var earned = false
            override fun onUserEarnedReward(reward: RewardItem) { earned = true }
            override fun onRewardedAdClosed() = if (earned) onRewarded() else onFailed()
        })

        override fun onRewardedAdFailedToLoad(errorCode: Int) = onFailed()
    })
}

/** Unlocks the shown kit with a rewarded ad, then downloads it (UnlockCallback). */
fun UnlockKitTask(activity: Activity, key: String, onUnlock: () -> Unit, onFailed: () -> Unit) =
    AppScope.scope.launch(block = RewardedTask(activity, key, onUnlock, onFailed, null))

/** The kit of the screen is unlocked: stored as such, then downloaded (button kind 3). */
class UnlockCallback(private val activity: AbstractOpenResourcesActivity, private val kind: Int) : () -> Unit {
    override fun invoke() {
        val settings = AppContainer.settings.obtain(activity)
        activity.kit?.let { settings.putValue(".unlockeditems", (settings.getUnlockedItemIds() + it.getKitId()).joinToString(";")) }
        OpenResourceClickListener(activity, 3).onClick(null)
    }
}

/** A loop of the assets (sfx/blues_01.mp3 is "Blues 01"); ids count from 1 in name order. */
class Loop(val id: Int, val file: String) {
    val name = file.removeSuffix(".mp3").split("_").joinToString(" ") { it.replaceFirstChar(Char::uppercase) }
    val thumbnail = "loop_" + file.substringBeforeLast("_").replace("_", "")
}

class LoopsManager private constructor(private val context: Context) {
    fun loadLoops() = context.assets.list("sfx").orEmpty().filter { Regex("[a-z_]+_\\d+\\.mp3").matches(it) }.sorted()
        .mapIndexed { i, file -> Loop(i + 1, file) }

    companion object {
        var instance: LoopsManager? = null

        fun init(context: Context) {
            if (instance == null) instance = LoopsManager(context.applicationContext)
        }
    }
}

/** Loads the loops off the main thread and hands them to onLoaded on it. */
fun LoopsTask(manager: LoopsManager, onLoaded: (List<Loop>) -> Unit, extra: Any?, flags: Int): suspend CoroutineScope.() -> Unit = {
    val loops = manager.loadLoops()
    withContext(Dispatchers.Main) { onLoaded(loops) }
}

/** Fills the screen with the loop of the given id. */
class LoopLoadedCallback(
    private val loopRef: ValueRef, private val activity: AbstractOpenResourcesActivity, private val id: Int,
    private val ivThumbnail: ImageView, private val tvOpen: TextView, private val tvTitle: TextView, private val btOpen: LinearLayout
) : (List<Loop>) -> Unit {
    override fun invoke(loops: List<Loop>) {
        val loop = loops.find { it.id == id } ?: return
        loopRef.value = loop
        ivThumbnail.setImageResource(activity.resources.getIdentifier(loop.thumbnail, "drawable", activity.packageName))
        tvTitle.text = "Loop: " + loop.name
        tvOpen.setText(R.string.open)
        btOpen.setOnClickListener(OpenResourceClickListener(activity, 4))
    }
}
