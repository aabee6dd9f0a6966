/*
 * Runs the first registration step: it asks the server to send an SMS code to a phone number, then
 * checks the code the user types and moves on to RegisterStep2Activity. A tap on the get-code
 * button checks the number with PhoneLegitimate and starts GetCodeAsync; that task makes the
 * network call off the UI thread and updates the button in onPostExecute. After a successful send,
 * the task posts message 1 to the static handler after TIME, and the handler lets the user ask
 * again. The isGetCode flag is shared by the click handler, both outcomes of GetCodeAsync and the
 * handler. A tap on verify runs VerifyCodeAsync, and an error code of 0 leads to onGotoNext.
 */
package cn.dorlavik.tingshuo.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.api.SMSVerifyApi;
import cn.dorlavik.tingshuo.util.LogUtil;
import cn.dorlavik.tingshuo.util.PhoneLegitimate;
import cn.dorlavik.tingshuo.util.ServerStatusCode;

/**
 * 注册步骤1 手机号码输入和验证
 */
public class RegisterStep1Activity extends Activity implements View.OnClickListener {
	private EditText editPhone;
	private EditText editCode;
	private Button btnCode;
	private Button btnVerify;
	/**
	 * Delay in milliseconds before another code can be requested: 120000 ms is 120 seconds.
	 */
	private static final int TIME = 120000;
	/**
	 * Created by initHandler and set to null in onDestroy, so GetCodeAsync checks it for null
	 * before posting.
	 */
	public static Handler handler;
	/**
	 * This is set to false when a code request is sent, and set back to true when the server refuses
	 * it or by message 1 in the handler.
	 */
	private boolean isGetCode = true;// 是否可以获取验证码 true 可以 false不可以

	private ImageButton btnBack;
	private TextView title;

	@Override
	public void onCreate(Bundle savedInstanceStated) {
		super.onCreate(savedInstanceStated);
		setContentView(R.layout.register_step1);
		editPhone = (EditText) findViewById(R.id.user_log_in_textName);
		editCode = (EditText) findViewById(R.id.user_log_in_textPassword);
		btnCode = (Button) findViewById(R.id.user_login_getcode);
		btnVerify = (Button) findViewById(R.id.user_login_verify);
		btnCode.setOnClickListener(this);
		btnVerify.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title_text);
		title.setText("注册");

