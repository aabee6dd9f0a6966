/*
 * Drives a player service in another package that is both started and bound by class name.
 * serviceConnection being non-null marks that a bind was requested, and service holds the proxy
 * once something assigns it. Scans are event-driven. searchChannel registers FMRadioReceiver for
 * six service actions and calls the service's isSeeking. The receiver bumps channelCount and
 * updates frequency on each scanning broadcast and rebroadcasts it as
 * ACTION_SEEK_SINGLE_FREQUENCY. A scan-succeed event or cancelSearch sends
 * ACTION_SEEK_STATION_COMPLETE. Failure, open and power events go as messages to handler. Several
 * methods sleep on the calling thread while waiting for the bind.
 */
package com.elberen.fm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.fmradio.ipc2.FmPlayerService;

public class MotoFmRadio extends FmRadio {

	private AudioManager audioManager;
	private ServiceConnection serviceConnection;
	FMRadioReceiver receiver;
	FmPlayerService service = null;
	Context context;
	/**
	 * Number of scanning broadcasts since the last searchChannel; it sizes every completion array.
	 */
	int channelCount = 0;
	/**
	 * Holds tuneRadio's argument as given, or the raw "freq" extra of the last scanning broadcast.
	 * getCurrentFreq returns it.
	 */
	int frequency = 0;

	public static final String ACTION_SCAN_FAILED = "com.motorola.fmradio.scanfailed";
	public static final String ACTION_SCAN_SUCCEED = "com.motorola.fmradio.scansucceed";
	public static final String ACTION_SCANNING = "com.motorola.fmradio.scanning";
	public static final String ACTION_OPEN_FAILED = "com.motorola.fmradio.openfailed";
	public static final String ACTION_OPEN_SUCCEED = "com.motorola.fmradio.opensucceed";
	public static final String ACTION_POWER_ON_SUCCESS = "com.motorola.fmradio.poweronsuccess";
	public static final int MSG_SCAN_FAILED = 0;
	public static final int MSG_SCAN_SUCCEED = 1;
	public static final int MSG_SCANNING = 2;
	public static final int MSG_OPEN_FAILED = 3;
	public static final int MSG_OPEN_SUCCEED = 4;
	public static final int MSG_POWER_ON_SUCCESS = 5;
	public static final Uri FAVORITES_URI = Uri
			.parse("content://com.motorola.provider.motofmradio/fm_favorites");

	public MotoFmRadio(Context context) {
		this.context = context;
		audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
	}

