package cn.dorlavik.tingshuo.android.mobile.ui.user.info;

import android.graphics.drawable.Drawable;
import android.text.Html;

/**
 * Turns an image source name from Html markup into a drawable resource in this app's package,
 * sized to its own dimensions.
 */
class UserInfoImageGetter implements Html.ImageGetter {

	final UserInfoActivity activity;

	UserInfoImageGetter(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public Drawable getDrawable(String source) {
		// The source is treated as a drawable name, so "icon" looks up the drawable named icon. An
		// unknown name gives id 0, and getDrawable then throws.
		Drawable drawable = activity.getResources().getDrawable(activity.getResources().getIdentifier(source, "drawable", activity.getPackageName()));
		// Html image spans draw at these bounds, so without them the image would have no size.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		return drawable;
	}
}
