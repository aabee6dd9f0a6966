package cn.dorlavik.tingshuo.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorlavik.tingshuo.TSApplication;
import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.ui.setting.UserLogInActivity;
import cn.dorlavik.tingshuo.ui.setting.UserWikiApi;
import cn.dorlavik.tingshuo.util.AppConfig;

/**
 * A member activity posted in a topic room: the poster's avatar and name and the activity's
 * title. Tapping it opens the activity (ActivityParticipateActivity through UserWikiApi, as the
 * activity list does), or the log-in screen for a user not logged in.
 */
@SuppressLint("NewApi")
public class ChatListActivityLayout extends LinearLayout implements View.OnClickListener {
	private ImageView mAvatar;
	private TextView mName;
	private TextView mTitle;

	private String mPics;
	private String mTitleText;
	private String mStartTime;
	private String mEndTime;
	private String mAid;
	private String mApplyWay;
	private String mApplyPhone;
	private String mAddress;
	private String mMoney;
	private String mDescription;

	public ChatListActivityLayout(Context context) {
		super(context);
		init();
	}

	public ChatListActivityLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ChatListActivityLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.chat_host_atcitity_item, this);
		mAvatar = (ImageView) findViewById(R.id.left_avatar_img);
		mName = (TextView) findViewById(R.id.activity_name);
		mTitle = (TextView) findViewById(R.id.activity_title);
		findViewById(R.id.collection_layout).setVisibility(View.GONE);
		findViewById(R.id.activity_layout).setOnClickListener(this);
		mTitle.setOnClickListener(this);
	}

	/**
	 * applyUrl, userName and userPhone are part of the posted activity but not shown; the user's
	 * own name and phone are checked again when the activity is opened.
	 */
	public void setActivityData(String userLogo, String nickName, String title, String content,
			String startTime, String endTime, String aid, String pics, String applyWay,
			String applyUrl, String applyPhone, String address, String userName, String userPhone,
			String paymentMoney, String description) {
		TSApplication.asyncLoadImage(userLogo, mAvatar);
		mName.setText(nickName);
		mTitle.setText(title);
		mTitleText = title;
		mStartTime = startTime;
		mEndTime = endTime;
		mAid = aid;
		mPics = pics;
		mApplyWay = applyWay;
		mApplyPhone = applyPhone;
		mAddress = address;
		mMoney = paymentMoney;
		mDescription = description;
	}

	@Override
	public void onClick(View v) {
		Context context = getContext();
		if (AppConfig.getInstance(context).isLogined()) {
			new UserWikiApi(context, UserWikiApi.ACTIVITY, mPics, mTitleText, mStartTime, mEndTime,
					mAddress, mApplyPhone, mApplyWay, mAid, mMoney, mDescription).execute();
		} else {
			context.startActivity(new Intent(context, UserLogInActivity.class));
		}
	}
}
