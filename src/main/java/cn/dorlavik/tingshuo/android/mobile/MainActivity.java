/*
 * Shows the splash layout, waits two seconds on a background thread, then opens either the main
 * screen or the help guide. The choice depends on whether the guide version saved in preferences
 * matches the installed app version. The worker posts a message to a handler built on the UI
 * thread, so the screen switch runs there, and the back key skips the wait. The volatile isClosed
 * flag is shared by the worker, the handler, the back key and onDestroy, and lets the switch
 * happen at most once.
 */
package cn.dorlavik.tingshuo.android.mobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import cn.dorlavik.tingshuo.HelpActivity;
import cn.dorlavik.tingshuo.TSMainActivity;
import cn.dorlavik.tingshuo.util.PreferenceHelper;
import cn.dorlavik.tingshuo.util.SysUtil;

public class MainActivity extends Activity {
	/**
	 * Read by the worker thread after its sleep, hence volatile; set when the next screen is
	 * launched or the activity is destroyed.
	 */
	private volatile boolean isClosed;
	public String cur_version = "";
	private Handler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		// Must be assigned before the worker starts, because the thread uses it after sleeping;
		// created on the UI thread so handleMessage runs there.
		handler = new SplashHandler();
		doStartWorker();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Keeps the worker from posting and doLoadingFinish from launching a screen after
		// destruction.
		this.isClosed = true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back skips the remaining delay; other keys return false and are not passed to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doLoadingFinish();
			handled = true;
		}
		return handled;
	}

	private void doStartWorker() {
		new Thread() {
			@Override
			public void run() {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					// An interrupt only ends the wait early; the finish message is still sent.
					e.printStackTrace();
				}

				if (!isClosed) {
					Message msg = handler.obtainMessage();
					Bundle bundle = new Bundle();
					bundle.putBoolean("finish", true);
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	public void doLoadingFinish() {
		if (isClosed) {
			return;
		}
		// Set before launching, so a second trigger (back key, then the handler message) returns
		// at the guard above.
		isClosed = true;
		PreferenceHelper helper = new PreferenceHelper(getBaseContext());
		// Null when nothing was saved yet, which leads to the guide; e.g. saved "1.2" against
		// installed "1.3" also opens HelpActivity.
		String rem_version = helper.getString(PreferenceHelper.PreferenceType.home_guide);
		cur_version = SysUtil.getAppVersionName(getBaseContext());
		// Show the guide unless it was already seen for this app version
		if ((rem_version != null) && (rem_version.equals(cur_version))) {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(this, TSMainActivity.class);
			startActivity(intent);
			finish();
		} else {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(this, HelpActivity.class);
			startActivity(intent);
			finish();
		}
	}

	private class SplashHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			if (b.getBoolean("finish")) {
				doLoadingFinish();
			}
		}
	}
}
