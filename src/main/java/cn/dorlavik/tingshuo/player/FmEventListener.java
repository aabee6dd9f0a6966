/*
 * Turns FM seek results from the radio's SeekListener into broadcasts sent through the owning
 * service, each carrying its result under the extra key "frequency".
 */
package cn.dorlavik.tingshuo.player;

import android.content.Intent;

class FmEventListener implements com.elberen.fm.FmRadio.SeekListener {

	final TingShuoPlayerService service;
	
	FmEventListener(TingShuoPlayerService s) {
		service = s;
	}
	
	@Override
	public void onFrequencyFound(int freq) {
		service .sendBroadcast(new Intent(TingShuoPlayerBinder.ACTION_SEEK_SINGLE_FREQUENCY).putExtra("frequency", freq));
	}

	@Override
	public void onStationsFound(int[] stations) {
		// Here "frequency" holds an int array of every station found, so receivers must read it as
		// an int array, not a single int.
		service.sendBroadcast(new Intent(TingShuoPlayerBinder.ACTION_SEEK_STATION_COMPLETE).putExtra("frequency", stations));
	}
	
}
