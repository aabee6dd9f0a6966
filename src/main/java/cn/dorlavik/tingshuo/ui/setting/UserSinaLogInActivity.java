/*
 * Signs the user in with Sina Weibo OAuth2 as soon as the activity is created, and on success
 * stores the token, expiry and uid in AppConfig. A valid token is also saved through
 * AccessTokenKeeper. A UsersAPI profile request then saves the screen name and profile image URL
 * and finishes with RESULT_OK. The static accessToken holds the most recent token for use
 * elsewhere. Auth dialog errors and Weibo exceptions finish the activity without setting a result.
 * The activity's own RequestListener methods are left empty, because the profile request uses its
 * own anonymous listener.
 */
package cn.dorlavik.tingshuo.ui.setting;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.util.AppConfig;
import cn.dorlavik.tingshuo.util.LogUtil;

import com.umeng.analytics.MobclickAgent;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSinaLogInActivity extends Activity implements RequestListener{
	/**
	 * Request code for launching this activity for a result; RESULT_OK is set only once the
	 * profile request completes.
	 */
	public static int REQUEST_CODE_SINA_LOGIN = 7001;
	public static final String TAG = "sinasdk";
	private Weibo mWeibo;
	/**
	 * Static, so it outlives this activity and is overwritten by each successful authorization.
	 */
	public static Oauth2AccessToken accessToken;
	private Context mContext;

	/** 填写AppKey */
	private static final String CONSUMER_KEY = "YOUR_WEIBO_APP_KEY"; 

	/** 填写回调地址 */
	private static final String REDIRECT_URL = "http://api.redirect.example/";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.usersinalogin_layout);
		this.mWeibo = Weibo.getInstance(CONSUMER_KEY, REDIRECT_URL);
		// Authorization starts straight from onCreate, so every creation of the activity,
		// including a recreation, opens the dialog again.
		this.mWeibo.authorize(this, new AuthDialogListener());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//友盟统计
        MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		//友盟统计
        MobclickAgent.onPause(this);
	}


	@Override
	public void onIOException(IOException arg0) {
	}


	@Override
	public void onError(WeiboException arg0) {
	}

	@Override
	public void onComplete(String arg0) {
		
	}
	
	
	class AuthDialogListener implements WeiboAuthListener {
		
	    @Override
	    public void onComplete(Bundle values) {
	        // The dialog returns every value as a string; expires_in is passed to
	        // Oauth2AccessToken in that form.
	        String token = values.getString("access_token");
	        String expires_in = values.getString("expires_in");
	        String uid = values.getString("uid");
	        LogUtil.i("udi", uid);
	        LogUtil.i("expires_in",expires_in);
	        accessToken = new Oauth2AccessToken(token,expires_in);
	        // Only a valid session is persisted, but the AppConfig writes below depend only on uid
	        // being present.
	        if (accessToken.isSessionValid()) {
            	AccessTokenKeeper.keepAccessToken(UserSinaLogInActivity.this,
            			accessToken);
            }
			// With a null uid nothing is stored, no profile request is sent and the activity stays
			// open.
			if(uid != null){
				AppConfig appconfig = AppConfig.getInstance(mContext);
                appconfig.setUserUID(uid);
                appconfig.setUserToken(token);
                appconfig.setExpires(expires_in);
                appconfig.setLogined(true);
                UsersAPI userapi = new UsersAPI(accessToken);
        		// Long.parseLong throws NumberFormatException if uid is not numeric.
        		userapi.show(Long.parseLong(uid), new RequestListener(){
        			@Override
        			public void onComplete(String arg0) {
        				JSONObject obj = null;
        				try {
        					obj = new JSONObject(arg0);
        				} catch (JSONException e) {
        					e.printStackTrace();
        				}	
            			// If the JSON could not be parsed, obj stays null and no field is saved,
            			// yet the activity still ends with RESULT_OK.
            			if(obj != null){
    				        AppConfig appconfig = AppConfig.getInstance(mContext);
            				// Each field has its own try, so a missing name does not stop the
            				// profile image URL from being saved.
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
    					// setResult must come before finish so that the caller receives RESULT_OK.
    					UserSinaLogInActivity.this.setResult(Activity.RESULT_OK);
    					finish();
        			}
        			
        			@Override
        			public void onError(WeiboException arg0) {
        				// Finishing without setResult leaves the caller with the default
        				// RESULT_CANCELED.
        				UserSinaLogInActivity.this.finish();	
        			}

					@Override
					public void onIOException(IOException arg0) {
						UserSinaLogInActivity.this.finish();
						
					}
        		});
			
			}
	    }
	
	    @Override
	    public void onError(WeiboDialogError e) {
			// A dialog error closes the screen; the caller gets no token.
			finish();
	    }
	
	    @Override
	    public void onCancel() {
			
	    }
	    
	    @Override
	    public void onWeiboException(WeiboException e) {
			finish();
	    }
	}
}
