/*
 * Edit text that keeps ancestor views from taking over touch gestures that start inside it.
 */
package cn.dorlavik.tingshuo.android.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class XWEditText extends EditText {
	public XWEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public XWEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XWEditText(Context context) {
		super(context);
	}

	private XWEditText self = this;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// On down and move, the request goes to the parent, which passes it up the whole ancestor
		// chain, so a surrounding scroll view cannot intercept while the finger drags here.
		// ViewGroup clears the flag when the gesture ends.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			getParent().requestDisallowInterceptTouchEvent(true);
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			getParent().requestDisallowInterceptTouchEvent(true);
		} else {
			event.getAction();
		}

		// super still receives every event, so editing and cursor handling stay unchanged.
		return super.onTouchEvent(event);
	}
}
