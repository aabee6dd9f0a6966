/*
 * Edits the nickname, pre-filled from UserManager's current user when that value is non-empty.
 * Back and save clicks go to listener objects built with this activity in initListeners.
 * SaveNickNameTask sends the given nickname through modifyUserInfo off the UI thread. After server
 * code 0 it updates the local user through UserManager, and the activity finishes.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.info;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.account.UserManager;
import cn.dorlavik.tingshuo.android.mobile.db.DBUser;
import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.common.SimpleResponse;
import cn.dorlavik.tingshuo.android.mobile.model.user.User;
import cn.dorlavik.tingshuo.android.mobile.utils.StringUtils;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

/**
 * 昵称
 * 
 * 
 */
public class SetNickNameActivity extends RoboActivity {
	@InjectView(R.id.btn_back)
	ImageView backButton;
	@InjectView(R.id.station_title)
	TextView titleView;
	@InjectView(R.id.btn_more)
	TextView moreButton;
	@InjectView(R.id.user_nickname)
	EditText nickNameInput;
	private Downloader downloader = new Downloader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_nickname);

		initViews();
		initListeners();
	}

	private void initViews() {
		titleView.setText("昵称");
		moreButton.setText("保存");
		// Needs a current user: getCurrentUser is called twice and its result is not checked for
		// null.
		if (!StringUtils.isEmpty(UserManager.getInstance().getCurrentUser()
				.getNick_name())) {
			nickNameInput.setText(UserManager.getInstance().getCurrentUser()
					.getNick_name());
		}
	}

	private void initListeners() {
		backButton.setOnClickListener(new SetNickNameCloseClickListener(this));
		moreButton.setOnClickListener(new SetNickNameSaveClickListener(this));
	}


	

	/**
	 * The nickname is fixed at construction, so edits made after the save starts don't change what
	 * is saved. saveNickName returns 0 for server code 0, 1 for other codes and 2 on an exception.
	 */
	class SaveNickNameTask extends AsyncTask<String, Integer, Integer> {
		private ProgressDialog progressDialog;
		private String message;
		private String nickName;

		public SaveNickNameTask(String nickName) {
			progressDialog = new ProgressDialog(SetNickNameActivity.this);
			this.nickName = nickName;
		}

		@Override
		protected Integer doInBackground(String... params) {
			return saveNickName(params);
		}

		@Override
		protected void onPostExecute(Integer result) {
			showSaveResult(result);
		}

		@Override
		protected void onPreExecute() {
			progressDialog.setMessage("正在保存...");
			progressDialog.show();
		}

		protected Integer saveNickName(String... params) {
			try {
				User u = new User();
				// Only the nickname is set on the request's User.
				u.setNick_name(nickName);
				SimpleResponse response = downloader.modifyUserInfo(u);
				message = response.getMsg();
				if (response.getCode() == 0) {
					// Local data changes only after the server accepted the change; a new DBUser
					// with just the nickname goes to updateUserInfo.
					DBUser user = new DBUser();
					user.setNick_name(nickName);
					UserManager.getInstance().updateUserInfo(user);
					return 0;
				} else {
					return 1;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return 2;
			}
		}

		protected void showSaveResult(Integer result) {
			// Re-enabled on every result, so a failed save can be retried.
			moreButton.setEnabled(true);
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (result == 0) {
				Toast.makeText(SetNickNameActivity.this, "昵称设置成功！",
						Toast.LENGTH_SHORT).show();
				finish();
			} else {
				// The server's message is shown when it is non-empty, otherwise the fallback text;
				// the activity stays open.
				Toast.makeText(SetNickNameActivity.this,
						StringUtils.isEmpty(message) ? "昵称设置失败！" : message,
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
