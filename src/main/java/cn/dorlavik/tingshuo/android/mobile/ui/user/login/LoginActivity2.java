/*
 * Phone and password login screen. LoginTask sends the login request off the main thread and
 * builds a DBUser from a successful reply; back on the main thread it saves that user through
 * UserManager and starts a UserInfoTask with this activity as its callback. The activity closes
 * only when onUserInfoSaved is called, while failures show the server message or a default toast.
 * A UserManager listener is added in onCreate and removed in onDestroy.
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

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.account.UserManager;
import cn.dorlavik.tingshuo.android.mobile.db.DBUser;
import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.ZHResponse;
import cn.dorlavik.tingshuo.android.mobile.model.user.User;
import cn.dorlavik.tingshuo.android.mobile.usersync.UserInfoTask;
import cn.dorlavik.tingshuo.android.mobile.utils.CryptoUtils;
import cn.dorlavik.tingshuo.android.mobile.utils.StringUtils;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class LoginActivity2 extends RoboActivity implements UserInfoTask.UserInfoCallback {

	private static final String TAG = "test";
	
	@InjectView(R.id.btn_back)
	ImageView backButton;
	@InjectView(R.id.station_title)
	TextView titleView;
	@InjectView(R.id.btn_more)
	TextView moreView;
	
	@InjectView(R.id.user_phonenumber)
	EditText phoneEdit;
	@InjectView(R.id.user_password)
	EditText passwordEdit;
	@InjectView(R.id.btn_login)
	Button loginButton;
	
	/**
	 * Used by LoginTask on its background thread to send the login request.
	 */
	private Downloader downloader = new Downloader();
	
	/**
	 * Added in onCreate and removed in onDestroy, so UserManager stops holding this activity once
	 * it is destroyed.
	 */
	private UserManager.UserListener loginListener = new NoOpCallback(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login2);
		
		initTitle();
		initListeners();
		
		UserManager.getInstance().addListener(loginListener);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		UserManager.getInstance().removeListener(loginListener);
	}
	
	private void initTitle(){
		titleView.setText("登录");
		moreView.setVisibility(View.GONE);
	}

	private void initListeners(){
		backButton.setOnClickListener(new CloseClickListener2(this));
		loginButton.setOnClickListener(new LoginClickListener2(this));
	}
	
	//获取用户信息结束后在这个回调里面返回
	@Override
	public void onUserInfoSaved() {
		// Called after UserInfoTask completes, so the login screen stays open until that step is
		// done, not just until login succeeds.
		this.finish();
	}
	
	/**
	 * 手机登录
	 */
	class LoginTask extends AsyncTask<String, Void, Integer>{

		/**
		 * The dialog is shown in onPreExecute and dismissed in handleResult, both on the UI
		 * thread.
		 */
		private ProgressDialog progressDialog = new ProgressDialog(LoginActivity2.this);
		private String message;
		/**
		 * Set by login on the background thread and read in handleResult on the UI thread; it is
		 * only set on the path that returns 0.
		 */
		private DBUser user;
		
		@Override
		protected Integer doInBackground(String... params) {
			return login(params);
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
		
		/**
		 * params[0] and params[1] go to phoneLogin, and params[1] is also the password that gets
		 * encrypted. Returns 0 for server code 0, 1 for any other code, and 2 when anything
		 * throws, such as a null response, missing data or fewer than two params.
		 */
		protected Integer login(String... params){
			try {
				ZHResponse<User> response = downloader.phoneLogin(params[0], params[1]);
				message = response.getMsg();
				if(response.getCode() == 0){
					//登录成功保存用户信息
					user = new DBUser();
					user.setUser_id(response.getData().getUser_id());
					user.setLogin_type(DBUser.LOGIN_NATIVE);
					user.setPhone(response.getData().getPhone());
					user.setEmail(response.getData().getEmail());
					// The typed password goes through CryptoUtils.encrypt and then
					// CryptoUtils.encode, and only that result is passed to setPwd.
					String encryptPwd = CryptoUtils.encrypt(params[1], "PLACEHOLDER_KEY");
					encryptPwd = CryptoUtils.encode(encryptPwd);
					user.setPwd(encryptPwd);
					user.setIs_verify(response.getData().getIs_verify());
					user.setNick_name(response.getData().getNick_name());
					user.setLogo(response.getData().getLogo());
					user.setDou_account(response.getData().getDou_account());
					return 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
				// message keeps whatever was read before the throw; if it is null or empty the
				// toast falls back to the default text.
				return 2;
			}
			return 1;
		}
		
		protected void handleResult(Integer result){
			// The dialog is closed on every outcome before the result is acted on.
			if(progressDialog.isShowing())
				progressDialog.dismiss();
			
			if(result == 0){
				// The user is saved before UserInfoTask starts, so the stored account is in place
				// when that task runs.
				UserManager.getInstance().saveUser(user);
				new UserInfoTask(LoginActivity2.this).execute(new String[0]);
			}else{
				// Results 1 and 2 both land here; the server message is shown when present, else
				// the default failure text.
				Toast.makeText(LoginActivity2.this, StringUtils.isEmpty(message)? "登录失败！" : message, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
