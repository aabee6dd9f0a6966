/* Stand-in for Umeng social's CircleShareContent: title, text and picture for a WeChat Moments share; nothing is shared. */
package com.umeng.socialize.media;

public class CircleShareContent {

	public CircleShareContent(UMImage image) {
	}

	public void setTitle(String title) {
	}

	public void setShareContent(String shareContent) {
	}
}
