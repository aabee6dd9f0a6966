/*
 * Account screen showing the signed-in user's phone state and Sina, QQ and Tencent bindings, read
 * from UserManager's current user each time the activity resumes. Row clicks go to separate
 * listener classes built with this activity. startOauth begins third-party OAuth through the Umeng
 * social service, and SSO results coming back through onActivityResult are handed to that service.
 * ThirdPartyBindTask submits the platform details to the server off the UI thread, sets the
 * matching bind flag on the in-memory user after success, and then redraws the rows through
 * refreshBindState.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.info;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.account.OauthVerify;
import cn.dorlavik.tingshuo.android.mobile.account.UserManager;
import cn.dorlavik.tingshuo.android.mobile.db.DBUser;
import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.ZHResponse;
import cn.dorlavik.tingshuo.android.mobile.model.user.User;
import cn.dorlavik.tingshuo.android.mobile.utils.StringUtils;
import cn.dorlavik.tingshuo.android.mobile.utils.ToastUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

/**
 * 我的账号界面
 */
public class MyAccountActivity extends RoboActivity {
	
    private static final String TAG = "test"; //for log debug

    /**
     * 顶部功能条
     */
    @InjectView(R.id.btn_back)
    ImageView backButton;
    
    @InjectView(R.id.station_title)
    TextView stationTitle;
    
    @InjectView(R.id.btn_more)
    TextView moreButton;
    
    @InjectView(R.id.top_layout)
    LinearLayout topLayout;
    
    /**
     * 内容布局
     */
    @InjectView(R.id.regist_account_rl)
    RelativeLayout registAccountLayout;
    
    @InjectView(R.id.phone_rl)
    RelativeLayout phoneLayout;
    
    @InjectView(R.id.modify_pwd_rl)
    RelativeLayout modifyPwdLayout;

    @InjectView(R.id.bind_sina_rl)
    RelativeLayout bindSinaLayout;
    
    @InjectView(R.id.bind_qq_rl)
    RelativeLayout bindQqLayout;
    
    @InjectView(R.id.bind_tencent_rl)
    RelativeLayout bindTencentLayout;
    
    @InjectView(R.id.phone_tv)
    TextView phoneText;
    
    @InjectView(R.id.bind_sina_tv)
    TextView bindSinaText;
    
    @InjectView(R.id.bind_qq_tv)
    TextView bindQqText;
    
    @InjectView(R.id.bind_tencent_tv)
    TextView bindTencentText;
    
    /**
     * Used by both startOauth and onActivityResult, so the SSO result is looked up in the
     * configuration of the service that started the authorization.
     */
    UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.login", RequestType.SOCIAL);
    
    ProgressDialog progressDialog;
    
