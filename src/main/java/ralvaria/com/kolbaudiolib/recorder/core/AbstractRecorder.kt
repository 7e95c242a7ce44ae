package ralvaria.com.kolbaudiolib.recorder.core

/** The core's recorder; the app records notes itself and calls no member of it. */
abstract class AbstractRecorder
