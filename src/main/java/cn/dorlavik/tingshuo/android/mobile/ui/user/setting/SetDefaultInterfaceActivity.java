/*
 * Lets the user pick one of three rows as the default screen and marks the pick with a check
 * image. initViews shows the mark for the stored AppPreferences value. The three row listeners
 * live in separate classes. Given 1, 2 or 3, showSelection shows exactly one of the three marks.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.account.AppPreferences;
import cn.dorlavik.tingshuo.util.Logger2;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class SetDefaultInterfaceActivity extends RoboActivity {

	@InjectView(R.id.btn_back)
	ImageView backButton;

	@InjectView(R.id.station_title)
	TextView titleView;

	@InjectView(R.id.btn_more)
	TextView moreButton;

	@InjectView(R.id.layout_radio)
	RelativeLayout radioLayout;

	@InjectView(R.id.layout_road)
	RelativeLayout roadLayout;
	
	@InjectView(R.id.select_radio)
	ImageView radioCheck;
	@InjectView(R.id.select_road)
	ImageView roadCheck;

	@InjectView(R.id.layout_car)
	RelativeLayout carLayout;
	@InjectView(R.id.select_car)
	ImageView carCheck;
	/**
	 * These type numbers match the cases in showSelection: 1 for the radio row, 2 for road and 3
	 * for car.
	 */
	int radioType = 1;
	int roadType = 2;
	int carType = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_defult_interface);

		initViews();
		bindListeners();
	}

	private void initViews() {
		titleView.setText("设置默认界面");
		moreButton.setVisibility(View.INVISIBLE);
		// At most one mark is made visible here. A stored value matching none of the three cases
		// shows no mark beyond the layout's defaults.
		switch (AppPreferences.getDefaultInterface(this)) {
		case AppPreferences.INTERFACE_TYPE_0:
			radioCheck.setVisibility(View.VISIBLE);
			break;
		case AppPreferences.INTERFACE_TYPE_1:
			roadCheck.setVisibility(View.VISIBLE);
			break;
		case AppPreferences.INTERFACE_TYPE_3:
			carCheck.setVisibility(View.VISIBLE);
			break;
		}
	}

	private void bindListeners() {
		backButton.setOnClickListener(new SetDefaultInterfaceFinishListener(this));
		radioLayout.setOnClickListener(new InterfaceSelectFirstListener(this));
		roadLayout.setOnClickListener(new InterfaceSelectSecondListener(this));
		carLayout.setOnClickListener(new InterfaceSelectThirdListener(this));
	}

	// 显示选择结果
	final void showSelection(int type) {
		Logger2.error("dev--type", String.valueOf(type));
		// Each case sets all three marks so that the previous pick is cleared. For example, 3
		// shows only carCheck. Any value other than 1, 2 or 3 changes nothing.
		switch (type) {
		case 1:
			radioCheck.setVisibility(View.VISIBLE);
			roadCheck.setVisibility(View.INVISIBLE);
			carCheck.setVisibility(View.INVISIBLE);
			break;
		case 2:
			radioCheck.setVisibility(View.INVISIBLE);
			roadCheck.setVisibility(View.VISIBLE);
			carCheck.setVisibility(View.INVISIBLE);
			break;
		case 3:
			radioCheck.setVisibility(View.INVISIBLE);
			roadCheck.setVisibility(View.INVISIBLE);
			carCheck.setVisibility(View.VISIBLE);
			break;
		}
	}

}
