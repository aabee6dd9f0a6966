/*
 * Three-step password reset on a ViewFlipper. On page 0 the phone is validated and SendSmsTask
 * requests a code; the code returned by the server is kept in authCode, and the screen moves to
 * page 1 with the resend button disabled and a countdown started. Page 1 compares the typed code
 * with authCode locally before showing page 2, where ResetPasswordTask sends the phone and the new
 * password and closes the screen on success. The phone and authCode fields carry state between
 * steps, and both back paths walk the pages in reverse.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.login;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.ZHResponse;
import cn.dorlavik.tingshuo.android.mobile.model.user.AuthCode;
import cn.dorlavik.tingshuo.android.mobile.model.user.User;
import cn.dorlavik.tingshuo.android.mobile.utils.InputValidator;
import cn.dorlavik.tingshuo.android.mobile.utils.StringUtils;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class RetrievePasswordActivity extends RoboActivity {

	@InjectView(R.id.btn_back)
	ImageView backButton;
	@InjectView(R.id.station_title)
	TextView titleView;
	@InjectView(R.id.btn_more)
	TextView moreView;
	
	@InjectView(R.id.mViewFlipper)
	ViewFlipper viewFlipper;
	@InjectView(R.id.user_phonenumber)
	EditText phoneEdit;
	@InjectView(R.id.phone_tv)
	TextView phoneText;
	@InjectView(R.id.auth_code)
	EditText authCodeEdit;
	@InjectView(R.id.sendauth)
	Button sendAuthButton;
	@InjectView(R.id.new_password)
	EditText newPasswordEdit;
	@InjectView(R.id.btn_next)
	Button nextButton;
	
	/**
	 * Set only in sendCode and read by both tasks; SendAuthListener starts SendSmsTask without
	 * calling sendCode, so a resend reuses the phone from the last sendCode.
	 */
	private String phone;
	/**
	 * Cleared in SendSmsTask.onPreExecute and left empty when the request fails; since verifyCode
	 * rejects empty input first, an empty authCode never matches.
	 */
	private String authCode;
	
	// 验证码倒计时
	int countdown = 60;
	/**
	 * Created with the activity on the main thread, so countdownTask posted here runs on the main
	 * thread.
	 */
	Handler handler = new Handler();
	Runnable countdownTask = new CountdownTask(this);
	
	private Downloader downloader = new Downloader();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_retrieve_password);
		
		initTitle();
		initListeners();
	}
	
	private void initTitle(){
		titleView.setText("找回密码");
		moreView.setVisibility(View.INVISIBLE);
	}
	
	private void initListeners(){
		backButton.setOnClickListener(new RetrieveBackListener(this));
		nextButton.setOnClickListener(new RetrieveNextListener(this));
		sendAuthButton.setOnClickListener(new SendAuthListener(this));
	}
	
	/**
	 * 发送验证码
	 */
	class SendSmsTask extends AsyncTask<String, Void, Integer>{

		private ProgressDialog progressDialog = new ProgressDialog(RetrievePasswordActivity.this);
		private String message;
		
		@Override
		protected Integer doInBackground(String... params) {
			return sendSms(params);
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			handleResult(result);
		}
		
		@Override
		protected void onPreExecute() {
			progressDialog.setMessage("正在发送，请稍等...");
			progressDialog.show();
			
			authCode = "";
		}
		
		protected Integer sendSms(String... params){
			try {
				// The phone field is used rather than params; both callers run execute with no
				// arguments.
				ZHResponse<AuthCode> response = downloader.sendSMS(phone);
				message = response.getMsg();
				if(response.getCode() == 0){
					authCode = response.getData().getCode();
					return 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return 2;
			}
			return 1;
		}
		
		protected void handleResult(Integer result){
			if(progressDialog.isShowing())
				progressDialog.dismiss();
			
			if(result == 0){
				// On success the resend button is disabled, countdownTask is posted with zero
				// delay so it runs at once, and the phone is shown with a +86 prefix.
				sendAuthButton.setEnabled(false);
				handler.postDelayed(countdownTask, 0);
				phoneText.setText("+86 " + phone);
				viewFlipper.setDisplayedChild(1);
			}else{
				Toast.makeText(RetrievePasswordActivity.this, StringUtils.isEmpty(message)? "验证码获取失败！" : message, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * 重置密码
	 */
	class ResetPasswordTask extends AsyncTask<String, Void, Integer>{

		private ProgressDialog progressDialog = new ProgressDialog(RetrievePasswordActivity.this);
		private String message;
		
		@Override
		protected Integer doInBackground(String... params) {
			return reset(params);
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			handleResult(result);
		}
		
		@Override
		protected void onPreExecute() {
			progressDialog.setMessage("正在重置密码，请稍等...");
			progressDialog.show();
		}
		
		protected Integer reset(String... params){
			try {
				// params[0] is the new password passed by resetPassword; the phone is the one
				// stored by sendCode.
				ZHResponse<User> response = downloader.resetPwd(phone, params[0]);
				message = response.getMsg();
				if(response.getCode() == 0){
					return 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return 2;
			}
			return 1;
		}
		
		protected void handleResult(Integer result){
			if(progressDialog.isShowing())
				progressDialog.dismiss();
			
			if(result == 0){
				Toast.makeText(RetrievePasswordActivity.this, "密码重置成功！", Toast.LENGTH_SHORT).show();
				RetrievePasswordActivity.this.finish();
			}else{
				// Failures show the server message when present, else this default text.
				Toast.makeText(RetrievePasswordActivity.this, StringUtils.isEmpty(message)? "验证码获取失败！" : message, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	final void sendCode(){
		// The trimmed phone is saved to the field before validation, and later steps use this
		// stored value.
		phone = phoneEdit.getText().toString().trim();
		if(InputValidator.validatePhone(this, phone)){
			new SendSmsTask().execute();
		}
	}
	
	final void verifyCode(){
		String code = authCodeEdit.getText().toString().trim();
		if(StringUtils.isEmpty(code)){
			Toast.makeText(this, "您输入的验证码为空", Toast.LENGTH_SHORT).show();
		}else if(code.equals(authCode)){
			viewFlipper.setDisplayedChild(2);
			nextButton.setText("完成");
		}else{
			Toast.makeText(this, "输入的验证码错误！", Toast.LENGTH_SHORT).show();
		}
	}
	
	final void resetPassword(){
		String password = newPasswordEdit.getText().toString().trim();
		if(InputValidator.validatePassword(this, password)){
			// The validated password goes to the task as its first param.
			new ResetPasswordTask().execute(password);
		}
	}
	
	@Override
	public void onBackPressed() {
		goBack();
	}
	
	final void goBack(){
		// Page 2 to 1 also restores the next button label that verifyCode changed; page 1 to 0 and
		// page 0 to finish leave the label alone.
		if(viewFlipper.getDisplayedChild() == 2){
			viewFlipper.setDisplayedChild(1);
			nextButton.setText("下一步");
		}else if(viewFlipper.getDisplayedChild() == 1){
			viewFlipper.setDisplayedChild(0);
		}else{
			finish();
		}
	}
}
