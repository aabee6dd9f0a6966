/*
 * Shows a sign-up screen for one activity, built entirely from string intent extras keyed by the
 * constants below. onCreate fills the views and hides each row whose value is empty. It loads the
 * first comma-separated logo URL, and uses play_way to show either the sign-up button or the call
 * button. It then starts IsActivityListAsync, which sets isParticipate from the server's
 * already-applied check. Tapping sign-up runs LoadActivityListAsync only while isParticipate is
 * false, and a status of 0 marks the user as registered.
 */
package cn.dorlavik.tingshuo.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorlavik.tingshuo.TSApplication;
import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.api.MemberActivityApi;
import cn.dorlavik.tingshuo.android.mobile.widget.MarqueeText;
import cn.dorlavik.tingshuo.util.AppConfig;

public class ActivityParticipateActivity extends Activity implements View.OnClickListener{

	
	private MarqueeText atctivity_title; //标题
	private TextView activty_time;   //时间
	private TextView activit_address;   //地址
	private TextView activity_phone;   //电话
	private TextView activity_description;     //描述
	private ImageView activity_logo;   //图标
	private EditText user_name,user_phone;   //用户名称、电话
	private TextView activity_money;
	
	private String mLogo;  
	private String mTitle;
	private String mStart_time;   
	private String mEnd_time; 
	private String mAddress; 
	private String mPhone; 
	private String mDescription;
	private String play_way;
	private String activity_Id;
	private String mMoney;
	
	/**
	 * Keys that callers must use when they put the extras. Every value is read with
	 * getStringExtra, so an extra stored as a non-String type comes back as null.
	 */
	public static final String LOGO  = "activity_logo";
	public static final String TITLE = "activity_title";
	public static final String START_TIME = "activity_start_time"; 
	public static final String END_TIME = "end_time";
	public static final String ADDRESS = "activity_address"; 
	public static final String PHONE = "activity_phone"; 
	public static final String DESCRIPTION  = "description"; 
	public static final String ACTIVITY_ID = "activity_id";
	public static final String MONEY = "acitivty_money";
	public static final String PLAY_WAY = "play_way";
	
