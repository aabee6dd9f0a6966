/*
 * Drives e-mail login in two stages that share one button and the user field. EmailLoginTask
 * checks the credentials and keeps the returned user; when that user has no phone, the flipper
 * shows the phone page for BindPhoneTask. Either path ends in saveUser, which stores the user and
 * starts UserInfoTask. The screen closes only when that task calls onUserInfoSaved.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.login;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.account.UserManager;
import cn.dorlavik.tingshuo.android.mobile.db.DBUser;
import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.ZHResponse;
import cn.dorlavik.tingshuo.android.mobile.model.user.User;
import cn.dorlavik.tingshuo.android.mobile.usersync.UserInfoTask;
import cn.dorlavik.tingshuo.android.mobile.utils.InputValidator;
import cn.dorlavik.tingshuo.android.mobile.utils.StringUtils;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

/**
 * 邮箱登录。flipper第0页输入邮箱和密码；帐号没有手机号时转到第1页绑定手机，绑定后保存用户
 */
public class EmailLoginActivity extends RoboActivity implements UserInfoTask.UserInfoCallback {

	@InjectView(R.id.btn_back)
	ImageView backButton;
	@InjectView(R.id.station_title)
	TextView titleView;
	@InjectView(R.id.btn_more)
	TextView moreView;

	@InjectView(R.id.mViewFlipper)
	ViewFlipper viewFlipper;
	@InjectView(R.id.user_email)
	EditText emailEdit;
	@InjectView(R.id.user_password)
	EditText passwordEdit;
	@InjectView(R.id.user_phonenumber)
	EditText phoneEdit;
	@InjectView(R.id.btn_login)
	Button loginButton;

	private Downloader downloader = new Downloader();

	/**
	 * The user of a successful e-mail login, kept until its phone is bound.
	 */
	private DBUser user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_email_login);

		titleView.setText("邮箱登录");
		moreView.setVisibility(View.INVISIBLE);
		loginButton.setText("登录");
		backButton.setOnClickListener(new EmailLoginBackListener(this));
		loginButton.setOnClickListener(new EmailLoginNextListener(this));
	}

	final void loginWithEmail() {
		String email = emailEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString().trim();
		// Both checks must pass before the task starts, and && skips the password check when the
		// e-mail is invalid.
		if (InputValidator.validateEmail(this, email) && InputValidator.validatePassword(this, password)) {
			// The task reads params[0] as the e-mail and params[1] as the password, so the order
			// of these arguments matters.
			new EmailLoginTask().execute(email, password);
		}
	}

	final void bindPhone() {
		String phone = phoneEdit.getText().toString().trim();
		if (InputValidator.validatePhone(this, phone)) {
			new BindPhoneTask().execute(phone);
		}
	}

	private void saveUser() {
		UserManager.getInstance().saveUser(user);
		// The screen stays open until this task reports back through onUserInfoSaved.
		new UserInfoTask(this).execute(new String[0]);
	}

	//获取用户信息结束后在这个回调里面返回
	@Override
	public void onUserInfoSaved() {
		this.finish();
	}

	/**
	 * 邮箱登录
	 */
	class EmailLoginTask extends AsyncTask<String, Void, Integer> {

		private ProgressDialog progressDialog = new ProgressDialog(EmailLoginActivity.this);
		private String message;

		@Override
		protected void onPreExecute() {
			progressDialog.setMessage("正在登录...");
			progressDialog.show();
		}

		@Override
		protected Integer doInBackground(String... params) {
			try {
				// The password, params[1], is also passed into the stored user through toDBUser,
				// with the native login type.
				ZHResponse<User> response = downloader.emailLogin(params[0], params[1]);
				message = response.getMsg();
				if (response.getCode() == 0) {
					// user is written on the background thread and read in onPostExecute, which
					// runs after doInBackground returns.
					user = LoginActivity.toDBUser(response.getData(), DBUser.LOGIN_NATIVE, params[1]);
					return 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return 2;
			}
			// 1 means the server refused and 2 that the request threw; both show message or the
			// default text.
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (progressDialog.isShowing())
				progressDialog.dismiss();

			if (result != 0) {
				Toast.makeText(EmailLoginActivity.this, StringUtils.isEmpty(message) ? "登录失败！" : message, Toast.LENGTH_SHORT).show();
			} else if (StringUtils.isEmpty(user.getPhone())) {
				// 没有手机号：先绑定手机
				viewFlipper.setDisplayedChild(1);
				loginButton.setText("绑定");
			} else {
				// An account that already has a phone is saved at once, without the bind page.
				saveUser();
			}
		}
	}

	/**
	 * 绑定手机
	 */
	class BindPhoneTask extends AsyncTask<String, Void, Integer> {

		private ProgressDialog progressDialog = new ProgressDialog(EmailLoginActivity.this);
		private String message;
		private String phone;

		@Override
		protected void onPreExecute() {
			progressDialog.setMessage("正在绑定...");
			progressDialog.show();
		}

		@Override
		protected Integer doInBackground(String... params) {
			// Kept in a field because onPostExecute needs the number to set on the user after a
			// success.
			phone = params[0];
			try {
				// Uses the user id from the earlier successful login, so binding can only follow
				// EmailLoginTask.
				ZHResponse response = downloader.bindPhone(user.getUser_id(), phone);
				message = response.getMsg();
				if (response.getCode() == 0) {
					return 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return 2;
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (progressDialog.isShowing())
				progressDialog.dismiss();

			if (result == 0) {
				// The local copy gets the phone only after the server confirmed the bind, and only
				// then is it saved.
				user.setPhone(phone);
				saveUser();
			} else {
				// On failure the phone page stays shown, so the number can be corrected and sent
				// again.
				Toast.makeText(EmailLoginActivity.this, StringUtils.isEmpty(message) ? "绑定失败！" : message, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
