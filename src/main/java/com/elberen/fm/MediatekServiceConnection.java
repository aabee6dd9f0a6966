/*
 * Stores the bound binder's proxy in the owning MediatekFmRadio and powers it up at the owner's
 * default frequency unless it already reports both searching and playing. On disconnect, a radio
 * still reporting playing gets isRecording and isMuted calls; any exception there, including one
 * from a null proxy, is caught.
 */
package com.elberen.fm;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.logging.fmradio.IFmRadioService;

class MediatekServiceConnection implements ServiceConnection {

	final MediatekFmRadio owner;

	MediatekServiceConnection(MediatekFmRadio owner) {
		this.owner = owner;
	}

	@Override
	public void onServiceConnected(ComponentName arg0, IBinder boundService) {
		owner.radio = IFmRadioService.Stub.asInterface(boundService);
		try {
			if (!owner.radio.isSearching()) {
				owner.radio.setVolume(owner.frequency);
				owner.radio.isPowerOn();
			} else if (!owner.radio.isPlaying()) {
				owner.radio.setVolume(owner.frequency);
				owner.radio.isPowerOn();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		Log.d("TAG", "LenovoRadio onServiceDisconnected-----------");
		try {
			if (owner.radio.isPlaying()) {
				owner.radio.isRecording();
				owner.radio.isMuted();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
