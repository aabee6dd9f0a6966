/*
 * Runs the account sign-in screen: a name/password login posted to the backend, a Weibo OAuth
 * login, links to registration and password recovery, and a bind step that attaches the Weibo uid
 * to the stored user. Password login runs LoadUserLogIn off the UI thread. It stores any returned
 * user id in AppConfig, starts userProfile with that id, and posts the server code through
 * mMsgHandler to infoUser. Weibo login stores token, uid and expiry in AppConfig, fetches the
 * Weibo profile and then finishes. When UserSinaLogInActivity returns RESULT_OK, isNeedBind is set
 * so that the next onResume runs the bind task. Results are shared through AppConfig and public
 * static fields rather than returned.
 */
package cn.dorlavik.tingshuo.ui.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorlavik.tingshuo.TSApplication;
import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.api.UserServiceApi;
import cn.dorlavik.tingshuo.data.Constants;
import cn.dorlavik.tingshuo.http.QHttpClient;
import cn.dorlavik.tingshuo.info.JsonUserInfo;
import cn.dorlavik.tingshuo.util.AppConfig;
import cn.dorlavik.tingshuo.util.LogUtil;
import cn.dorlavik.tingshuo.util.PhoneLegitimate;
import cn.dorlavik.tingshuo.util.ToolUtils;

