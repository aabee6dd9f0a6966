/*
 * Logs a user in, either by phone number and password through LoginTask, or through a third-party
 * platform whose authorization is started by startAuth on socialService. onActivityResult hands
 * each platform's SSO result back to that service's matching handler. On success a task turns the
 * server's User into a DBUser with toDBUser, saves it through UserManager and starts UserInfoTask.
 * That task's callback, onUserInfoSaved, closes the screen. loginListener is added to UserManager
 * in onCreate and removed in onDestroy, so the two calls pair over the activity's lifetime.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.account.OauthVerify;
import cn.dorlavik.tingshuo.android.mobile.account.UserManager;
import cn.dorlavik.tingshuo.android.mobile.db.DBUser;
import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.ZHResponse;
import cn.dorlavik.tingshuo.android.mobile.model.user.User;
import cn.dorlavik.tingshuo.android.mobile.usersync.UserInfoTask;
import cn.dorlavik.tingshuo.android.mobile.utils.CryptoUtils;
import cn.dorlavik.tingshuo.android.mobile.utils.StringUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

/**
 * 登录：手机号+密码，或新浪微博、QQ空间、腾讯微博授权登录；另可转到邮箱登录、注册、找回密码
 */
public class LoginActivity extends RoboActivity implements UserInfoTask.UserInfoCallback {

	@InjectView(R.id.btn_back)
	ImageView backButton;
	@InjectView(R.id.station_title)
	TextView titleView;
	@InjectView(R.id.btn_more)
	TextView registerView;

	@InjectView(R.id.user_phonenumber)
	EditText phoneEdit;
	@InjectView(R.id.user_password)
	EditText passwordEdit;
	@InjectView(R.id.btn_login)
	Button loginButton;
	@InjectView(R.id.tv_forgot_password)
	TextView forgotPasswordView;
	@InjectView(R.id.btn_email_login)
	Button emailLoginButton;
	@InjectView(R.id.btn_sina_login)
	Button sinaLoginButton;
	@InjectView(R.id.btn_qzone_login)
	Button qzoneLoginButton;
	@InjectView(R.id.btn_tencent_login)
	Button tencentLoginButton;

	/**
	 * Shown by AuthListener while a platform authorizes, dismissed by it or by UserInfoListener.
	 */
	ProgressDialog progressDialog;

	/**
	 * The same service must receive onActivityResult for platform SSO authorization to complete.
	 */
	UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.login", RequestType.SOCIAL);

	/**
	 * Shared by LoginTask and SaveUserTask; its calls run in doInBackground, off the UI thread.
	 */
	private Downloader downloader = new Downloader();

	private UserManager.UserListener loginListener = new LoginStateListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		titleView.setText("登录");
		registerView.setText("注册");
		backButton.setOnClickListener(new CloseClickListener(this));
		registerView.setOnClickListener(new RegisterClickListener(this));
		loginButton.setOnClickListener(new LoginClickListener(this));
		forgotPasswordView.setOnClickListener(new ForgotPasswordClickListener(this));
		emailLoginButton.setOnClickListener(new EmailLoginClickListener(this));
		sinaLoginButton.setOnClickListener(new SinaLoginClickListener(this));
		qzoneLoginButton.setOnClickListener(new QZoneLoginClickListener(this));
		tencentLoginButton.setOnClickListener(new TencentLoginClickListener(this));

