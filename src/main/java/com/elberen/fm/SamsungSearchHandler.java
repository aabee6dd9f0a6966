package com.elberen.fm;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Steps a Samsung scan on the looper it was created on. MSG_START tunes to the bottom of the band,
 * then each MSG_UPDATE seeks up once: a channel above the last one is recorded and broadcast, and
 * the first seek that does not climb (the tuner wrapped round) ends the scan with the list.
 */
class SamsungSearchHandler extends Handler {

	private static final int MSG_START = 0;
	private static final int MSG_UPDATE = 1;
	private static final long UPDATE_DELAY = 1000;

	final SamsungFmRadio owner;

	SamsungSearchHandler(SamsungFmRadio owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_START:
			try {
				// 87500 kHz, the bottom of the band
				owner.player.tune(87500);
			} catch (Exception e) {
				Log.i("fmlog", "msg:" + e.getMessage());
			}
			sendEmptyMessage(MSG_UPDATE);
			break;
		case MSG_UPDATE:
			try {
				if (!owner.isRadioOn()) {
					sendComplete();
					break;
				}
				owner.player.seekUp();
				long channel = owner.player.getCurrentChannel();
				Log.d("fmlog", "samsung seek channel:" + channel);
				if (channel > owner.searchPosition) {
					owner.searchPosition = channel;
					owner.channels.add(channel);
					Intent intent = new Intent(FmRadio.ACTION_SEEK_SINGLE_FREQUENCY);
					intent.putExtra("frequency", (int) (channel / 10));
					owner.context.sendBroadcast(intent);
					sendEmptyMessageDelayed(MSG_UPDATE, UPDATE_DELAY);
				} else {
					sendComplete();
				}
			} catch (Exception e) {
				// Any failure ends the scan with what was found so far.
				e.printStackTrace();
				sendComplete();
			}
			break;
		}
		super.handleMessage(msg);
	}

	private void sendComplete() {
		int[] stations = new int[owner.channels.size()];
		for (int i = 0; i < stations.length; i++) {
			stations[i] = (int) (owner.channels.get(i) / 10);
		}
		owner.frequencies = stations;
		Intent intent = new Intent(FmRadio.ACTION_SEEK_STATION_COMPLETE);
		intent.putExtra("frequency", stations);
		owner.context.sendBroadcast(intent);
	}
}
