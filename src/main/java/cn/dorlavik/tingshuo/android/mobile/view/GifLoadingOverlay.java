/*
 * Lays a full-screen GIF from the assets over the root FrameLayout of a given view. A tap
 * (OverlayClickListener) or any handler message (OverlayHandler) calls playGif, which runs the
 * dismiss animation once. When that animation ends, OverlayAnimationListener calls removeOverlay,
 * which posts RemoveOverlayTask to detach the view and clear gifView and playing. playing stops a
 * second start while the animation runs.
 */
package cn.dorlavik.tingshuo.android.mobile.view;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.utils.PreferenceHelper;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GifLoadingOverlay {
	FrameLayout container;
	GifImageView gifView;
	Activity activity;
	boolean playing = false;
	Animation dismissAnimation;
	Handler handler = new OverlayHandler(this);
	PreferenceHelper preferenceHelper;
	OnOverlayClickListener listener;
	
	public GifLoadingOverlay(Activity activity,OnOverlayClickListener listener) {
		this.activity = activity;
		preferenceHelper = new PreferenceHelper(activity);
		this.listener = listener;
		dismissAnimation = AnimationUtils.loadAnimation(activity, R.anim.gif_dismiss);
		dismissAnimation.setAnimationListener(new OverlayAnimationListener(this));

	}

	/**
	 * The container must already have a parent, because the walk reads its parent's parent. If the
	 * topmost parent is not a FrameLayout, nothing is added.
	 */
	public void show(ViewGroup container) {
		if(container!=null){
			// Walk up to the root of the view hierarchy
			ViewParent parent = container.getParent();
			while (parent.getParent()!=null) {
				parent = parent.getParent();
			}
			if(parent instanceof FrameLayout){
				this.container =(FrameLayout) parent;
			}else{
				return;
			}
			// Any failure to load the asset or build the view is swallowed, so the overlay is
			// simply not added.
			try {
				GifDrawable drawable = new GifDrawable(activity.getAssets(), "road_intro.gif");
				gifView = new GifImageView(activity);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT);
				gifView.setLayoutParams(params);
				gifView.setImageDrawable(drawable);
				this.container.addView(gifView);
				gifView.setOnClickListener(new OverlayClickListener(this));
			} catch (Exception e) {
			}
		}
	}

	public void playGif() {
		// playing stays true until RemoveOverlayTask resets it, so taps during the animation do
		// not restart it.
		if(gifView!=null&&!playing){
			playing = true;
			gifView.clearAnimation();
			gifView.setAnimation(dismissAnimation);
			dismissAnimation.start();
		}
	}

	final void removeOverlay() {
		// The new Handler uses the calling thread's looper, so removal happens on a later loop
		// turn instead of inside the animation callback.
		new Handler().post(new RemoveOverlayTask(this));
	}

	public interface OnOverlayClickListener{
		public void onOverlayClicked();
	}
}
