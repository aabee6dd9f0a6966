/*
 * Compound view that inflates its own layout into itself and starts the gradually animation on the
 * recording image as soon as it is built. All three constructors go through the same init, so a
 * view inflated from XML behaves the same as one created in code.
 */
package cn.dorlavik.tingshuo.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import cn.dorlavik.tingshuo.android.mobile.R;

@SuppressLint("NewApi")
public class Recording_bbs_View extends LinearLayout {
	private static final String TAG = "Recording_bbs_View";

	public Recording_bbs_View(Context context) {
		super(context);
		init();
	}

	public Recording_bbs_View(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public Recording_bbs_View(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// The children attach directly to this LinearLayout, so findViewById below can only find
		// recording_img after this line has run.
		inflater.inflate(R.layout.recording_station_bbs_view, this);

		// 加载动画
		Animation loadAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.gradually);
		View view = findViewById(R.id.recording_img);
		view.startAnimation(loadAnimation);
	}

	
}
