/*
 * Lets the user set a gender and whether it is shown, pre-filled from UserManager's current user:
 * gender "2" checks the woman button and gender_isshow 1 turns the switch on. Clicks on back and
 * save go to listener objects built with this activity in initListeners. SaveGenderTask sends the
 * two values through modifyUserInfo off the UI thread. After server code 0 it writes them to the
 * local user through UserManager, and the activity finishes.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.info;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.account.UserManager;
import cn.dorlavik.tingshuo.android.mobile.db.DBUser;
import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.common.SimpleResponse;
import cn.dorlavik.tingshuo.android.mobile.model.user.User;
import cn.dorlavik.tingshuo.android.mobile.utils.StringUtils;
import cn.dorlavik.tingshuo.android.mobile.widget.SwitchImage;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

/**
 * 设置性别
 * 
 * 
 */
public class SetGenderActivity extends RoboActivity {
	@InjectView(R.id.btn_back)
	ImageView backButton;
	@InjectView(R.id.station_title)
	TextView titleView;
	@InjectView(R.id.btn_more)
	TextView moreButton;
	
	@InjectView(R.id.radiogroup)
	RadioGroup genderGroup;
	@InjectView(R.id.si_isshow)
	SwitchImage genderSwitch;
	/**
	 * Used by SaveGenderTask on its background thread for the profile request.
	 */
	private Downloader downloader = new Downloader();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_gender);
		
		initViews();
		initListeners();
	}
	
	private void initViews() {
		titleView.setText("性别");
		moreButton.setText("保存");
		// Needs a current user, since the result is used without a null check. Only gender "2"
		// changes the radio group; any other value keeps the layout's default.
		DBUser user = UserManager.getInstance().getCurrentUser();
		if (!StringUtils.isEmpty(user.getGender())&&user.getGender().equals("2")) {
			genderGroup.check(R.id.woman_rb);
		}
		// Only the value 1 turns the switch on; other values keep the layout's default state.
		if (user.getGender_isshow() == 1) {
			genderSwitch.setChecked(true);
		}
	}
	
	private void initListeners() {
		backButton.setOnClickListener(new SetGenderCloseClickListener(this));
		moreButton.setOnClickListener(new SetGenderSaveClickListener(this));
	}


	/**
	 * gender and genderShow are fixed at construction, so later changes to the views don't affect
	 * a running save. saveGender returns 0 for server code 0, 1 for other codes and 2 on an
	 * exception.
	 */
	class SaveGenderTask extends AsyncTask<String, Integer, Integer> {
		private ProgressDialog progressDialog;
		private String message;
		private String gender;
		private int genderShow;

		public SaveGenderTask(String gender, int genderShow) {
			progressDialog = new ProgressDialog(SetGenderActivity.this);
			this.gender = gender;
			this.genderShow = genderShow;
		}

		@Override
		protected Integer doInBackground(String... params) {
			return saveGender(params);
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

		protected Integer saveGender(String... params) {
			try {
				User u = new User();
				u.setGender(gender);
				u.setGender_isshow(genderShow);
				SimpleResponse response = downloader.modifyUserInfo(u);
				message = response.getMsg();
				if (response.getCode() == 0) {
					// The local copy changes only after the server accepted the change; a new
					// DBUser holding just the two fields is passed to updateUserInfo.
					DBUser user = new DBUser();
					user.setGender(gender);
					user.setGender_isshow(genderShow);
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
				Toast.makeText(SetGenderActivity.this, "性别设置成功！", Toast.LENGTH_SHORT)
						.show();
				finish();
			} else {
				// The server's message is shown when it is non-empty, otherwise the fallback text;
				// the activity stays open.
				Toast.makeText(SetGenderActivity.this,
						StringUtils.isEmpty(message) ? "性别设置失败！" : message,
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
