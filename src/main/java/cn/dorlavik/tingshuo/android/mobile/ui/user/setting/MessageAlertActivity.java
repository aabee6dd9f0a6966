/*
 * Edits three notification preferences and sends them to the server. initViews turns on each
 * SwitchImage whose AppPreferences flag is set, and the toggle listeners are separate classes
 * bound in bindListeners. saveSettings cancels any earlier SaveSettingsTask before starting a new
 * one. The task uploads the current states of all three switches.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.setting;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.account.AppPreferences;
import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.widget.SwitchImage;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class MessageAlertActivity extends RoboActivity {
	@InjectView(R.id.btn_back)
	ImageView backButton;

	@InjectView(R.id.station_title)
	TextView titleView;

	@InjectView(R.id.btn_more)
	TextView moreButton;

	@InjectView(R.id.si_new_activity)
	SwitchImage newActivitySwitch;

	@InjectView(R.id.si_new_interact)
	SwitchImage newInteractSwitch;

	@InjectView(R.id.si_system_info)
	SwitchImage systemInfoSwitch;

	private SaveSettingsTask saveTask;
	private Downloader downloader = new Downloader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_alert);

		initViews();
		bindListeners();
	}

	private void initViews() {
		titleView.setText("消息提醒");
		moreButton.setVisibility(View.INVISIBLE);
		// Switches are only turned on here, so an unset preference leaves the switch in the state
		// the layout gives it.
		if (AppPreferences.isNewActivity(this)) {
			newActivitySwitch.setChecked(true);
		}
		if (AppPreferences.isNewInteract(this)) {
			newInteractSwitch.setChecked(true);
		}
		if (AppPreferences.isSystemInfo(this)) {
			systemInfoSwitch.setChecked(true);
		}
	}

	private void bindListeners() {
		backButton.setOnClickListener(new MessageAlertFinishListener(this));
		newActivitySwitch
				.setOnToggleListener(new MessageAlertFirstSwitchListener(this));
		newInteractSwitch
				.setOnToggleListener(new MessageAlertSecondSwitchListener(this));
		systemInfoSwitch
				.setOnToggleListener(new MessageAlertThirdSwitchListener(this));
	}

	final void saveSettings() {
		// cancel(true) may interrupt the earlier upload. The new task reads all three switches
		// again, so it sends their current state.
		if (saveTask != null && !saveTask.isCancelled()) {
			saveTask.cancel(true);
			saveTask = null;
		}

		saveTask = new SaveSettingsTask();
		saveTask.execute();
	}

	class SaveSettingsTask extends AsyncTask<String, Void, Integer> {
		@Override
		protected Integer doInBackground(String... params) {
			return uploadSettings(params);
		}

		@Override
		protected void onPostExecute(Integer result) {
			handleResult(result);
		}

		protected Integer uploadSettings(String... params) {
			try {
				// Each checked switch becomes 1 and each unchecked one becomes 0. For example,
				// activity on, interact off and system on sends 1, 0, 1. The switches are read
				// from the background thread.
				int newActivity = newActivitySwitch.isChecked() ? 1 : 0;
				int newInteract = newInteractSwitch.isChecked() ? 1 : 0;
				int systemInfo = systemInfoSwitch.isChecked() ? 1 : 0;
				// Returns 0 when the server code is 0, 1 for any other code, and 2 on an
				// exception.
				if (downloader.uploadMessageSet(
						newActivity, newInteract, systemInfo).getCode() == 0) {
					return 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return 2;
			}
			return 1;
		}

		protected void handleResult(Integer result) {

		}

	}

}