		UserManager.getInstance().addListener(loginListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UserManager.getInstance().removeListener(loginListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The handler is looked up by request code, so a result that no platform handler claims
		// gets null and is ignored here.
		UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * 开始第三方授权，结果由AuthListener处理
	 */
	final void startAuth(SHARE_MEDIA media) {
		socialService.doOauthVerify(this, media, new AuthListener(this, media));
	}

	//获取用户信息结束后在这个回调里面返回
	@Override
	public void onUserInfoSaved() {
		// The last step of both login paths: UserInfoTask calls back here after a successful
		// login, and only then does the screen close.
		this.finish();
	}

	/**
	 * The user of a login answer, to be saved; a given password is kept encrypted as every login
	 * screen keeps it, so the next start can renew the login.
	 */
	static DBUser toDBUser(User data, int loginType, String password) throws Exception {
		DBUser user = new DBUser();
		user.setUser_id(data.getUser_id());
		user.setLogin_type(loginType);
		user.setPhone(data.getPhone());
		user.setEmail(data.getEmail());
		// Open-platform logins pass null, so their pwd stays unset; otherwise the password is
		// Triple-DES encrypted, Base64-encoded, then URL-encoded so Base64's '+', '/' and '='
		// survive as plain text.
		if (password != null) {
			user.setPwd(CryptoUtils.encode(CryptoUtils.encrypt(password, "PLACEHOLDER_KEY")));
		}
		user.setIs_verify(data.getIs_verify());
		user.setNick_name(data.getNick_name());
		user.setLogo(data.getLogo());
		user.setDou_account(data.getDou_account());
		return user;
	}

	/**
	 * 手机登录
	 */
	class LoginTask extends AsyncTask<String, Void, Integer> {

		/**
		 * Each task owns this dialog; it is separate from the activity's progressDialog field.
		 */
		private ProgressDialog progressDialog = new ProgressDialog(LoginActivity.this);
		String message;
		DBUser user;

		@Override
		protected Integer doInBackground(String... params) {
			try {
				// params[0] is the phone number and params[1] the password; calling with fewer
				// than two throws, which the catch turns into result 2.
				return login(params);
			} catch (Exception e) {
				e.printStackTrace();
				// Result codes: 0 success, 1 server refused, 2 exception. handleResult treats 1
				// and 2 alike, so a failure before any answer leaves message null and shows
				// "登录失败！".
				return 2;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			handleResult(result);
		}

		@Override
		protected void onPreExecute() {
			progressDialog.setMessage("正在登录...");
			progressDialog.show();
		}

		protected Integer login(String... params) throws Exception {
			ZHResponse<User> response = downloader.phoneLogin(params[0], params[1]);
			message = response.getMsg();
			// Only code 0 counts as success; any other code returns 1 and keeps the server's msg
			// for the toast.
			if (response.getCode() == 0) {
				//登录成功保存用户信息
				user = toDBUser(response.getData(), DBUser.LOGIN_NATIVE, params[1]);
				return 0;
			}
			return 1;
		}

		protected void handleResult(Integer result) {
			// The dialog is dismissed before either a toast or the follow-up task, so it never
			// outlives the login attempt.
			if (progressDialog.isShowing())
				progressDialog.dismiss();

			if (result == 0) {
				// The user is saved before UserInfoTask starts, and the screen stays open until
				// that task calls onUserInfoSaved.
				UserManager.getInstance().saveUser(user);
				new UserInfoTask(LoginActivity.this).execute(new String[0]);
			} else {
				// For example, a refusal with msg "" shows "登录失败！", while a refusal with a msg
				// shows that text.
				Toast.makeText(LoginActivity.this, StringUtils.isEmpty(message) ? "登录失败！" : message, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 第三方平台登录：以授权得到的平台信息注册或登录，并保存用户
	 */
	class SaveUserTask extends LoginTask {

		private OauthVerify oauthVerify;

		SaveUserTask(OauthVerify oauthVerify) {
			this.oauthVerify = oauthVerify;
		}

		@Override
		protected Integer login(String... params) throws Exception {
			// The execute arguments are not read here; everything the request needs comes from
			// oauthVerify, given to the constructor.
			ZHResponse<User> response = downloader.openPlatformRegist(oauthVerify);
			message = response.getMsg();
			if (response.getCode() == 0) {
				// The open type, id and token are kept so the next start can log in again.
				user = toDBUser(response.getData(), DBUser.LOGIN_OPEN_PLATFORM, null);
				// These fields are set after toDBUser, which copies only the User's own fields and
				// the login type.
				user.setOpen_type(oauthVerify.getOpenType());
				user.setOpen_uid(oauthVerify.getOpenId());
				user.setOpen_token(oauthVerify.getOpenToken());
				return 0;
			}
			return 1;
		}
	}
}
