/*
 * Chat list row for an outgoing message, inflated from chat_list_item_to, that shows either a
 * voice bubble or a text bubble in the same view. setVoiceData and setTextData each show one
 * bubble, hide the other and fill the shown one. The voice URL is kept in mAudioUrl so that a
 * later tap on the voice button can hand it to the OnVoiceBtnClickListener. A tap on the text asks
 * the application object to speak that text aloud. The three status methods pass the playback
 * state straight on to the voice bubble.
 */
package cn.dorlavik.tingshuo.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorlavik.tingshuo.TSApplication;
import cn.dorlavik.tingshuo.android.mobile.R;

/**
 * 发送消息
 * 
 *
 */
@SuppressLint("NewApi")
public class ChatListItemOutLayout extends LinearLayout implements View.OnClickListener {
	private ImageView mAvatar;
	private TextView mMsgText;
	private VoiceOutLayout mVoiceToLayout;
	private View mMsgLayout;
	
	/**
	 * Set only by setVoiceData and passed unchanged to the listener when the voice button is
	 * tapped.
	 */
	private String mAudioUrl;
	private OnVoiceBtnClickListener mListener;

	public ChatListItemOutLayout(Context context) {
		super(context);
		init();
	}
	
	public ChatListItemOutLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public ChatListItemOutLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init() {
		LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.chat_list_item_to, this);
		mAvatar = (ImageView)findViewById(R.id.right_avatar_img);
		mVoiceToLayout = (VoiceOutLayout)findViewById(R.id.right_voice_play_btn);
		mVoiceToLayout.setOnClickListener(this);
		mMsgText = (TextView) findViewById(R.id.right_msg_text);
		mMsgText.setOnClickListener(this);
		mMsgLayout = findViewById(R.id.right_body_layout);
	}
	
	/**
	 * A null avatar leaves whatever image the view already shows. The time gets a double quote
	 * appended, so "12" is displayed as 12".
	 */
	public void setVoiceData(Drawable avatar, String voiceUrl, int voiceWidth, String time) {
		if (avatar != null)
			mAvatar.setImageDrawable(avatar);
		mVoiceToLayout.setVisibility(View.VISIBLE);
		mMsgLayout.setVisibility(View.GONE);
		mAudioUrl = voiceUrl;
		mVoiceToLayout.setVoiceWidth(voiceWidth);
		mVoiceToLayout.setVoiceTime(time + "\"");
	}
	
	public void setTextData(Drawable avatar, String msg) {
		if (avatar != null)
			mAvatar.setImageDrawable(avatar);
		mVoiceToLayout.setVisibility(View.GONE);
		mMsgLayout.setVisibility(View.VISIBLE);
		mMsgText.setText(msg);
	}
	
	public void setOnVoiceBtnClickListener(OnVoiceBtnClickListener listener) {
		mListener = listener;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_voice_play_btn:
			if (mListener != null)
				mListener.OnVoiceBtnClick(v, mAudioUrl);
			break;
		case R.id.right_msg_text:
			// Only non-empty text is spoken. The application context is cast to TSApplication, so
			// this view depends on that being the app's Application class.
			if(!TextUtils.isEmpty(mMsgText.getText())){
				String context=mMsgText.getText().toString();
				TSApplication appContext =(TSApplication) getContext().getApplicationContext(); 
				appContext.startTTSSpeaking(context);
			}
		
			break;

		default:
			break;
		}
	}
	
	public void lodingStatus() {
		mVoiceToLayout.lodingStatus();
	}
	
	public void playingStatus() {
		mVoiceToLayout.playingStatus();
	}
	
	public void stopPlayStatus() {
		mVoiceToLayout.stopPlayStatus();
	}
}
