/*
 * Verifies the user's phone with an SMS code. loadPhone either sends a code at once to a phone
 * already on the account, locking the field, or waits for SendCodeClickListener to send one to a
 * typed number. SendSmsTask keeps the code the server returns in sentCode and starts the
 * one-second countdown. submitAuthCode compares the typed code with it locally, then runs either
 * BindPhoneTask, which chains into VerifyPhoneTask, or VerifyPhoneTask alone. A successful
 * verification stores is_verify = 1 and finishes with result 20, and onResume finishes the same
 * way if the user is already verified.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.info;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.account.UserManager;
import cn.dorlavik.tingshuo.android.mobile.db.DBUser;
import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.ZHResponse;
import cn.dorlavik.tingshuo.android.mobile.model.common.SimpleResponse;
import cn.dorlavik.tingshuo.android.mobile.model.user.AuthCode;
import cn.dorlavik.tingshuo.android.mobile.utils.LogUtil;
import cn.dorlavik.tingshuo.android.mobile.utils.StringUtils;
import cn.dorlavik.tingshuo.android.mobile.utils.ToastUtils;
import cn.dorlavik.tingshuo.android.mobile.view.dialog.LoginRequiredDialog;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

/**
 * 验证手机页面
 * 
 */
public class VerifyPhoneActivity extends RoboActivity {

	@InjectView(R.id.btn_back)
	ImageView backButton;
	@InjectView(R.id.station_title)
	TextView titleView;
	@InjectView(R.id.btn_more)
	TextView moreButton;
	@InjectView(R.id.et_phone)
	EditText phoneEdit;
	@InjectView(R.id.auth_code)
	EditText authCodeEdit;
	@InjectView(R.id.sendauth)
	Button sendButton;
	@InjectView(R.id.btn_next)
	Button nextButton;
	@InjectView(R.id.tv_input_info)
	TextView inputInfoView;
	@InjectView(R.id.tv_error_phone)
	TextView errorPhoneView;
	@InjectView(R.id.layout_head)
	RelativeLayout headLayout;
	/**
	 * Kept so that onResume can dismiss the dialog BindPhoneTask shows on code -13.
	 */
	LoginRequiredDialog dialog;

