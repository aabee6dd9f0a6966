/*
 * A ViewGroup that shows a base ImageView filling its bounds and, while an item plays, stacks a
 * "playing" and a "paused" overlay on it. setIsPalying creates or refreshes the overlays and
 * starts the animation on the playing one; setIsPaused hides only the playing overlay; setIsStoped
 * and broadcasts for another index remove both. As an IImageViewStatusListener it compares its
 * Integer tag with the index that is playing. The overlays are laid out as mWidth by mWidth
 * squares, with mWidth taken from the first layout.
 */
package cn.dorlavik.tingshuo.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;

public class ImageViewWithPlayStatus extends ViewGroup implements
		NoticePlayStatusChanged.IImageViewStatusListener {
	private String TAG = ImageViewWithPlayStatus.class.getSimpleName();
	private ImageView defult = null;
	private Context mContext;
	private ImageView isPlaying = null;
	private ImageView isPaused = null;
	private int mWidth = 0;
	private Animation animation;
	private Drawable drawableplay;
	private Drawable drawablepaused;

	public ImageViewWithPlayStatus(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		defult = new ImageView(mContext);
		// The base image is the first child, so overlays added later are drawn on top of it.
		addView(defult);
	}

	public ImageView getImageView() {
		return defult;
	}

	public void setIsPalying(Drawable drawableplay, Drawable drawablepaused,
			Animation animation) {
		// The drawables and animation are stored before createAnimation runs, because
		// createAnimation reads these fields.
		this.drawableplay = drawableplay;
		this.drawablepaused = drawablepaused;
		this.animation = animation;
		if (isPlaying != null) {
			isPlaying.setImageDrawable(drawableplay);
			isPaused.setImageDrawable(drawablepaused);
			isPlaying.setVisibility(View.VISIBLE);
			isPlaying.startAnimation(animation);
		} else
			createAnimation();
	}

	public void setIsPaused() {
		if (isPaused != null) {
			// The paused overlay stays visible underneath once the playing overlay is hidden; both
			// overlays are always created and removed together.
			isPlaying.clearAnimation();
			isPlaying.setVisibility(View.INVISIBLE);
		}

	}

	public void setIsStoped() {
		cleanAnimation();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Records the width once, at the first layout where mWidth is still 0 or less; the base
		// image is re-laid out to the full bounds on every pass.
		if (mWidth <= 0) {
			mWidth = r - l;
			defult.layout(0, 0, r - l, b - t);
		}
		defult.layout(0, 0, r - l, b - t);
	}

	@Override
	public void onStatusChanged(int indexPlaying, String playUrl) {
		// The tag must already hold an Integer, or the cast fails; a broadcast for any other index
		// removes this view's overlays.
		int index = (Integer) getTag();
		if (index != indexPlaying) {
			cleanAnimation();
		}

	}

	private void createAnimation() {
		if (isPlaying == null) {
			isPlaying = new ImageView(mContext);
			addView(isPlaying);
			isPlaying.setImageDrawable(drawableplay);
			isPlaying.setAnimation(animation);
		}
		if (isPaused == null) {
			isPaused = new ImageView(mContext);
			addView(isPaused);
			isPaused.setImageDrawable(drawablepaused);
		}
		// Laid out directly as squares, because onLayout only positions the base image.
		isPlaying.layout(0, 0, mWidth, mWidth);
		isPaused.layout(0, 0, mWidth, mWidth);
		isPlaying.startAnimation(animation);
	}

	/**
	 * Sets the overlays to null after removal so that a later setIsPalying builds them again.
	 */
	private void cleanAnimation() {
		if (isPaused != null) {
			removeView(isPaused);
			isPaused = null;
		}
		if (isPlaying != null) {
			isPlaying.clearAnimation();
			removeView(isPlaying);
			isPlaying = null;
		}
	}
}
