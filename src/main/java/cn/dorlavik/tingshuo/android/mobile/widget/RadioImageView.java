/*
 * A station tile with an image, a name, and a cover overlay that shows a play icon, a pause icon
 * or nothing. bind stores the station together with its index, label and flag. A click on the
 * image area hands these four values back to an OnRadioClickListener. Banner images load through
 * Universal Image Loader, with a default icon while loading or for an empty URI, and caching in
 * memory and on disk.
 */
package cn.dorlavik.tingshuo.android.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.model.Station;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class RadioImageView extends FrameLayout implements View.OnClickListener {
	/**
	 * The values setState accepts; any other int leaves the overlay unchanged.
	 */
	public static final int STATE_HIDDEN = 0;
	public static final int STATE_PLAY = 1;
	public static final int STATE_PAUSE = 2;

	private OnRadioClickListener listener;

	private ImageView radioImage;
	private ImageView coverImage;
	private TextView nameView;

	/**
	 * index, label and flag are not used by the view itself; they are only passed back through
	 * onRadioClick.
	 */
	private int index;
	private Station station;
	private String label;
	private int flag;

	public RadioImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public RadioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	public RadioImageView(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_radio_imageview,
				this, true);
		radioImage = (ImageView) findViewById(R.id.iv_radio);
		coverImage = (ImageView) findViewById(R.id.iv_radio_cover);
		nameView = (TextView) findViewById(R.id.tv_radio_name);
		FrameLayout layoutImage = (FrameLayout) findViewById(R.id.layout_image);
		layoutImage.setOnClickListener(this);
		
		// Built once per view and reused for every bind.
		imageOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_icon)
		.showImageForEmptyUri(R.drawable.default_icon)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.build();
	}
	
	
	DisplayImageOptions imageOptions;

	/**
	 * station must be non-null. Local stations get a fixed drawable; other stations load their
	 * banner URL, and an empty URL shows the default icon.
	 */
	public void bind(Station station, int index, String label, int flag) {
		this.station = station;
		this.index = index;
		this.label = label;
		this.flag = flag;
		nameView.setText(station.getName());
		if(station.isLocalStationList()){
			//本地台
			radioImage.setImageResource(R.drawable.icon_local_traffic);
		}else{
			ImageLoader.getInstance().displayImage(station.getBanner(),radioImage,imageOptions);
		}
	}
	
	/**
	 * Requires bind to have run first, since station is null before then.
	 */
	public String getStationId(){
		return station.getId();
	}

	public void setClickListener(OnRadioClickListener listener) {
		this.listener = listener;
	}

	public void setState(int state) {
		switch (state) {
		case STATE_PLAY:
			coverImage.setVisibility(View.VISIBLE);
			coverImage.setImageResource(R.drawable.btn_recommend_radio_play_selector);
			break;

		case STATE_PAUSE:
			coverImage.setVisibility(View.VISIBLE);
			coverImage.setImageResource(R.drawable.btn_recommend_radio_pause_selector);
			break;

		case STATE_HIDDEN:
			// INVISIBLE rather than GONE keeps the overlay's space in the layout.
			coverImage.setVisibility(View.INVISIBLE);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks that arrive before a listener is set, or after it is cleared with null, are
		// dropped.
		if (listener != null)
			listener.onRadioClick(station, index, label, flag);
	}

	public interface OnRadioClickListener {
		void onRadioClick(Station station, int index, String label, int flag);
	}
}
