/*
 * Shows one received chat message with the sender's avatar and name, as either a voice clip or
 * text, switching which of the two views is visible. Taps on the voice view go to the
 * OnVoiceBtnClickListener with the clip's address, and taps on text read it aloud through
 * TSApplication. Playback state is not kept here: the owner calls lodingStatus, playingStatus and
 * stopPlayStatus to redraw the voice view.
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
 * 接收消息: a message from another user, as text or as a voice clip, with the sender's name. The
 * counterpart of ChatListItemOutLayout. Its layout is its own: chat_list_item_in holds the newer
 * generation's voice view.
 */
@SuppressLint("NewApi")
public class ChatListItemInLayout extends LinearLayout implements View.OnClickListener {
	private ImageView mAvatar;
	private TextView mMsgText;
	private TextView mName;
	private VoiceInLayout mVoiceFromLayout;

	private String mAudioUrl;
	private OnVoiceBtnClickListener mListener;

	public ChatListItemInLayout(Context context) {
		super(context);
		init();
	}

	public ChatListItemInLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ChatListItemInLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Inflates chat_list_item_from into this layout and routes clicks from both the voice view and
	 * the text view to onClick, which tells them apart by id.
	 */
	private void init() {
		LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.chat_list_item_from, this);
		mAvatar = (ImageView) findViewById(R.id.left_avatar_img);
		mVoiceFromLayout = (VoiceInLayout) findViewById(R.id.left_voice_play_btn);
		mVoiceFromLayout.setOnClickListener(this);
		mMsgText = (TextView) findViewById(R.id.left_msg_text);
		mMsgText.setOnClickListener(this);
		mName = (TextView) findViewById(R.id.user_name_chat_textview);
	}

	/**
	 * @param avatar shown when given; null keeps the layout's picture
	 */
	public void setVoiceData(Drawable avatar, String voiceUrl, int voiceWidth, String time, String name) {
		setAvatarAndName(avatar, name);
		mVoiceFromLayout.setVisibility(View.VISIBLE);
		mMsgText.setVisibility(View.GONE);
		// Kept only for onClick; the voice view itself is given just the width and the time.
		mAudioUrl = voiceUrl;
		mVoiceFromLayout.setVoiceWidth(voiceWidth);
		// The double quote marks seconds, so a time of "12" shows as 12".
		mVoiceFromLayout.setVoiceTime(time + "\"");
	}

	public void setTextData(Drawable avatar, String msg, String name) {
		setAvatarAndName(avatar, name);
		mVoiceFromLayout.setVisibility(View.GONE);
		mMsgText.setVisibility(View.VISIBLE);
		mMsgText.setText(msg);
	}

	private void setAvatarAndName(Drawable avatar, String name) {
		if (avatar != null) {
			mAvatar.setImageDrawable(avatar);
		}
		mName.setText(name);
	}

	public void setOnVoiceBtnClickListener(OnVoiceBtnClickListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_voice_play_btn:
			// Without a listener the tap is ignored.
			if (mListener != null)
				mListener.OnVoiceBtnClick(v, mAudioUrl);
			break;
		case R.id.left_msg_text:
			// A tapped text message is read out.
			if (!TextUtils.isEmpty(mMsgText.getText())) {
				// The cast requires the app's Application class to be TSApplication.
				TSApplication appContext = (TSApplication) getContext().getApplicationContext();
				appContext.startTTSSpeaking(mMsgText.getText().toString());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * These three only forward to the voice view, so it shows whatever state the owner last set.
	 */
	public void lodingStatus() {
		mVoiceFromLayout.lodingStatus();
	}

	public void playingStatus() {
		mVoiceFromLayout.playingStatus();
	}

	public void stopPlayStatus() {
		mVoiceFromLayout.stopPlayStatus();
	}
}
