/*
 * Startup screen that initializes the user manager, network status and push, then runs InitTask on
 * a new thread. InitTask creates directories, restarts unfinished downloads and fetches the first
 * station for the saved city name. It reports to SplashHandler with message 0 on success or 1 on
 * any exception. The handler reads station and startTime from this activity to pick the next
 * screen. startTime is reused to log how long each step took.
 */
package cn.dorlavik.tingshuo.android.mobile.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.account.UserManager;
import cn.dorlavik.tingshuo.android.mobile.bean.DownloadManager;
import cn.dorlavik.tingshuo.android.mobile.bean.DownloadTask;
import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.Station;
import cn.dorlavik.tingshuo.android.mobile.model.ZHResponse;
import cn.dorlavik.tingshuo.android.mobile.receiver.PushMessageReceiver;
import cn.dorlavik.tingshuo.android.mobile.utils.FileUtils;
import cn.dorlavik.tingshuo.android.mobile.utils.InputNetworkUtils;
import cn.dorlavik.tingshuo.util.Logger2;
import cn.dorlavik.tingshuo.android.mobile.utils.UserPreferences;

import com.umeng.analytics.MobclickAgent;

public class SplashActivity extends Activity {

	/**
	 * Built while the activity is constructed on the main thread, so its messages are handled
	 * there even though InitTask sends them from a worker thread.
	 */
	private Handler handler = new SplashHandler(this);
	Downloader downloader;
	Station station;
	long startTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		MobclickAgent.openActivityDurationTrack(false);
		downloader = new Downloader();

		UserManager.getInstance().init(getApplicationContext());
		InputNetworkUtils.updateNetworkStatus(this);
		PushMessageReceiver.startPush(this);
		new Thread(new InitTask()).start();
	}

	private void resumeDownloads() {
		for (DownloadTask task : DownloadManager.getInstance(this).getTasks()) {
			// Restarts every task whose status is anything other than exactly "status_complete".
			if (!task.getStatus().equals("status_complete")) {
				DownloadManager.getInstance(this).startDownload(task);
			}
		}
	}
	
	/**
	 * Prepares directories, downloads and the first station off the main thread.
	 */
	class InitTask implements Runnable {
		@Override
		public void run() {
			try {
				startTime = System.currentTimeMillis();
				FileUtils.ensureDirs();
				Logger2.error("Nolan", "mkdirs:"+(System.currentTimeMillis() - startTime));
				// Each step resets startTime before it begins, so each log line shows only that
				// step's milliseconds.
				startTime = System.currentTimeMillis();
				resumeDownloads();
				Logger2.error("Nolan", "resumeDownload:"+(System.currentTimeMillis() - startTime));
				startTime = System.currentTimeMillis();
				ZHResponse<Station> result = downloader.getFirstStation(UserPreferences
						.getInstance(SplashActivity.this).getCityName());
				// Written on the worker thread and read later by SplashHandler. If an earlier step
				// throws, station keeps its previous value and message 1 is sent.
				station = result.getData();
				Logger2.error("Nolan", "getFirstStation:"+(System.currentTimeMillis() - startTime));
				startTime = System.currentTimeMillis();
				handler.sendEmptyMessage(0);
			} catch (Exception e) {
				// A failure still sends a message, so the splash still moves on to the next
				// screen.
				handler.sendEmptyMessage(1);
			}
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
}