import com.umeng.analytics.MobclickAgent;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UserLogInActivity extends Activity implements View.OnClickListener, RequestListener {

	protected static String TAG = UserLogInActivity.class.getSimpleName();
	public static int REQUEST_CODE_USER_LOGIN = 6999;
	/**
	 * Passed when RegisterStep1Activity is started; an OK result for this code makes
	 * onActivityResult finish this screen.
	 */
	public static int REQUEST_CODE_SSPACE_LOGIN = 7000;
	public static int REQUEST_CODE_SINA_LOGIN = 7001;
	/** 用户名 */
	private EditText mNameText;
	/** 密码 */
	private EditText mPassWordText;
	
	private TextView mForgetPassword;
	/**
	 * These three are rewritten from the two input fields on every click in onClick, before the
	 * view id is checked. passwordInt holds the password length, not its value.
	 */
	public static String user_name;
	public static int passwordInt;
	public static String password;
	/** 标题 */
	private TextView mTitle;

	private Context mContext;

	private AppConfig appconfig;

	private Weibo mWeibo;
	/**
	 * Built in AuthDialogListener.onComplete and kept static, so it stays readable after this
	 * activity is gone.
	 */
	public static Oauth2AccessToken accessToken;

    // 新浪客户端Key
    private static final String CONSUMER_KEY = "YOUR_WEIBO_APP_KEY";
    
    // 新浪客户端回调地址
    private static final String REDIRECT_URL = "http://api.auth-callback.example/";
    /**
     * Set by onActivityResult after the Weibo login screen returns OK. Because onActivityResult
     * runs before onResume, the following onResume sees it and starts the bind task instead of
     * refilling the fields.
     */
    private boolean isNeedBind = false;

	public static String store_id;
	
	public static String email;
	public static String logo;
	public static String phone_number;

	public static String address;
	public static String city;
	public static String province;
	public static String follower_count;
	public static String following_count;
	public static String description;
	public static String nick_name;
	
	/**
	 * Holds the bind task so that onResume can cancel a still-running one before it starts
	 * another.
	 */
	AsyncTask<Void, Void, Void> mTask = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		appconfig = AppConfig.getInstance(mContext);
		setContentView(R.layout.user_log_in_layout);
		// 中间标题
		mTitle = (TextView) findViewById(R.id.title_text);
		mTitle.setText("用户登录");

		mNameText = (EditText) findViewById(R.id.user_log_in_textName);
		mPassWordText = (EditText) findViewById(R.id.user_log_in_textPassword);
		// 确定按钮
		findViewById(R.id.user_log_in_sure).setOnClickListener(this);
		// 注册手机
		findViewById(R.id.sure_btn).setOnClickListener(this);
		findViewById(R.id.back_btn).setOnClickListener(this);
		// 新浪登录
		findViewById(R.id.xinglang_lonin).setOnClickListener(this);

		// 忘记密码
		mForgetPassword = (TextView) findViewById(R.id.forgetpassword);
		mForgetPassword.setOnClickListener(this);
		
		// Prefills from the "phone" and "pwd" extras; a missing extra gives null, which setText
		// shows as an empty field. onResume runs afterwards and can overwrite both.
		Intent intent = getIntent();
		if (intent != null) {
			String phone = getIntent().getStringExtra("phone");
			String pwd = getIntent().getStringExtra("pwd");
			mNameText.setText(phone);
			mPassWordText.setText(pwd);
		}
		
	}


	/**
	 * The reg_phone/reg_pwd values are applied first. On the non-bind path, both fields are then
	 * overwritten again from the saved name and password, or emptied, so the reg_* values only
	 * stay on screen while a bind runs.
	 */
	@Override
	protected void onResume() {
		if(!TextUtils.isEmpty(AppConfig.reg_phone)){
			mNameText.setText(AppConfig.reg_phone);
		}
		if(!TextUtils.isEmpty(AppConfig.reg_pwd)){
			mPassWordText.setText(AppConfig.reg_pwd);
		}
		if (mTask!=null && mTask.getStatus()==AsyncTask.Status.RUNNING) {
			mTask.cancel(true);
		}
		if (true == isNeedBind) {
			AppConfig appconfig = AppConfig.getInstance(getBaseContext());
			// Only the user id and the Weibo uid are sent; the task drops the null arguments from
			// the request.
			mTask = new LoadUserBindLogInSSpace(appconfig.getUserid(), null, 
					null, null, appconfig.getUserUID(),
					null).execute();
		} else {
			String name = appconfig.getUserName();
			
	        LogUtil.i(TAG, " :" + appconfig.getUserid()+ " :" + appconfig.getUserUID()
				+ " :" + appconfig.getSinaUserName() + " :"
				+ appconfig.getExpires());
	        // If isLogined is true but the saved name is null, setText(null) still leaves the
	        // field empty.
	        if (appconfig.isLogined() || name != null) {
				mNameText.setText(appconfig.getUserName());
			} else {
				mNameText.setText("");
			}
			String pass = appconfig.getUserPwd();
			if (appconfig.isLogined() || pass != null) {
				mPassWordText.setText(pass);
			} else {
				mPassWordText.setText("");
			}
		}
		
        super.onResume();
        MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

	/**
	 * These activity-level Weibo callbacks do nothing; the profile request below uses its own
	 * anonymous listener instead.
	 */
	@Override
	public void onComplete(String arg0) {
		
	}

	@Override
	public void onError(WeiboException arg0) {
		
	}


	@Override
	public void onIOException(IOException arg0) {
		
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.i(TAG, "User onActivityResult:" + requestCode + " :" + resultCode);
		// Only RESULT_OK is handled. The Weibo branch skips super and only arms the bind. Any
		// other OK result is passed to super, and a registration result also finishes this screen.
		if (RESULT_OK == resultCode) {
			if (UserSinaLogInActivity.REQUEST_CODE_SINA_LOGIN == requestCode) {
				isNeedBind = true;
			} else {
				if (REQUEST_CODE_SSPACE_LOGIN == requestCode) {
					finish();
				}
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}


	@Override
	public void onClick(View v) {
		PhoneLegitimate mphonelegitimate = new PhoneLegitimate();
		user_name = mNameText.getText().toString();
		passwordInt = mPassWordText.getText().length();
		password = mPassWordText.getText().toString();

		// The register, Weibo and login cases each return early with a toast when there is no
		// network; back and forgot-password skip that check.
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		// 用户注册
		case R.id.sure_btn:
			if (!ToolUtils.isNetworkAvailable(this)) {
				Toast.makeText(this, "网络不可用，请检查网络。", Toast.LENGTH_LONG).show();
				return;
			}
				Intent intent = new Intent(this, RegisterStep1Activity.class);
				startActivityForResult(intent, REQUEST_CODE_SSPACE_LOGIN);
				MobclickAgent.onEvent(this, "function_setting_register_account");
			break;
		case R.id.xinglang_lonin:
			if (!ToolUtils.isNetworkAvailable(this)) {
				Toast.makeText(this, "网络不可用，请检查网络。", Toast.LENGTH_LONG).show();
				return;
			}
			sina();
			break;

		case R.id.user_log_in_sure:
			if (!ToolUtils.isNetworkAvailable(this)) {
				Toast.makeText(this, "网络不可用，请检查网络。", Toast.LENGTH_LONG).show();
				return;
			}
				// The password text is passed twice: pass is what gets posted, and realpwd is what
				// gets saved to AppConfig on success. Here both come from the same field.
				new LoadUserLogIn("http://api.backend.example/v3/user/login", user_name, password, mPassWordText
						.getText().toString()).execute();
			break;
			
		case R.id.forgetpassword:
			Intent intent1=new Intent();
			intent1.setClass(this, UserForGetPassWord1Activity.class);
			// Started without a request code, so its result never reaches onActivityResult.
			startActivity(intent1);
			break;

		default:
			break;
		}

	}

	/**
	 * Creates the Weibo client from the app key and callback address; authorize opens the OAuth
	 * dialog and reports to AuthDialogListener.
	 */
	private void sina() {
        mWeibo = Weibo.getInstance(CONSUMER_KEY, REDIRECT_URL);
        mWeibo.authorize(this, new AuthDialogListener());
	}

	/**
	 * Only onComplete acts. Cancel and both error callbacks do nothing, so the screen stays open
	 * with no result set.
	 */
	class AuthDialogListener implements WeiboAuthListener {

		@Override
		public void onCancel() {
		}

		@Override
		public void onComplete(Bundle values) {
			String token = values.getString("access_token");	
			String expires_in = values.getString("expires_in");
			String uid = values.getString("uid");
			LogUtil.i("udi", uid);
			LogUtil.i("expires_in", expires_in);
			// The token is built from the raw access_token and expires_in strings taken from the
			// OAuth result bundle.
			accessToken = new Oauth2AccessToken(token, expires_in);
			// The token is persisted only when its session is valid. The AppConfig update below
			// depends on uid instead, so either step can happen without the other.
			if (accessToken.isSessionValid()) {
                AccessTokenKeeper.keepAccessToken(UserLogInActivity.this, accessToken);
			}
			// Without a uid nothing more happens: no profile fetch, no result, and the screen
			// stays open.
			if (null != uid) {
				AppConfig appconfig = AppConfig.getInstance(mContext);
				appconfig.setUserUID(uid);
				appconfig.setUserToken(token);
				appconfig.setExpires(expires_in);
				appconfig.setLogined(true);
				
				UsersAPI userapi = new UsersAPI(accessToken);
	    		// The uid is parsed with Long.parseLong, which throws NumberFormatException for a
	    		// non-numeric value.
	    		userapi.show(Long.parseLong(uid), new RequestListener() {
					
					@Override
					public void onIOException(IOException arg0) {
						
					}
					
					@Override
					public void onError(WeiboException arg0) {
						// Finishes without calling setResult, so the caller gets RESULT_CANCELED
						// unless a result was set earlier.
						finish();
					}
					
					@Override
					public void onComplete(String arg0) {
						JSONObject obj = null;
						// A parse failure leaves obj null; the code skips the profile fields but
						// still reports OK below.
						try {
							obj = new JSONObject(arg0);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						if (null != obj) {
							AppConfig appconfig = AppConfig.getInstance(mContext);
							// Each field is read in its own try, so a missing "name" key does not
							// stop profile_image_url from being stored.
							try {
								appconfig.setSinaUserName(obj.getString("name"));
								LogUtil.i("name:", obj.getString("name"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
							try {
								appconfig.setSinaUserProfileUrl(obj.getString("profile_image_url"));
								LogUtil.i("profile_image_url:", obj.getString("profile_image_url"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
							try {
								obj.getString("avatar_large");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							try {
								obj.getString("avatar_hd");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						
						// The result is OK whether or not the profile parsed, because the login
						// itself already succeeded.
						setResult(RESULT_OK);
						 finish();
					}
				});
			}
		}

		@Override
		public void onError(WeiboDialogError arg0) {
		}

		@Override
		public void onWeiboException(WeiboException arg0) {
		}

	}

	/**
	 * 用户登录
	 * 
	 */
	private class LoadUserLogIn extends AsyncTask<Void, Void, Void> {
		private String url;
		private String name;
		private String pass;
		private String realpwd;

		public LoadUserLogIn(String url, String user_name, String password, String passworddisplay) {
			this.url = url;
			this.name = user_name;
			this.pass = password;
			this.realpwd = passworddisplay;
		}


		/**
		 * Posts the name and password as form pairs. A null or empty reply returns without sending
		 * any message, so infoUser is never called.
		 */
		@Override
		protected Void doInBackground(Void... params) {

			QHttpClient mQHttpClient = new QHttpClient();
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("user_name", name));
			nameValuePairs.add(new BasicNameValuePair("password", pass));
			 
			LogUtil.d(TAG, " url:" + url + " name:" + name);
			String str = mQHttpClient.httpPost(url, nameValuePairs);
			if (TextUtils.isEmpty(str))return null;
			try {
				JSONObject json = new JSONObject(str);
				AppConfig appconfig = AppConfig.getInstance(getBaseContext());
				// Any user_id in the reply is stored and starts userProfile before code is
				// checked. When that task finishes, it closes this screen.
				if (!json.isNull("user_id")) {
					String id = json.getString("user_id");
					appconfig.setUserid(id);
					
					new userProfile().execute(id);
				}
				
				Message message = null;
				
				// getInt throws JSONException when "code" is absent; the catch then skips sending
				// any message.
				int code = json.getInt("code");
				// Only code 0 saves the name and the displayed password, marks the user logged in,
				// and sets AppConfig.login to 1.
				if (code == 0) {
					message = mMsgHandler.obtainMessage(1, "成功登录！");
					AppConfig.login = 1;
					appconfig.setUserName(name);
					appconfig.setUserPwd(realpwd);
					appconfig.setLogined(true);
				} 
				
				// A server "reason" replaces the success text. If there is neither a reason nor a
				// success, a message with no obj is used.
				String reason = null;
				if (!json.isNull("reason")) {
					reason = json.getString("reason");
				}
				if (null != reason) {
					message = mMsgHandler.obtainMessage(1, reason);
				} 
				if (null == message) {
					message = mMsgHandler.obtainMessage(1);
				}
				
				// what is overwritten with the server code, so infoUser switches on it. For
				// example, a reply with code -7 and any reason shows "密码错误" and clears the
				// password; the reason text itself is not shown.
				message.what = code;
				mMsgHandler.sendMessage(message);
			} catch (JSONException e) {
				e.printStackTrace();
			}	
			return null;
		}

	}
	
	/**
	 * Reports OK to the caller and closes; the bind task calls this once its request completes.
	 */
	private void backAction() {
		setResult(RESULT_OK);
		finish();
	}

	
	MyHandler mMsgHandler = new MyHandler(this);
	/**
	 * Holds the activity only weakly, so a queued login message does not keep a closed screen
	 * alive. If the activity is gone, the message is dropped.
	 */
	static class MyHandler extends Handler {
		WeakReference<UserLogInActivity> mActivity;

		MyHandler(UserLogInActivity activity) {
			mActivity = new WeakReference<UserLogInActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			UserLogInActivity theActivity = mActivity.get();
			if (theActivity == null) {
				return;
			}
			theActivity.infoUser(msg);
		}
	}
	
	/**
	 * Maps server codes to toasts, and -7/-6 also clear the matching field. Code 0 only sets
	 * RESULT_OK; closing the screen is left to userProfile. Unlisted codes show nothing.
	 */
	private void infoUser(Message msg) {
		switch (msg.what) {
		case -8 :
			Toast.makeText(mContext, "用户已存在", Toast.LENGTH_SHORT).show();
			break;
		case -7:
			Toast.makeText(mContext, "密码错误", Toast.LENGTH_SHORT).show();
			mPassWordText.setText("");
			break;
		case -6:
			Toast.makeText(mContext, "用户名错误", Toast.LENGTH_SHORT).show();
			mNameText.setText("");
			break;
		case -3:
			Toast.makeText(mContext, "请输入用户名/密码", Toast.LENGTH_SHORT).show();
			break;
		case 0:
			setResult(RESULT_OK);
			break;
		default:
			
			break;
		}
	}
	
	/**
	 * 将新浪等第三方账号绑定到当前用户，完成后回退
	 */
	private class LoadUserBindLogInSSpace extends AsyncTask<Void, Void, Void> {
		private String url;
		private String user_id;
		private String phone_number;// 手机号 
		private String autostore4s;// 4s
		private String email;//邮箱
		private String sina_uid;// 新浪 uid
		private String tencent_uid;// 腾讯 uid

		public LoadUserBindLogInSSpace(String user_id, String phone_number, String autostore4s, String email,
				String sina_uid, String tencent_uid) {
			this.url = "http://api.backend.example/v3/user/bind";
			this.user_id = user_id;
			this.phone_number = phone_number;
			this.autostore4s = autostore4s;
			this.email = email;
			this.sina_uid = sina_uid;
			this.tencent_uid = tencent_uid;
		}


		@Override
		protected Void doInBackground(Void... params) {

			QHttpClient mQHttpClient = new QHttpClient();
			
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
			// "".endsWith(x) is true only when x is empty, so each optional pair is sent only when
			// it is non-null and non-empty. For example, a sina_uid of "" is left out.
			if (null != phone_number && !"".endsWith(phone_number)) {
				nameValuePairs.add(new BasicNameValuePair("phone_number", phone_number));
			}
			if (null != autostore4s && !"".endsWith(autostore4s)) {
				nameValuePairs.add(new BasicNameValuePair("4s_autostore", autostore4s));
			}
			if (null != email && !"".endsWith(email)) {
				nameValuePairs.add(new BasicNameValuePair("email", email));
			}
			if (null != sina_uid && !"".endsWith(sina_uid)) {
				nameValuePairs.add(new BasicNameValuePair("sina_uid", sina_uid));
			}
			if (null != tencent_uid && !"".endsWith(tencent_uid)) {
				nameValuePairs.add(new BasicNameValuePair("tencent_uid", tencent_uid));
			}
			// Whatever code the server returns is stored with setIsBindSinaOK. A null reply or a
			// missing code leaves the stored value unchanged.
			String str = mQHttpClient.httpPost(url, nameValuePairs);
			if (null != str) {
				try {
					JSONObject json = new JSONObject(str);
					if (null != json && !json.isNull("code")) {
						int code = json.getInt("code");
						AppConfig.getInstance(mContext).setIsBindSinaOK(code);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			backAction();// 无论绑定结果如何都回退
			return null;
		}
	}

	  /**
	   * Fetches the user profile by id off the UI thread. The phone number and the device-id
	   * upload step run only when a profile comes back, but the screen closes either way unless
	   * the task was cancelled.
	   */
	  private class userProfile extends AsyncTask<String, Void, JsonUserInfo> {
	        @Override
	        protected JsonUserInfo doInBackground(String... params) {
	        	 String user_id = params[0];
	             UserServiceApi api = new UserServiceApi();   
	             return api.UserProfile(user_id);
	        }

	        @Override
	        protected void onPostExecute(JsonUserInfo result) {
	            if (!isCancelled()) {
	            	if (result != null) {
	            		appconfig.setUserPhone(result.phone_number);
	            		TSApplication.taskManager.submitTask(Constants.COMMAND_UPLOAD_DEVICEID);
	            	}
					finish();
				}
	        }
	    }
	
}
