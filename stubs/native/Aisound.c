/* Stand-in for the native speech engine libAisound.so that cn.dorlavik.tingshuo.tts.Tts loads: it
   keeps whether the engine was created (from the placeholder asset Resource.irf.zip) and its
   parameters, and speaks nothing: a created engine ends each text at once, reporting the end through
   AudioData.onJniWatchFinishCB as the engine does. */
#include <jni.h>

static int created;
static int params[4096];

JNIEXPORT jint JNICALL Java_cn_dorlavik_tingshuo_tts_Tts_JniCreate(JNIEnv *env, jclass type, jstring resPath) {
	created = 1;
	return 0;
}

JNIEXPORT jint JNICALL Java_cn_dorlavik_tingshuo_tts_Tts_JniDestory(JNIEnv *env, jclass type) {
	created = 0;
	return 0;
}

JNIEXPORT jint JNICALL Java_cn_dorlavik_tingshuo_tts_Tts_JniGetParam(JNIEnv *env, jclass type, jint id) {
	return id >= 0 && id < 4096 ? params[id] : 0;
}

JNIEXPORT jint JNICALL Java_cn_dorlavik_tingshuo_tts_Tts_JniSetParam(JNIEnv *env, jclass type, jint id, jint value) {
	if (id >= 0 && id < 4096) {
		params[id] = value;
	}
	return 0;
}

JNIEXPORT jint JNICALL Java_cn_dorlavik_tingshuo_tts_Tts_JniGetVersion(JNIEnv *env, jclass type) {
	return 0;
}

JNIEXPORT jboolean JNICALL Java_cn_dorlavik_tingshuo_tts_Tts_JniIsCreated(JNIEnv *env, jclass type) {
	return created ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jint JNICALL Java_cn_dorlavik_tingshuo_tts_Tts_JniIsPlaying(JNIEnv *env, jclass type) {
	return 0;
}

JNIEXPORT jint JNICALL Java_cn_dorlavik_tingshuo_tts_Tts_JniSpeak(JNIEnv *env, jclass type, jstring text) {
	jclass audio;
	jmethodID finished;
	if (!created) {
		return -1;
	}
	audio = (*env)->FindClass(env, "cn/dorlavik/tingshuo/tts/AudioData");
	finished = audio ? (*env)->GetStaticMethodID(env, audio, "onJniWatchFinishCB", "()V") : NULL;
	if (finished) {
		(*env)->CallStaticVoidMethod(env, audio, finished);
	}
	return 0;
}

JNIEXPORT jint JNICALL Java_cn_dorlavik_tingshuo_tts_Tts_JniStop(JNIEnv *env, jclass type) {
	return 0;
}
