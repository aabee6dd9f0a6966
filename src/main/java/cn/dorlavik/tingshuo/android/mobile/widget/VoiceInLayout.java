/*
 * Displays an incoming voice message with a duration label and a bubble of adjustable width.
 * showLoading hides the play icon behind a loading animation. showPlaying removes that animation
 * and starts a frame animation on the play icon. stopAnimation halts the frames and restores a
 * static green icon.
 */
package cn.dorlavik.tingshuo.android.mobile.widget;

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

public class VoiceInLayout extends RelativeLayout {

    private ImageView voicePlay;
    private ImageView loading;
    private TextView time;
    private LinearLayout contentLayout;


    public VoiceInLayout(Context context) {
        super(context);
        initViews();
    }

    public VoiceInLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VoiceInLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating into this view must come before the lookups, because they search the inflated
        // children.
        inflater.inflate(R.layout.chat_voice_from_layout, this);
        voicePlay = (ImageView) this.findViewById(R.id.voice_play);
        loading = (ImageView) this.findViewById(R.id.loading);
        time = (TextView) this.findViewById(R.id.time);
        contentLayout = (LinearLayout) this.findViewById(R.id.voice_content_layout);
    }

    /**
     * The width is in pixels, which is what LayoutParams expects, and it applies only to the inner
     * content layout, not to this whole view.
     */
    public void setContentWidth(int width) {
        ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
        params.width = width;
        contentLayout.setLayoutParams(params);
    }

    public void setTime(String timeString) {
        time.setText(timeString);
    }

    public void showLoading() {
        voicePlay.setVisibility(GONE);
        Animation loadAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.loading);
        loading.setVisibility(VISIBLE);
        loading.startAnimation(loadAnimation);
    }

    public void showPlaying() {
        loading.setVisibility(GONE);
        // clearAnimation is needed because hiding the view does not detach the animation started
        // in showLoading.
        loading.clearAnimation();
        // The cast after these lines requires this resource to be an AnimationDrawable, and such a
        // drawable only runs once it is started explicitly.
        voicePlay.setImageResource(R.anim.voice_to_play_animation);
        voicePlay.setVisibility(VISIBLE);
        ((AnimationDrawable) voicePlay.getDrawable()).start();
    }

    public void stopAnimation() {
        Drawable drawable = voicePlay.getDrawable();
        // The check covers calls made while the static icon is already set, for example before any
        // showPlaying. The loading view is left as it is, so after showLoading it stays visible
        // and the play icon stays hidden.
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
        voicePlay.setImageResource(R.drawable.studio_icon_green_speech_bubbles);
    }
}
