/*
 * A BitmapDrawable whose draw forwards to a swappable inner drawable and draws nothing while that
 * drawable is null.
 */
package cn.dorlavik.tingshuo.android.mobile.view;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class ProxyBitmapDrawable extends BitmapDrawable {
	protected Drawable drawable;

	@Override
	public void draw(Canvas canvas) {
		if (drawable != null) {
			drawable.draw(canvas);
		}
	}
}
