/*
 * Drives an FM radio through a remote service bound by component name at construction.
 * HuaweiServiceConnection later stores the proxy in radioService, and each method here that talks
 * to the service checks it for null first. The frequency is sent through the service's setVolume
 * and read back through its getVolume, while volume lives on the accessibility audio stream. A
 * station search resets position and the frequencies list and hands off to SearchHandler, which
 * fills both on later messages; cancelSearch and getChannelCount read that same list.
 */
package com.elberen.fm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;

import com.fmradio.aidl.FmRadioService;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 华为
 */
public class HuaweiFmRadio extends FmRadio {
	/**
	 * Filled by HuaweiServiceConnection on connect and cleared by destroy; while null, service
	 * calls are skipped.
	 */
	FmRadioService radioService = null;
	List<Integer> frequencies = new ArrayList<Integer>();
	ServiceConnection serviceConnection = new HuaweiServiceConnection(this);
	Context context;
	BroadcastReceiver headsetReceiver = null;
	AudioManager audioManager;
	/**
	 * Last value SearchHandler recorded; a new reading must be greater than it for the scan to go
	 * on.
	 */
	int position = 0;

	private Handler searchHandler = new SearchHandler(this);

	public HuaweiFmRadio(Context context) {
		Intent service = new Intent();
		service.setClassName("com.huawei.android.FMRadio",
				"com.huawei.android.FMRadio.FMRadioService2");
		context.bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
		this.context = context;
		audioManager = (AudioManager) this.context
				.getSystemService(Context.AUDIO_SERVICE);

	}

	@Override
	public void seekFmList(SeekListener listener) {
		updateStationSearch();
		super.seekFmList(listener);
	}

	private void updateStationSearch() {
		Log.d("fm", "HUAWEIFmRadio updateStationSearch");
		searchChannel();
	}

	@Override
	public void tuneRadio(int freq) {
		super.tuneRadio(freq);
		Log.d("TAG", "tuneRadio-----------");
		try {
			// Only reaches the service while isRadioOn reports it playing; the accessibility
			// stream volume is then written back at its own level with flags 0, which shows no
			// volume UI.
			if (isRadioOn()) {
				if (radioService != null) {
					radioService.setVolume(freq);
				}
				int i = audioManager
						.getStreamVolume(AudioManager.STREAM_ACCESSIBILITY);
				audioManager.setStreamVolume(AudioManager.STREAM_ACCESSIBILITY,
						i, 0);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setVolume(int num) {
		Log.i("fmlog", "num:" + num);
		 audioManager.setStreamVolume(AudioManager.STREAM_ACCESSIBILITY, num, 0);  
		 super.setVolume(num);
	}
	
	@Override
	public int getMaxVolume() {
		if(audioManager == null){
			return 0;
		}
		return audioManager.getStreamMaxVolume(AudioManager.STREAM_ACCESSIBILITY);
	}

	@Override
	public int getVolume() {
		if(audioManager == null){
			return 0;
		}
		return audioManager.getStreamVolume(AudioManager.STREAM_ACCESSIBILITY);
	}

	@Override
	public boolean turnOnRadio() {
		boolean ret = false;
		Log.d("TAG", "turnOnRadio-----------");
		try {
			if (radioService != null) {
				radioService.enable();
			}
			// True both when enable succeeded and when the service is not bound yet; only a
			// RemoteException defers to the superclass result.
			ret = true;
		} catch (RemoteException e) {
			e.printStackTrace();
			ret = super.turnOnRadio();
		}
		return ret;
	}
	
	public void initReceiver(){
		// Only constructs the receiver; destroy unregisters it when this field is non-null.
		headsetReceiver = new HeadsetReceiver(this);
	}

	@Override
	public void turnOffRadio() {
		super.turnOffRadio();
		Log.d("TAG", "turnOffRadio-----------");
		try {
			if (radioService != null && isRadioOn()) {
				radioService.disable();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isRadioOn() {
		Log.d("TAG", "getRadioIsOn-----------");
		boolean returnStatus = false;
		try {
			if (radioService != null) {
				returnStatus = radioService.isPlaying();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		Log.d("TAG", "getState--------returnStatus---" + returnStatus);
		return returnStatus;
	}

	@Override
	public void destroy() {
		super.destroy();
		Log.d("TAG", "Destroy-----------");
		try {
			if (headsetReceiver != null) {
				// The receiver goes first, so no later headset broadcast can re-enable the service
				// during teardown.
				context.unregisterReceiver(headsetReceiver);
				headsetReceiver = null;
			}
			if (radioService != null) {
				radioService.disable();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		radioService = null;
		context.unbindService(serviceConnection);
	}

	@Override
	public void play(int position) {
		super.play(position);
		try {
			if (radioService != null) {
				radioService.enable();
				radioService.setVolume(position);
				int i = audioManager
						.getStreamVolume(AudioManager.STREAM_ACCESSIBILITY);
				audioManager.setStreamVolume(AudioManager.STREAM_ACCESSIBILITY,
						i, 0);
				Log.d("TAG", "play-----------=" + position + " Status  "
						+ radioService.isPlaying());
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

	@Override
	public int getCurrentFreq() {
		int current = 0;
		try {
			if (radioService != null) {
				// Read through the service's getVolume; 0 when unbound or on RemoteException,
				// which HeadsetReceiver answers with 8760.
				current = radioService.getVolume();
			} else {
				current = 0;
			}
			Log.d("TAG", "current-----=" + current);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return current;
	}

	@Override
	public void searchChannel() {
		super.searchChannel();
		try {
			if (radioService != null) {
				Log.i("fmlog", "getRadioIsOn():" + isRadioOn());
				if (!isRadioOn()) {
					// Switches the radio on before scanning; with the service unbound none of this
					// runs and no completion broadcast is sent.
					turnOnRadio();
				}
				position = 0;
				if (frequencies != null) {
					frequencies.clear();
				}
				Log.d("fm", "searchChannel----------positon-=" + position);
				searchHandler.sendEmptyMessage(SearchHandler.MSG_START);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("TAG", "enable_stereo----------e-=" + e);
		}
	}

	@Override
	public void cancelSearch() {
		super.cancelSearch();
		Log.d("fmlog", "cancelSearch-----------=");
		// Only the array length, the number of values collected so far, carries information; it is
		// taken before the list is cleared.
		int[] position = new int[frequencies.size()];
		Intent intent = new Intent(
				"com.andlisoft.playsync.player.SEEK_FM_STATION_COMPLETE");
		intent.putExtra("frequency", position);
		context.sendBroadcast(intent);
		frequencies.clear();
		// Removing pending MSG_UPDATE stops SearchHandler's 4-second loop; a MSG_START still
		// queued is left in place and would start it again.
		searchHandler.removeMessages(SearchHandler.MSG_UPDATE);
	}

	@Override
	public int getChannelCount() {
		return frequencies.size();
	}
}