    // http请求相关
    private Downloader downloader = new Downloader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        initTitleBar();
        setClickListeners();
    }

    /**
     * Bind state is redrawn on every resume, so user data changed while another screen was in
     * front is shown on return.
     */
    @Override
    protected void onResume() {
    	super.onResume();
    	refreshBindState();
    }
    
    private void initTitleBar() {
    	stationTitle.setText("我的账号");
    	moreButton.setVisibility(View.INVISIBLE);
    }
    
    private void refreshBindState() {
    	DBUser user = UserManager.getInstance().getCurrentUser();
    	// An open-platform login with no phone hides the account rows in topLayout and offers
    	// registration instead; every other user sees the rows with the phone state.
    	if (user.getLogin_type() == DBUser.LOGIN_OPEN_PLATFORM && StringUtils.isEmpty(user.getPhone())) {
    		// 没有手机号
    		topLayout.setVisibility(View.GONE);
    		registAccountLayout.setVisibility(View.VISIBLE);
    	} else {
    		topLayout.setVisibility(View.VISIBLE);
    		registAccountLayout.setVisibility(View.GONE);
    		
    		// Keeps the first 3 characters and everything from index 8 on, so an 11-digit number
    		// keeps its first 3 and last 3 digits. A phone shorter than 8 characters is shown as it is.
    		String phone = user.getPhone() == null ? "" : user.getPhone();
    		String maskedPhone = phone.length() < 8 ? phone : phone.substring(0, 3) + "*****" + phone.substring(8);
    		// A verified phone (flag 1) disables its row and drops the arrow. Otherwise the row
    		// stays clickable and the text gains "未验证". Example: an unverified 13912345678 shows
    		// as "139*****678 未验证".
    		if (user.getIs_verify() == 1) {
    			phoneLayout.setEnabled(false);
    			phoneText.setText(maskedPhone);
    			phoneText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    		} else {
    			phoneText.setText(maskedPhone + " 未验证");
    			phoneText.setCompoundDrawablesWithIntrinsicBounds(null, null, this.getResources().getDrawable(R.drawable.studio_indicator_arrow), null);
    		}
    	}
    	
    	// Each binding flag works the same way: 1 disables the row and removes the arrow. Nothing
    	// in this class enables a row again, so a bound platform stays unclickable for the life of
    	// the activity.
    	if (user.getBind_sina() == 1) {
    		bindSinaLayout.setEnabled(false);
    		bindSinaText.setText("已绑定");
    		bindSinaText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    	} else {
    		bindSinaText.setText("未绑定");
    		bindSinaText.setCompoundDrawablesWithIntrinsicBounds(null, null, this.getResources().getDrawable(R.drawable.studio_indicator_arrow), null);
    	}
    	
    	if (user.getBind_qq() == 1) {
    		bindQqLayout.setEnabled(false);
    		bindQqText.setText("已绑定");
    		bindQqText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    	} else {
    		bindQqText.setText("未绑定");
    		bindQqText.setCompoundDrawablesWithIntrinsicBounds(null, null, this.getResources().getDrawable(R.drawable.studio_indicator_arrow), null);
    	}
    	
    	if (user.getBind_tencent() == 1) {
    		bindTencentLayout.setEnabled(false);
    		bindTencentText.setText("已绑定");
    		bindTencentText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    	} else {
    		bindTencentText.setText("未绑定");
    		bindTencentText.setCompoundDrawablesWithIntrinsicBounds(null, null, this.getResources().getDrawable(R.drawable.studio_indicator_arrow), null);
    	}
    }

    private void setClickListeners() {
    	backButton.setOnClickListener(new MyAccountBackListener(this));
    	registAccountLayout.setOnClickListener(new RegisterClickListener(this));
    	phoneLayout.setOnClickListener(new VerifyPhoneClickListener(this));
    	modifyPwdLayout.setOnClickListener(new ShowAccountDialogListener(this));
    	bindSinaLayout.setOnClickListener(new MyAccountSinaClickListener(this));
    	bindQqLayout.setOnClickListener(new MyAccountQZoneClickListener(this));
    	bindTencentLayout.setOnClickListener(new MyAccountTencentClickListener(this));
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// SSO authorization started by startOauth returns through the activity result. The handler
    	// is found by request code and is null for results that are not SSO, which are ignored
    	// here.
    	UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode);
    	if (ssoHandler != null) {
    		ssoHandler.authorizeCallBack(requestCode, resultCode, data);
    	}
    }
    
    /**
     * 开始进行第三方授权
     * @param media - 授权平台
     */
    final void startOauth(SHARE_MEDIA media) {
    	// The outcome is reported to a MyAccountAuthListener built with this activity and the
    	// chosen platform.
    	socialService.doOauthVerify(this, media, new MyAccountAuthListener(this, media));
    }
    
    /**
     * Binds one third-party platform to the current account. onPreExecute and onPostExecute run on
     * the UI thread and doInBackground runs on a worker thread, so the network call happens off
     * the UI thread while the dialog is shown.
     */
    class ThirdPartyBindTask extends AsyncTask<String, Integer, Integer> {

    	private ProgressDialog progressDialog = new ProgressDialog(MyAccountActivity.this);
    	private OauthVerify platformInfo;  // 要绑定的平台信息
    	/**
    	 * Server message from the last response. It stays null when the request throws, so the
    	 * fallback text is used.
    	 */
    	private String message;
    	
    	public ThirdPartyBindTask(OauthVerify oauthVerify) {
    		super();
    		this.platformInfo = oauthVerify;
    		Log.d(TAG, "LoginActivity ThirdPlatformRegistTask oauthVerify:\n" + oauthVerify);
    	}
    	
        @Override
        protected void onPreExecute() {
            progressDialog.setMessage("正在绑定...");
            progressDialog.show();
        }
        
        @Override
    	protected Integer doInBackground(String... params) {
    		return bindPlatform(params);
    	}

    	@Override
    	protected void onPostExecute(Integer result) {
    		onBindResult(result);
    	}

        /**
         * 向服务器提交第三方平台绑定
         * 
         * @return 绑定结果 0:绑定成功 1:绑定失败 2:程序出错
         */
        protected Integer bindPlatform(String... params) {
            try {
            	// Any exception, including a failed request, ends in result 2 through the catch
            	// below.
            	ZHResponse<User> response = downloader.openPlatformRegist(platformInfo);
            	message = response.getMsg();
                if (response.getCode() == 0) {
                	// The flag is set only on the in-memory current user. An open type outside the
                	// three cases still returns 0 with no flag changed, so the rows look the same
                	// after that success.
                	switch (platformInfo.getOpenType()) {
                	case DBUser.OPEN_TYPE_SINA:
                		UserManager.getInstance().getCurrentUser().setBind_sina(1);
                		break;
                	case DBUser.OPEN_TYPE_QQ:
                		UserManager.getInstance().getCurrentUser().setBind_qq(1);
                		break;
                	case DBUser.OPEN_TYPE_TENCENT:
                		UserManager.getInstance().getCurrentUser().setBind_tencent(1);
                		break;
                	default:
                		break;
                	}
                    return 0;
                } else {
                    return 1;
                }
            } catch (Exception e) {
            	e.printStackTrace();
                return 2;
            }
        }
        
        /**
         * 绑定结果的后续处理
         * 
         * @param result - 绑定结果
         */
        protected void onBindResult(Integer result) {
        	// The dialog is dismissed before the result is handled, so it does not stay over the
        	// refreshed rows or the toast.
        	if (progressDialog.isShowing()) {
        		progressDialog.dismiss();
        	}
        	
        	// Success redraws from the flags just set in bindPlatform. Results 1 and 2 show the
        	// server message or, when there is none, "绑定失败！".
        	if (result == 0) {
        		MyAccountActivity.this.refreshBindState();
        	} else {
        		ToastUtils.show(MyAccountActivity.this, StringUtils.isEmpty(message) ? "绑定失败！" : message);
        	}
        }
    }
}
