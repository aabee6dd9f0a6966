/*
 * Loads a station's senior-member setting through MemberSeniorTask and sends a join request
 * through MemberApplyTask, with this screen as the listener for both. onCreate sets the title and
 * member text from the intent extras alone, then starts the setting load. onMemberSeniorLoaded
 * fills in the station name and logo and keeps the setting for later use. Joining needs a login.
 * Its answer disables the button and shows the station's own confirmation text when the setting
 * has loaded, or a default text otherwise.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.member;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.account.UserManager;
import cn.dorlavik.tingshuo.android.mobile.model.member.MemberApply;
import cn.dorlavik.tingshuo.android.mobile.model.member.MemberSenior;
import cn.dorlavik.tingshuo.android.mobile.task.member.MemberApplyTask;
import cn.dorlavik.tingshuo.android.mobile.task.member.MemberSeniorTask;
import cn.dorlavik.tingshuo.android.mobile.ui.BaseActivity;
import cn.dorlavik.tingshuo.android.mobile.view.dialog.LoginRequiredDialog;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import roboguice.inject.InjectView;

/**
 * 会员权益 of one station: its senior-member setting (radio/getStationSeniorMemberSetting) and the
 * request to join (radio/stationSeniorApply).
 */
public class MemberBenefitsActivity extends BaseActivity implements View.OnClickListener,
		MemberSeniorTask.MemberSeniorListener, MemberApplyTask.MemberApplyListener {
	/** Opened from an activity's detail page. */
	private static final int TYPE_ACTIVITY = 1;
	/** Opened from a station page. */
	private static final int TYPE_RADIO = 2;

	@InjectView(R.id.btn_back)
	ImageView backButton;
	@InjectView(R.id.station_title)
	TextView titleText;
	@InjectView(R.id.iv_station_logo)
	ImageView logoImage;
	@InjectView(R.id.tv_station_name)
	TextView stationNameText;
	@InjectView(R.id.tv_member_state)
	TextView memberStateText;
	@InjectView(R.id.btn_apply)
	Button applyButton;
	@InjectView(R.id.pb_loading)
	ProgressBar loadingBar;

	private String stationId;
	/**
	 * Null until the setting loads; onMemberApplied falls back to a default message while it is
	 * null.
	 */
	private MemberSenior memberSenior;

	/**
	 * type is TYPE_ACTIVITY or TYPE_RADIO; isSenior is 1 when the user is already a member of the
	 * station.
	 */
	public static Intent createIntent(Context context, String stationId, int type, int isSenior) {
		Intent intent = new Intent(context, MemberBenefitsActivity.class);
		intent.putExtra("station_id", stationId);
		intent.putExtra("type", type);
		intent.putExtra("is_senior", isSenior);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_benefits);
		stationId = getIntent().getStringExtra("station_id");
		// Missing extras count as an opening from an activity page and as a non-member.
		int type = getIntent().getIntExtra("type", TYPE_ACTIVITY);
		boolean isSenior = getIntent().getIntExtra("is_senior", 0) == 1;

		// A station page labels the button 车友会 for non-members, so the title follows it.
		titleText.setText(type == TYPE_RADIO && !isSenior ? "车友会" : "会员权益");
		backButton.setOnClickListener(this);
		applyButton.setOnClickListener(this);
		if (isSenior) {
			memberStateText.setText("您已是本台会员");
			// Members get no apply button at all.
			applyButton.setVisibility(View.GONE);
		} else {
			memberStateText.setText("加入会员，享受本台专属活动");
			applyButton.setVisibility(View.VISIBLE);
		}

		loadingBar.setVisibility(View.VISIBLE);
		// Only the station setting is fetched here; membership state comes from the intent alone.
		new MemberSeniorTask(this).execute(stationId);
	}

	@Override
	public void onMemberSeniorLoaded(int result, MemberSenior senior) {
		loadingBar.setVisibility(View.GONE);
		// On failure the name and logo stay as the layout has them, but applying still works
		// because it only needs stationId.
		if (result == 0 && senior != null) {
			memberSenior = senior;
			stationNameText.setText(senior.getStationName());
			// With no logo URL the layout's image is left untouched.
			if (!TextUtils.isEmpty(senior.getStationLogo())) {
				DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_icon).showImageForEmptyUri(R.drawable.default_icon).showImageOnFail(R.drawable.default_icon)
						.cacheInMemory(true).cacheOnDisk(true).build();
				ImageLoader.getInstance().displayImage(senior.getStationLogo(), logoImage, options);
			}
		} else {
			Toast.makeText(this, "会员信息获取失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onMemberApplied(int result, MemberApply memberApply) {
		dismissProgressDialog();
		// Only result 0 counts as success; the button is then disabled so the request is not sent
		// twice.
		if (result == 0) {
			String text = memberSenior == null ? null : memberSenior.getApplyCallback();
			Toast.makeText(this, TextUtils.isEmpty(text) ? "申请已提交" : text, Toast.LENGTH_SHORT)
					.show();
			applyButton.setText("已申请");
			applyButton.setEnabled(false);
		} else {
			// The button stays enabled so the user can try again.
			Toast.makeText(this, "申请失败，请重试", Toast.LENGTH_SHORT).show();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_apply:
			// A logged-out user gets the login dialog and no request is sent.
			if (!UserManager.getInstance().isLoggedIn()) {
				new LoginRequiredDialog(this, 0).show();
				break;
			}
			// The progress dialog is dismissed in onMemberApplied whatever the result.
			showProgressDialog();
			new MemberApplyTask(this).execute(UserManager.getInstance().getUserId(), stationId, "");
			break;
		default:
			break;
		}
	}
}
