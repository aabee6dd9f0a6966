/*
 * Empty activity whose behaviour all comes from the imported WXCallbackActivity it extends.
 */
package cn.dorlavik.tingshuo.android.mobile.wxapi;

import com.umeng.socialize.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
	
}
