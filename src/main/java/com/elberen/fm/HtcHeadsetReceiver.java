/*
 * Keeps HtcFmRadio.headsetConnected in step with headset-plug broadcasts. It sets the flag true on
 * state 1 and false on state 0, and ignores other values and intents without a "state" extra.
 */
package com.elberen.fm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class HtcHeadsetReceiver extends BroadcastReceiver {

	final HtcFmRadio radio;
	
	HtcHeadsetReceiver(HtcFmRadio radio){
		this.radio=radio;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.hasExtra("state")) {
			if (radio.headsetConnected && intent.getIntExtra("state", 0) == 0) {
				radio.headsetConnected = false;
			} else if (!radio.headsetConnected
					&& intent.getIntExtra("state", 0) == 1) {
				radio.headsetConnected = true;
			}
		}
		Log.d("HTCFmRadio", "isHeadsetConnected:" + radio.headsetConnected);

	}

}
