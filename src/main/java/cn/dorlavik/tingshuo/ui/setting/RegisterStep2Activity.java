/*
 * Sets the password for the phone number that step 1 verified, which arrives as the "phone" intent
 * extra. onClickRegister checks both password fields locally, then RegisterAsync sends the phone
 * and password off the UI thread. An error code of 0 leads to onGotoLogin, which stores the phone
 * and password in AppConfig's static fields and closes the screen; any other code is shown as a
 * message.
 */
package cn.dorlavik.tingshuo.ui.setting;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.api.UserServiceApi;
import cn.dorlavik.tingshuo.util.AppConfig;
import cn.dorlavik.tingshuo.util.ServerStatusCode;

/**
 * 注册步骤2 设置密码
 */
public class RegisterStep2Activity extends Activity implements View.OnClickListener {
	private EditText editPwd1;
	private EditText editPwd2;
	private Button btnRegister;
	/**
	 * Read from the intent in onCreate; it is null if the activity was started without the extra.
	 */
	private String mphone;

	private ImageButton btnBack;
	private TextView title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_step2);
		editPwd1 = (EditText) findViewById(R.id.user_register_pwd1);
		editPwd2 = (EditText) findViewById(R.id.user_register_pwd2);
		btnRegister = (Button) findViewById(R.id.user_log_in_register);
		btnRegister.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title_text);
		title.setText("设置密码");

		btnBack = (ImageButton) findViewById(R.id.back_btn);
		btnBack.setOnClickListener(this);
		mphone = getIntent().getStringExtra("phone");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.user_log_in_register:
			onClickRegister();
			break;
		}
	}

	/**
	 * 注册成功，保存注册信息并返回登录界面
	 */
	public void onGotoLogin() {
		// editPwd1 is read again here; it equals pwd2 because onClickRegister checked that before
		// sending.
		AppConfig.reg_phone = mphone;
		AppConfig.reg_pwd = editPwd1.getEditableText().toString();
		finish();
	}

	/**
	 * 注册
	 */
	public void onClickRegister() {
		String pwd1 = editPwd1.getEditableText().toString();
		String pwd2 = editPwd2.getEditableText().toString();

		// The checks run in order: first field empty, second field empty, then mismatch; the first
		// one that fails shows a toast and stops.
		if (pwd1.length() == 0) {
			Toast.makeText(getBaseContext(), "密码不能为空", Toast.LENGTH_LONG)
					.show();
			return;
		} else if (pwd2.length() == 0) {
			Toast.makeText(getBaseContext(), "确认密码不能为空，请再次输入密码",
					Toast.LENGTH_LONG).show();
			return;
		} else if (!pwd1.equals(pwd2)) {
			Toast.makeText(getBaseContext(), "两次输入的密码不一致", Toast.LENGTH_LONG)
					.show();
			return;
		}
		// Sends pwd2, which the check above has shown to equal pwd1.
		new RegisterAsync().execute(mphone, pwd2);
	}

	private class RegisterAsync extends AsyncTask<String, Void, UserServiceApi> {
		@Override
		protected UserServiceApi doInBackground(String... params) {
			String phone = params[0];
			String pwd = params[1];
			UserServiceApi api = new UserServiceApi();
			api.register(phone, pwd);
			return api;
		}

		@Override
		protected void onPostExecute(UserServiceApi api) {
			// 0 means the account was created; any other value is turned into a message.
			int code = Integer.parseInt(api.getErrorCode());
			if (code != 0) {
				// 错误信息显示
				ServerStatusCode serCode = new ServerStatusCode();
				String message = serCode.isCode(code);
				Toast.makeText(getBaseContext(), message, Toast.LENGTH_LONG)
						.show();
			} else {
				onGotoLogin();
			}
		}
	}
}
