/*
 * Shows one resource before it is opened: a kit, song, loop or lesson, chosen by the "type" intent
 * extra. onCreate reads that type, fills the thumbnail, title and button label, and gives the open
 * button a listener configured for the case. Loops are loaded in the background on the IO
 * dispatcher, and LoopLoadedCallback receives the views so it can fill them later. startLesson
 * gates a lesson on LessonsManager.canOpen and then routes it through a rewarded ad, an
 * interstitial, or a direct open. isItemUnlocked and the lesson labels both compare string ids
 * against lists kept in AppContainer.settings.
 */
package com.ralvaria.kolb_general

import android.content.pm.ActivityInfo
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import br.com.dalvelio.classicdrum.R
import com.bumptech.glide.Glide
import com.ralvaria.kolb_general.kit.AbstractKitsManager
import java.io.FileInputStream
import java.io.IOException
import java.util.Locale
import unnamed.AppContainer
import unnamed.BaseActivity
import unnamed.CallbackAdapter
import unnamed.CoroutineScopes
import unnamed.CoroutineUtils
import unnamed.DispatcherProvider
import unnamed.InterstitialTask
import unnamed.KitInfo
import unnamed.LaunchState
import unnamed.Lesson
import unnamed.LessonClickListener
import unnamed.LessonOpenCallback
import unnamed.LessonsManager
import unnamed.LoopLoadedCallback
import unnamed.LoopsManager
import unnamed.LoopsTask
import unnamed.OpenResourceClickListener
import unnamed.ParamHolder
import unnamed.ResourceItem
import unnamed.RewardedTask
import unnamed.ScopeBuilder
import unnamed.ScreenUtils
import unnamed.ValueRef

open class AbstractOpenResourcesActivity : BaseActivity() {

    companion object {
        const val defaultIndex = 0
    }

    @JvmField
    var toolbar: Toolbar? = null

    @JvmField
    var type: Int = 0

    @JvmField
    var title: String? = null

    @JvmField
    var thumbnailPath: String? = null

    @JvmField
    var kit: KitInfo? = null

    /**
     * Compares each unlocked id against the item's id converted to a string; an empty list returns
     * false.
     */
    fun isItemUnlocked(item: ResourceItem): Boolean {
        val unlockedIds = AppContainer.settings.obtain(this).getUnlockedItemIds()
        for (id in unlockedIds) {
            if (id == item.id.toString()) {
                return true
            }
        }
        return false
    }

