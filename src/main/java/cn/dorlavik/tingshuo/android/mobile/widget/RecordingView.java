/*
 * A recording indicator that inflates its layout and keeps a frame-animation image and a
 * ViewFlipper. Callers start the animation with startAnimation and pick which flipper child shows
 * with setDisplayedChild. CHILD_FIRST and CHILD_SECOND are the indices meant for
 * setDisplayedChild.
 */
package cn.dorlavik.tingshuo.android.mobile.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import cn.dorlavik.tingshuo.android.mobile.R;

@SuppressLint("NewApi") 
public class RecordingView extends LinearLayout {

	public final static int CHILD_FIRST = 0;
	public final static int CHILD_SECOND = 1;
	
	ViewFlipper flipper;
	ImageView animationView;
	
	public RecordingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public RecordingView(Context context) {
		super(context);
		initView();
	}
	
	public RecordingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	

	
	void initView() {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.chat_recoding_view, this);
        animationView = (ImageView)findViewById(R.id.recoding_animation);
        flipper = (ViewFlipper)findViewById(R.id.mViewFlipper);
    }
	
	public void startAnimation() {
        // The resource must be an animation-list, so that getDrawable returns an
        // AnimationDrawable. Any other drawable makes the cast below throw ClassCastException.
        animationView.setImageResource(R.anim.recoding_image_animation);
        animationView.setVisibility(VISIBLE);
        AnimationDrawable anim = (AnimationDrawable)animationView.getDrawable();
        anim.start();
    }
	
	public void setDisplayedChild(int index) {
		// ViewAnimator wraps an out-of-range index: one at or past the child count shows the first
		// child, and a negative one shows the last.
		flipper.setDisplayedChild(index);
	}

}
