/*
 * Reacts to any broadcast it receives by checking for a plugged-in wired headset, and does nothing
 * when there is none. With a headset present it either re-enables the owner's bound radio service
 * and resends the frequency, or binds the service again through the owner's connection when no
 * proxy is held yet.
 */
package com.elberen.fm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.util.Log;

class HeadsetReceiver extends BroadcastReceiver {

	final HuaweiFmRadio owner;

	HeadsetReceiver(HuaweiFmRadio owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("fmlog", "type:" + owner.seekStart);
		try {
			Log.d("TAG", "receiver----------isWiredHeadsetOn-="
					+ owner.audioManager.isWiredHeadsetOn());
			if (owner.audioManager.isWiredHeadsetOn()) {
				if (owner.radioService != null) {
					Log.d("TAG", "receiver----------mService-=");
					owner.radioService.enable();
					// getCurrentFreq returns 0 when its service call fails, so that case also
					// falls back to 8760.
					if (owner.getCurrentFreq() > 0) {
						owner.radioService.setVolume(owner.getCurrentFreq());
					} else {
						owner.radioService.setVolume(8760);
					}
				} else {
					Log.d("TAG", "receiver----------bindService-=");
					Intent service = new Intent();
					service.setClassName("com.huawei.android.FMRadio",
							"com.huawei.android.FMRadio.FMRadioService2");
					owner.context.bindService(service, owner.serviceConnection,
							Context.BIND_AUTO_CREATE);
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

}
