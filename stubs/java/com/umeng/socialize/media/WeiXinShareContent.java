/* Stand-in for Umeng social's WeiXinShareContent: title, text and picture for a WeChat share; nothing is shared. */
package com.umeng.socialize.media;

public class WeiXinShareContent {

	public WeiXinShareContent(UMImage image) {
	}

	public void setTitle(String title) {
	}

	public void setShareContent(String shareContent) {
	}
}
