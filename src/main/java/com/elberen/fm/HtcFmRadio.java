/*
 * Drives an FM service in another package through the bound FmRadioService proxy. The constructor
 * starts the bind. HtcServiceConnection later fills service and registers the headset receiver, so
 * each method checks service for null and does nothing or returns a default until then. Seeking is
 * polled: searchChannel resets lastFrequency, stableCount and stations, then posts
 * HtcSearchRunnable on handler, which steps the service and re-posts itself. The runnable's own
 * end or cancelSearch broadcasts ACTION_SEEK_STATION_COMPLETE. destroy shuts the service down,
 * unbinds and unregisters the receiver.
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

import com.fmradio.ipc.FmRadioService;

import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HtcFmRadio extends FmRadio {

	private static final String TAG = "HTCFmRadio";
	FmRadioService service = null;
	List<Integer> stations = new ArrayList<Integer>();
	private boolean headsetPlugged = false;
	/**
	 * True only when bindService accepted the bind; destroy unbinds only in that case.
	 */
	private boolean bound = false;
	boolean headsetConnected = false;
	private AudioManager audioManager = null;
	private ServiceConnection serviceConnection = new HtcServiceConnection(this);
	BroadcastReceiver headsetReceiver = new HtcHeadsetReceiver(this);
	/**
	 * Counts consecutive state-3 readings across isRadioOn's recursive retries.
	 */
	private int retryCount = 0;
	/**
	 * The no-argument Handler attaches to the constructing thread's Looper, so that thread needs
	 * one, and HtcSearchRunnable runs on it.
	 */
	Handler handler = new Handler();
	/**
	 * Polling state for HtcSearchRunnable: the last reading seen and how many times in a row it
	 * repeated.
	 */
	int lastFrequency = 0;
	int stableCount = 0;
	Runnable searchRunnable = new HtcSearchRunnable(this);
	Context context;

	/* 判断耳机是否插上 */
	public boolean isHeadsetPlugged() {
		// Stays -1 on any failure, and -1 maps to true below.
		int state = -1;
		FileReader file = null;
		try {
			file = new FileReader("/sys/class/switch/h2w/state");
			char[] tmp = new char[1024];
			int sz = file.read(tmp, 0, tmp.length);
			// An empty file makes read return -1, so this String constructor throws; the catch
			// leaves state at -1.
			String str = new String(tmp, 0, sz).trim();
			state = Integer.valueOf(str);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (file != null) {
				try {
					file.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Only a parsed "0" gives false. "1" or an unreadable or unparsable file gives true.
		return state == 0 ? false : true;
	}

	public HtcFmRadio(Context context) {
		audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		Intent intent = new Intent();
		intent.setClassName("com.htc.fm", "com.htc.fm.FMRadioService");
		// bound records whether the bind was accepted. The connection itself arrives later through
		// HtcServiceConnection.
		bound = context.bindService(intent, serviceConnection,
				Context.BIND_AUTO_CREATE);
		if (!bound) {
			Log.d(TAG, "bind 'com.htc.fm.FMRadioService' service failed!!!");
		}
		this.context = context;
	}

	@Override
	public void seekFmList(SeekListener listener) {
		super.seekFmList(listener);
		try {

			// Returns without searching when not yet connected.
			if (service == null) {
				return;
			}
			if (!isRadioOn()) {
				turnOnRadio();
				// Blocks the caller for five seconds. An exception on this path is logged, and the
				// search below still starts.
				Thread.sleep(5000);
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.d(TAG, "seekFmList-----------e=" + e);
		}
		searchChannel();
	}

	@Override
	public void tuneRadio(int freq) {
		super.tuneRadio(freq);
		try {

			if (service != null) {
				service.scanAll();
				// The argument is scaled by ten, so 8760 is passed as 87600.
				service.setRegion(freq * 10);
			}
			Log.d(TAG, "tuneRadio freq " + freq);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setVolume(int num) {
		super.setVolume(num);
		try {
			if (service != null) {
				// The volume number goes to the service's setSampleRate.
				service.setSampleRate(num);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getMaxVolume() {
		Log.i("wang", "htc max:"+audioManager.getStreamMaxVolume(9));
		// Both volume queries read audio stream type 9 from AudioManager, not from the service.
		return audioManager.getStreamMaxVolume(9);
		
	};

	@Override
	public int getVolume() {
		return audioManager.getStreamVolume(9);
	}

	@Override
	public boolean turnOnRadio() {
		boolean radioOn = false;
		Log.d(TAG, "turnOnRadio  mService " + service);
		if (service != null) {
			try {
				service.mute();

				// getCurrentFreq is queried twice, each time over IPC. A reading of 0 or less,
				// including 0 from a failed call, falls back to DEFAULT_FREQ_ALT (8760).
				if (getCurrentFreq() > 0) {
					service.setVolume(getCurrentFreq());
				} else {
					service.setVolume(DEFAULT_FREQ_ALT);
				}
				// True only when service exists and both remote calls returned without
				// RemoteException.
				radioOn = true;
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		return radioOn;
	}

	@Override
	public void turnOffRadio() {
		super.turnOffRadio();
		try {
			if (service != null) {
				// The service's powerOn call is what turnOffRadio sends; destroy sends powerOff
				// followed by powerOn.
				service.powerOn();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isRadioOn() {
		int state = 0;
		boolean isOn = false;
		try {
			if (service != null) {
				// The getMaxVolume result is read as a state. 1 means on, 3 means retry, and
				// anything else means off.
				state = service.getMaxVolume();
			} else {
				state = 0;
			}
			Log.d(TAG, "getRadioIsOn state " + state);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		// Trace when state stays 3: retryCount goes 1, 2, 3 with a one-second sleep and a
		// recursive call each time. The fourth reading pushes it to 4, which resets it to 0 and
		// returns false. The calling thread can block about three seconds.
		if (state == 3) {
			retryCount++;
			if (retryCount > 3) {
				retryCount = 0;
			} else {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				isOn = isRadioOn();
			}
		} else {
			retryCount = 0;
			if (state == 1) {
				isOn = true;
			}
		}
		return isOn;
	}

	@Override
	public void play(int num) {
		super.play(num);
		try {
			if (service != null) {
				service.mute();
				service.setVolume(num);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		Log.d(TAG, "HTCFmRadio Destroy  ");
		try {
			if (service != null) {
				service.powerOff();
				service.powerOn();
			}

			if (bound) {
				context.unbindService(serviceConnection);
				service = null;
				bound = false;
			}
			if (headsetReceiver != null) {
				// If the service never connected, the receiver was never registered, and this
				// throws IllegalArgumentException. The catch below logs it, and headsetReceiver
				// keeps its reference.
				context.unregisterReceiver(headsetReceiver);
				headsetReceiver = null;
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getCurrentFreq() {
		int current_freq = 0;
		try {
			if (service != null) {
				// Returns the service's getSignalLevel reading unchanged. It is 0 when not
				// connected or on RemoteException.
				current_freq = service.getSignalLevel();
			} else {
				current_freq = 0;
			}
			Log.d(TAG, "current_freq-----------=" + current_freq);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return current_freq;
	}

	@Override
	public void searchChannel() {
		super.searchChannel();
		try {
			if (service != null) {
				// With lastFrequency at 0, the first positive reading in the runnable counts as a
				// new station.
				lastFrequency = 0;
				stableCount = 0;
				if (stations != null) {
					stations.clear();
				}
				service.setChannelSpacing(0);
				// The first poll runs 100 ms later on handler's thread.
				handler.postDelayed(searchRunnable, 100);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void cancelSearch() {
		super.cancelSearch();
		Log.d("fm", "cancelSearch-----------=");
		// The broadcast array takes the station count's length and is built before stations is
		// cleared.
		int[] frequencies = new int[stations.size()];
		Intent intent = new Intent(ACTION_SEEK_STATION_COMPLETE);
		intent.putExtra("frequency", frequencies);
		context.sendBroadcast(intent);
		stations.clear();
		// Removing the callback stops any poll still waiting to run. This also runs when no search
		// is active.
		handler.removeCallbacks(searchRunnable);
	}

	@Override
	public int getChannelCount() {
		return stations.size();
	}

}
