/*
 * Completes HtcFmRadio's bind. On connect it wraps the binder in the FmRadioService proxy and
 * registers the headset receiver for ACTION_HEADSET_PLUG. On disconnect, if the radio still reads
 * as on, it calls powerOn, the same call turnOffRadio sends.
 */
package com.elberen.fm;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.fmradio.ipc.FmRadioService;

class HtcServiceConnection implements ServiceConnection {

	final HtcFmRadio radio;
	
	HtcServiceConnection(HtcFmRadio radio){
		this.radio=radio;
	}
	

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		radio.service = FmRadioService.FmRadioServiceStub.asInterface(service);
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
		radio.context.registerReceiver(radio.headsetReceiver, intentFilter);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		Log.d("HTCFmRadio", "HTCFmRadio onServiceDisconnected ");
		// service is not cleared here, so isRadioOn's remote call may fail. isRadioOn catches that
		// RemoteException and then reports off.
		if (radio.service != null&&radio.isRadioOn()) {
			Log.d("HTCFmRadio", "HTCFmRadio onServiceDisconnected "+radio.isRadioOn());
			try {
				radio.service.powerOn();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

}
