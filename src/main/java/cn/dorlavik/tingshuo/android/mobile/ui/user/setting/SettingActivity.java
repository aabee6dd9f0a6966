/*
 * Settings screen that reflects the stored auto-play flag and the login state, then routes each
 * row to its own listener class. The auto-play SwitchImage is turned on only when AppPreferences
 * says so. The logout button is removed when the user is not logged in. logoutButton,
 * confirmLogoutButton and cancelButton each get a separate listener.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.account.AppPreferences;
import cn.dorlavik.tingshuo.android.mobile.account.UserManager;
import cn.dorlavik.tingshuo.android.mobile.widget.SwitchImage;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class SettingActivity extends RoboActivity {
	@InjectView(R.id.btn_back)
	ImageView backButton;

	@InjectView(R.id.station_title)
	TextView titleView;

	@InjectView(R.id.btn_more)
	TextView moreButton;

	@InjectView(R.id.layout_set_default_interface)
	RelativeLayout defaultInterfaceLayout;

	@InjectView(R.id.layout_set_default_city)
	RelativeLayout defaultCityLayout;

	@InjectView(R.id.si_auto_play)
	SwitchImage autoPlaySwitch;

	@InjectView(R.id.layout_message_alert)
	RelativeLayout messageAlertLayout;
	@InjectView(R.id.function_introduction_rl)
	RelativeLayout introductionLayout;
	@InjectView(R.id.layout_about)
	RelativeLayout aboutLayout;

	@InjectView(R.id.btn_logout)
	Button logoutButton;

	@InjectView(R.id.logout_rl)
	RelativeLayout logoutLayout;
	@InjectView(R.id.confirm_logout)
	Button confirmLogoutButton;
	@InjectView(R.id.cancel)
	Button cancelButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		initViews();
		bindListeners();
	}

	private void initViews() {
		titleView.setText("设置");
		moreButton.setVisibility(View.INVISIBLE);
		// The switch is only turned on here; when auto-play is off it keeps its layout state.
		if (AppPreferences.isAutoPlay(this)) {
			autoPlaySwitch.setChecked(true);
		}
		if (!UserManager.getInstance().isLoggedIn()) {
			// GONE rather than INVISIBLE, so the button also gives up its space in the layout.
			logoutButton.setVisibility(View.GONE);
		}
	}

	private void bindListeners() {
		// Each listener is constructed with just this activity.
		backButton.setOnClickListener(new SettingFinishListener(this));
		defaultInterfaceLayout.setOnClickListener(new SettingOpenInterfaceListener(this));
		defaultCityLayout.setOnClickListener(new SettingOpenCityListener(this));
		autoPlaySwitch.setOnToggleListener(new SettingSwitchListener(this));
		messageAlertLayout.setOnClickListener(new SettingOpenMessageAlertListener(this));
		introductionLayout.setOnClickListener(new SettingOpenIntroListener(this));
		aboutLayout.setOnClickListener(new SettingOpenAboutListener(this));
		logoutButton.setOnClickListener(new SettingShowOverlayListener(this));
		confirmLogoutButton.setOnClickListener(new SettingLogoutListener(this));
		cancelButton.setOnClickListener(new SettingHideOverlayListener(this));
	}
}
