/*
 * Shows the settings screen, with the login state, six tappable rows and four switches. onCreate
 * binds the views, hides the recommend row for some channels, sends every row tap to the shared
 * viewclick listener, and ties each switch to an AppConfig getter and setter. onResume runs each
 * time the screen comes back into view, for example after login, and refreshes the user name and
 * phone. onResume and onPause also report to MobclickAgent. The four web rows open
 * RequestWebActivity with a URL passed under REQUEST_TAG_URL.
 */
package cn.dorlavik.tingshuo.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.ui.usercenter.UserDetailActivity;
import cn.dorlavik.tingshuo.ui.widget.SlipButton;
import cn.dorlavik.tingshuo.util.AppConfig;
import cn.dorlavik.tingshuo.util.LogUtil;

import com.umeng.analytics.MobclickAgent;

/**
 * 设置页面
 */
public class SettingActivity extends FragmentActivity { 
	// 系统版本号
	public static final String version = "1.4.0";
	/** Logcat 标签 */
	protected static String TAG = SettingActivity.class.getSimpleName();

	/**
	 * Set to this in onCreate and used to get the AppConfig instance.
	 */
	private Context mContext;
	/** 请求地址Tag */
	public static final String REQUEST_TAG_URL = "request_tag_url";
	/** 关于听说URL */
	public static final String REQUEST_ABOUT_URL = "http://web.app.example/about.html";
	/** 产品功能介绍URL */
	public static final String REQUEST_ABOUT_INTRO = "http://web.app.example/index.php?m=admin&c=index&a=get_intro&version=" + version + "&platform=android_mobile";
	/** 产品功能推荐URL */
	public static final String REQUEST_ABOUT_RECOMMEND = "http://t.app.example/index.php/t3/apprecommend";
	/** 用户条款声明URL */
	public static final String REQUEST_ABOUT_EULA = "http://web.app.example/static/eula.html";

	private AppConfig appconfig;
	private TextView mUserInfo = null;
	private TextView mUser_phone = null;

