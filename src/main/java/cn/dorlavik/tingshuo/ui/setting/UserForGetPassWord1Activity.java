/*
 * First step of a password reset: the user enters a phone number, asks for an SMS code, then
 * submits number and code. Each server call runs in an AsyncTask whose onPostExecute, on the UI
 * thread, reads the error code. Zero means success and any other value is shown as a toast through
 * code(). After a code is sent, the button is locked and a delayed message to the static handler
 * unlocks it two minutes later. A verified number opens the second step, which receives that
 * number.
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
import cn.dorlavik.tingshuo.util.PhoneLegitimate;
import cn.dorlavik.tingshuo.util.ServerStatusCode;

public class UserForGetPassWord1Activity extends Activity implements View.OnClickListener{
	
	/**
	 * Set only when VerifyCodeAsync succeeds, just before onGotoNext reads it.
	 */
	private String mPhone;
	private EditText editPhone;
	private EditText editCode;
	
	private Button btnCode;
	private Button btnVerify;
	/**
	 * Created in onCreate and nulled in onDestroy, so GetCodeAsync checks it for null before
	 * posting the unlock message.
	 */
	public static Handler handler;
	/**
	 * False from a code request until it fails or message 1 arrives, so repeated taps cannot
	 * request another SMS during that time.
	 */
	private boolean isGetCode = true;
	// Delay before the "get code" button is enabled again
	private static final int TIME = 1000 * 60*2;
	
	private TextView title;
	private ImageButton btnBack;
	
	@Override
	public void onCreate(Bundle savedInstanceStated) {
		super.onCreate(savedInstanceStated);
		setContentView(R.layout.register_step1);
		
		editPhone = (EditText)findViewById(R.id.user_log_in_textName);
		editCode  = (EditText)findViewById(R.id.user_log_in_textPassword);
		
		btnCode   = (Button)findViewById(R.id.user_login_getcode);
		btnVerify = (Button)findViewById(R.id.user_login_verify);
		btnCode.setOnClickListener(this);
		btnVerify.setOnClickListener(this);

		title = (TextView)findViewById(R.id.title_text);
		title.setText("重置密码");
		btnBack = (ImageButton)findViewById(R.id.back_btn);
		btnBack.setOnClickListener(this);
		
		initHandler();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// Drops a pending unlock message so it cannot touch btnCode after the activity is
			// gone.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}
	private void initHandler() {
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// The only message sent is what 1 from GetCodeAsync, so this unlocks the button
				// and restores its label and colour.
				case 1:
					isGetCode = true;
					btnCode.setText("获取验证码");
					btnCode.setBackgroundResource(R.drawable.button_bg_orange);
					break;

				default:
					break;
				}
			}
		};
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.user_login_getcode:
			// Taps are ignored while a request is in flight or the two-minute lock is running.
			if (isGetCode) {
				onClickGetCode();
			}
			break;
		case R.id.user_login_verify:
			onClickVerifyCode();
			break;
		default :
			break;
		}
	}
	
	public void onClickGetCode() {
		String phone = editPhone.getEditableText().toString();
		if (phoneLegiti(phone)) {
			// Cleared before the task starts, so a second tap made before the server answers sends
			// no second request.
			isGetCode = false;
			new GetCodeAsync().execute(phone);
		}else {
			Toast.makeText(this, "请输入合法手机号", Toast.LENGTH_LONG).show();
		}
	}
	private boolean phoneLegiti(String phone) {
		PhoneLegitimate mphonelegitimate = new PhoneLegitimate();
		return mphonelegitimate.isPhoneNumberVaild(phone);
	}
	public void onClickVerifyCode() {
		String phone = editPhone.getEditableText().toString();
		// Uses its own length and first-digit test, not phoneLegiti; for example "12345678901"
		// passes both checks here.
		if (phone.length()!=11) {
			Toast.makeText(getBaseContext(), "请输入11位手机号!", Toast.LENGTH_LONG).show();
			return ;
		}else if (phone.charAt(0)!='1') {
			Toast.makeText(getBaseContext(), "请输入有效手机号码!", Toast.LENGTH_LONG).show();
			return ;
		}
		String code = editCode.getEditableText().toString();
		if (code.length()==0) {
			Toast.makeText(getBaseContext(), "请输入短信验证码!", Toast.LENGTH_LONG).show();
			return ;
		}
		new VerifyCodeAsync().execute(phone,code);
	}
	/**
	 * Passes on the number that was verified, not the current content of the phone field.
	 * finish() keeps the back button from returning to this step.
	 */
	public void onGotoNext() {
		Intent intent = new Intent();
		intent.setClass(this, UserForGetPassWord2Activity.class);
		intent.putExtra("phone", mPhone);
		startActivity(intent);
		finish();
	}
	private class VerifyCodeAsync extends AsyncTask<String, Void, SMSVerifyApi> {

		private String phone;

		@Override
		protected SMSVerifyApi doInBackground(String... params) {
			// Kept in a field so onPostExecute can store the verified number in mPhone.
			phone = params[0];
			String code = params[1];
			SMSVerifyApi api = new SMSVerifyApi();
			api.applySMSVerifyApCheckCode(phone,code);
			return api;
		}

		@Override
		protected void onPostExecute(SMSVerifyApi api) {
			// Zero means the code matched; any other value is turned into a message by code().
			int code = Integer.parseInt(api.getErrorCode());
			if (code!=0) {
				code(code);
			}else {
				mPhone = phone;
				onGotoNext();
			}
		}
		
	}
	private class GetCodeAsync extends AsyncTask<String, Void, SMSVerifyApi> {

		@Override
		protected SMSVerifyApi doInBackground(String... params) {
			String phone = params[0];
			SMSVerifyApi api = new SMSVerifyApi();
			api.applyForGetPassWordCode(phone);
			return api;
		}

		@Override
		protected void onPostExecute(SMSVerifyApi api) {
			int code = Integer.parseInt(api.getErrorCode());
			if (code==0) {
				Toast.makeText(getBaseContext(), "验证码短信已下发，请查收。", Toast.LENGTH_LONG).show();
				isGetCode = false;
				// The button stays gray with its "sent" label until the handler receives message
				// 1.
				btnCode.setBackgroundResource(R.drawable.button_bg_gray);
				btnCode.setText("已下发");
				if (handler != null) {
					handler.sendEmptyMessageDelayed(1, TIME);
				}
			}else {
				// On failure the lock is lifted at once, so the user can retry without waiting.
				isGetCode = true;
				code(code);
			}
		}
		
	}

	/**
	 * ServerStatusCode.isCode maps the numeric server code to the text shown in the toast.
	 */
	private void code(int code) {
		ServerStatusCode serCode = new ServerStatusCode();
		String message = serCode.isCode(code);
		Toast.makeText(getBaseContext(), message, Toast.LENGTH_LONG).show();
	}

}
