/*
 * Shows a screen with two seek bars and a switch, bound to stored values read through getter
 * objects. onCreate sets up the toolbar, applies optional side padding, and passes each bar to
 * setupSeekBar with its getter, setter, minimum, key and formatter. setupSeekBar reads the current
 * value once, places the thumb and label, and then hands later changes to a KneeSeekBarListener.
 * The switch starts from isKneeModeOn, and the playing flag decides whether onPause calls
 * SettingsSync.sync.
 */
package br.com.dalvelio.classicdrum.utils

import android.os.Bundle
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import br.com.dalvelio.classicdrum.R
import kotlin.math.roundToInt
import unnamed.AppContainer
import unnamed.AppUtilityHolder
import unnamed.BaseActivity
import unnamed.Func0
import unnamed.Func1
import unnamed.KneeClickListener
import unnamed.KneeSeekBarListener
import unnamed.KneeValueGetter
import unnamed.KneeValueSetter
import unnamed.LabelFormatter
import unnamed.ScreenUtils
import unnamed.SettingsSync
import unnamed.ValueFormatter

class DrumKneeActivity : BaseActivity() {

    companion object {
        const val defaultIndex = 0
    }

    @JvmField
    var playing: Boolean = false

    @JvmField
    var toolbar: Toolbar? = null

    @JvmField
    var toggleSwitch: SwitchCompat? = null

    /**
     * Picks the on or off string from the switch state; a null switch counts as unchecked and
     * shows the off text.
     */
    fun updateStatusText() {
        findViewById<TextView>(R.id.tvStatus).text = getString(
            if (toggleSwitch?.isChecked == true) R.string.pro_status_on else R.string.pro_status_off
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ScreenUtils.prepareWindow(window)

        setContentView(R.layout.activity_drum_knee)

        ScreenUtils.applyInsets(this)

        toolbar = findViewById(R.id.toolbar)
        setActionBarToolbar(toolbar)
        currentActionBar()?.setDisplayHomeAsUpEnabled(true)
        currentActionBar()?.setHomeButtonEnabled(true)

        toolbar?.setNavigationOnClickListener(KneeClickListener(this, 0))

        // Padding is applied only when the stored value is positive, and to both the toolbar and
        // the root layout.
        val displayWidthDp = AppContainer.settings.obtain(this).getSidePadding()
        if (displayWidthDp > 0) {
            // Any exception thrown while padding is swallowed, so onCreate carries on and the
            // screen still shows.
            try {
                toolbar?.setPadding(displayWidthDp, 0, displayWidthDp, 0)
                findViewById<ConstraintLayout>(R.id.clRoot).setPadding(displayWidthDp, 0, displayWidthDp, 0)
            } catch (e: Exception) {}
        }

        val sensitivityBar = findViewById<SeekBar>(R.id.sbSensitivity)
        val sensitivityValue = findViewById<TextView>(R.id.tvSensitivityValue)
        setupSeekBar(
            seekBar = sensitivityBar,
            tvValue = sensitivityValue,
            minValue = 0.0,
            getter = KneeValueGetter(this, 0),
            setter = KneeValueSetter(this, 0),
            key = ".KICK_SENSITIVE",
            formatter = ValueFormatter(sensitivityBar, 6)
        )

        val decayBar = findViewById<SeekBar>(R.id.sbDecay)
        val decayValue = findViewById<TextView>(R.id.tvDecayValue)
        setupSeekBar(
            seekBar = decayBar,
            tvValue = decayValue,
            minValue = 300.0,
            getter = KneeValueGetter(this, 1),
            setter = KneeValueSetter(this, 1),
            key = ".KICK_MS",
            formatter = LabelFormatter(8)
        )

        toggleSwitch = findViewById(R.id.swProMode)
        // The switch is set before updateStatusText runs, so the label matches the stored mode
        // from the first frame.
        toggleSwitch?.isChecked = AppUtilityHolder.shared.getUtility(this).isKneeModeOn()
        toggleSwitch?.setOnClickListener(KneeClickListener(this, 1))
        updateStatusText()
    }

    override fun onPause() {
        // The flag is cleared before syncing, so a second pause without a new change does not sync
        // again.
        if (playing) {
            playing = false
            SettingsSync.sync(this, null, null)
        }
        super.onPause()
    }

    fun setupSeekBar(
        seekBar: SeekBar,
        tvValue: TextView,
        minValue: Double,
        getter: Func0,
        setter: Func1,
        key: String,
        formatter: Func1,
    ) {
        // The bar is fixed to 0..100, which is the range the progress formula below is clamped to.
        seekBar.max = 100
        // The getter result must be a Number, and it passes through Float, so precision beyond
        // float is dropped. Example: with minValue 0.0 and a stored 30, progress is
        // (100-30)*100/100 = 70. With minValue 300.0 and a stored 400, it is
        // (100-400)*100/(100-300) = 150, which is clamped to 100.
        val current = (getter.invoke() as Number).toFloat().toDouble()
        // Maps the stored value onto the 0..100 range of the bar, relative to minValue
        seekBar.progress = ((100.0 - current) * 100.0 / (100.0 - minValue)).coerceIn(0.0, 100.0).roundToInt()
        // The label is formatted from the stored value itself, not from the bar's progress.
        tvValue.text = formatter.invoke(current) as CharSequence?

        seekBar.setOnSeekBarChangeListener(
            KneeSeekBarListener(minValue, setter, this, key, tvValue, formatter)
        )
    }
}
