/*
 * Process-wide text-to-speech player built on Tts and AudioData. The first getInstance starts a
 * background thread that unpacks the engine resource into the app files directory if it is absent,
 * then creates and configures the engine and registers its listeners. playText queues text through
 * Tts and raises the static isPlaying flag. When AudioData reports that an utterance finished, the
 * completion listener broadcasts ACTION_TTS_PLAYER_FINISHED only if stop was not called in the
 * meantime.
 */
package cn.dorlavik.tingshuo.tts;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.File;

public class SPTtsPlayer {

	public static final String ACTION_TTS_PLAYER_FINISHED = "cn.dorlavik.tingshuo.tts.ACTION_TTS_PLAY_FINISHED";
	public static final String TAG = "SPTtSPlayer";
	private static final String TTS_RES_FILENAME = "Resource.irf";
	public static final String TTS_RES_ZIP_FILENAME = "Resource.irf.zip";
	private static SPTtsPlayer instance;
	/**
	 * Static, so it is shared by every instance and read by the completion listener.
	 */
	public static boolean isPlaying = false;
	Context context;

	public static SPTtsPlayer getInstance(Context context) {
		if (instance == null) {
			instance = new SPTtsPlayer(context);
			instance.prepareTts();
		}
		return instance;
	}

	public SPTtsPlayer(Context context) {
		this.context = context;
	}

	public void playText(String text) {
		Log.d(TAG, "tts play text:" + text);
		Tts.startReadThread(text);
		isPlaying = true;
	}

	public void stop() {
		Log.d(TAG, "tts play stop");
		isPlaying = false;
		Tts.stop();
	}

	/**
	 * Clearing the singleton makes the next getInstance build a new player and run prepareTts
	 * again.
	 */
	public void destroy() {
		Tts.stop();
		instance = null;
	}

	public boolean isPlaying() {
		return isPlaying;
	}

	public void prepareTts() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String ttsResPath = getTtsResPath(context);
				// unpack the bundled resource on first use
				if (!new File(ttsResPath).exists()) {
					Log.d(TAG, "move tts to app data...");
					String ttsResDir = getTtsResDir(context);
					TtsResource.moveTtsResourceToAppData(context, TTS_RES_ZIP_FILENAME, ttsResDir);
					Log.d(TAG, "move tts to app data ok!!!");
				}
				initTTS();
			}
		}).start();
	}

	final void initTTS() {
		String ttsResPath = getTtsResPath(context);
		// Reached after extraction, so a missing file here means the copy or unzip did not produce
		// it, and the engine is left uncreated.
		if (!new File(ttsResPath).exists()) {
			Log.e(TAG, "tts resource is not exist!");
		} else {
			Tts.JniCreate(ttsResPath);
			Tts.JniSetParam(256, 1);
			Tts.JniSetParam(1280, 20);
			AudioData.setOnUtteranceCompletedListener(new TtsOnUtteranceCompletedListener() {
				@Override
				public void onUtteranceCompleted() {
					// stop clears isPlaying before stopping the engine, so an utterance cut short
					// only logs instead of broadcasting.
					if (isPlaying) {
						Intent intent = new Intent();
						intent.setAction(ACTION_TTS_PLAYER_FINISHED);
						context.sendBroadcast(intent);
						Log.d(TAG, "tts play finished!!!");
					} else {
						Log.d(TAG, "tts is already stoped!!!");
					}
					isPlaying = false;
				}
			});
			Tts.setOnUtteranceStartingListener(new TtsOnUtteranceStartingListener() {
				@Override
				public void onUtteranceStarting() {
					// give an idle engine a moment before speaking
					if (!Tts.isPlaying()) {
						try {
							Thread.sleep(1000L);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
	}

	/**
	 * Yields the files directory plus /Resource.irf, the file prepareTts checks for before and
	 * after unpacking the zip.
	 */
	public static String getTtsResPath(Context context) {
		return String.format("%s/%s", context.getFilesDir().getAbsolutePath(), TTS_RES_FILENAME);
	}

	public static String getTtsResDir(Context context) {
		return context.getFilesDir().getAbsolutePath();
	}

}
