/*
 * Screen shown when GPS positioning fails: it offers manual city selection, which replaces this
 * screen, or opens the system location settings, and wires a back listener.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.ui.BaseActivity;

import roboguice.inject.InjectView;

public class PositionFailueActivity extends BaseActivity implements View.OnClickListener {

	@InjectView(R.id.gps_select_city_btn)
	Button selectCityButton;
	
	@InjectView(R.id.gps_open)
	Button openGpsButton;
	
	@InjectView(R.id.btn_back)
	ImageView backButton;
	
	@InjectView(R.id.station_title)
	TextView titleView;
	
	@InjectView(R.id.btn_more)
	TextView moreButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gps_position_failure);
		
		this.selectCityButton.setOnClickListener(this);
		this.openGpsButton.setOnClickListener(this);
		
		onUserInfoSaved();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gps_select_city_btn:
			// finish removes this screen, so pressing back from city selection does not return
			// here.
			startActivity(SelectAllCityActivity.createIntent(this, null, 0, false, 2));
			finish();
			break;
		case R.id.gps_open:
			// 转到系统的GPS设置
			startActivityForResult( new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Sets the title, hides the more button and attaches the back listener; it runs after
	 * setContentView, when the injected views exist.
	 */
	private void onUserInfoSaved() {
		titleView.setText("GPS定位失败");
		moreButton.setVisibility(View.GONE);
		
		this.backButton.setOnClickListener(new PositionFailureBackListener(this));
		
	}
	
}
