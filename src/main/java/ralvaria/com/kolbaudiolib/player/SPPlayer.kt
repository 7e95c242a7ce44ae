/*
 * Drives one sound through native functions keyed by an integer handle, with -1 meaning no sound
 * is held. reset and release set the handle to -1, after which stop, update and play return
 * without calling native code; release frees the native sound first. loadingState matches the
 * native loading step against values from EnumValues.values(3).
 */
package ralvaria.com.kolbaudiolib.player

import androidx.datastore.preferences.protobuf.e_2
import enums.EnumValues
import playback.Player

class SPPlayer : Player {
    /**
     * Starts at 0, not -1, so the guards in stop, update and play let calls through before reset
     * or release has run.
     */
    private var soundHandle: Int = 0

    override fun stop(volume: Float) {
        if (soundHandle == -1) return
        stopSound(soundHandle, volume)
    }

    override fun reset() {
        soundHandle = -1
    }

    override fun prepare() {
        TODO("Not yet implemented")
    }

    override fun update(volume: Float, stereo: Float, noise: Float) {
        if(soundHandle == -1) return
        setRateSound(soundHandle, volume)
        // noise goes to the left parameter and stereo to the right.
        setPanSound(soundHandle, noise, stereo)
        playSound(soundHandle)
    }

    fun loadingState(): Int {
        val loadingStep = getLoadingStep(soundHandle)
        // Stays 0 when no value's step equals the native loading step.
        var state = 0
        for (value in EnumValues.values(3)) {
            if (EnumValues.stepOf(value) == loadingStep) {
                state = value
                break
            }
        }
        e_2.h(state)
        return state
    }

    override fun play() {
        if (soundHandle == -1) return
        playSound(soundHandle)
    }

    override fun release() {
        releaseSound(soundHandle)
        soundHandle = -1
    }

    private external fun setRateSound(handle: Int, rate: Float)
    private external fun releaseSound(handle: Int)
    private external fun playSound(handle: Int)
    private external fun stopSound(handle: Int, volume: Float)
    private external fun setPanSound(handle: Int, left: Float, right: Float)
    private external fun getLoadingStep(sound: Int): Int
}
