/*
 * Keeps the road result list's speaking state in step with the text-to-speech player of
 * RoadStatusResultActivity.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road;

import java.io.File;

import cn.dorlavik.tingshuo.android.mobile.player.PlayerBase;

class RoadPlayerCallback  implements PlayerBase.PlaybackCallbacks {

	RoadPlayerCallback(RoadStatusResultActivity em) {
		this.activity = em;
	}

	final RoadStatusResultActivity activity;

	@Override
	public void onResumed() {
		// On resume, if a traffic message was being spoken, speech is stopped and the list is
		// redrawn as not speaking.
		if(activity.trafficOn){
			activity.trafficOn = false;
			activity.voicePlayer.stopSpeaking();
			activity.adapter.setSpeaking(false);
			activity.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onFinished() {
		// When playback ends, the flag and the list are reset in every case, so the next broadcast
		// click starts speech again.
		activity.trafficOn = false;
		activity.adapter.setSpeaking(false);
		activity.adapter.notifyDataSetChanged();
	}

	@Override
	public void onStopped() {}

	@Override
	public void onRecorded(File audioFile, long duration, String localKey) {}
}