	public void registerReceivers() {
		Log.i("TAG", "registerReceivers------------=");
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_OPEN_SUCCEED);
		intentFilter.addAction(ACTION_OPEN_FAILED);
		intentFilter.addAction(ACTION_POWER_ON_SUCCESS);
		intentFilter.addAction(ACTION_SCAN_SUCCEED);
		intentFilter.addAction(ACTION_SCANNING);
		intentFilter.addAction(ACTION_SCAN_FAILED);
		// handler is the field declared near the end. Java runs every field initializer before the
		// constructor body, so it is set by now.
		receiver = new FMRadioReceiver(handler);
		context.registerReceiver(receiver, intentFilter);
	}

	public void bindPlayerService() {
		// Builds a new connection on each call. Other methods test serviceConnection against null
		// to decide whether to bind.
		serviceConnection = new MotoServiceConnection(this);
		Intent intent = new Intent();
		intent.setClassName("com.motorola.motofmradio",
				"com.motorola.motofmradio.MotoFMPlayerService");
		// The service is started as well as bound, so it keeps running after unbinding until
		// turnOffRadio or destroy calls stopService.
		context.startService(intent);
		context.bindService(intent, serviceConnection,
				Context.BIND_AUTO_CREATE);
	}

	@Override
	public void seekFmList(SeekListener listener) {
		super.seekFmList(listener);
		Log.d("TAG", "seekFmList  ");
		try {
			if (serviceConnection == null) {
				bindPlayerService();
				// After the two-second wait, service may still be null. isAvailable then throws
				// NullPointerException, the generic catch logs it, and searchChannel still runs.
				Thread.sleep(2000);
			}

			// When isAvailable returns false, the service's isPlaying is called and it is tuned to
			// 87600.
			if (!service.isAvailable()) {
				service.isPlaying();
				service.tuneToChannel(87600);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		searchChannel();
	}

	@Override
	public void tuneRadio(int freq) {
		super.tuneRadio(freq);
		Log.d("TAG", "tuneRadio   freq " + freq
				+ "----mService-----=" + service );
		try {
			// On the first call the bind only starts and service is still null, so no tune
			// happens. frequency is still recorded below.
			if (serviceConnection == null) {
				bindPlayerService();
			}
			if (service != null) {
				// The argument is scaled by ten before tuning, so 8760 becomes 87600.
				Log.i("wang", "over:" + service.tuneToChannel(freq * 10));
			}
			frequency = freq;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public boolean isSearchEnabled() {
		// Defaults to true until searchChannel stores false. The value persists in preferences, so
		// turnOnRadio searches automatically only until a search has been started with a live
		// service.
		return context.getSharedPreferences("moto_search",
				Context.MODE_PRIVATE).getBoolean("isSearch", true);
	}

	public void setSearchEnabled(boolean bool) {
		context.getSharedPreferences("moto_search", Context.MODE_PRIVATE)
				.edit().putBoolean("isSearch", bool).commit();
	}

	@Override
	public boolean turnOnRadio() {
		Log.d("TAG", "turnOnRadio  ");
		boolean radioOn = false;
		Log.d("wang", "turnOnRadio  mService:" + service);
		Log.d("wang", "turnOnRadio  connection:" + serviceConnection);
		try {

			if (serviceConnection == null) {
				bindPlayerService();
			}
			// Sleeps 3.5 seconds on every call, even when already bound. A search below adds two
			// more seconds.
			Thread.sleep(3500);
			if (isSearchEnabled()) {
				searchChannel();
			}

			// With no service, getVolume falls back to the base 0, so the music-stream volume is
			// copied. setVolume then does nothing without a service.
			if (getVolume() == 0) {
				int streamVolume = audioManager
						.getStreamVolume(AudioManager.STREAM_MUSIC);
				Log.d("wang", "turnOnRadio  volue:" + streamVolume);
				if (streamVolume != 0) {
					this.setVolume(streamVolume);
				}
			}
			// radioOn comes only from isPlaying, and only when service exists and isAvailable is
			// false; otherwise the method returns false.
			if (service != null && !service.isAvailable()) {
				radioOn = service.isPlaying();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return radioOn;
	}

	@Override
	public void turnOffRadio() {
		super.turnOffRadio();
		Log.d("TAG", "turnOffRadio  ");
		try {
			if (serviceConnection != null) {
				context.unbindService(serviceConnection);
				Intent intent = new Intent();
				intent.setClassName("com.motorola.motofmradio",
						"com.motorola.motofmradio.MotoFMPlayerService");
				// Unbinding alone would leave the started service running, so it is also stopped.
				// The scan receiver stays registered until cancelSearch, scan success or destroy.
				context.stopService(intent);
				serviceConnection = null;
				service = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isRadioOn() {
		Log.d("TAG", "getRadioIsOn  ");
		boolean radioOn = false;
		if (service != null) {
			try {
				int state = service.getState();
				Log.d("TAG", "getState  statues   " + state);
				// Only state 2 counts as on. A RemoteException or a null service gives false.
				if (state == 2) {
					radioOn = true;
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return radioOn;
	}

	@Override
	public void play(int freq) {
		Log.d("TAG", "play  ");
		super.play(freq);
		Log.i("wang", "position:" + freq);
		tuneRadio(freq);
	}

	@Override
	public int getCurrentFreq() {
		return frequency;
	}

	@Override
	public void setVolume(int num) {
		super.setVolume(num);
		Log.d("wang", "setFmVolum  num:" + num);
		try {
			if (service != null) {
				// num is passed to the service's hasPreset, and the result is only logged.
				Log.d("wang", "setFmVolum  over:" + service.hasPreset(num));
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getMaxVolume() {
		return 15;
	}

	@Override
	public int getVolume() {
		Log.e("wang", "moto mService:" + service);
		try {
			if (service != null) {
				Log.d("wang", "moto getVolue:" + service.getVolume());
				// service.getVolume is called twice, so the logged and returned values come from
				// separate IPCs.
				return service.getVolume();
			}
		} catch (RemoteException e1) {
			e1.printStackTrace();
		}
		return super.getVolume();
	}

	@Override
	public void destroy() {
		super.destroy();
		try {
			if (receiver != null) {
				context.unregisterReceiver(receiver);
				receiver = null;
			}
			if (serviceConnection != null) {
				context.unbindService(serviceConnection);
				Intent intent = new Intent();
				intent.setClassName("com.motorola.motofmradio",
						"com.motorola.motofmradio.MotoFMPlayerService");
				context.stopService(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// These are cleared outside the try, so both reset even when unregistering or unbinding
		// throws.
		service = null;
		serviceConnection = null;
	}

	@Override
	public void searchChannel() {
		super.searchChannel();
		Log.i("TAG", "searchChannel------------=");
		try {
			// Every search starts by blocking the caller for two seconds.
			Thread.sleep(2000);
			// Registers only when no receiver is held, so repeated searches do not register twice.
			if (receiver == null) {
				registerReceivers();
			}
			channelCount = 0;
			if (service != null) {
				service.isSeeking();
				// Without a service, the receivers are registered but no scan is requested and the
				// preference stays unchanged.
				setSearchEnabled(false);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void cancelSearch() {
		Log.i("TAG", "cancelSearch------------=");
		// notified keeps the completion broadcast to one per call. If the receiver is already
		// gone, the broadcast depends on the service existing and isRadioOn's call succeeding. If
		// neither holds, nothing is sent.
		boolean notified = receiver != null;
		if (receiver != null) {
			Log.i("TAG", "unregisterReceiver------------=");
			Intent intent = new Intent(ACTION_SEEK_STATION_COMPLETE);
			// The array length equals channelCount at the moment of cancelling.
			int[] frequencies = new int[channelCount];
			intent.putExtra("frequency", frequencies);
			context.sendBroadcast(intent);
			context.unregisterReceiver(receiver);
			receiver = null;
		}
		if (service != null) {
			try {
				service.isRunning();
				if (!notified) {
					Intent intent = new Intent(ACTION_SEEK_STATION_COMPLETE);
					int[] frequencies = new int[channelCount];
					intent.putExtra("frequency", frequencies);
					context.sendBroadcast(intent);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		super.cancelSearch();
	}

	@Override
	public int getChannelCount() {
		return channelCount;
	}

	private Handler handler = new MotoFmHandler(this);

	/**
	 * Inner, non-static class, so it reads and writes the enclosing object's receiver, service,
	 * frequency, channelCount and handler.
	 */
	public class FMRadioReceiver extends BroadcastReceiver {

		Handler handler = null;

		public FMRadioReceiver(Handler _handler) {
			handler = _handler;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ACTION_SCAN_SUCCEED)) {
				try {
					// Unregisters itself through the outer field, so later scanning broadcasts are
					// not counted and cancelSearch then finds receiver null.
					if (receiver != null) {
						MotoFmRadio.this.context.unregisterReceiver(receiver);
						receiver = null;
					}
					if (service != null) {
						// Retunes to frequency, which after a scan holds the last raw "freq"
						// extra, passed without scaling.
						service.tuneToChannel(frequency);
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				Intent intent1 = new Intent(ACTION_SEEK_STATION_COMPLETE);
				int[] frequencies = new int[channelCount];
				intent1.putExtra("frequency", frequencies);
				MotoFmRadio.this.context.sendBroadcast(intent1);
				Log.i("Tao", "-----------------&&&  Receiver the radio scan success &&&----------------------");
			} else if (intent.getAction().equals(ACTION_SCAN_FAILED)) {
				// Failure, open and power events are forwarded as message codes to the enclosing
				// object's handler.
				Message msg = new Message();
				msg.what = MSG_SCAN_FAILED;
				MotoFmRadio.this.handler.sendMessage(msg);
				Log.i("Tao", "-----------------&&&  Receiver the radio scan false &&&----------------------");
			} else if (intent.getAction().equals(ACTION_SCANNING)) {
				Log.i("Tao", "-----------------&&&  Receiver the radio scanning &&&----------------------");
				channelCount++;
				// Example: "freq" 87600 broadcasts 8760. A missing extra gives -1, stored as
				// frequency, and -1/10 broadcasts 0 under integer division.
				int channal = intent.getIntExtra("freq", -1);
				frequency = channal;
				Log.i("TAG", "channal------------=" + channal);
				Intent intent1 = new Intent(
						ACTION_SEEK_SINGLE_FREQUENCY);
				intent1.putExtra("frequency", channal / 10);
				MotoFmRadio.this.context.sendBroadcast(intent1);
			} else if (intent.getAction().equals(ACTION_OPEN_SUCCEED)) {
				Log.i("Tao", "-----------------&&&  Receiver the open success &&&----------------------");
				Message msg = new Message();
				msg.what = MSG_OPEN_SUCCEED;
				MotoFmRadio.this.handler.sendMessage(msg);
			} else if (intent.getAction().equals(ACTION_POWER_ON_SUCCESS)) {
				Log.i("Tao", "-----------------&&&  Receiver the power success &&&----------------------");
				Message msg = new Message();
				msg.what = MSG_POWER_ON_SUCCESS;
				MotoFmRadio.this.handler.sendMessage(msg);
			} else if (intent.getAction().equals(ACTION_OPEN_FAILED)) {
				Log.i("Tao", "-----------------&&&  Receiver the open false &&&----------------------");
				Message msg = new Message();
				msg.what = MSG_OPEN_FAILED;
				MotoFmRadio.this.handler.sendMessage(msg);
			}
		}

	}

}
