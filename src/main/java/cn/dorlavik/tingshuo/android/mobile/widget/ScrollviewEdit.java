/*
 * A ScrollView meant to sit inside another ScrollView. Once setParentScrollView has set the outer
 * view, a touch down asks that parent not to intercept, and a touch up lets it intercept again, so
 * this inner view can scroll its own content. With no parent set it behaves as a plain ScrollView.
 */
package cn.dorlavik.tingshuo.android.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollviewEdit extends ScrollView {
	
	int touchStartY;
	private static final String TAG = "ScrollviewEdit";
	private ScrollView parentScrollView;
	
	public ScrollView getParentScrollView() {
		return parentScrollView;
	}

	public void setParentScrollView(ScrollView p) {
		parentScrollView = p;
	}

	public ScrollviewEdit(Context context) {
		super(context);
	}
	
	public ScrollviewEdit(Context context, AttributeSet attr) {
		super(context, attr);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean item = false;
		
		if (null == parentScrollView)
			item = super.onInterceptTouchEvent(ev);
		else {
			// 按下时禁止外部 parentScrollView 拦截事件，抬起时恢复
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				touchStartY = (int) ev.getY();
				// Passing false here blocks the parent, because setDisallowIntercept inverts its
				// flag.
				setDisallowIntercept(false);
				item = super.onInterceptTouchEvent(ev);
			} else {
				if (ev.getAction() == MotionEvent.ACTION_UP) {
					// After the finger lifts, the outer ScrollView may intercept touches again.
					setDisallowIntercept(true);
				}
				item = super.onInterceptTouchEvent(ev);
			}
		}
		
		return item;
	}

	/**
	 * @param disallowIntercept
	 *            false: 禁止外部 ScrollView 拦截触摸事件, true: 允许外部 ScrollView 拦截
	 */
	private void setDisallowIntercept(boolean disallowIntercept) {
		// The flag is inverted: false becomes requestDisallowInterceptTouchEvent(true). This needs
		// a non-null parentScrollView, which the caller checks before every call.
		parentScrollView.requestDisallowInterceptTouchEvent(!disallowIntercept);
	}
}