		btnBack = (ImageButton) findViewById(R.id.back_btn);
		btnBack.setOnClickListener(this);
		// The handler is created after btnCode is bound because message 1 changes that button.
		initHandler();
	}

	@Override
	protected void onDestroy() {
		// Drops a pending re-enable message so it cannot run against a destroyed screen; this has
		// to happen before the field is set to null.
		handler.removeMessages(1);
		handler = null;
		super.onDestroy();
	}

	private void initHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Sent TIME ms after a successful send; it restores the orange button and allows
				// another request.
				case 1:
					isGetCode = true;
					btnCode.setText("获取验证码");
					btnCode.setBackgroundResource(R.drawable.button_bg_orange);
					break;
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		// 获取验证码
		case R.id.user_login_getcode:
			// Taps are ignored while a request is in flight or during the 120 s after a successful
			// send.
			if (isGetCode) {
				onClickGetCode();
			}
			break;
		// 对验证码验证
		case R.id.user_login_verify:
			onClickVerifyCode();
			break;
		}
	}

	/**
	 * 获取验证码
	 */
	public void onClickGetCode() {
		String phone = editPhone.getEditableText().toString();
		if (phoneLegiti(phone)) {
			// The flag is cleared before the task starts so a quick second tap cannot send a
			// second request.
			isGetCode = false;
			new GetCodeAsync().execute(phone);
		} else {
			Toast.makeText(this, "请输入合法手机号", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 验证码验证
	 */
	public void onClickVerifyCode() {
		String phone = editPhone.getEditableText().toString();
		// Verify only checks the length and the first digit, so for example "12345678901" passes
		// here even though get-code uses PhoneLegitimate.
		if (phone.length() != 11) {
			Toast.makeText(getBaseContext(), "请输入11位手机号!", Toast.LENGTH_LONG)
					.show();
			return;
		} else {
			if (phone.charAt(0) != '1') {
				Toast.makeText(getBaseContext(), "请输入有效手机号码!",
						Toast.LENGTH_LONG).show();
				return;
			}
		}
		String code = editCode.getEditableText().toString();
		// Only an empty code is rejected locally; the server decides whether a non-empty code is
		// correct.
		if (code.length() == 0) {
			Toast.makeText(getBaseContext(), "请输入短信验证码!", Toast.LENGTH_LONG)
					.show();
			return;
		}
		new VerifyCodeAsync().execute(phone, code);
	}

	/**
	 * 验证成功，跳转到步骤2
	 */
	public void onGotoNext(String phone) {
		// The phone is the one the verify request checked, not the field's current text.
		Intent intent = new Intent();
		intent.putExtra("phone", phone);
		intent.setClass(this, RegisterStep2Activity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * 判断电话号码是否合法
	 * 
	 * @param phone
	 */
	private boolean phoneLegiti(String phone) {
		PhoneLegitimate mphonelegitimate = new PhoneLegitimate();
		return mphonelegitimate.isPhoneNumberVaild(phone);
	}

	/**
	 * Turns a nonzero server error code into a message through ServerStatusCode and toasts it;
	 * both tasks use it.
	 */
	private void code(int code) {
		// 错误信息显示
		ServerStatusCode serCode = new ServerStatusCode();
		String message = serCode.isCode(code);
		Toast.makeText(getBaseContext(), message, Toast.LENGTH_LONG).show();
	}

	/**
	 * 验证码验证
	 * 
	 * 参数1 手机号 参数2 验证码
	 */
	private class VerifyCodeAsync extends AsyncTask<String, Void, SMSVerifyApi> {
		/**
		 * Set in doInBackground and read in onPostExecute, which AsyncTask runs after
		 * doInBackground has finished.
		 */
		private String phone;

		@Override
		protected SMSVerifyApi doInBackground(String... params) {
			phone = params[0];
			String code = params[1];
			SMSVerifyApi api = new SMSVerifyApi();
			api.applySMSVerifyApCheckCode(phone, code);
			return api;
		}

		@Override
		protected void onPostExecute(SMSVerifyApi api) {
			// The error code comes back as a string; 0 means the code matched, and any other value
			// is shown as a message.
			int code = Integer.parseInt(api.getErrorCode());
			if (code != 0) {
				code(code);
			} else {
				onGotoNext(phone);
			}
		}
	}

	/**
	 * 获取验证码请求
	 * 
	 * 参数1：手机号
	 */
	private class GetCodeAsync extends AsyncTask<String, Void, SMSVerifyApi> {
		@Override
		protected SMSVerifyApi doInBackground(String... params) {
			String phone = params[0];
			LogUtil.e("phone", phone);
			SMSVerifyApi api = new SMSVerifyApi();
			api.applyUserRegistGetCode(phone);
			return api;
		}

		@Override
		protected void onPostExecute(SMSVerifyApi api) {
			int code = Integer.parseInt(api.getErrorCode());
			// On success the button stays disabled and grey, and re-enabling is scheduled for TIME
			// later.
			if (code == 0) {
				isGetCode = false;
				btnCode.setBackgroundResource(R.drawable.button_bg_gray);
				btnCode.setText("已下发");
				Toast.makeText(getBaseContext(), "验证码短信已下发，请查收。",
						Toast.LENGTH_LONG).show();
				// The handler is null once the activity has been destroyed; in that case no
				// re-enable is scheduled.
				if (handler != null) {
					handler.sendEmptyMessageDelayed(1, TIME);
				}
			} else {
				// On failure the button is usable again straight away so the user can retry.
				isGetCode = true;
				code(code);
			}
		}
	}
}
