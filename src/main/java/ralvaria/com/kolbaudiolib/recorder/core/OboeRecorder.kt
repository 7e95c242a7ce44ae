package ralvaria.com.kolbaudiolib.recorder.core

class OboeRecorder : AbstractRecorder()
