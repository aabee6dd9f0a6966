/* Stand-in for the native stream decoder libalc.so that cn.dorlavik.alc.Player loads: there is no
   decoder here, so no input stream ever opens and the player reports its own open failure. */
#include <jni.h>

JNIEXPORT jint JNICALL Java_cn_dorlavik_alc_Player_nativeOpenInputStream(JNIEnv *env, jobject self, jstring url, jobject info) {
	return -1;
}

JNIEXPORT void JNICALL Java_cn_dorlavik_alc_Player_nativeCloseInputStream(JNIEnv *env, jobject self) {
}

JNIEXPORT jint JNICALL Java_cn_dorlavik_alc_Player_nativeOpenAudio(JNIEnv *env, jobject self, jbyteArray buffer, jintArray length) {
	return -1;
}

JNIEXPORT jint JNICALL Java_cn_dorlavik_alc_Player_nativeDecodeAudio(JNIEnv *env, jobject self, jobject info) {
	return -1;
}

JNIEXPORT void JNICALL Java_cn_dorlavik_alc_Player_nativeSeekAudio(JNIEnv *env, jobject self, jdouble time) {
}

JNIEXPORT void JNICALL Java_cn_dorlavik_alc_Player_nativeCloseAudio(JNIEnv *env, jobject self) {
}
