/*
 * Binds a phone number to the current user through an SMS code. The get-code button checks the
 * number with PhoneLegitimate and runs GetCodeAsync. On success the button turns grey, and a
 * delayed message on the static handler re-enables it after TIME milliseconds. The check button
 * validates length and first digit locally, then VerifyCodeAsync submits AppConfig.user_id, the
 * phone and the code, and closes on code 0. Non-zero server codes are turned into text by
 * ServerStatusCode.
 */
package cn.dorlavik.tingshuo.ui.setting;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.api.SMSVerifyApi;
import cn.dorlavik.tingshuo.api.UserServiceApi;
import cn.dorlavik.tingshuo.util.AppConfig;
import cn.dorlavik.tingshuo.util.PhoneLegitimate;
import cn.dorlavik.tingshuo.util.ServerStatusCode;

public class UserPhoneCheckActivity extends Activity implements View.OnClickListener{

	EditText mphone;
	EditText mCode;
	private Button mGetCode;
	/**
	 * False from a code request until a reply that allows a retry, or until the timer message
	 * arrives; while false, get-code clicks are ignored.
	 */
	private boolean isGetCode=true;
	/**
	 * Static and public; created in onCreate and nulled in onDestroy, which is why GetCodeAsync
	 * checks it for null before posting.
	 */
	public static Handler handler;
	/**
	 * In milliseconds: 120000 ms is a two-minute wait before another code can be requested.
	 */
	private static final int TIME=120000;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userphonecheck_layout);
		findViewById(R.id.back_btn).setOnClickListener(this);
		mGetCode=(Button) findViewById(R.id.user_getcode);
		mGetCode.setOnClickListener(this);
		findViewById(R.id.user_check).setOnClickListener(this);
		mphone=(EditText) findViewById(R.id.user_phone);
		mCode=(EditText) findViewById(R.id.user_code);
		initHandler();
	}
	@Override
	protected void onDestroy() {
		// Drops the pending delayed reset so it cannot touch the button after the screen is
		// destroyed.
		handler.removeCallbacksAndMessages(null);
		handler=null;
		super.onDestroy();
	}
	private void initHandler(){
		handler=new Handler(){
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					isGetCode=true;
					mGetCode.setText("获取验证码");
					mGetCode.setBackgroundResource(R.drawable.button_bg_orange);
					
					break;

				default:
					break;
				}
				
			};
		};
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.user_getcode:
			if(isGetCode){
				onClickGetCode();
			}
			break;
		case R.id.user_check:
			onClickVerifyCode();
			break;
		default:
			break;
		}
		
	}
	private boolean phoneLegiti(String phone){
		PhoneLegitimate mphonelegitimate=new PhoneLegitimate();
		return mphonelegitimate.isPhoneNumberVaild(phone);
	}
	public void onClickGetCode() {
		String phone=mphone.getEditableText().toString();
		if (phoneLegiti(phone)) {
			isGetCode=false;
			new GetCodeAsync().execute(phone);
		}else{
			Toast.makeText(this, "请输入合法手机号", Toast.LENGTH_LONG).show();
		}
	}
	public void onClickVerifyCode() {
		String phone=mphone.getEditableText().toString();
		// Only local checks are done here. An 11-character string starting with '1' passes;
		// "2380000000" fails the length check first.
		if(phone.length()!=11){
			Toast.makeText(getBaseContext(), "请输入11位手机号!", Toast.LENGTH_LONG).show();
		}
		else if(phone.charAt(0)!='1'){
			Toast.makeText(getBaseContext(), "请输入有效手机号码!", Toast.LENGTH_LONG).show();
		}
		else{
			String code=mCode.getEditableText().toString();
			if(code.length()==0){
				Toast.makeText(getBaseContext(), "请输入短信验证码!", Toast.LENGTH_LONG).show();
			}
			else{
				new VerifyCodeAsync().execute(phone,code);
			}
		}
	}
	private void code(int code){
		ServerStatusCode serCode = new ServerStatusCode();
		String str=serCode.isCode(code);
		Toast.makeText(getBaseContext(), str, Toast.LENGTH_LONG).show();
	}

	private class VerifyCodeAsync extends AsyncTask<String, Void, UserServiceApi> {

		@Override
		protected UserServiceApi doInBackground(String... params) {
			String phone =params[0];
			String code =params[1];
			UserServiceApi api = new UserServiceApi();   
			api.UserRestPhone(AppConfig.user_id,phone,code);
			return api;
		}
		@Override
		protected void onPostExecute(UserServiceApi api) {
				// The API error code string is parsed as an int; 0 means the phone was bound.
				int code=Integer.parseInt(api.getErrorCode());
				if(code!=0){
					code(code);
				}
				else{
					Toast.makeText(getBaseContext(), "绑定手机成功", Toast.LENGTH_LONG).show();
					finish();
				}
		}
	}
	private class GetCodeAsync extends AsyncTask<String, Void, SMSVerifyApi> {

		@Override
		protected SMSVerifyApi doInBackground(String... params) {
			String phone =params[0];
			SMSVerifyApi api = new SMSVerifyApi();   
			api.applyRegestPhoneCode(phone);
			return api;
		}
		@Override
		protected void onPostExecute(SMSVerifyApi api) {
				int code=Integer.parseInt(api.getErrorCode());
				// -8 means the number is already registered, so requests are re-enabled. On 0 the
				// button stays locked until the delayed message 1 resets it.
				if(code==-8){
					isGetCode=true;
					Toast.makeText(getBaseContext(), "此手机号已注册", Toast.LENGTH_LONG).show();
				}
				else if(code==0){
					isGetCode=false;
					mGetCode.setBackgroundResource(R.drawable.button_bg_gray);
					mGetCode.setText("已下发");
					Toast.makeText(getBaseContext(), "验证码短信已下发，请查收。", Toast.LENGTH_LONG).show();
					if(handler!=null){
						handler.sendEmptyMessageDelayed(1, TIME);
					}
				}
				else{
					isGetCode=true;
					code(code);
				}
		}
	}
}
