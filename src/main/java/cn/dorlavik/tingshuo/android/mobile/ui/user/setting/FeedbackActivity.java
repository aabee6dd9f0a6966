/*
 * Collects free-text feedback and uploads it, closing the screen on success. moreButton is
 * relabelled as the send action and bound to FeedbackSubmitListener. UploadFeedbackTask shows a
 * progress dialog and uploads its first string parameter. It keeps the server's message for the
 * failure toast.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.setting;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.ZHResponse;
import cn.dorlavik.tingshuo.android.mobile.utils.StringUtils;
import cn.dorlavik.tingshuo.android.mobile.utils.ToastUtils;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class FeedbackActivity extends RoboActivity {
	@InjectView(R.id.btn_back)
	ImageView backButton;

	@InjectView(R.id.station_title)
	TextView titleView;

	@InjectView(R.id.btn_more)
	TextView moreButton;

	@InjectView(R.id.et_content)
	EditText contentEdit;

	private Downloader downloader = new Downloader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);

		initViews();
		bindListeners();
	}

	private void initViews() {
		titleView.setText("意见反馈");
		// The title bar's right button is reused here as the send action.
		moreButton.setVisibility(View.VISIBLE);
		moreButton.setText("发送");

	}

	private void bindListeners() {
		backButton.setOnClickListener(new FeedbackFinishListener(this));
		moreButton.setOnClickListener(new FeedbackSubmitListener(this));
	}

	class UploadFeedbackTask extends AsyncTask<String, Void, Integer> {
		private ProgressDialog progressDialog = new ProgressDialog(
				FeedbackActivity.this);
		private String message;

		@Override
		protected void onPreExecute() {
			progressDialog.setMessage("正在上传反馈信息...");
			progressDialog.show();
		}

		@Override
		protected Integer doInBackground(String... params) {
			return uploadFeedback(params);
		}

		@Override
		protected void onPostExecute(Integer result) {
			handleResult(result);
		}

		/**
		 * params[0] is the feedback text, so the task must be executed with at least one string.
		 * The message is read before the code check, so a server rejection still carries its text.
		 * Returns 0 for code 0, 1 for other codes and 2 on an exception.
		 */
		protected Integer uploadFeedback(String... params) {
			try {
				ZHResponse res = downloader.uploadFeedback(params[0]);
				message = res.getMsg();
				if (res.getCode() == 0) {
					return 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return 2;
			}
			return 1;
		}

		protected void handleResult(Integer result) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			if (result == 0) {
				Toast.makeText(FeedbackActivity.this, "反馈信息上传成功，感谢您的反馈！",
						Toast.LENGTH_SHORT).show();
				finish();
			} else {
				// An empty or missing message, as after an exception, falls back to the generic
				// failure text.
				ToastUtils.showToast(FeedbackActivity.this,
						StringUtils.isEmpty(message) ? "反馈信息上传失败！" : message);
			}

		}
	}

}
