/*
 * A TextView that always reports itself focused, so a marquee ellipsize setting keeps scrolling
 * even without real focus.
 */
package cn.dorlavik.tingshuo.android.mobile.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯textview
 * 
 */
public class MarqueeText extends TextView{


	public MarqueeText(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}

	public MarqueeText(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	public MarqueeText(Context context){
		super(context);
	}
	



	@Override 
	public boolean isFocused() {	
		return true;
	}

	/**
	 * Left empty, so focus changes never reach TextView's own focus handling.
	 */
	@Override 
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect){
		 
	}
}
