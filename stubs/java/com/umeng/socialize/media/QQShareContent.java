/* Stand-in for Umeng social's QQShareContent: title, text and picture for a QQ share; nothing is shared. */
package com.umeng.socialize.media;

public class QQShareContent {

	public QQShareContent(UMImage image) {
	}

	public void setTitle(String title) {
	}

	public void setShareContent(String shareContent) {
	}
}
