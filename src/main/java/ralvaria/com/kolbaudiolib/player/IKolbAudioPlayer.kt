package ralvaria.com.kolbaudiolib.player

/**
 * A sound: loop=true loops it, preload=false streams it (songs); play(rate, left, right, loop)
 * with loop < 0 keeps the looping chosen at initialize, otherwise repeats it that many times.
 */
interface IKolbAudioPlayer {
    fun initializeFromAssets(path: String, loop: Boolean, preload: Boolean)
    fun initialize(path: String, loop: Boolean, preload: Boolean)
    fun play(rate: Float, left: Float, right: Float, loop: Int)
    fun play()
    fun stop()
    /** Fades out over [seconds], then stops. */
    fun stop(seconds: Float)
    fun release()
    fun getCurrentMs(): Int
    /** Position as a fraction of the duration, 0..1. */
    fun getCurrentPercentage(): Float
}