    /**
     * The order of checks matters. canOpen must pass first. Then, when requiresUnlock is set, a
     * lesson already in the unlocked list gets an interstitial and then LessonOpenCallback mode 2,
     * and any other lesson needs a rewarded ad with mode 0. Without requiresUnlock, skipAds opens
     * the lesson at once, and otherwise an interstitial runs first with mode 1.
     */
    fun startLesson(lesson: Lesson, skipAds: Boolean, requiresUnlock: Boolean) {
        val lessonsHolder = LessonsManager.holder
        if (!lessonsHolder.getManager(this).canOpen(this, lesson)) {
            return
        }
        if (requiresUnlock) {
            if (AppContainer.settings.obtain(this).getUnlockedLessonIds().contains(lesson.id.toString())) {
                val onClosed = CallbackAdapter(LessonOpenCallback(2, lesson, this), 2)
                CoroutineUtils.launchDefault(
                    CoroutineScopes.app, null, null,
                    InterstitialTask(this, "INTERSTITIAL_ON_LESSON_START", onClosed, null, 0), 3
                )
                // Returning here keeps an unlocked lesson from also going through the rewarded-ad
                // path below.
                return
            }
            val onRewarded = LessonOpenCallback(0, lesson, this)
            val onFailed = ParamHolder(2)
            CoroutineUtils.launchDefault(
                CoroutineScopes.app, null, null,
                RewardedTask(this, "REWARD_ON_UNLOCK_LESSON", onRewarded, onFailed, null), 3
            )
            return
        }
        if (skipAds) {
            lessonsHolder.getManager(this).openLesson(this, lesson)
            return
        }
        val onClosed = CallbackAdapter(LessonOpenCallback(1, lesson, this), 2)
        CoroutineUtils.launchDefault(
            CoroutineScopes.app, null, null,
            InterstitialTask(this, "INTERSTITIAL_ON_LESSON_START", onClosed, null, 0), 3
        )
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        val lessonsHolder = LessonsManager.holder
        super.onCreate(savedInstanceState)

        this.setContentView(R.layout.activity_open_resources)

        ScreenUtils.prepareWindow(window)

        // Clears this shared flag each time the screen is created, before any content is bound.
        LaunchState.pendingOpen = false

        val appSettings = AppContainer.settings
        // Orientation is locked to landscape unless the free-rotation setting is on.
        if (!appSettings.obtain(applicationContext).isFreeRotation()) {
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }

        this.toolbar = this.findViewById(R.id.toolbar)
        setActionBarToolbar(toolbar)
        currentActionBar()?.setDisplayHomeAsUpEnabled(true)
        currentActionBar()?.setDisplayShowHomeEnabled(true)

        this.toolbar?.setNavigationOnClickListener(OpenResourceClickListener(this, 0))

        val displayWidthDp = appSettings.obtain(this).getSidePadding()
        // Only the toolbar is padded here, and only when the stored padding is positive.
        if (displayWidthDp > 0) {
            this.toolbar?.setPadding(displayWidthDp, 0, displayWidthDp, 0)
        }

        val ivThumbnail = this.findViewById<ImageView>(R.id.ivFragmentOpenThumbnail)
        val tvTitle = this.findViewById<TextView>(R.id.tvFragmentOpenTitle)
        val btOpen = this.findViewById<LinearLayout>(R.id.btFragmentOpenResource)
        val tvOpen = this.findViewById<TextView>(R.id.tvFragmentOpenResource)

        // -1 means the intent could not be read
        val typeExtra = try {
            // The type is stored in the field as well as returned. A null intent, or an exception
            // while reading the extra, yields -1, which finishes the activity.
            val value = if (this.intent != null) this.intent.getIntExtra("type", defaultIndex) else -1
            type = value
            value
        } catch (e: Exception) {
            Log.e("err", "parcel_error")
            type = -1
            -1
        }

        // Type 2, or any value not listed, binds nothing, so the views keep their layout defaults
        // and the button gets no listener.
        when (typeExtra) {
            -1 -> this.finish()
            0 -> {
                // Kit
                try {
                    // The !! throws a NullPointerException when the "kit" extra is absent, and the
                    // catch below then finishes the screen.
                    kit = this.intent.extras?.get("kit")!! as KitInfo
                    title = kit!!.name
                    thumbnailPath = kit!!.getThumbnailUrl()
                    Glide.with(this)
                        .load(thumbnailPath)
                        .placeholder(R.drawable.icon)
                        .into(ivThumbnail)

                    // A kit counts as owned when its getKitId matches the id of any kit from
                    // loadKits. This decides both the open or download label and whether listener
                    // 2 or 3 is attached.
                    var isMyKit = false
                    val kitsManager = AbstractKitsManager()
                    val myKits = kitsManager.loadKits(this)
                    for (myKit in myKits) {
                        if (kit!!.getKitId() == myKit.id) {
                            isMyKit = true
                            break
                        }
                    }

                    currentActionBar()?.setTitle(R.string.open_resource)
                    if (isMyKit) {
                        tvOpen.setText(R.string.open)
                    } else {
                        tvOpen.setText(R.string.download)
                    }
                    tvTitle.text = title

                    if (isMyKit) {
                        btOpen.setOnClickListener(OpenResourceClickListener(this, 2))
                    } else {
                        btOpen.setOnClickListener(OpenResourceClickListener(this, 3))
                    }
                } catch (e: NullPointerException) {
                    this.finish()
                }
            }
            1 -> {
                // Song
                currentActionBar()?.setTitle(R.string.song_title)
                tvOpen.setText(R.string.open_song)
                title = this.intent.getStringExtra("name")
                thumbnailPath = this.intent.getStringExtra("thumbnail")

                try {
                    // The song thumbnail is read from a file path. A null path or a read error
                    // leaves the image view as laid out.
                    val imageStream = FileInputStream(thumbnailPath)
                    val selectedImage = Drawable.createFromStream(imageStream, null)
                    ivThumbnail.setImageDrawable(selectedImage)
                    imageStream.close()
                } catch (e: IOException) {
                } catch (e: NullPointerException) {}

                tvTitle.text = title
                btOpen.setOnClickListener(OpenResourceClickListener(this, 1))
            }
            3 -> {
                // Loop
                try {
                    // The int extra is turned into decimal text and split at "9999", and the part
                    // after it becomes typeId. For example, 1234999957 gives "1234" and "57", so
                    // typeId is 57.
                    val idPack = this.intent.getIntExtra("kit_id", 0).toString()
                    val idAux = idPack.split("9999")
                    val typeId = idAux[1].toInt()

                    val loopRef = ValueRef()
                    // init runs before instance is read, so the manager exists when LoopsTask
                    // starts. The loop views are filled later by LoopLoadedCallback, not here.
                    LoopsManager.Companion.init(this)
                    val loopsManager = LoopsManager.instance
                        ?: throw IllegalStateException("LoopsManager not initialized. Call LoopsManager.init(appContext) first.")
                    val onLoop = LoopLoadedCallback(loopRef, this, typeId, ivThumbnail, tvOpen, tvTitle, btOpen)
                    CoroutineUtils.launchDefault(
                        ScopeBuilder.scopeOf(DispatcherProvider.io), null, null,
                        LoopsTask(loopsManager, onLoop, null, 2), 3
                    )
                } catch (e: NullPointerException) {
                    this.finish()
                }
            }
            4 -> {
                // Lesson
                try {
                    // Same packing as for loops but with "8888". For example, 1088885 splits into
                    // "10" and "5", so typeId is 5.
                    val idPack = this.intent.getIntExtra("kit_id", 0).toString()
                    val idAux = idPack.split("8888")
                    val typeId = idAux[1].toInt()
                    // The lesson is searched in three places in order: built-in lessons, saved
                    // lessons, then the manager's lessonsData. Each source attaches
                    // LessonClickListener mode 0, 1 or 2 respectively. If none matches, the views
                    // stay unchanged.
                    var lesson = lessonsHolder.getManager(this).getBuiltInLessons().find { typeId == it.id }
                    if (lesson != null) {
                        // The drawable name is derived from the image name: spaces become
                        // underscores, the text before ".png" is kept, and the result is
                        // lowercased. getIdentifier returns 0 when no drawable has that name.
                        val preffix = lesson.getImageName().replace(" ", "_")
                        val imgName = preffix.split(".png")[0].lowercase(Locale.ROOT)
                        val shift = resources.getIdentifier(imgName, "drawable", packageName)

                        Glide.with(this).load(shift)
                            .placeholder(R.drawable.icon).into(ivThumbnail)

                        title = "Lesson: " + lesson.name
                        tvTitle.text = title
                        currentActionBar()?.setTitle(R.string.open_resource)

                        // A built-in lesson shows re_open once its id is in the unlocked list, and
                        // otherwise shows the download text in upper case.
                        tvOpen.text = if (appSettings.obtain(this).getUnlockedLessonIds().contains(typeId.toString())) {
                            getString(R.string.re_open)
                        } else {
                            getString(R.string.download).uppercase(Locale.ROOT)
                        }

                        btOpen.setOnClickListener(LessonClickListener(0, lesson, this))
                    } else {
                        lesson = lessonsHolder.getManager(this).getSavedLessons().find { typeId == it.id }
                        if (lesson != null) {
                            val shift = resources.getIdentifier(lesson.getDrawablePrefix() + "_lesson", "drawable", packageName)

                            Glide.with(this).load(shift)
                                .placeholder(R.drawable.icon).into(ivThumbnail)

                            title = getString(R.string.lesson) + ": " + lesson.name
                            tvTitle.text = title
                            currentActionBar()?.setTitle(R.string.open_resource)

                            tvOpen.text = getString(R.string.re_open).uppercase(Locale.ROOT)

                            btOpen.setOnClickListener(LessonClickListener(1, lesson, this))
                        } else {
                            val currentPackage = lessonsHolder.getManager(this).lessonsData
                            // A null lessonsData is treated as an empty list, so the search simply
                            // finds nothing.
                            lesson = (currentPackage?.lessons ?: emptyList()).find { typeId == it.id }
                            if (lesson != null) {
                                val shift = resources.getIdentifier(lesson.getDrawablePrefix() + "_lesson", "drawable", packageName)

                                Glide.with(this).load(shift)
                                    .placeholder(R.drawable.icon).into(ivThumbnail)

                                title = getString(R.string.lesson) + ": " + lesson.name
                                tvTitle.text = title
                                currentActionBar()?.setTitle(R.string.open_resource)

                                tvOpen.text = getString(R.string.download).uppercase(Locale.ROOT)

                                btOpen.setOnClickListener(LessonClickListener(2, lesson, this))
                            }
                        }
                    }
                } catch (e: Exception) {}
            }
        }
    }

    /**
     * Empty hook that subclasses may override.
     */
    open fun onContentReady() {}
}