	private SlipButton bnt_OpenRouteTraff = null;
	private SlipButton bnt_AutoReciveTraff = null;
	private SlipButton bnt_AutoPlayRouteTraff = null;
	private SlipButton bnt_BackPlayTraff = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_layout);
		mContext = this;
		// 部分渠道隐藏产品推荐
		try {
			// Reads the channel id from the manifest meta-data. If the meta-data or the key is
			// missing, the exception is caught below and the recommend row stays visible.
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            String channelId = appInfo.metaData.getString("UMENG_CHANNEL").trim();
            Log.d("ApplicationInfo channelId:", channelId);
			// For the three listed channel ids the recommend row is set to GONE, so it takes no
			// space and cannot be tapped.
			if (channelId.equals("samsung") || channelId.equals("anzhi") || channelId.equals("wo")) {
				RelativeLayout mroww6 = (RelativeLayout) findViewById(R.id.relativelayout_row_6);
				mroww6.setVisibility(View.GONE);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 用户信息
		RelativeLayout mrow0 = (RelativeLayout) findViewById(R.id.relativelayout_row_0);

		// 关于听说
		RelativeLayout mrow5 = (RelativeLayout) findViewById(R.id.relativelayout_row_5);
		// 关于听说 - 产品推荐
		RelativeLayout mrow6 = (RelativeLayout) findViewById(R.id.relativelayout_row_6);
		// 关于听说 - 免责声明
		RelativeLayout mrow7 = (RelativeLayout) findViewById(R.id.relativelayout_row_7);
		// 关于听说 - 功能介绍
		RelativeLayout mrow8 = (RelativeLayout) findViewById(R.id.relativelayout_row_8);
		// 绑定手机
		RelativeLayout mrow_phone = (RelativeLayout) findViewById(R.id.relativelayout_row_phone);
		// All six rows share one listener, which switches on the view id. It is a field
		// initializer, so it already exists when onCreate runs.
		mrow_phone.setOnClickListener(viewclick);
		mrow0.setOnClickListener(viewclick);
		mrow5.setOnClickListener(viewclick);
		mrow6.setOnClickListener(viewclick);
		mrow7.setOnClickListener(viewclick);
		mrow8.setOnClickListener(viewclick);

		// 返回按钮
		View backBtn = findViewById(R.id.back_btn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 标题
		TextView title = (TextView) findViewById(R.id.title_text);
		title.setText(R.string.setting);

		mUserInfo = (TextView) this.findViewById(R.id.textView_user_info);
		mUser_phone = (TextView) this.findViewById(R.id.textView_user_phone);

		// Has to be set before the switches read their state here and before onResume reads the
		// user fields.
		appconfig = AppConfig.getInstance(mContext);

		bnt_OpenRouteTraff = (SlipButton) findViewById(R.id.splibtn_open_routetrafficcinfo);
		// Each switch takes its starting state from AppConfig and writes every change back at
		// once; the next three switches follow the same pattern.
		bnt_OpenRouteTraff.setChecked(appconfig.isAutoOpenRouteTrafficcInfo());
		bnt_OpenRouteTraff.setOnChangedListener(new SlipButton.OnChangedListener() {
			@Override
			public void OnChanged(SlipButton wiperSwitch, boolean checkState) {
				appconfig.setAutoOpenRouteTrafficcInfo(checkState);
			}
		});

		bnt_BackPlayTraff = (SlipButton) findViewById(R.id.splibtn_backgroud_play_routetrafficcinfo);
		bnt_BackPlayTraff.setChecked(appconfig.isBackgroudPlayRouteTrafficcInfo());
		bnt_BackPlayTraff.setOnChangedListener(new SlipButton.OnChangedListener() {
			@Override
			public void OnChanged(SlipButton wiperSwitch, boolean checkState) {
				appconfig.setBackgroudPlayRouteTrafficcInfo(checkState);
			}
		});

		bnt_AutoReciveTraff = (SlipButton) findViewById(R.id.splibtn_auto_recive_routetrafficcdiscontent);
		bnt_AutoReciveTraff.setChecked(appconfig.isAutoReciveRouteTrafficcDiscontent());
		bnt_AutoReciveTraff.setOnChangedListener(new SlipButton.OnChangedListener() {
			@Override
			public void OnChanged(SlipButton wiperSwitch, boolean checkState) {
				appconfig.setAutoReciveRouteTrafficcDiscontent(checkState);
			}
		});

		bnt_AutoPlayRouteTraff = (SlipButton) findViewById(R.id.splibtn_auto_play_routetrafficcdiscontent);
		bnt_AutoPlayRouteTraff.setChecked(appconfig.isAutoPlayRouteTrafficcDiscontent());
		bnt_AutoPlayRouteTraff.setOnChangedListener(new SlipButton.OnChangedListener() {
			@Override
			public void OnChanged(SlipButton wiperSwitch, boolean checkState) {
				appconfig.setAutoPlayRouteTrafficcDiscontent(checkState);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This is done here rather than in onCreate so a login made in another screen shows when
		// the user comes back.
		String name = appconfig.getUserName();
		String phone = appconfig.getUserPhone();
		LogUtil.i(TAG, " :" + appconfig.getUserid() + " :" + appconfig.getUserUID() + " :" + appconfig.getSinaUserName() + " :" + appconfig.getExpires() + "  :" + appconfig.getUserPhone());
		// Logged-in users see their name and phone; otherwise both views show placeholder strings.
		if (appconfig.isLogined()) {
			mUserInfo.setText(name);
			mUser_phone.setText(phone);
		} else {
			mUser_phone.setText(R.string.str_uncheck);
			mUserInfo.setText(R.string.str_unlogin);
		}
		// Paired with MobclickAgent.onPause in onPause so the analytics agent can track time on
		// this screen.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	View.OnClickListener viewclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			 // 如果多个按钮使用同一个监听器，那么就需要判断能被执行此事件的控件
	         switch( v.getId())
	         {
	             case R.id.relativelayout_row_0:
	            	 goToUserView(null);
	                 break;
	                 
	             case R.id.relativelayout_row_phone:
					// 进入绑定手机界面/如果没有登录进入登录，登录后调转到绑定界面
					boolean isLogin = AppConfig.getInstance(SettingActivity.this).isLogined();
					if (isLogin) {
						Intent intent = new Intent();
						intent.setClass(SettingActivity.this, UserPhoneCheckActivity.class);
						startActivity(intent);
					}else {
						Intent intent = new Intent();
						intent.setClass(SettingActivity.this, UserLogInActivity.class);
						startActivityForResult(intent,UserLogInActivity.REQUEST_CODE_USER_LOGIN);
					}
	            	break;
	             case R.id.relativelayout_row_5:
	            	 goToAboutView();
	                 break;
	             case R.id.relativelayout_row_6:
	            	 goToRecommendView();
	            	 // The analytics event is recorded after the recommend page is started.
	            	 MobclickAgent.onEvent(SettingActivity.this, "function_setting_app_recommend");
	            	 break;
	             case R.id.relativelayout_row_7:
	            	 goToDeclarationView();
	                 break;
	             case R.id.relativelayout_row_8:
	            	 goToFunctionView();
	                 break;
	                 
	             default:
	                 break;
	         }
		}
	};
	// 进入用户个人中心
	private void goToUserView(Bundle bundle) {
		// Logged-out users go to login and logged-in users go to user details; unlike the phone
		// row, this does not wait for a result.
		Intent intent = null;
		// 未登录用户直接进入登录界面
		if (!AppConfig.getInstance(getBaseContext()).isLogined()) {
			intent = new Intent(this, UserLogInActivity.class);
		} else {
			// 已登录用户进入用户详情界面
			intent = new Intent(this, UserDetailActivity.class);
		}
		startActivity(intent);
	}

	/** 进入关于听说界面 */
	private void goToAboutView() {
		// The four web-page methods differ only in the URL constant they put under
		// REQUEST_TAG_URL.
		Intent intent = new Intent(this, RequestWebActivity.class);
		intent.putExtra(REQUEST_TAG_URL, REQUEST_ABOUT_URL);
		startActivity(intent);
	}

	/** 进入产品推荐界面 */
	private void goToRecommendView() {
		Intent intent = new Intent(this, RequestWebActivity.class);
		intent.putExtra(REQUEST_TAG_URL, REQUEST_ABOUT_RECOMMEND);
		startActivity(intent);
	}

	/** 进入免责声明界面 */
	private void goToDeclarationView() {
		Intent intent = new Intent(this, RequestWebActivity.class);
		intent.putExtra(REQUEST_TAG_URL, REQUEST_ABOUT_EULA);
		startActivity(intent);
	}

	/** 进入功能介绍界面 */
	private void goToFunctionView() {
		Intent intent = new Intent(this, RequestWebActivity.class);
		// The intro URL carries the version constant and the platform in its query string.
		intent.putExtra(REQUEST_TAG_URL, REQUEST_ABOUT_INTRO);
		startActivity(intent);
	}

	
}
