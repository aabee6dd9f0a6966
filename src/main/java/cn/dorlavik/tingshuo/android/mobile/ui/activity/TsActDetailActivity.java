/*
 * Shows one station activity. A copy passed in the intent is drawn at once, while DetailTask
 * fetches the current copy in the background and hands it to onDetailLoaded on the main thread.
 * Both refreshData and reloadData go through loadDetail, which keeps at most one task running.
 * showDetail rebuilds every field and button from the detail field each time it runs. Signing up
 * opens ApplyActivity for a result and reloads the data afterwards, and onCallStart reports a
 * phone sign-up to the server.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.account.UserManager;
import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.http.DownloaderUtil;
import cn.dorlavik.tingshuo.android.mobile.model.TsActivity;
import cn.dorlavik.tingshuo.android.mobile.model.ZHResponse;
import cn.dorlavik.tingshuo.android.mobile.task.ApiRequests;
import cn.dorlavik.tingshuo.android.mobile.ui.BaseActivity;
import cn.dorlavik.tingshuo.android.mobile.view.SharePopup;
import cn.dorlavik.tingshuo.android.mobile.view.dialog.LoginRequiredDialog;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import roboguice.inject.InjectView;

/**
 * 活动详情: one activity of a station, loaded by station id and activity id (act/getactivity).
 * Sign-up goes to ApplyActivity, or by phone to the organiser's apply_phone.
 */
