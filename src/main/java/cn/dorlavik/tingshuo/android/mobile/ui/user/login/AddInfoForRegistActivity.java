/*
 * Runs the second step of registration, where an avatar, nickname and gender can be set. Avatar
 * picking goes through PhotoPicker, whose paths are saved and restored across recreation, and a
 * finished crop is uploaded at once through FinalHttp to AvatarUploadCallback. SubmitInfoTask
 * sends the nickname and gender to the server, then updates the stored user and closes the screen
 * on success. Button handling lives in the separate AddInfo listener classes, each given this
 * activity.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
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
import cn.dorlavik.tingshuo.android.mobile.task.ApiRequests;
import cn.dorlavik.tingshuo.android.mobile.utils.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

/**
 * 注册第二步：填写昵称、性别，可上传头像
 */
public class AddInfoForRegistActivity extends RoboActivity {

	@InjectView(R.id.btn_back)
	ImageView backButton;
	@InjectView(R.id.station_title)
	TextView titleView;
	@InjectView(R.id.btn_more)
	TextView skipView;

	@InjectView(R.id.user_icon)
	ImageView userIcon;
	@InjectView(R.id.user_nickname)
	EditText nicknameEdit;
	@InjectView(R.id.radiogroup)
	RadioGroup genderGroup;
	@InjectView(R.id.btn_submit)
	Button registButton;

	/**
	 * Holds the photo paths that onSaveInstanceState keeps and onActivityResult adds to.
	 */
	PhotoPicker photoPicker;

	private Downloader downloader = new Downloader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_info_regist);

		photoPicker = new PhotoPicker(this, 96);
		// onSaveInstanceState writes both keys together, so checking for one is enough before
		// reading both.
		if (savedInstanceState != null && savedInstanceState.containsKey(PhotoPicker.KEY_PHOTO_PATH)) {
			photoPicker.setPhotoPath(savedInstanceState.getString(PhotoPicker.KEY_PHOTO_PATH));
			photoPicker.setPhotoPaths(savedInstanceState.getStringArrayList(PhotoPicker.KEY_PHOTO_LIST));
		}

		titleView.setText("完善资料");
		skipView.setText("跳过");
		backButton.setOnClickListener(new AddInfoBackListener(this));
		skipView.setOnClickListener(new AddInfoCloseListener(this));
		userIcon.setOnClickListener(new AddInfoRetryListener(this));
		registButton.setOnClickListener(new AddInfoSubmitListener(this));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Nothing is saved until a photo path exists; onCreate then finds no key and keeps the
		// picker's starting state.
		if (!StringUtils.isEmpty(photoPicker.getPhotoPath())) {
			outState.putString(PhotoPicker.KEY_PHOTO_PATH, photoPicker.getPhotoPath());
			outState.putStringArrayList(PhotoPicker.KEY_PHOTO_LIST, photoPicker.getPhotoPaths());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, so the picker is not told of them and nothing
		// is uploaded.
		if (resultCode == RESULT_OK) {
			photoPicker.onActivityResult(requestCode, resultCode, data);
			// The cropped picture is the last path; it is uploaded as the new avatar.
			if (requestCode == PhotoPicker.REQUEST_CROP) {
				uploadLogo(new File(photoPicker.getPhotoPaths().get(photoPicker.getPhotoPaths().size() - 1)));
			}
		}
	}

	private void uploadLogo(File file) {
		AjaxParams aparams = new AjaxParams();
		// The upload is keyed by the logged-in user's id from UserManager.
		aparams.put("user_id", UserManager.getInstance().getUserId());
		try {
			// A missing file throws here, before any request is sent, and the user sees a toast
			// instead.
			aparams.put("logo", file);
		} catch (FileNotFoundException e) {
			Toast.makeText(this, "头像上传失败，文件无法找到！", Toast.LENGTH_SHORT).show();
			return;
		}
		// Posts with the shared API headers, and AvatarUploadCallback handles the reply.
		new FinalHttp().post("https://api.example/v2/user/uploadLogo", ApiRequests.buildHeaders(), aparams, null,
				new AvatarUploadCallback(this));
	}

	/**
	 * 提交昵称和性别
	 */
	class SubmitInfoTask extends AsyncTask<String, Integer, Integer> {

		private ProgressDialog progressDialog = new ProgressDialog(AddInfoForRegistActivity.this);
		private String message;
		private String nickname;
		private String gender;

		SubmitInfoTask(String nickname, String gender) {
			this.nickname = nickname;
			this.gender = gender;
		}

		@Override
		protected void onPreExecute() {
			progressDialog.setMessage("正在提交...");
			progressDialog.show();
		}

		@Override
		protected Integer doInBackground(String... params) {
			try {
				User u = new User();
				u.setNick_name(nickname);
				u.setGender(gender);
				// The User carries only nickname and gender, the two fields this step edits.
				SimpleResponse response = downloader.modifyUserInfo(u);
				message = response.getMsg();
				if (response.getCode() == 0) {
					DBUser user = new DBUser();
					user.setNick_name(nickname);
					user.setGender(gender);
					// The local user is updated only after the server accepted the change, so a
					// failed request leaves the stored profile as it was.
					UserManager.getInstance().updateUserInfo(user);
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
			// Enables the submit button again for every result, so the user can try again after a
			// failure.
			registButton.setEnabled(true);
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (result == 0) {
				Toast.makeText(AddInfoForRegistActivity.this, "资料提交成功！", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(AddInfoForRegistActivity.this,
						StringUtils.isEmpty(message) ? "资料提交失败！" : message, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
