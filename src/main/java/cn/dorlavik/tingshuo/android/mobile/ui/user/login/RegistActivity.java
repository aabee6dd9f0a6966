/*
 * Phone registration screen. RegistTask sends the phone number and password in the background; on
 * server code 0 it builds a DBUser with the new user id, the typed phone and the encrypted
 * password. On the UI thread that user is saved through UserManager, a success toast is shown, and
 * the screen is replaced by AddInfoForRegistActivity. Other outcomes show the server message or a
 * default failure toast.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.login;

import android.app.ProgressDialog;
import android.content.Intent;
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
import cn.dorlavik.tingshuo.android.mobile.utils.CryptoUtils;
import cn.dorlavik.tingshuo.android.mobile.utils.StringUtils;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class RegistActivity extends RoboActivity {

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
	Button registButton;
	
	/**
	 * Used by RegistTask on its background thread to send the registration request.
	 */
	private Downloader downloader = new Downloader();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		
		initTitle();
		initListeners();
	}
	
	private void initTitle(){
		titleView.setText("注册");
		moreView.setVisibility(View.INVISIBLE);
	}
	
	private void initListeners(){
		backButton.setOnClickListener(new RegistCloseClickListener(this));
		registButton.setOnClickListener(new RegistClickListener(this));
	}
	
	/**
	 * finish runs after startActivity, so pressing back on the add-info screen does not return to
	 * registration.
	 */
	private void goToAddInfo(){
		Intent intent = new Intent(this, AddInfoForRegistActivity.class);
		startActivity(intent);
		finish();
	}
	/**
	 * 注册
	 */
	class RegistTask extends AsyncTask<String, Void, Integer>{

		/**
		 * Shown in onPreExecute and dismissed in handleResult, both on the UI thread.
		 */
		private ProgressDialog progressDialog = new ProgressDialog(RegistActivity.this);
		private String message;
		/**
		 * Only set when regist returns 0, which is the only case where handleResult reads it.
		 */
		private DBUser user;
		
		@Override
		protected Integer doInBackground(String... params) {
			return regist(params);
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			handleResult(result);
		}
		
		@Override
		protected void onPreExecute() {
			progressDialog.setMessage("正在注册...");
			progressDialog.show();
		}
		
		/**
		 * params[0] is the phone and params[1] the password. Returns 0 for server code 0, 1 for
		 * other codes, and 2 if anything throws, for example a null response or fewer than two
		 * params.
		 */
		protected Integer regist(String... params){
			try {
				ZHResponse<User> response = downloader.registUser(params[0], params[1]);
				message = response.getMsg();
				if(response.getCode() == 0){
					//注册成功保存用户信息
					user = new DBUser();
					user.setLogin_type(DBUser.LOGIN_NATIVE);
					user.setUser_id(response.getData().getUser_id());
					// The phone comes from the typed input, not from the reply; login, by
					// contrast, reads it from the server data.
					user.setPhone(params[0]);
					// As in login, only the encrypted and then encoded password is stored on the
					// user.
					String encryptPwd = CryptoUtils.encrypt(params[1], "PLACEHOLDER_KEY");
					encryptPwd = CryptoUtils.encode(encryptPwd);
					user.setPwd(encryptPwd);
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
				Toast.makeText(RegistActivity.this, "注册成功！", Toast.LENGTH_SHORT).show();
				// The account is saved before goToAddInfo finishes this activity.
				UserManager.getInstance().saveUser(user);
				goToAddInfo();
			}else{
				Toast.makeText(RegistActivity.this, StringUtils.isEmpty(message)? "注册失败！" : message, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
