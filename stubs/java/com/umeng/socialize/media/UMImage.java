/* Stand-in for Umeng social's UMImage: the picture to share (a URL or path, or a drawable resource); nothing is shared. */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	public UMImage(Context context, String url) {
	}

	public UMImage(Context context, int resId) {
	}
}
