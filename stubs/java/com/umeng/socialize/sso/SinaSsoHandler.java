/* Stand-in for Umeng social's Sina Weibo single sign-on handler; no Weibo app answers here. */
package com.umeng.socialize.sso;

import com.umeng.socialize.controller.UMSsoHandler;

public class SinaSsoHandler extends UMSsoHandler {
}
