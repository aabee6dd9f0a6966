/* Stand-in for Umeng social's Tencent Weibo single sign-on handler; no Tencent Weibo app answers here. */
package com.umeng.socialize.sso;

import com.umeng.socialize.controller.UMSsoHandler;

public class TencentWBSsoHandler extends UMSsoHandler {
}
