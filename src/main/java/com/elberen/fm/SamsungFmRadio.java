/*
 * Drives an FM radio through a player taken from the system service named FMPlayer, switching it
 * on at construction when it is off. Callers use the scale that tuneRadio multiplies by 10 and
 * getCurrentFreq divides by 10, so 8760 becomes 87600 for the player and back. Volume goes to the
 * player, falling back to the superclass when it is absent. A station search clears channels and
 * hands off to SamsungSearchHandler through the MSG_START and MSG_UPDATE codes; cancelSearch and
 * getChannelCount read that same list.
 */
package com.elberen.fm;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.util.Log;

import com.samsung.media.fmradio.FMEventListener;
import com.samsung.media.fmradio.FMPlayer;
import com.samsung.media.fmradio.FMPlayerException;

import java.util.ArrayList;
import java.util.List;

public class SamsungFmRadio extends FmRadio {
	FMPlayer player = null;
	Context context;
	List<Long> channels = new ArrayList<Long>();
	/**
	 * Registered at construction and in seek, removed in destroy.
	 */
	FMEventListener eventListener = new FMEventListener();
	int[] frequencies;
	/**
	 * Reset to 0 whenever a search starts.
	 */
	long searchPosition = 0;
	AudioManager audioManager;

	private static final int MSG_START = 0;
	private static final int MSG_UPDATE = 1;

	private Handler searchHandler = new SamsungSearchHandler(this);

	public SamsungFmRadio(Context context) {
		this.context = context;
		if (player == null) {
			try {
				player = (FMPlayer) context.getSystemService("FMPlayer");
				audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
				player.setListener(eventListener);
			} catch (FMPlayerException e) {
				e.printStackTrace();
			}
		}
		try {
			Log.d("TAG", "SamsungFmRadio---------=" + player.isOn());
			if(!player.isOn()){
				player.on();
			}
		} catch (FMPlayerException e) {
		}
	}

	@Override
	public void seekFmList(SeekListener listener) {
		super.seekFmList(listener);
		searchChannel();
	}

	@Override
	public void tuneRadio(int millisiemens) {
		super.tuneRadio(millisiemens);
		try {
			Log.d("TAG", "tuneRadio----------freq-=" + millisiemens * 10);
			if (player != null) {
				// tuneRadio(8760) tunes the player to 87600; the stream volume is then written
				// back at its own level with flags 0.
				player.tune(millisiemens * 10);
			}
			int streamVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_ACCESSIBILITY);
			Log.i("fmlog", "tuneRadio i:" + streamVolume);
			audioManager.setStreamVolume(AudioManager.STREAM_ACCESSIBILITY,
					streamVolume, 0);
		} catch (FMPlayerException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setVolume(int volume) {
		super.setVolume(volume);
		try {
			if (player != null) {
				player.setVolume(volume);
			}
		} catch (FMPlayerException e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getMaxVolume() {
		try {
			if (player != null) {
				return (int) player.getMaxVolume();
			}
		} catch (FMPlayerException e) {
			e.printStackTrace();
		}
		// Falls back to the superclass value when the player is absent or throws.
		return super.getMaxVolume();
	}

	@Override
	public int getVolume() {
		try {
			if (player != null) {
				return (int) player.getVolume();
			}
		} catch (FMPlayerException e) {
			e.printStackTrace();
		}
		return super.getVolume();
	}

	@Override
	public boolean turnOnRadio() {
		super.turnOnRadio();
		try {
			if (player != null) {
				if (!player.isOn()) {
					// Waits 1.5 s before switching on a player that is off, blocking the calling
					// thread.
					Thread.sleep(1500);
					player.on();
				}
				player.enableAF();
				player.enableRDS();
				Log.d("fmlog", "turnOnRadio----------getCurrentChannel-="
						+ player.getCurrentChannel());
				int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_ACCESSIBILITY);
				audioManager.setStreamVolume(AudioManager.STREAM_ACCESSIBILITY, streamVolume, 0);
			}
		} catch (FMPlayerException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			Log.i("fmlog", "InterruptedException message:" + e.getMessage());
		}
		// Returns false in every case, whether or not the player came on.
		return false;
	}

	@Override
	public void turnOffRadio() {
		super.turnOffRadio();
		try {
			if (player != null) {
				player.off();
			}
		} catch (FMPlayerException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isRadioOn() {
		boolean ret = false;
		try {
			if (player != null) {
				ret = player.isOn();
			}
		} catch (FMPlayerException e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public void play(int position) {
		super.play(position);
		Log.i("fmlog", "position:" + position);
		try {
			Log.i("fmlog", "mPlayer.isOn():" + player.isOn());
			if (!player.isOn()) {
				Thread.sleep(1500);
				player.on();
			}
			// position goes through tuneRadio, so it uses the same scale: 8760 tunes to 87600.
			tuneRadio(position);
		} catch (FMPlayerException e) {
			Log.i("fmlog", "Exception message:" + e.getMessage());
			e.printStackTrace();
		} catch (InterruptedException e) {
			Log.i("fmlog", "InterruptedException message:" + e.getMessage());
		}
	}

	@Override
	public void searchChannel() {
		super.searchChannel();
		Log.d("fmlog", "searchChannel-----------=");
		Log.d("fmlog", "mPlayer:" + player);
		if (player != null) {
			searchPosition = 0;
			if (channels != null) {
				channels.clear();
			}
			// Runs only with a player; otherwise no search starts and no completion broadcast is
			// sent.
			searchHandler.sendEmptyMessage(MSG_START);
		}
	}

	@Override
	public void cancelSearch() {
		super.cancelSearch();
		Log.d("fm", "cancelSearch-----------=");
		// Only the array length, the number of channels collected, carries information; it is
		// taken before the list is cleared.
		int[] position = new int[channels.size()];
		Intent intent = new Intent(
				"com.andlisoft.playsync.player.SEEK_FM_STATION_COMPLETE");
		intent.putExtra("frequency", position);
		context.sendBroadcast(intent);
		channels.clear();
		// Only MSG_UPDATE is removed; a MSG_START still queued is left in place.
		searchHandler.removeMessages(MSG_UPDATE);
	}

	@Override
	public int getCurrentFreq() {
		int freq = 0;
		try {
			// Dividing by 10 undoes tuneRadio's scaling, e.g. 87600 reads as 8760.
			freq = (int) (player.getCurrentChannel() / 10);
			Log.i("fmlog", "samsung getFrequency position:" + freq);
		} catch (FMPlayerException e) {
			e.printStackTrace();
		}
		return freq;
	}

	@Override
	public void destroy() {
		super.destroy();
		try {
			if (eventListener != null) {
				// The listener is removed before the player is switched off.
				player.removeListener(eventListener);
			}
			player.off();
		} catch (FMPlayerException e) {
			e.printStackTrace();
		}
	}

	public void seek(int position) {
		// Looks the player up again if it was never obtained.
		if (player == null) {
			try {
				player = (FMPlayer) context.getSystemService("FMPlayer");
				player.setListener(eventListener);
			} catch (FMPlayerException e) {
				e.printStackTrace();
			}
		}
		try {
			// 1 seeks down, 0 seeks up
			if (position == 1) {
				player.seekDown();
			} else if (position == 0) {
				player.seekUp();
			}
			// A position other than 0 or 1 skips both seeks and only logs.
			Log.d("TAG", "tuneUpOrDown " + player.getCurrentChannel());
		} catch (FMPlayerException e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getChannelCount() {
		return channels.size();
	}

}
