/*
 * A relative-layout widget that shows a station cover with a status overlay on top of it. initView
 * inflates the layout, finds the cover image, status image and loading bar, starts in the playing
 * state and builds the image-loading options. setCoverUrl passes the URL to the shared ImageLoader
 * with those options. setState decides which of the status image and loading bar is visible, and
 * which play or pause drawable the status image shows.
 */
package cn.dorlavik.tingshuo.android.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.dorlavik.tingshuo.android.mobile.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class RadioPlayView extends RelativeLayout {
	/**
	 * setState reacts only to these four values; any other int leaves the overlay as it was.
	 */
	public static final int STATE_HIDDEN = 0;
	public static final int STATE_LOADING = 1;
	public static final int STATE_PAUSED = 2;
	public static final int STATE_PLAYING = 3;

	private Context context;
	private ImageView coverImage, statusImage;
	private ProgressBar loadingBar;
	DisplayImageOptions displayOptions;

	String coverUrl;

	public RadioPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public RadioPlayView(Context context) {
		super(context);
		initView(context);
	}

	public RadioPlayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	private void initView(Context context) {
		this.context = context;
		LayoutInflater.from(getContext()).inflate(
				R.layout.view_radio_play_view, this, true);
		coverImage = (ImageView) findViewById(R.id.iv_radio);
		statusImage = (ImageView) findViewById(R.id.iv_radio_status);
		// The normal play drawable set here is replaced two lines below, when
		// setState(STATE_PLAYING) sets the play selector.
		statusImage.setImageResource(R.drawable.studio_play_normal);
		loadingBar = (ProgressBar) findViewById(R.id.pb_loading);
		// This must run after statusImage and loadingBar are found, because setState dereferences
		// both.
		setState(STATE_PLAYING);

		// Each cover is cached in memory and on disk. The default icon is shown while loading, for
		// an empty URL and when loading fails.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_icon)
				.showImageForEmptyUri(R.drawable.default_icon).showImageOnFail(R.drawable.default_icon).cacheInMemory(true).cacheOnDisk(true)
				.build();
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
		ImageLoader.getInstance().displayImage(this.coverUrl, coverImage,
				displayOptions);
	}

	/**
	 * 设置状态
	 * 
	 * @param state
	 *            状态
	 */
	public void setState(int state) {
		// STATE_HIDDEN uses INVISIBLE rather than GONE for both overlays, so the layout keeps
		// their space. Loading hides the status image and shows the bar. Paused and playing hide
		// the bar and swap the status drawable.
		switch (state) {
		case STATE_HIDDEN:
			statusImage.setVisibility(View.INVISIBLE);
			loadingBar.setVisibility(View.INVISIBLE);
			break;

		case STATE_LOADING:
			statusImage.setVisibility(View.INVISIBLE);
			loadingBar.setVisibility(View.VISIBLE);
			break;

		case STATE_PAUSED:
			loadingBar.setVisibility(View.INVISIBLE);
			statusImage.setVisibility(View.VISIBLE);
			statusImage.setImageResource(R.drawable.studio_pause_selector);
			break;

		case STATE_PLAYING:
			loadingBar.setVisibility(View.INVISIBLE);
			statusImage.setVisibility(View.VISIBLE);
			statusImage.setImageResource(R.drawable.studio_play_selector);
			break;
		}
	}
}
