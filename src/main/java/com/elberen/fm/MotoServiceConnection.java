/*
 * Stores the bound binder's proxy in the owning MotoFmRadio's service field. On disconnect it
 * calls isMuted when the service still reports available; exceptions, including one from a null
 * proxy, are caught and printed.
 */
package com.elberen.fm;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.fmradio.ipc2.FmPlayerService;

class MotoServiceConnection implements ServiceConnection {

	final MotoFmRadio owner;

	MotoServiceConnection(MotoFmRadio owner) {
		this.owner = owner;
	}

	@Override
	public void onServiceConnected(ComponentName arg0, IBinder boundService) {
		owner.service = FmPlayerService.FmPlayerServiceStub.asInterface(boundService);
		Log.d("TAG", "MotoFmRadio onServiceConnected  ");
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		Log.d("TAG", "onServiceDisconnected  ");
		try {
			if (owner.service.isAvailable()) {
				owner.service.isMuted();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
