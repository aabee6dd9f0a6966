/*
 * Stores the bound binder's proxy in the owning HuaweiFmRadio and enables the radio at once,
 * logging its reported value and playing state. Disconnection leaves the owner's radioService
 * field as it was, so later calls still go to the old proxy.
 */
package com.elberen.fm;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.fmradio.aidl.FmRadioService;

class HuaweiServiceConnection implements ServiceConnection {
	
	final HuaweiFmRadio owner;
	
	HuaweiServiceConnection(HuaweiFmRadio owner) {
		this.owner = owner;
    }
	
	@Override
	public void onServiceConnected(ComponentName className, IBinder boundService) {
		owner.radioService = FmRadioService.FmRadioServiceStub
				.asInterface(boundService);
		try {
			owner.radioService.enable();
			Log.d("TAG", "connection-----------=" + owner.radioService.getVolume());
			Log.d("TAG", "connection-----------="
					+ owner.radioService.isPlaying());
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
	}
	
}
