/*
 * One polling step of HtcFmRadio's seek, run on its handler and re-posted every three seconds.
 * Each step reads the service's getSignalLevel, records and broadcasts a value it has not seen,
 * then calls seekUp. The scan ends with ACTION_SEEK_STATION_COMPLETE when the reading falls below
 * the last one, repeats pile up, the radio reads as off, or a RemoteException occurs. With a null
 * service the step does nothing and the loop stops without a broadcast.
 */
package com.elberen.fm;

import android.content.Intent;
import android.os.RemoteException;
import android.util.Log;

class HtcSearchRunnable implements Runnable {

	final HtcFmRadio radio;
	
	HtcSearchRunnable(HtcFmRadio radio){
		this.radio=radio;
	}
	
	@Override
	public void run() {
		if (radio.service != null) {
			try {
				// Each getSignalLevel call is a separate IPC, so the compare, store and broadcast
				// may see different readings. isRadioOn can block here for about three seconds.
				if (radio.lastFrequency <= radio.service.getSignalLevel()
						&& radio.stableCount < 5 && radio.isRadioOn()) {
					if (radio.lastFrequency == radio.service.getSignalLevel()) {
						// Once stableCount reaches 5 through repeated equal readings, the next
						// step fails the check above and finishes.
						radio.stableCount++;
						radio.lastFrequency = radio.service.getSignalLevel();
					} else {
						radio.stableCount = 0;
						radio.lastFrequency = radio.service.getSignalLevel();
						// 搜索到新的FM频道并发送广播
						Intent intent1 = new Intent(
								FmRadio.ACTION_SEEK_SINGLE_FREQUENCY);
						// The broadcast value is the reading divided by ten, so 87600 goes out as
						// 8760, while stations keeps the unscaled reading.
						intent1.putExtra("frequency",
								radio.service.getSignalLevel() / 10);
						radio.context.sendBroadcast(intent1);
						radio.stations.add(radio.lastFrequency);
					}
					
					radio.service.seekUp();
					radio.handler.postDelayed(radio.searchRunnable, 3000);
					Log.d("HTCFmRadio",
							"enable_stereo----------getCurrentFreq-="
									+ radio.service.getSignalLevel());

				} else {
					// 完成
					radio.handler.removeCallbacks(radio.searchRunnable);
					int[] frequencies = new int[radio.stations.size()];
					Intent intent1 = new Intent(FmRadio.ACTION_SEEK_STATION_COMPLETE);
					intent1.putExtra("frequency", frequencies);
					radio.context.sendBroadcast(intent1);
				}
			} catch (RemoteException e) {
				radio.handler.removeCallbacks(radio.searchRunnable);
				int[] frequencies = new int[radio.stations.size()];
				Intent intent1 = new Intent(FmRadio.ACTION_SEEK_STATION_COMPLETE);
				intent1.putExtra("frequency", frequencies);
				radio.context.sendBroadcast(intent1);
				e.printStackTrace();
			}

		}

	}

}
