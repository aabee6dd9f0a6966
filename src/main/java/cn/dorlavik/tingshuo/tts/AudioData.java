/*
 * Streams synthesized speech through one shared AudioTrack held in static state. init builds a
 * mono 16-bit 16 kHz streaming track, and onJniOutData writes each PCM chunk to it and starts
 * playback. onJniWatchFinishCB ends the utterance: it releases one TtsRunThread count, notifies
 * the registered completion listener and destroys the track, so the next utterance needs init
 * again.
 */
package cn.dorlavik.tingshuo.tts;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

public class AudioData {

	private static final String TAG = "TtsService(audio)";
	private static AudioTrack mAudio = null;
	private static int mStreamType = AudioManager.STREAM_SYSTEM;
	private static int mSampleRate = 16000;
	/**
	 * Track buffer size in bytes; at 16-bit mono 16000 Hz, 8000 bytes hold 4000 samples, a quarter
	 * second of audio.
	 */
	private static int mBuffSize = 8000;
	private static TtsOnUtteranceCompletedListener callback = null;

	protected static AudioTrack getAudio() {
		return mAudio;
	}

	public static void onJniOutData(int length, byte[] data) {
		// Chunks arriving before init or after destroy are dropped with only a log line.
		if (mAudio == null) {
			Log.e(TAG, " mAudio null");
		} else if (mAudio.getState() != AudioTrack.STATE_INITIALIZED) {
			Log.e(TAG, " mAudio STATE_INITIALIZED");
		} else {
			try {
				mAudio.write(data, 0, length);
				mAudio.play();
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}
		}
	}

	public static void onJniWatchCB(int process) {
		Log.d(TAG, "onJniWatchCB  process begin = " + process);
	}

	public static void onJniWatchFinishCB() {
		if (mAudio != null) {
			// give the track time to drain what is still playing
			if (mAudio.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
				try {
					Thread.sleep(200L);
				} catch (InterruptedException e) {
				}
			}
			// Decrementing here lets Tts.isPlaying report idle once this utterance ends.
			TtsRunThread.playCompleted();
			Log.d(TAG, "onJniWatchFinishCB");
			callback.onUtteranceCompleted();
			destroy();
			Log.d(TAG, "onJniWatchFinishCB leaving");
		}
	}

	public static void setOnUtteranceCompletedListener(TtsOnUtteranceCompletedListener callback) {
		AudioData.callback = callback;
	}

	public static void init(int length) {
		// mono, 16-bit PCM, streaming mode
		mAudio = new AudioTrack(mStreamType, mSampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, mBuffSize, AudioTrack.MODE_STREAM);
		Log.d(TAG, " AudioTrack create ok");
	}

	/**
	 * Unlike destroy, this keeps the track object, so later chunks still pass the state check in
	 * onJniOutData.
	 */
	public static void STOP() {
		if (mAudio != null) {
			mAudio.pause();
			mAudio.flush();
			mAudio.stop();
		}
	}

	public static void destroy() {
		if (mAudio != null) {
			mAudio.flush();
			mAudio.stop();
			mAudio.release();
			mAudio = null;
		}
	}

}
