package unnamed

import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import br.com.dalvelio.classicdrum.utils.DrumKneeActivity
import kotlin.math.roundToInt

fun interface Func0 {
    operator fun invoke(): Any?
}

fun interface Func1 {
    operator fun invoke(value: Any?): Any?
}

private val KNEE_KEYS = arrayOf(".KICK_SENSITIVE", ".KICK_MS")

/** 0: sensitivity, 1: decay (ms), as stored. */
class KneeValueGetter(private val activity: DrumKneeActivity, private val which: Int) : Func0 {
    override fun invoke(): Any = AppUtilityHolder.shared.getUtility(activity).run {
        if (which == 0) getKickSensitive() else getKickMs()
    }
}

/** Stores 0: sensitivity, 1: decay (ms). */
class KneeValueSetter(private val activity: DrumKneeActivity, private val which: Int) : Func1 {
    override fun invoke(value: Any?): Any? {
        AppUtilityHolder.shared.getUtility(activity).putValue(KNEE_KEYS[which], value as Int)
        return null
    }
}

/** 0: the toolbar's back arrow; 1: the pro-mode switch, stored as the knee mode. */
class KneeClickListener(private val activity: DrumKneeActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (kind == 0) return activity.finish()
        AppUtilityHolder.shared.getUtility(activity)
            .putValue(".ACCELEROMETER_KICK_ALLOWED", activity.toggleSwitch?.isChecked == true)
        activity.updateStatusText()
        activity.playing = true
    }
}

/**
 * A knee bar moved by the user: the inverted 0..100 progress becomes a value from 100 down to
 * minValue, which the setter stores (under key) and the label shows.
 */
class KneeSeekBarListener(
    private val minValue: Double,
    private val setter: Func1,
    private val activity: DrumKneeActivity,
    private val key: String,
    private val label: TextView,
    private val formatter: Func1,
) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
        if (!fromUser) return
        val value = 100.0 - progress * (100.0 - minValue) / 100.0
        setter(value.roundToInt())
        label.text = formatter(value) as CharSequence?
        activity.playing = true
    }

    override fun onStartTrackingTouch(bar: SeekBar) {}

    override fun onStopTrackingTouch(bar: SeekBar) {}
}

/** Kind 6: the bar's progress as a percentage. */
class ValueFormatter(private val seekBar: SeekBar, private val kind: Int) : Func1 {
    override fun invoke(value: Any?) = "${seekBar.progress}%"
}

/** Kind 8: a value in milliseconds. */
class LabelFormatter(private val kind: Int) : Func1 {
    override fun invoke(value: Any?) = "${(value as Double).roundToInt()} ms"
}
