/*
 * Shows a membership-benefits title and content received through Intent extras, with a button to
 * apply for membership at the station id from the ID extra. A logged-in user's tap starts
 * UserWikiApi in MEM mode, which first checks for a phone number. Otherwise the tap opens
 * UserLogInActivity for a result.
 */
package cn.dorlavik.tingshuo.ui.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.ui.setting.UserLogInActivity;
import cn.dorlavik.tingshuo.ui.setting.UserWikiApi;
import cn.dorlavik.tingshuo.util.AppConfig;

public class MemberBenefitsActivity extends Activity implements View.OnClickListener{
	public static final String TITLE = "title";
	public static final String CONTENT = "content";
	public static final String ID = "id";
	/**
	 * Read in onCreate and onClick; while it is false, the button stays active and keeps its
	 * layout text.
	 */
	private boolean isMember = false;
	private String mId;
	private Button mBtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.memberbenefits_layout);
		findViewById(R.id.back_btn).setOnClickListener(this);
		((TextView)findViewById(R.id.title_text)).setText("会员权益");
		TextView mTitle = (TextView)findViewById(R.id.member_title);
		TextView mContext = (TextView)findViewById(R.id.member_context);
		Intent intent = getIntent();
		String mRigths = intent.getStringExtra(TITLE);
		// A missing or empty title falls back to a no-benefits message.
		if(!TextUtils.isEmpty(mRigths)){
			mTitle.setText(mRigths);
		}
		else{
			mTitle.setText("暂无会员权益");
		}
		mContext.setText(intent.getStringExtra(CONTENT));
		// Station id that is passed to UserWikiApi when the user applies.
		mId = intent.getStringExtra(ID);
		mBtn = (Button)findViewById(R.id.member_button);
		mBtn.setOnClickListener(this);
		//是否已经认证过
		if(isMember){
			mBtn.setText("已认证");
		}

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.member_button:
			if(!isMember){
				// The login state comes from AppConfig, so a user who is not logged in goes to the
				// login screen instead of applying.
				if(AppConfig.getInstance(this).isLogined()){
					// MEM mode runs the membership application after the profile phone check; the
					// play URL is not used, so "" is passed.
					new UserWikiApi(this,mId,UserWikiApi.MEM,"").execute();
				}
				else{
					Intent intent = new Intent();
					intent.setClass(this, UserLogInActivity.class);
					startActivityForResult(intent, UserLogInActivity.REQUEST_CODE_USER_LOGIN);
				}
			}
			break;
		default:
			break;
		}
		
	}
}
