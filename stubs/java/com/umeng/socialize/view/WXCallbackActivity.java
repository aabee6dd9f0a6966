/* Stand-in for Umeng social's WXCallbackActivity, the screen WeChat calls back into after a share or sign-in;
   WeChat never calls back here, so it is a plain Activity. */
package com.umeng.socialize.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
