/*
 * A linear layout whose only work is to inflate the recording-failure layout into itself from each
 * constructor; it holds no state of its own.
 */
package cn.dorlavik.tingshuo.android.mobile.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import cn.dorlavik.tingshuo.android.mobile.R;

@SuppressLint("NewApi") 
public class RecodingFailureView extends LinearLayout {

	public RecodingFailureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateLayout();
	}
	
	public RecodingFailureView(Context context) {
		super(context);
		inflateLayout();
	}
	
	public RecodingFailureView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflateLayout();
	}
	

	void inflateLayout() {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated views as children of this layout.
        inflater.inflate(R.layout.chat_recoding_failure_view, this);
    }
}
