/*
 * Panel inflated from recording_view, with a pulsing recording image and five buttons. Each tap is
 * reported through the single OnRecordingViewClickListener method, with a string code telling the
 * buttons apart instead of separate callbacks. The close button is reported the same way, so
 * closing is left to the listener.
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
public class RecordingView extends LinearLayout implements View.OnClickListener {

	private final static String TAG = "RecordingView";
	private OnRecordingViewClickListener mListener;

	public RecordingView(Context context) {
		super(context);
		init();
	}

	public RecordingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RecordingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		LayoutInflater layoutInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.recording_view, this);
		findViewById(R.id.accident_btn).setOnClickListener(this);
		findViewById(R.id.anything_btn).setOnClickListener(this);
		findViewById(R.id.manager_btn).setOnClickListener(this);
		findViewById(R.id.control_btn).setOnClickListener(this);
		findViewById(R.id.close_btn).setOnClickListener(this);

		// The gradually animation starts as soon as the view is built, while the constructor is
		// still running.
		Animation animation = AnimationUtils.loadAnimation(getContext(),
				R.anim.gradually);
		findViewById(R.id.recording_img).startAnimation(animation);
	}

	public void setOnRecordingViewClickListener(
			OnRecordingViewClickListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Codes: manager "0", accident "1", anything "2", control "3", close "4". They are Strings
		// although the parameter is Object, so the listener must compare them as strings.
		switch (v.getId()) {

		case R.id.accident_btn:
			if (mListener != null)
				mListener.OnRecordingViewAccidentClick(v,"1");
			break;

		case R.id.manager_btn:
			if (mListener != null)
				mListener.OnRecordingViewAccidentClick(v,"0");
			break;

		case R.id.control_btn:
			if (mListener != null)
				mListener.OnRecordingViewAccidentClick(v,"3");
			break;

		case R.id.anything_btn:
			if (mListener != null)
				mListener.OnRecordingViewAccidentClick(v,"2");
			break;

		case R.id.close_btn:
			if (mListener != null)
				mListener.OnRecordingViewAccidentClick(v,"4");
			break;
		}
	}

	/**
	 * One method serves all five buttons; the View argument also identifies the button by its id.
	 */
	public interface OnRecordingViewClickListener {

		public void OnRecordingViewAccidentClick(View v, Object object);

	}

}
