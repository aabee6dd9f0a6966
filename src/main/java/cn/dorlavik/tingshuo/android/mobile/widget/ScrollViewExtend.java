/*
 * A ScrollView that yields mostly horizontal drags to its children. It sums the absolute x and y
 * movement since the last ACTION_DOWN, and declines to intercept a move once horizontal travel
 * exceeds vertical travel.
 */
package cn.dorlavik.tingshuo.android.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollViewExtend extends ScrollView {
	private float lastX;
	private float lastY;
	private float totalDeltaY;
	private float totalDeltaX;

	public ScrollViewExtend(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		switch (ev.getAction()) {

		case MotionEvent.ACTION_MOVE: {
			float curX = ev.getX();
			float curY = ev.getY();
			totalDeltaX += Math.abs(curX - lastX);
			totalDeltaY += Math.abs(curY - lastY);
			lastX = curX;
			lastY = curY;
			// Example: moves of (10,3) and then (8,4) give totals of 18 and 7, so false is
			// returned and the child keeps the events. A tie falls through to ScrollView's own
			// logic.
			if (totalDeltaX > totalDeltaY) {
				return false;
			}
		}
			break;

		case MotionEvent.ACTION_DOWN: {
			// Each press resets the totals, so the comparison covers only the current gesture.
			totalDeltaY = totalDeltaX = 0;
			lastX = ev.getX();
			lastY = ev.getY();
		}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
