/*
 * Runs a HuaweiFmRadio station scan as a message loop: MSG_START sends 8760 to the service and
 * queues MSG_UPDATE, and each MSG_UPDATE reads the service's current value. A reading above
 * owner.position is recorded, broadcast and followed by another MSG_UPDATE 4 s later; any other
 * outcome ends the scan with a completion broadcast whose array length is the number of values
 * recorded.
 */
package com.elberen.fm;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

class SearchHandler extends Handler {
	
	final HuaweiFmRadio owner;
	
	SearchHandler(HuaweiFmRadio owner) {
		this.owner = owner;
    }
	
	public static final int MSG_START = 0;
	public static final int MSG_UPDATE = 1;

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_START:
			Log.i("fmlog", "----------0----------1");
			try {
				// start the scan at the bottom of the band
				owner.radioService.setVolume(8760);
				sendEmptyMessage(MSG_UPDATE);
				Log.i("fmlog", "----------0----------2");
			} catch (Exception e) {
				Log.i("fmlog", "msg:" + e.getMessage());
				// A failed start still moves on to MSG_UPDATE, which then ends the scan if the
				// radio is off.
				sendEmptyMessage(MSG_UPDATE);
				e.printStackTrace();
			}
			break;
		case MSG_UPDATE:
			try {
				if (owner.radioService != null && owner.isRadioOn()) {
					Log.d("fmlog", "positon:" + owner.position);
					Log.d("fmlog", "mService.getCurrentFreq():"
							+ owner.radioService.getVolume());
					// Values must rise: with position 0, readings 8760 then 8790 are both
					// recorded, and a repeated 8790 ends the scan with a two-element array.
					if (owner.position < owner.radioService.getVolume()) {
						owner.position = owner.radioService.getVolume();
						Intent intent = new Intent(
								"com.andlisoft.playsync.player.SEEK_SIGNLE_FREQUENCY");
						intent.putExtra("frequency", owner.position);
						owner.context.sendBroadcast(intent);
						owner.frequencies.add(owner.position);
						owner.radioService.setMute(true);
						Log.d("fmlog",
								"enable_stereo----------getCurrentFreq-="
										+ owner.radioService.getVolume());
						sendEmptyMessageDelayed(MSG_UPDATE, 4000);
					} else {
						Log.i("fmlog", "-------SEEK_FM_STATION_COMPLETE-----------");
						removeMessages(MSG_UPDATE);
						int[] position = new int[owner.frequencies.size()];
						Intent intent = new Intent(
								"com.andlisoft.playsync.player.SEEK_FM_STATION_COMPLETE");
						intent.putExtra("frequency", position);
						owner.context.sendBroadcast(intent);
					}
				} else if (!owner.isRadioOn()) {
					int[] position = new int[owner.frequencies.size()];
					Intent intent = new Intent(
							"com.andlisoft.playsync.player.SEEK_FM_STATION_COMPLETE");
					intent.putExtra("frequency", position);
					owner.context.sendBroadcast(intent);
				}
			} catch (Exception e) {
				// Any exception stops the loop and still reports the count collected.
				removeMessages(MSG_UPDATE);
				int[] position = new int[owner.frequencies.size()];
				Intent intent = new Intent(
						"com.andlisoft.playsync.player.SEEK_FM_STATION_COMPLETE");
				intent.putExtra("frequency", position);
				owner.context.sendBroadcast(intent);
				e.printStackTrace();
			}
			break;
		}
		super.handleMessage(msg);
	}
}