public class TsActDetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request code for ApplyActivity; onActivityResult matches on it to reload after a sign-up.
	 */
	private static final int REQUEST_APPLY = 1;

	@InjectView(R.id.layout_parent)
	RelativeLayout parentLayout;
	@InjectView(R.id.btn_back)
	ImageView backButton;
	@InjectView(R.id.station_title)
	TextView titleText;
	@InjectView(R.id.btn_more)
	TextView refreshButton;
	@InjectView(R.id.scroll_content)
	ScrollView contentView;
	@InjectView(R.id.pb_loading)
	ProgressBar loadingBar;
	@InjectView(R.id.layout_error)
	LinearLayout errorLayout;
	@InjectView(R.id.iv_activity_pic)
	ImageView picImage;
	@InjectView(R.id.tv_activity_title)
	TextView activityTitleText;
	@InjectView(R.id.tv_activity_station)
	TextView stationNameText;
	@InjectView(R.id.tv_activity_time)
	TextView timeText;
	@InjectView(R.id.tv_activity_address)
	TextView addressText;
	@InjectView(R.id.tv_activity_price)
	TextView priceText;
	@InjectView(R.id.tv_activity_count)
	TextView countText;
	@InjectView(R.id.tv_activity_content)
	TextView contentText;
	@InjectView(R.id.layout_call)
	View callLayout;
	@InjectView(R.id.btn_share)
	Button shareButton;
	@InjectView(R.id.btn_member)
	Button memberButton;
	@InjectView(R.id.btn_call)
	Button callButton;
	@InjectView(R.id.btn_apply)
	Button applyButton;

	/**
	 * Last good copy of the activity, from the intent or the server; null until one arrives, and
	 * onClick ignores the apply button while it is null.
	 */
	TsActivity detail;
	String stationId;
	String activityId;
	/** Station id handed to MemberBenefitsActivity. */
	String memberParam;
	SharePopup eventTracker;
	UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);

	private DetailTask detailTask;
	private DisplayImageOptions picOptions;

	/**
	 * activity may be null; when given it is shown until the server's copy arrives.
	 */
	public static Intent createIntent(Context context, String stationId, String activityId,
			TsActivity activity) {
		Intent intent = new Intent(context, TsActDetailActivity.class);
		// These extra keys must match the ones onCreate reads.
		intent.putExtra("station_id", stationId);
		intent.putExtra("activity_id", activityId);
		intent.putExtra("activity", activity);
		return intent;
	}

	public static Intent newIntent(Context context, String stationId, String activityId,
			TsActivity activity) {
		// Builds exactly the same intent as createIntent.
		return createIntent(context, stationId, activityId, activity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ts_act_detail);
		stationId = getIntent().getStringExtra("station_id");
		activityId = getIntent().getStringExtra("activity_id");
		detail = (TsActivity) getIntent().getSerializableExtra("activity");
		// Starts as the intent's station id; onDetailLoaded replaces it with the server's
		// station_id when that is non-empty.
		memberParam = stationId;

		picOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_icon).showImageForEmptyUri(R.drawable.default_icon).showImageOnFail(R.drawable.default_icon)
				.cacheInMemory(true).cacheOnDisk(true).build();
		// SharePopup is given parentLayout, which RoboGuice only injects once setContentView has
		// run.
		eventTracker = new SharePopup(this, parentLayout);

		titleText.setText("活动详情");
		refreshButton.setText("刷新");
		backButton.setOnClickListener(new DetailCloseClickListener(this));
		refreshButton.setOnClickListener(new DetailRefreshClickListener(this));
		errorLayout.setOnClickListener(new DetailReloadClickListener(this));
		shareButton.setOnClickListener(new ShareClickListener(this));
		memberButton.setOnClickListener(new MemberClickListener(this));
		callButton.setOnClickListener(new CallPhoneClickListener(this));
		applyButton.setOnClickListener(this);
		callLayout.setVisibility(View.GONE);

		// With a passed-in copy the page shows at once and refreshes without a spinner; without
		// one the spinner stays until the first answer.
		if (detail != null) {
			showDetail();
			refreshData();
		} else {
			reloadData();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling makes AsyncTask skip onPostExecute, so a late answer never reaches the views
		// of a destroyed screen.
		if (detailTask != null) {
			detailTask.cancel(true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The sign-up state may have changed whatever the apply screen answered.
		if (requestCode == REQUEST_APPLY) {
			refreshData();
		}
	}

	/**
	 * Loads again while the current content stays on screen.
	 */
	void refreshData() {
		loadDetail();
	}

	/**
	 * Shows the loading state, then loads; used first and from the error page.
	 */
	void reloadData() {
		contentView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);
		loadingBar.setVisibility(View.VISIBLE);
		loadDetail();
	}

	private void loadDetail() {
		// Cancelling the previous task keeps an older answer from landing after a newer one; a
		// fresh DetailTask is needed each time because an AsyncTask can run only once.
		if (detailTask != null) {
			detailTask.cancel(true);
		}
		detailTask = new DetailTask();
		// doInBackground reads these as args[0] and args[1], so the order must stay station id,
		// then activity id.
		detailTask.execute(stationId, activityId);
	}

	/**
	 * Reports the phone sign-up (act/call) as the call starts.
	 */
	void onCallStart() {
		AjaxParams params = new AjaxParams();
		params.put("user_id", UserManager.getInstance().getUserId());
		params.put("station_id", stationId);
		params.put("activity_id", activityId);
		new FinalHttp().post(DownloaderUtil.PHONE_SIGN_URL, ApiRequests.buildHeaders(), params,
				null, new PhoneSignCallBack(this));
	}

	void onDetailLoaded(int result, TsActivity data) {
		// Hidden on every outcome; on the refreshData path it was never shown, so hiding it does
		// nothing.
		loadingBar.setVisibility(View.GONE);
		// A successful answer replaces the old copy and is drawn. A failure with nothing on screen
		// shows the error page. A failure while an older copy is shown keeps that copy and only
		// raises a toast.
		if (result == 0 && data != null) {
			detail = data;
			if (!TextUtils.isEmpty(detail.getStation_id())) {
				memberParam = detail.getStation_id();
			}
			showDetail();
		} else if (detail == null) {
			contentView.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
		} else {
			Toast.makeText(this, "活动信息获取失败", Toast.LENGTH_SHORT).show();
		}
	}

	private void showDetail() {
		errorLayout.setVisibility(View.GONE);
		contentView.setVisibility(View.VISIBLE);

		activityTitleText.setText(detail.getTitle());
		stationNameText.setText(detail.getStation_name());
		// Long-running activities carry the FOREVER_ACTIVITY marker as their end time; other
		// activities read as "时间：<start> 至 <end>".
		if (TsActivity.FOREVER_ACTIVITY.equals(detail.getEnd_time())) {
			timeText.setText("时间：长期活动");
		} else {
			timeText.setText("时间：" + detail.getStart_time() + " 至 " + detail.getEnd_time());
		}
		if (TextUtils.isEmpty(detail.getAddress())) {
			addressText.setVisibility(View.GONE);
		} else {
			addressText.setVisibility(View.VISIBLE);
			addressText.setText("地点：" + detail.getAddress());
		}
		// Free when the payment way says so or no amount is given; otherwise the amount is shown
		// after ¥ exactly as the server sent it.
		if (TsActivity.PAY_WAY_FREE.equals(detail.getPayment_way())
				|| TextUtils.isEmpty(detail.getPayment_user_money())) {
			priceText.setText("费用：免费");
		} else {
			priceText.setText("费用：¥" + detail.getPayment_user_money());
		}
		// A null count shows as "0人参与".
		countText.setText((detail.getTotal_num() == null ? "0" : detail.getTotal_num()) + "人参与");
		contentText.setText(TextUtils.isEmpty(detail.getContent()) ? "" : Html.fromHtml(detail.getContent()));

		// For example, pics "a.jpg,b.jpg" gives "a.jpg"; null or empty pics hides the image.
		String pic = firstPic(detail.getPics());
		if (!TextUtils.isEmpty(pic)) {
			picImage.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(pic, picImage, picOptions);
		} else {
			picImage.setVisibility(View.GONE);
		}

		memberButton.setVisibility(detail.getIsSeniorOpen() == 1 ? View.VISIBLE : View.GONE);
		callButton.setVisibility(TextUtils.isEmpty(detail.getApply_phone()) ? View.GONE : View.VISIBLE);
		// "Already signed up" wins over an ended activity; time_status "3" disables the button as
		// ended, and any other status leaves it open.
		if (detail.getIs_apply() == 1) {
			applyButton.setText("已报名");
			applyButton.setEnabled(false);
		} else if ("3".equals(detail.getTime_status())) {
			applyButton.setText("活动已结束");
			applyButton.setEnabled(false);
		} else {
			applyButton.setText("我要报名");
			applyButton.setEnabled(true);
		}

		// Share text and image are reset on every showDetail, so sharing uses the copy last drawn.
		eventTracker.shareWithMedia(socialService,
				"我发现了一个好活动《" + detail.getTitle() + "》，一起来参加吧！", pic);
	}

	/** pics may hold several comma-separated URLs; the first is shown. */
	private static String firstPic(String pics) {
		if (TextUtils.isEmpty(pics)) {
			return null;
		}
		return pics.split(",")[0];
	}

	public void onClick(View v) {
		// Taps before any copy is loaded do nothing; a logged-out user gets the login dialog
		// instead of the apply screen.
		if (v.getId() == R.id.btn_apply && detail != null) {
			if (!UserManager.getInstance().isLoggedIn()) {
				new LoginRequiredDialog(this, 0).show();
				return;
			}
			Intent intent = new Intent(this, ApplyActivity.class);
			intent.putExtra("activity", detail);
			startActivityForResult(intent, REQUEST_APPLY);
		}
	}

	/**
	 * Returns 0 when the server code is 0, 1 for any other code and 2 when the request throws.
	 */
	class DetailTask extends AsyncTask<String, Void, Integer> {
		/**
		 * Written on the worker thread and read in onPostExecute; it stays null unless the server
		 * code is 0.
		 */
		private TsActivity data;

		@Override
		protected Integer doInBackground(String... args) {
			try {
				// Any exception from the request, including a null response reaching getCode, ends
				// in result 2.
				ZHResponse<TsActivity> response = new Downloader().getActivity(args[0], args[1]);
				if (response.getCode() == 0) {
					data = response.getData();
					return 0;
				}
			} catch (Exception e) {
				return 2;
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// onDetailLoaded treats results 1 and 2 alike as failure.
			onDetailLoaded(result, data);
		}
	}
}
