package cn.dorlavik.tingshuo.player;

import android.content.Intent;

/**
 * Turns FM callbacks into broadcasts under the "frequency" extra. A single station is sent as an
 * int, and a completed scan as an int array.
 */
class FmEventListener implements com.elberen.fm.a_2.a_3 {

	final TingShuoPlayerService service;
	
	FmEventListener(TingShuoPlayerService s) {
		service = s;
	}
	
	@Override
	public void a(int freq) {
		service .sendBroadcast(new Intent(TingShuoPlayerBinder.ACTION_SEEK_SINGLE_FREQUENCY).putExtra("frequency", freq));
	}

	@Override
	public void a(int[] stations) {
		service.sendBroadcast(new Intent(TingShuoPlayerBinder.ACTION_SEEK_STATION_COMPLETE).putExtra("frequency", stations));
	}
	
}
