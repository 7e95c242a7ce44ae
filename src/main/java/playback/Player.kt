package playback

/** A native-backed sound, as SPPlayer implements it. */
interface Player {
    fun stop(volume: Float)
    fun reset()
    fun prepare()
    fun update(volume: Float, stereo: Float, noise: Float)
    fun play()
    fun release()
}
