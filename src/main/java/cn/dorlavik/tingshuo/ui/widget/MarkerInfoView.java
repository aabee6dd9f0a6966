/*
 * Content for a map marker's info window, inflated from marker_info_window_layout over the
 * bg_location background. It holds a title, an info line and two image buttons. Taps on the
 * collection and go buttons are passed to an OnMarkerInfoViewListener. The listener receives this
 * view and the tapped button, so it can tell which window was used.
 */
package cn.dorlavik.tingshuo.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;

/**
 * 地图标点信息自定义View
 * 
 *
 */
public class MarkerInfoView extends LinearLayout implements View.OnClickListener {

	private TextView mTitle;
	private TextView mInfo;
	private ImageButton mCollectionBtn;
	private ImageButton mGoBtn;
	
	private OnMarkerInfoViewListener mListener;
	
	public MarkerInfoView(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context) {
		LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.marker_info_window_layout, this);
		setBackgroundResource(R.drawable.bg_location);
		mTitle = (TextView) findViewById(R.id.title_text);
		mInfo = (TextView) findViewById(R.id.info_text);
		mCollectionBtn = (ImageButton) findViewById(R.id.collection_btn);
		mGoBtn = (ImageButton) findViewById(R.id.go_btn);
		
		mCollectionBtn.setOnClickListener(this);
		mGoBtn.setOnClickListener(this);
	}
	
	public void setOnMarkerInfoViewListener(OnMarkerInfoViewListener listener) {
		mListener = listener;
	}
	
	/**
	 * Replaces both lines at once; there is no setter for just one of them.
	 */
	public void setTitleAndInfo(String title, String info) {
		mTitle.setText(title);
		mInfo.setText(info);
	}

	@Override
	public void onClick(View v) {
		// Without a listener, taps do nothing. Casting v to ImageButton holds because only the two
		// ImageButtons register this handler.
		switch (v.getId()) {
		case R.id.collection_btn:
			if (mListener != null)
				mListener.OnCollectionButtonClick(this, (ImageButton)v);
			break;

		case R.id.go_btn:
			if (mListener != null)
				mListener.OnGoButtonClick(this, (ImageButton)v);
			break;
		}
	}
	
	public interface OnMarkerInfoViewListener {
		
		/**
		 * 收藏按钮点击接口
		 * 
		 * @param v
		 * @param btn
		 */
		public void OnCollectionButtonClick(MarkerInfoView v, ImageButton btn);
		
		/**
		 * GO按钮点击接口
		 * 
		 * @param v
		 * @param btn
		 */
		public void OnGoButtonClick(MarkerInfoView v, ImageButton btn);
	}
}
