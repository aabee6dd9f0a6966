/*
 * An ImageView that spins its image about its center, one counterclockwise turn every 2000 ms, at
 * linear speed and repeating forever, while it is VISIBLE. Attaching to a window and visibility or
 * size changes start or clear the animation.
 */
package cn.dorlavik.tingshuo.android.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public class LoadingView extends ImageView{
	private static final int DURATION_MS = 2000;
	private RotateAnimation rotateAnimation;

	public LoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoadingView(Context context) {
		super(context);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startRotation();
	}
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		
		// This also fires for ancestor changes. startRotation still checks this view's own
		// visibility, so it starts nothing while the view itself is hidden.
		if(visibility==View.GONE||visibility==View.INVISIBLE){
			stopRotation();
		}else{
			startRotation();
		}
	}
	
	@Override
	public void setVisibility(int visibility) {
		// Skips unchanged values, so setting VISIBLE again does not restart the spin from the
		// beginning.
		if(getVisibility()!=visibility){
			super.setVisibility(visibility);
			
			if(visibility==View.GONE||visibility==View.INVISIBLE){
				stopRotation();
			}else{
				startRotation();
			}
		}
		
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if(getVisibility()!=View.GONE&&getVisibility()!=View.INVISIBLE){
			startRotation();
		}else{
			stopRotation();
		}
	}
	
	private void startRotation(){
		// Only VISIBLE starts the animation. The animation is built once, lazily, and reused on
		// every restart.
		if(getVisibility()==View.VISIBLE){
			if(rotateAnimation==null){
				// Going from 360 to 0 degrees turns it counterclockwise. The 0.5 relative pivots
				// put the center at the middle of the view.
				rotateAnimation = new RotateAnimation(360f, 0f,
						Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				rotateAnimation.setDuration(DURATION_MS);
				rotateAnimation.setRepeatCount(Animation.INFINITE);
				rotateAnimation.setRepeatMode(Animation.RESTART);
				rotateAnimation.setInterpolator(new LinearInterpolator());
			}
			startAnimation(rotateAnimation);
		}
	}
	private void stopRotation(){
		clearAnimation();
	}

}
