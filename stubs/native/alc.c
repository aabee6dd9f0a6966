/* Stand-in for the native stream decoder libalc.so that cn.dorlavik.alc.Player loads: it decodes no
   codec. Any stream opens as live 44.1 kHz stereo with no known length, and each decode hands the
   player one frame of silence, paced at the frame's playing time, so the player runs as on a device
   without sound. */
#include <jni.h>
#include <string.h>
#include <time.h>

#define FRAME_BYTES 8820 /* 50 ms of 16-bit stereo at 44100 Hz */

/* No state is kept here: the frame goes into the player's own buffer fields, and the play time
   is kept in its Info, so players in several threads never share anything. */

static jfieldID field(JNIEnv *env, jobject object, const char *name, const char *sig) {
	return (*env)->GetFieldID(env, (*env)->GetObjectClass(env, object), name, sig);
}

JNIEXPORT jint JNICALL Java_cn_dorlavik_alc_Player_nativeOpenInputStream(JNIEnv *env, jobject self, jstring url, jobject info) {
	if (url == NULL) {
		return -1;
	}
	(*env)->SetIntField(env, info, field(env, info, "sampleRate", "I"), 44100);
	(*env)->SetIntField(env, info, field(env, info, "channels", "I"), 2);
	(*env)->SetDoubleField(env, info, field(env, info, "currentTime", "D"), 0);
	return 0;
}

JNIEXPORT void JNICALL Java_cn_dorlavik_alc_Player_nativeCloseInputStream(JNIEnv *env, jobject self) {
}

JNIEXPORT jint JNICALL Java_cn_dorlavik_alc_Player_nativeOpenAudio(JNIEnv *env, jobject self, jbyteArray buffer, jintArray length) {
	return 0;
}

JNIEXPORT jint JNICALL Java_cn_dorlavik_alc_Player_nativeDecodeAudio(JNIEnv *env, jobject self, jobject info) {
	static const jbyte silence[FRAME_BYTES];
	jint bytes = FRAME_BYTES;
	struct timespec pause = {0, 50 * 1000 * 1000};
	jobject buffer = (*env)->GetObjectField(env, self, field(env, self, "mAudioFrameBuffer", "[B"));
	jobject length = (*env)->GetObjectField(env, self, field(env, self, "mAudioFrameBufferDataLength", "[I"));
	jfieldID time = field(env, info, "currentTime", "D");
	if (buffer == NULL || length == NULL) {
		return -1;
	}
	nanosleep(&pause, NULL);
	(*env)->SetByteArrayRegion(env, buffer, 0, FRAME_BYTES, silence);
	(*env)->SetIntArrayRegion(env, length, 0, 1, &bytes);
	(*env)->SetDoubleField(env, info, time, (*env)->GetDoubleField(env, info, time) + 0.05);
	(*env)->SetIntField(env, info, field(env, info, "roundSamples", "I"), FRAME_BYTES / 2);
	return 1;
}

JNIEXPORT void JNICALL Java_cn_dorlavik_alc_Player_nativeSeekAudio(JNIEnv *env, jobject self, jdouble seekTime) {
}

JNIEXPORT void JNICALL Java_cn_dorlavik_alc_Player_nativeCloseAudio(JNIEnv *env, jobject self) {
}
