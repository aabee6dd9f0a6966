/*
 * Base class for a per-device FM radio facade. Its instance methods do nothing or return defaults
 * until a subclass overrides them. getInstance picks a subclass from Build.MANUFACTURER and
 * Build.MODEL and keeps it in one static field. Callers get that object, then turn it on, tune or
 * seek. Seek progress and results come back through the broadcast actions declared here, not
 * through return values. destroy clears the static field so the next getInstance builds a new
 * object. saveFreq and loadFreq keep one frequency in private shared preferences, apart from any
 * instance.
 */
package com.elberen.fm;

import android.content.Context;
import android.os.Build;
import android.util.Log;

public class FmRadio {

	/* 对外广播 */
	public static final String ACTION_SEEK_SINGLE_FREQUENCY = "com.andlisoft.playsync.player.SEEK_SIGNLE_FREQUENCY";
	/**
	 * Subclasses send this action when a seek finishes or is cancelled, with an int array under
	 * the extra "frequency". The single-frequency action above carries one int under the same key.
	 */
	public static final String ACTION_SEEK_STATION_COMPLETE = "com.andlisoft.playsync.player.SEEK_FM_STATION_COMPLETE";
	public static final String ACTION_SEEK_ERROR = "com.andlisoft.playsync.player.SEEK_FM_ERROR";
	/* FM默认频率 */
	public static final int DEFAULT_FREQ = 8760;
	/**
	 * HtcFmRadio.turnOnRadio falls back to this value when the service reports no current
	 * frequency.
	 */
	public static final int DEFAULT_FREQ_ALT = 8760;
	public static final int MAX_FREQ = 87500;
	public static final int MAX_FREQ_ALT = 87500;

	/**
	 * Both stay -1 until setSeekStart or setSeekEnd assigns them.
	 */
	public int seekStart = -1;
	public int seekEnd = -1;

	/**
	 * Shared by every caller of getInstance; destroy resets it to null.
	 */
	private static FmRadio instance = null;

	public static FmRadio getInstance(Context context) {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		Log.d("TAG", "MANUFACTURER---------=" + manufacturer);
		Log.d("TAG", "MODEL---------=" + model);
		// Matching uses exact, case-sensitive equality, except for one contains check on the
		// model. A listed manufacturer with an unlisted model creates nothing.
		if ("HTC".equals(manufacturer)) {
			if (model.contains("Desire HD")) {
				// Each branch builds only while instance is null, so after the first match every
				// later call returns that same object.
				if (instance == null) {
					instance = new HtcFmRadio(context);
				}
			} else if ("HTC Desire".equals(model)) {
				if (instance == null) {
					instance = new HtcFmRadio(context);
				}
			}
		} else if ("HUAWEI".equals(manufacturer) && "U9200".equals(model)) {
			// 华为 U9200
			if (instance == null) {
				instance = new HuaweiFmRadio(context);
			}
		} else if ("motorola".equals(manufacturer) && "ME865".equals(model)) {
			// 摩托罗拉 ME865
			if (instance == null) {
				instance = new MotoFmRadio(context);
			}
		} else if ("samsung".equals(manufacturer)
				&& ("GT-I9100".equals(model) || "GT-I9300".equals(model) || "GT-I9100G"
						.equals(model))) {
			// GT-I9100,GT-I9300,GT-I9100G
			if (instance == null) {
				instance = new SamsungFmRadio(context);
			}
		} else if ("LENOVO".equals(manufacturer) && "Lenovo A660".equals(model)) {
			if (instance == null) {
				instance = new MediatekFmRadio(context);

			}
		}
		// On an unmatched device this returns whatever instance already exists, or null if none
		// was made. isSupportedDevice also accepts "IPND5", which no branch here builds.
		return instance;
	}

	/**
	 * 打开收音机
	 * */
	public boolean turnOnRadio() {
		// Base defaults: not on, no frequency (-1), zero channels and zero volume.
		return false;
	};

	/**
	 * 关闭收音机
	 * */
	public void turnOffRadio() {
	};

	/**
	 * 收音机是否已打开
	 * */
	public boolean isRadioOn() {
		return false;
	};

	/**
	 * 播放FM频率
	 * */
	public void play(int freq) {
		Log.d("TAG", "play---------");
	};

	/**
	 * 获取当前FM频率
	 * */
	public int getCurrentFreq() {
		return -1;
	};

	/**
	 * 搜索FM信号
	 * */
	public void searchChannel() {
	};

	/**
	 * 取消搜索
	 * */
	public void cancelSearch() {
	};

	/**
	 * 搜索到的频道数
	 * */
	public int getChannelCount() {
		return 0;
	};

	/**
	 * 搜索FM频率列表
	 * */
	public void seekFmList(SeekListener listener) {
	}

	public void tuneRadio(int freq) {
	}

	public void setVolume(int num) {
	}

	public int getMaxVolume() {
		return 0;
	}

	public int getVolume() {
		return 0;
	}

	public void setSeekStart(int start) {
		this.seekStart = start;
	}

	public void setSeekEnd(int end) {
		this.seekEnd = end;
	}

	/**
	 * 保存FM频率
	 * */
	public static void saveFreq(Context context, int freq) {
		// commit writes synchronously under file "CurrentFreq", key "freq"; its boolean result is
		// ignored.
		context.getSharedPreferences("CurrentFreq", Context.MODE_PRIVATE)
				.edit().putInt("freq", freq).commit();
	}

	/**
	 * 读取FM频率
	 * */
	public static int loadFreq(Context context) {
		// Returns 0 when nothing has been saved.
		return context.getSharedPreferences("CurrentFreq", Context.MODE_PRIVATE).getInt("freq", 0);
	}

	public void destroy() {
		// Only drops the static reference. Subclasses call this first and then release their own
		// bindings and receivers.
		instance = null;
	}

	/**
	 * 当前设备是否支持FM收音机功能
	 * */
	public static boolean isSupportedDevice() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		// Same device list as getInstance, plus the model "IPND5" from any manufacturer.
		if (("HTC".equals(manufacturer) && (model.contains("Desire HD") || model
				.equals("HTC Desire")))
				|| ("HUAWEI".equals(manufacturer) && "U9200".equals(model))
				|| ("motorola".equals(manufacturer) && "ME865".equals(model))
				|| ("samsung".equals(manufacturer) && ("GT-I9100"
						.equals(model)
						|| "GT-I9300".equals(model) || "GT-I9100G"
							.equals(model)))
				|| "IPND5".equals(model)
				|| ("LENOVO".equals(manufacturer) && "Lenovo A660"
						.equals(model))) {
			return true;
		}
		return false;
	}

	public interface SeekListener {

		void onFrequencyFound(int freq);

		void onStationsFound(int[] stations);
	}
}
