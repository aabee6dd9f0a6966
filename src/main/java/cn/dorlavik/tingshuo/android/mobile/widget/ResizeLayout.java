/*
 * A linear layout that, on each size change, posts a ResizeLayoutTask built with itself to a
 * Handler. That task therefore runs on a later turn of the message loop, after the current
 * size-change callback returns. onLayout and onMeasure only defer to LinearLayout.
 */
package cn.dorlavik.tingshuo.android.mobile.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ResizeLayout extends LinearLayout {
	private static final String TAG = "ResizeLayout";
	int lastWidth = 0;
	int lastHeight = 0;
	int lastTop = 0;
	private static final int KEYBOARD_THRESHOLD = 50;
	/**
	 * The Handler binds to the looper of the thread that constructs the view, normally the UI
	 * thread, so posted tasks run there.
	 */
	private Handler handler = new Handler();
	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ResizeLayout(Context context) {
		super(context);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		handler.post(new ResizeLayoutTask(this));
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
