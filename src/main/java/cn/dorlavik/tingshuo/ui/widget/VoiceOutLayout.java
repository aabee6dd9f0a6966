/*
 * Outgoing counterpart of the incoming voice bubble, inflated from voice_to_layout and using the
 * voice_to animation and chatto still icon. Callers move it between loading, playing and stopped.
 * The loading state spins a separate loading image. The playing state hides that image and starts
 * a frame animation on the play icon. The stopped state halts the frame animation and restores the
 * still icon. Width and duration text are set separately.
 */
package cn.dorlavik.tingshuo.ui.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;

public class VoiceOutLayout extends RelativeLayout {
	private ImageView mVoicePlay;
	private ImageView mLoading;
	private TextView mTime;
	private LinearLayout mVoiceContent;

	public VoiceOutLayout(Context context) {
		super(context);
		// Passes null because this constructor has no attributes; init does not read them either
		// way.
		init(null);
	}

	public VoiceOutLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public VoiceOutLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.voice_to_layout, this);

		mVoicePlay = (ImageView) findViewById(R.id.voice_play);
		mLoading = (ImageView) findViewById(R.id.loading);
		mTime = (TextView) findViewById(R.id.time);
		mVoiceContent = (LinearLayout) findViewById(R.id.voice_content);
	}

	/**
	 * 设置对话框宽度
	 * @param width 宽度
	 */
	public void setVoiceWidth(int width) {
		// Relies on the inflated voice_content already having layout params; the width is in
		// pixels and takes effect on the next layout pass.
		ViewGroup.LayoutParams lp = mVoiceContent.getLayoutParams();
		lp.width = width;
		mVoiceContent.setLayoutParams(lp);
	}

	/**
	 * 设置语音时间
	 * 
	 * @param time 时间
	 */
	public void setVoiceTime(String time) {
		mTime.setText(time);
	}

	/**
	 * 状态--正在加载
	 */
	public void lodingStatus() {
		// Hiding the play icon here leaves only the spinner visible until playingStatus runs.
		mVoicePlay.setVisibility(GONE);
		Animation anim = AnimationUtils.loadAnimation(getContext(),
				R.anim.loading);
		mLoading.setVisibility(VISIBLE);
		mLoading.startAnimation(anim);
	}

	/**
	 * 状态--正在播放
	 */
	public void playingStatus() {
		mLoading.setVisibility(GONE);
		// The rotation is cleared as well as hidden; otherwise the animation stays attached to the
		// loading view.
		mLoading.clearAnimation();
		// This must be an animation-list resource, because the cast two lines down assumes
		// getDrawable returns an AnimationDrawable.
		mVoicePlay.setImageResource(R.anim.voice_to_play_animation);
		mVoicePlay.setVisibility(VISIBLE);
		AnimationDrawable anim = (AnimationDrawable) mVoicePlay.getDrawable();
		anim.start();
	}

	/**
	 * 状态--停止播放
	 */
	public void stopPlayStatus() {
		Drawable dra = mVoicePlay.getDrawable();
		// Guards the case where stop is called while the icon still holds a plain image, such as
		// before any playback.
		if (dra instanceof AnimationDrawable) {
			AnimationDrawable anim = (AnimationDrawable) dra;
			anim.stop();
		}
		// Restores the still outgoing icon so the bubble does not freeze on a middle animation
		// frame.
		mVoicePlay.setImageResource(R.drawable.chatto_voice_playing);
	}

}
