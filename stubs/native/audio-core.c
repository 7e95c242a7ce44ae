/* Stand-in for the native library "audio-core" (libaudio-core.so, an Oboe engine) that
 * OboeAudioCore loads. The players play through android.media, so the engine calls have
 * nothing to set up here. */
#include <jni.h>

JNIEXPORT void JNICALL Java_ralvaria_com_kolbaudiolib_core_OboeAudioCore_initAudioCore(JNIEnv *env, jobject self,
	jstring apkPath, jstring appName, jint sampleRate, jint bufferSize, jint soundPoolSize, jobject assetManager, jboolean compressVolume) {
}

JNIEXPORT void JNICALL Java_ralvaria_com_kolbaudiolib_core_OboeAudioCore_onForeground(JNIEnv *env, jobject self) {
}

JNIEXPORT void JNICALL Java_ralvaria_com_kolbaudiolib_core_OboeAudioCore_onBackground(JNIEnv *env, jobject self) {
}
