package cn.dorlavik.tingshuo.ui.usercenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.util.AppConfig;

/**
 * 用户详情: the account of the user logged in, its name and bound phone.
 */
public class UserDetailActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_detail_layout);
		findViewById(R.id.back_btn).setOnClickListener(this);
		((TextView) findViewById(R.id.title_text)).setText("用户详情");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume: binding a phone on another screen changes it.
		AppConfig appconfig = AppConfig.getInstance(this);
		((TextView) findViewById(R.id.user_name_text)).setText(appconfig.getUserName());
		((TextView) findViewById(R.id.user_phone_text)).setText(appconfig.getUserPhone());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		default:
			break;
		}
	}
}
