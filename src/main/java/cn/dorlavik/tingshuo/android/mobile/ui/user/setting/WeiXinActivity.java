/*
 * Shows a fixed title and a QR code image, with one listener for the back button and one for the
 * QR code.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class WeiXinActivity extends RoboActivity {

	@InjectView(R.id.btn_back)
	ImageView backButton;

	@InjectView(R.id.station_title)
	TextView titleView;

	@InjectView(R.id.btn_more)
	TextView moreButton;

	@InjectView(R.id.weixin_qr_code)
	ImageView qrCodeView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weixin);

		initViews();
		bindListeners();
	}

	private void initViews() {
		titleView.setText("官方微信");
		moreButton.setVisibility(View.INVISIBLE);
	}

	private void bindListeners() {
		backButton.setOnClickListener(new WeiXinFinishListener(this));
		// Clicking the QR image itself, not a separate button, triggers WeiXinSaveQrListener.
		qrCodeView.setOnClickListener(new WeiXinSaveQrListener(this));
	}
}
