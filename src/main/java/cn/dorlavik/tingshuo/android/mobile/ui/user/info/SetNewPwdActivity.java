/*
 * Takes a new password twice, checks it with validatePassword and resets it on the server through
 * ResetPwdTask. After server code 0, the second password is encrypted and encoded with
 * CryptoUtils, set on UserManager's current user and written through DBInstance.createDBUser; the
 * activity then finishes. Back and save clicks go to listener objects built with this activity in
 * initListeners.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.info;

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
import cn.dorlavik.tingshuo.android.mobile.db.DBInstance;
import cn.dorlavik.tingshuo.android.mobile.db.DBUser;
import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.ZHResponse;
import cn.dorlavik.tingshuo.android.mobile.model.user.User;
import cn.dorlavik.tingshuo.android.mobile.utils.CryptoUtils;
import cn.dorlavik.tingshuo.android.mobile.utils.StringUtils;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

/**
 * 设置新密码
 * 
 * 
 */
public class SetNewPwdActivity extends RoboActivity {
	@InjectView(R.id.btn_back)
	ImageView backButton;
	@InjectView(R.id.station_title)
	TextView titleView;
	@InjectView(R.id.btn_more)
	TextView moreButton;
	@InjectView(R.id.pwd1)
	EditText newPwdInput;
	@InjectView(R.id.pwd2)
	EditText confirmPwdInput;
	@InjectView(R.id.btn_save)
	Button saveButton;
	
	private Downloader downloader = new Downloader();
	/**
	 * Set only inside resetPassword, on the background thread, after a successful reset.
	 */
	private DBUser cachedUser;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_newpwd);
		
		initViews();
		initListeners();
	}
	
	private void initViews() {
		titleView.setText("设置新密码");
		// The header button is not used on this screen; INVISIBLE hides it but keeps its space in
		// the layout.
		moreButton.setVisibility(View.INVISIBLE);
	}
	
	private void initListeners() {
		backButton.setOnClickListener(new SetNewPwdCloseClickListener(this));
		saveButton.setOnClickListener(new SetNewPwdSaveClickListener(this));
	}
	
	/**
	 * The checks run in order, and the first failure shows its toast and returns false: both
	 * non-empty, both 6 to 16 characters, then equal. Example: "abc12" entered twice fails the
	 * length check (5 < 6) before equality is tested.
	 */
	public boolean validatePassword(String pwd1, String pwd2) {
		if (StringUtils.isEmpty(pwd1) || StringUtils.isEmpty(pwd2)) {
			Toast.makeText(this, "密码不能为空！", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (pwd1.length() < 6 || pwd1.length() > 16 || pwd2.length() < 6 || pwd2.length() > 16) {
			Toast.makeText(this, "密码过长或过短（6-16字符）", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (!pwd1.equals(pwd2)) {
			Toast.makeText(this, "前后密码不一致！）", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * resetPassword passes params[0] and params[1] to resetPwd in that order, and params[1] is
	 * also the value stored locally. Fewer than two params throw inside the try and give 2; server
	 * code 0 gives 0, other codes give 1.
	 */
	class ResetPwdTask extends AsyncTask<String, Integer, Integer> {
		private ProgressDialog progressDialog;
		private String message;

		public ResetPwdTask() {
			progressDialog = new ProgressDialog(SetNewPwdActivity.this);
		}

		@Override
		protected Integer doInBackground(String... params) {
			return resetPassword(params);
		}

		@Override
		protected void onPostExecute(Integer result) {
			showResetResult(result);
		}

		@Override
		protected void onPreExecute() {
			progressDialog.setMessage("正在重置密码，请稍等...");
			progressDialog.show();
		}

		protected Integer resetPassword(String... params) {
			try {
				ZHResponse<User> response = downloader.resetPwd(params[0], params[1]);
				message = response.getMsg();
				if (response.getCode() == 0) {
					// the stored login keeps the new password, as login stores it, for the next start's renewal
					cachedUser = UserManager.getInstance().getCurrentUser();
					cachedUser.setPwd(CryptoUtils.encode(CryptoUtils.encrypt(params[1], "PLACEHOLDER_KEY")));
					DBInstance.getInstance(SetNewPwdActivity.this).createDBUser(cachedUser);
					return 0;
				} else {
					return 1;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return 2;
			}
		}

		protected void showResetResult(Integer result) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// Only success finishes. On failure the server's message is shown, or the fallback
			// text when it is empty, and the inputs stay for another try.
			if (result == 0) {
				Toast.makeText(SetNewPwdActivity.this, "密码重置成功！", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(SetNewPwdActivity.this, StringUtils.isEmpty(message) ? "验证码获取失败！" : message, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
