/*
 * Skips to the next track on the owning PlayService when any of the first three sensor values
 * exceeds 19 in magnitude while PlaybackState reports playback. It vibrates the service's vibrator
 * for 200 ms before skipping.
 */
package cn.dorlavik.tingshuo.android.mobile.service;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import cn.dorlavik.tingshuo.util.Logger2;

/* package */
class ShakeListener implements SensorEventListener {

	final PlayService service;

	ShakeListener(PlayService service) {
		this.service = service;
	}

	@Override
	public void onAccuracyChanged(Sensor arg0, int arg1) {
		
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Events that arrive while nothing is playing are ignored, so a shake cannot start
		// playback.
		if(PlaybackState.getInstance().isPlaying()){
			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];
			// Example: readings (2, 20.5, 9.8) pass the check on y, while (18, 18, 18) does not.
			// Each axis is tested alone, not as a combined magnitude.
			float maxValue = 19;
			// A strong shake while playing skips to the next track
			if(Math.abs(x) > maxValue  || Math.abs(y) > maxValue  || Math.abs(z) > maxValue ) {
				service.vibrator.vibrate(200);
				Logger2.error("Nolan", "摇一摇播放下一首");
				service.playNext();
			}
		}
	}
}
