package cn.dorlavik.tingshuo.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shown while a voice message is being sent: a spinner and "正在发送...". The screens show and hide
 * it around the upload.
 */
public class RecodingLodingView extends LinearLayout {

	public RecodingLodingView(Context context) {
		super(context);
		init();
	}

	public RecodingLodingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		addView(new ProgressBar(getContext()));
		TextView text = new TextView(getContext());
		text.setText("正在发送...");
		addView(text);
	}
}