	private Button mSure;
	/**
	 * Written by both background tasks and read by the sign-up click; it stops a second sign-up
	 * request once the user is known to be registered.
	 */
	private boolean  isParticipate = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activityparticipate_layout);
		this.findViewById(R.id.back_btn).setOnClickListener(this);
		mSure = (Button)this.findViewById(R.id.sure);
		mSure.setOnClickListener(this);
		((TextView)this.findViewById(R.id.title_text)).setText("活动报名");
		atctivity_title = (MarqueeText)this.findViewById(R.id.activity_title);
		activty_time = (TextView)this.findViewById(R.id.activity_time);
		activit_address = (TextView)this.findViewById(R.id.activity_address);
		activity_phone = (TextView)this.findViewById(R.id.activity_phone);
		activity_description = (TextView)this.findViewById(R.id.activity_description);
		activity_logo = (ImageView)this.findViewById(R.id.activity_logo);
		user_name = (EditText)this.findViewById(R.id.activity_user_name);
		user_phone = (EditText)this.findViewById(R.id.activity_user_phone);
		activity_money = (TextView)this.findViewById(R.id.activity_money);
		
		Button phone = (Button)this.findViewById(R.id.sure_phone);
		phone.setOnClickListener(this);
		
		RelativeLayout address_layout = (RelativeLayout)this.findViewById(R.id.address_lauout);
		RelativeLayout  time_layout = (RelativeLayout)this.findViewById(R.id.time_layout);
		RelativeLayout  phone_layout = (RelativeLayout)this.findViewById(R.id.phone_layout);
		RelativeLayout  money_layout = (RelativeLayout)this.findViewById(R.id.money_layout);
		
		Intent intent = getIntent();
		mLogo = intent.getStringExtra(LOGO);
		mTitle = intent.getStringExtra(TITLE);
		mStart_time = intent.getStringExtra(START_TIME);
		mEnd_time = intent.getStringExtra(END_TIME);
		mAddress = intent.getStringExtra(ADDRESS);
		mPhone = intent.getStringExtra(PHONE);
		mDescription = intent.getStringExtra(DESCRIPTION);
		play_way = intent.getStringExtra(PLAY_WAY);
		activity_Id = intent.getStringExtra(ACTIVITY_ID);
		mMoney = intent.getStringExtra(MONEY);
		
		atctivity_title.setText(mTitle);
		// The time row is hidden below only when both times are empty, so when just one of them is
		// set the row still shows this joined text.
		activty_time.setText(mStart_time+"至"+mEnd_time);
		activit_address.setText(mAddress);
		activity_phone.setText(mPhone);
		activity_money.setText(mMoney);
		activity_description.setText(mDescription);
		// Prefilled from AppConfig. This class never reads these fields back, and
		// applyMemberActivity is sent only user_id and activity_Id.
		user_name.setText(AppConfig.user_name);
		user_phone.setText(AppConfig.user_phone);
		
		if(TextUtils.isEmpty(mPhone)){
			phone_layout.setVisibility(View.GONE);
		}
		if(TextUtils.isEmpty(mAddress)){
			address_layout.setVisibility(View.GONE);
		}
		if(TextUtils.isEmpty(mStart_time)&&TextUtils.isEmpty(mEnd_time)){
			time_layout.setVisibility(View.GONE);
		}
		if(TextUtils.isEmpty(mMoney)){
			money_layout.setVisibility(View.GONE);
		}
		if(TextUtils.isEmpty(mDescription)){
			activity_description.setVisibility(View.GONE);
		}
		
		// mLogo may hold several URLs, and only the first is displayed; for example "a.jpg,b.jpg"
		// loads "a.jpg". An empty value skips splitting and shows the default drawable instead.
		String[] aalogo = TextUtils.isEmpty(mLogo) ? new String[0] : splitString(mLogo);
		if(!TextUtils.isEmpty(mLogo)){
			TSApplication.asyncLoadImage(aalogo[0],activity_logo);
		}else{
			activity_logo.setImageResource(R.drawable.img_fm_logo);
		}
		
		// With "0" the sign-up button shows and the call button is hidden, and with "1" it is the
		// other way round; any other value leaves both buttons as the layout defines them.
		if(play_way.equals("0")){
			mSure.setVisibility(View.VISIBLE);
			phone.setVisibility(View.GONE);
		}else if(play_way.equals("1")){
			mSure.setVisibility(View.GONE);
			phone.setVisibility(View.VISIBLE);
		}
		
		// Until this check returns, isParticipate stays false, so a tap on sign-up made before
		// then still sends a request.
		new IsActivityListAsync().execute();
		
	}
	/**
	 * 按照，切割字符串
	 * @param str
	 * @return
	 */
	public  String[] splitString(String str){
		// String.split treats its argument as a regular expression, and a comma matches literally;
		// trailing empty pieces are dropped, so "a,b," yields two elements.
		return str.split(",");
	}
	
	

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.sure:
			// Only an unregistered user sends a request; once registered, repeated taps do
			// nothing.
			if(!isParticipate){
				new LoadActivityListAsync().execute();
			}
			break;
		case R.id.sure_phone:
			// ACTION_CALL places the call directly instead of opening the dialer, which on Android
			// requires the CALL_PHONE permission.
			Intent intenta = new Intent("android.intent.action.CALL", Uri
					.parse("tel:"+mPhone));
			startActivity(intenta);
			break;
		default:
			break;
		}
	}

	
	/**
	 * Despite its name, this task submits the sign-up and returns the server status code.
	 */
	private class LoadActivityListAsync extends AsyncTask<Void, Void, Integer>{

		@Override
		protected Integer doInBackground(Void... params) {
			MemberActivityApi mAtivity = new MemberActivityApi();
			int status = mAtivity.applyMemberActivity(AppConfig.user_id, activity_Id);
			return status;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if(!isCancelled()){
				// Only status 0 is treated as success; any other value leaves the button and
				// isParticipate unchanged and shows no message.
				if(result == 0){
					isParticipate = true;
					Toast.makeText(ActivityParticipateActivity.this, "报名成功", Toast.LENGTH_SHORT).show();
					mSure.setText("已报名");
				}
			}
		}
		
	}
	/**
	 * Asks the server whether this user has already applied, and sets the button and isParticipate
	 * from the answer.
	 */
	private class IsActivityListAsync extends AsyncTask<Void, Void, Boolean>{

		@Override
		protected Boolean doInBackground(Void... params) {
			MemberActivityApi mAtivity = new MemberActivityApi();
			boolean isApplied = mAtivity.IsApplyActivity(AppConfig.user_id, activity_Id);
			return isApplied;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if(!isCancelled()){
				if(result){
					isParticipate = true;
					mSure.setText("已报名");
				}else{
					// Set explicitly so that the sign-up click is allowed when the server reports
					// no application.
					isParticipate = false;
				}
			}
		}
		
	}

}
