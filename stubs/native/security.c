/* Stand-in for the native library "security" (libsecurity.so) that TokenHandler and App load.
 * It holds no licence, key or cipher: the token is the Java system property "kitserver.token"
 * (default "local-dev-token"), the one the local kit server accepts, and decrypt returns its
 * argument unchanged. */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_ralvaria_security_TokenHandler_initSecurity(JNIEnv *env, jobject self, jobject context) {
}

JNIEXPORT jstring JNICALL Java_com_ralvaria_security_TokenHandler_getToken(JNIEnv *env, jobject self) {
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
	return (*env)->CallStaticObjectMethod(env, system, getProperty,
		(*env)->NewStringUTF(env, "kitserver.token"), (*env)->NewStringUTF(env, "local-dev-token"));
}

JNIEXPORT jstring JNICALL Java_com_ralvaria_security_TokenHandler_decrypt(JNIEnv *env, jobject self, jstring token) {
	return token;
}
