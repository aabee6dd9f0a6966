/*
 * One worker per queued text: the constructor counts it as running and takes the queue head, and
 * run speaks it unless Tts was stopped, in which case it releases its count at once.
 */
package cn.dorlavik.tingshuo.tts;

import android.util.Log;

public class TtsRunThread implements Runnable {

	private static int threadNum = 0;
	String str = Tts.queue.poll();

	public TtsRunThread() {
		synchronized (TtsRunThread.class) {
			threadNum++;
		}
	}

	static synchronized void playCompleted() {
		threadNum--;
	}

	static synchronized int runningThreads() {
		return threadNum;
	}

	@Override
	public void run() {
		synchronized (Tts.queue) {
			if (Tts.isStopped()) {
				playCompleted();
			} else if (str != null) {
				Log.d("TTS", "len: " + str.length() + "; " + str);
				AudioData.init(str.length());
				Tts.JniSpeak(str);
			}
		}
	}

}
