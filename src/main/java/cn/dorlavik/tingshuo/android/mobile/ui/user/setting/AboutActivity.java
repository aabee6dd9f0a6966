/*
 * Shows the installed and latest app versions and offers an update when the server reports a newer
 * version code. checkVersion(false) runs silently at start. With true it also shows a progress
 * dialog, an update prompt and a failure toast. Only one VersionCheckTask is held at a time:
 * starting a new check cancels the previous one, and onDestroy cancels the last one and dismisses
 * its dialog. The task stores the fetched TSVersion in versionInfo, which handleResult then reads
 * on the main thread.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.setting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.TSVersion;
import cn.dorlavik.tingshuo.android.mobile.model.ZHResponse;
import cn.dorlavik.tingshuo.android.mobile.utils.DeviceUtils;
import cn.dorlavik.tingshuo.android.mobile.utils.ToastUtils;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class AboutActivity extends RoboActivity {
	@InjectView(R.id.btn_back)
	ImageView backButton;

	@InjectView(R.id.station_title)
	TextView titleView;

	@InjectView(R.id.btn_more)
	TextView moreButton;

	@InjectView(R.id.current_version)
	TextView currentVersionView;
	@InjectView(R.id.lastest_version)
	TextView latestVersionView;
	@InjectView(R.id.version_update_tv)
	TextView updateHintView;

	@InjectView(R.id.grade_rl)
	RelativeLayout gradeLayout;
	@InjectView(R.id.check_version_rl)
	RelativeLayout checkVersionLayout;
	@InjectView(R.id.layout_feedback)
	RelativeLayout feedbackLayout;
	@InjectView(R.id.authority_weixin_rl)
	RelativeLayout weixinLayout;
	private VersionCheckTask versionTask;
	TSVersion versionInfo;

	private Downloader downloader = new Downloader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		initViews();
		bindListeners();
	}

	@Override
	protected void onDestroy() {
		// A cancelled AsyncTask gets onCancelled instead of onPostExecute, so handleResult would
		// never dismiss the dialog. It is dismissed here before the activity goes away.
		if (versionTask != null) {
			versionTask.cancel(true);
			versionTask.progressDialog.dismiss();
			versionTask = null;
		}
		super.onDestroy();
	}

	private void initViews() {
		titleView.setText("关于听说交通");
		moreButton.setVisibility(View.INVISIBLE);

		currentVersionView.setText("当前版本 : " + DeviceUtils.getVersionName(this));
		// This is the silent check: no dialog or toast appears, and only the latest-version text
		// and the update marker can change.
		checkVersion(false);
	}

	private void bindListeners() {
		backButton.setOnClickListener(new AboutFinishListener(this));
		gradeLayout.setOnClickListener(new AboutRateListener(this));
		feedbackLayout.setOnClickListener(new AboutFeedbackListener(this));
		checkVersionLayout.setOnClickListener(new AboutVersionCheckListener(this));
		weixinLayout.setOnClickListener(new AboutOpenWeiXinListener(this));
	}

	/**
	 * showProgress controls everything user-facing beyond the text. The progress dialog, the
	 * update prompt and the failure toast appear only when it is true.
	 */
	final void checkVersion(boolean showProgress) {
		// 取消进行中的任务（如果存在）
		if (versionTask != null && !versionTask.isCancelled()) {
			versionTask.cancel(true);
			versionTask = null;
		}
		versionTask = new VersionCheckTask(showProgress);
		versionTask.execute();
	}

	final void showUpdateDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("提示").setMessage("发现新版本，是否下载？")
				.setPositiveButton("确定", new AboutDownloadConfirmListener(this))
				.setNegativeButton("取消", new AboutDialogDismissListener(this));
		dialog.create().show();
	}

	class VersionCheckTask extends AsyncTask<String, Void, Integer> {
		private ProgressDialog progressDialog = new ProgressDialog(AboutActivity.this);
		private boolean showProgress;

		public VersionCheckTask(boolean showProgress) {
			this.showProgress = showProgress;
		}

		@Override
		protected void onPreExecute() {
			if (showProgress) {
				progressDialog.setMessage("正在获取版本信息...");
				progressDialog.show();
			}
		}

		@Override
		protected Integer doInBackground(String... params) {
			return fetchVersion(params);
		}

		@Override
		protected void onPostExecute(Integer result) {
			handleResult(result);
		}

		/**
		 * Returns 0 and sets versionInfo when the server code is 0, returns 1 for any other code,
		 * and returns 2 on an exception.
		 */
		protected Integer fetchVersion(String... params) {
			try {
				ZHResponse<TSVersion> res = downloader.getVersionInfo();
				if (res.getCode() == 0) {
					versionInfo = res.getData();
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
				latestVersionView.setText("最新版本 : " + versionInfo.getVersion_name());
				// Numeric version codes are compared, not names. A server code of 12 against an
				// installed 11 adds the marker, while 11 against 11 leaves it unchanged.
				if (versionInfo.getVersion_code() > DeviceUtils.getVersionCode(AboutActivity.this)) {
					updateHintView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources()
							.getDrawable(R.drawable.studio_voice_unread), null);

					if (showProgress) {
						showUpdateDialog();
					}
				}
			} else {
				// Failures stay silent on the automatic check made at start.
				if (showProgress) {
					ToastUtils.showToast(AboutActivity.this, "未检查到最新版本");
				}
			}
		}
	}

}
