/* Stand-in for Umeng social's WeChat handler: nothing is sent to WeChat, so the titles are not used. */
package com.umeng.socialize.weixin.controller;

public class UMWXHandler {

	public void setWXTitle(String title) {
	}

	public void setCircleTitle(String title) {
	}
}
