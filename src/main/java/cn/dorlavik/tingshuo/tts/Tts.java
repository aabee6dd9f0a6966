/*
 * Static front end to the native speech engine loaded from the Aisound library. Each
 * startReadThread call queues one text and starts one TtsRunThread, which takes the queue head and
 * speaks it. stop sets a flag that makes pending runs finish without speaking, and it clears the
 * queue.
 */
package cn.dorlavik.tingshuo.tts;

import android.media.AudioTrack;
import android.util.Log;

import java.util.LinkedList;
import java.util.Queue;

public final class Tts {

	private static final String TAG = "TtsService(Tts)";
	private static boolean stopped;
	private static final float TTS_NORMAL_VOLUME = AudioTrack.getMaxVolume();
	/**
	 * -1 marks that no volume was set, making getVolume fall back to AudioTrack's maximum.
	 */
	private static float tts_volume = -1.0F;
	private static TtsOnUtteranceStartingListener callback = null;
	/**
	 * Shared with TtsRunThread, which polls the head in its field initializer.
	 */
	static Queue<String> queue;

	static {
		try {
			System.loadLibrary("Aisound");
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		}
		queue = new LinkedList<String>();
	}

	public static boolean isStopped() {
		return stopped;
	}

	public static void setOnUtteranceStartingListener(TtsOnUtteranceStartingListener callback) {
		Tts.callback = callback;
	}

	public static synchronized void startReadThread(String text) {
		// Offered before the TtsRunThread is constructed, because construction polls the queue;
		// reversing these would give that thread null or an older text.
		queue.offer(text);
		stopped = false;
		Log.i("TtsQueue", "callback = " + callback);
		if (callback != null) {
			callback.onUtteranceStarting();
		}
		Thread thread = new Thread(new TtsRunThread());
		thread.setPriority(Thread.MAX_PRIORITY);
		thread.start();
	}

	public static int GetQueueSize() {
		return queue.size();
	}

	public static void stop() {
		// Setting the flag first makes threads not yet running skip speaking and only release
		// their count.
		stopped = true;
		JniStop();
		queue.clear();
	}

	public static void pause() {
		JniStop();
	}

	public static boolean isPlaying() {
		return TtsRunThread.runningThreads() > 0 || JniIsPlaying() == 1;
	}

	public static void setVolume(float tts_volume) {
		Tts.tts_volume = tts_volume;
		if (AudioData.getAudio() != null) {
			AudioData.getAudio().setStereoVolume(tts_volume, tts_volume);
		}
	}

	public static float getVolume() {
		return tts_volume == -1.0F ? TTS_NORMAL_VOLUME : tts_volume;
	}

	public static float getMaxVolume() {
		return AudioTrack.getMaxVolume();
	}

	public static float getMinVolume() {
		return AudioTrack.getMinVolume();
	}

	public static native int JniCreate(String resPath);

	public static native int JniDestory();

	public static native int JniGetParam(int paramId);

	public static native int JniGetVersion();

	public static native boolean JniIsCreated();

	public static native int JniIsPlaying();

	public static native int JniSetParam(int paramId, int value);

	public static native int JniSpeak(String text);

	public static native int JniStop();

}