	// 验证码
	private String sentCode;
	// 数据接口
	private Downloader downloader = new Downloader();
	// 判断是否需要绑定手机
	boolean needBindPhone = true;
	// 验证码计时器
	int countdown = 60;
	/**
	 * Created with the activity on the main thread, so CountdownRunnable runs there and may update
	 * sendButton.
	 */
	Handler handler = new Handler();
	/**
	 * A single instance, reposted by each successful send and then by itself each second.
	 */
	Runnable countdownTask = new CountdownRunnable(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verify_phone);
		loadPhone();
		bindListeners();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume, so once the current user is verified the screen closes with the
		// same result code 20 that VerifyPhoneTask uses.
		int is_verify = UserManager.getInstance().getCurrentUser().getIs_verify();
		LogUtil.error("debug---verify---", is_verify+"");
		if(is_verify == 1){
			if(this.dialog!=null){
				this.dialog.dismissDialog();
			}
			setResult(20);
			finish();
		}
	}
	/**
	 * 判断用户手机
	 */
	private void loadPhone() {
		titleView.setText("验证手机");
		moreButton.setVisibility(View.INVISIBLE);
		String phone = UserManager.getInstance().getCurrentUser().getPhone();
		// The literal text "null" also counts as no phone.
		if (!TextUtils.isEmpty(phone)&&!phone.equals("null")) {// 已有手机
			needBindPhone = false;
			inputInfoView.setText("验证码已发送到该手机号码:");
			errorPhoneView.setVisibility(View.GONE);
			phoneEdit.setText(phone);
			phoneEdit.setBackgroundResource(R.drawable.bg_setting_one_selected);
			phoneEdit.setEnabled(false);
			// 发送验证码
			new SendSmsTask().execute(phone);
		}
		else//未绑定电话
		{
			needBindPhone = true;
		}
	}
	private void bindListeners() {
		// 返回
		backButton.setOnClickListener(new VerifyPhoneBackListener(this));
		// 发送验证码
		sendButton.setOnClickListener(new SendCodeClickListener(this));
		// 提交验证码
		nextButton.setOnClickListener(new VerifyClickListener(this));
	}
	/**
	 * 提交验证码
	 */
	final void submitAuthCode() {
		// An empty code is rejected first. The rest is a local comparison with the code
		// SendSmsTask stored, so no code matches until a send has succeeded.
		String code = authCodeEdit.getText().toString().trim();
		if (!StringUtils.isEmpty(code)) {
			if (code.equals(sentCode)) {//验证码正确
				// needBindPhone was set by loadPhone: for an account without a phone, the typed
				// number is bound before verification.
				if (needBindPhone) { // 绑定手机
					String phone = phoneEdit.getText().toString().trim();
					// 绑定手机
					new BindPhoneTask().execute(UserManager.getInstance().getUserId(), phone);
				} else { // 核实
					new VerifyPhoneTask().execute();
				}
			} else {
				Toast.makeText(this, "输入的验证码错误！", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "您输入的验证码为空", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 发送验证码
	 * 
	 */
	class SendSmsTask extends AsyncTask<String, Void, Integer> {

		/**
		 * Each task owns its dialog; a new task instance is created for every send, since an
		 * AsyncTask runs only once.
		 */
		private ProgressDialog progressDialog = new ProgressDialog(VerifyPhoneActivity.this);
		private String message;
		@Override
		protected void onPreExecute() {
			progressDialog.setMessage("正在发送，请稍等...");
			progressDialog.show();

			// Cleared before the request so an earlier code stops matching while the new one is
			// pending or if the send fails.
			sentCode = "";
		}

		@Override
		protected Integer doInBackground(String... args) {
			try {
				// Returns 0 when the server code is 0 and the code is stored, 1 for any other
				// server code, and 2 on an exception; onPostExecute only tells 0 from the rest.
				ZHResponse<AuthCode> response = downloader.sendSMS(args[0]);
				message = response.getMsg();
				if (response.getCode() == 0) {
					sentCode = response.getData().getCode();
					return 0;
				} else {
					return 1;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return 2;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (result == 0) {
				// The button stays disabled until CountdownRunnable counts past zero; a delay of 0
				// shows the first label at once.
				sendButton.setEnabled(false);
				handler.postDelayed(countdownTask, 0);
			} else {
				// The server's message is shown when present, otherwise a fixed failure text.
				Toast.makeText(VerifyPhoneActivity.this,
						StringUtils.isEmpty(message)?"验证码获取失败！":message, Toast.LENGTH_SHORT).show();
			}
		}
	}
	class BindPhoneTask extends AsyncTask<String, Void, Integer> {

		private ProgressDialog progressDialog = new ProgressDialog(VerifyPhoneActivity.this);
		private String message;
		@Override
		protected void onPreExecute() {
			progressDialog.setMessage("正在绑定手机号...");
			progressDialog.show();
		}

		@Override
		protected Integer doInBackground(String... args) {
			try {
				// args are the user id, then the phone. On success the phone is set on the
				// in-memory user and saved through a DBUser carrying only that field; -13 is
				// passed through so the login dialog can be shown.
				ZHResponse response = downloader.bindPhone(args[0], args[1]);
				message = response.getMsg();//返回消息
				if (response.getCode() == 0) {
					UserManager.getInstance().getCurrentUser().setPhone(args[1]);
					DBUser tem = new DBUser();
					tem.setPhone(args[1]);
					UserManager.getInstance().updateUserInfo(tem);
					return 0;
				}
				else if(response.getCode() == -13){
					return -13;
				}
				return 1;
			} catch (Exception e) {
				e.printStackTrace();
				return 2;
			} 
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (result == 0) {
				// A successful bind goes straight on to verification, so binding never finishes
				// the screen by itself.
				new VerifyPhoneTask().execute();
			} 
			else if(result == -13){
				dialog = new LoginRequiredDialog(VerifyPhoneActivity.this, 1);
				dialog.show();
			}
			else {
				Toast.makeText(VerifyPhoneActivity.this,
						StringUtils.isEmpty(message) ?"手机绑定失败！":message , Toast.LENGTH_SHORT).show();
			}
		}
	}
	class VerifyPhoneTask extends AsyncTask<String, Void, Integer> {

		private ProgressDialog progressDialog = new ProgressDialog(VerifyPhoneActivity.this);
		private String message;

		@Override
		protected void onPreExecute() {
			progressDialog.setMessage("正在验证手机...");
			progressDialog.show();
		}

		@Override
		protected Integer doInBackground(String... args) {
			try {
				SimpleResponse response = downloader.verifyPhone();
				message = response.getMsg();//返回消息
				if (response.getCode() == 0) {
					return 0;
				} else {
					return 1;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return 2;
			} 
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (result == 0) {
				Toast.makeText(VerifyPhoneActivity.this, "手机验证成功！", Toast.LENGTH_SHORT).show();
				// 保存数据
				UserManager.getInstance().getCurrentUser().setIs_verify(1);
				DBUser tem = new DBUser();
				tem.setIs_verify(1);
				UserManager.getInstance().updateUserInfo(tem);
				// 成功返回
				setResult(20);
				finish();
			} else {
				ToastUtils.show(VerifyPhoneActivity.this, StringUtils.isEmpty(message) ? "手机验证失败！":message);
			}
		}
	}

}
