package cn.dorlavik.tingshuo.android.mobile.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import cn.dorlavik.tingshuo.util.Logger2;
import cn.dorlavik.tingshuo.tts.SPTtsPlayer;

public class TtsPlayer extends PlayerBase {
	FinishReceiver finishReceiver;

	public TtsPlayer(Context context) {
		super(context);
		this.context = context;
		finishReceiver = new FinishReceiver();
	}

	/**
	 * Must be registered for onFinished to fire when speech ends; pair it with
	 * unregisterFinishReceiver.
	 */
	public void registerFinishReceiver() {
		IntentFilter filter = new IntentFilter(
				"cn.dorlavik.tingshuo.tts.ACTION_TTS_PLAY_FINISHED");
		context.registerReceiver(finishReceiver, filter);
	}

	public void unregisterFinishReceiver() {
		try {
			// Errors, such as unregistering a receiver that was never registered, are ignored.
			context.unregisterReceiver(finishReceiver);
		} catch (Exception e) {
		}
	}

	public void speak(String str) {
		// Null or empty text neither pauses the system player nor speaks.
		if (!TextUtils.isEmpty(str)) {
			super.pauseSystemPlayer();
			SPTtsPlayer.getInstance(context).playText(str);
		}
	}

	public void stopSpeaking() {
		SPTtsPlayer.getInstance(context).stop();
		super.notifyResumed();
	}

	/*
	 * The names the screens call these by. PlayerBase's saveAndStopSystemPlayer and
	 * restoreSystemPlayer are private to it, so these do not override them.
	 */
	public void saveAndStopSystemPlayer() {
		registerFinishReceiver();
	}

	public void restoreSystemPlayer() {
		unregisterFinishReceiver();
	}

	public void play(String str) {
		speak(str);
	}

	public void playLocal(String str) {
		speak(str);
	}

	public void stop() {
		stopSpeaking();
	}

	/**
	 * Speech cannot be paused, so the "pause" half of the toggle stops it.
	 */
	public void togglePause() {
		stopSpeaking();
	}

	class FinishReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Logger2.error("Morgan", "tts播放完毕");
			notifyFinished();

		}

	}
}
