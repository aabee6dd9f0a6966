/*
 * A chat row whose views carry right_ ids. It shows an avatar, host and member signs, a send-error
 * icon and one of three bodies: a voice button, a text or an image. initView inflates the row,
 * routes clicks on the error icon, voice button, text and image to onClick, and builds image
 * options that each bind reuses. Each bind shows one body, hides the rest, stores the Chat and
 * reads its sender type and senior flag for the sign icons, so chat must be non-null. onClick
 * forwards each tap to the ChatActionListener set through setListener.
 */
package cn.dorlavik.tingshuo.android.mobile.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.model.chat.Chat;

@SuppressLint("NewApi")
public class ChatListItemOutLayout extends LinearLayout implements View.OnClickListener {

	public ChatListItemOutLayout(Context context) {
		super(context);
		initView();
	}

	public ChatListItemOutLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ChatListItemOutLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.chat_list_item_out, this);
		// sendErrorImg is looked up and wired for clicks here, but this class never sets its
		// visibility; it is public for the caller to manage.
		sendErrorImg = (ImageView) findViewById(R.id.send_error_img);
		avatarImg = (ImageView) findViewById(R.id.right_avatar_img);
		voiceLayout = (VoiceOutLayout) findViewById(R.id.right_voice_play_btn);
		voiceLayout.setOnClickListener(this);
		msgText = (TextView) findViewById(R.id.right_msg_text);
		msgImage = (ImageView) findViewById(R.id.right_msg_image);
		msgImage.setAdjustViewBounds(true);
		msgText.setOnClickListener(this);
		sendErrorImg.setOnClickListener(this);
		msgImage.setOnClickListener(this);
		hostLogo = (ImageView) findViewById(R.id.right_host_logo);
		memberLogo = (ImageView) findViewById(R.id.right_member_logo);
		avatarOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_defaultportrait).showImageForEmptyUri(R.drawable.icon_defaultportrait).showImageOnFail(R.drawable.icon_defaultportrait)
				.cacheInMemory(true).cacheOnDisk(true).build();
		// Message images fall back to the phone icon for loading, an empty URL and failure, while
		// avatars use the default portrait.
		phoneOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.icon_detail_phone).showImageForEmptyUri(R.drawable.icon_detail_phone).showImageOnFail(R.drawable.icon_detail_phone)
		.cacheInMemory(true).cacheOnDisk(true).build();
	}

	/**
	 * This row shows no name, and no bind changes sendErrorImg.
	 */
	public void bindVoiceMessage(String headIconUrl, String filePath, int length, String durationText,Chat chat) {
		voiceLayout.setVisibility(View.VISIBLE);
		msgText.setVisibility(View.GONE);
		msgImage.setVisibility(View.GONE);
		this.voicePath = filePath;
		this.chat = chat;
		// For example, a durationText of "7" shows as 7".
		voiceLayout.setTime(new StringBuilder(String.valueOf(durationText)).append("\"").toString());
		ImageLoader.getInstance().displayImage(headIconUrl, avatarImg, avatarOptions);
		updateHostSign(chat.getSender_type());
		updateMemberSign(chat.getIs_senior());
	}

	public void bindTextMessage(String headIconUrl, String message, Chat chat) {
		voiceLayout.setVisibility(View.GONE);
		msgText.setVisibility(View.VISIBLE);
		msgImage.setVisibility(View.GONE);
		msgText.setText(message);
		this.chat = chat;
		ImageLoader.getInstance().displayImage(headIconUrl, avatarImg, avatarOptions);
		updateHostSign(chat.getSender_type());
		updateMemberSign(chat.getIs_senior());
	}
	
	
	public void bindImageMessage(final Chat chat) {
		voiceLayout.setVisibility(View.GONE);
		msgText.setVisibility(View.GONE);
		msgImage.setVisibility(View.VISIBLE);
		this.chat = chat;
	
		// The body uses the chat's small image URL, and the avatar uses its user logo URL.
		ImageLoader.getInstance().displayImage(chat.getImg_small_url(), msgImage, phoneOptions);
		ImageLoader.getInstance().displayImage(chat.getUser_logo(), avatarImg, avatarOptions);
		updateHostSign(chat.getSender_type());
		updateMemberSign(chat.getIs_senior());
		
	}

	private ChatActionListener listener;

	public void setListener(ChatActionListener listener) {
		this.listener = listener;
	}
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A tap on the error icon reports onChatCopy with the stored chat.
		case R.id.send_error_img:
			listener.onChatCopy(chat);
			break;
		// Reports onChatLongPress with the path from bindVoiceMessage, which is null for a row
		// never bound as voice.
		case R.id.right_voice_play_btn:
			if (listener != null) {
				listener.onChatLongPress(v, voicePath, chat);
			}
			break;

		case R.id.right_msg_text:
			if (listener != null) {
				listener.onChatClick(chat);
			}
			break;
		case R.id.right_msg_image:
			listener.onChatDelete(chat);
			break;
		}

	}

	/**
	 * startVoice, pauseVoice and stopVoice switch the voice button to its loading, playing and
	 * stopped displays.
	 */
	public void startVoice() {
		voiceLayout.showLoading();
	}

	public void pauseVoice() {
		voiceLayout.showPlaying();
	}
	
	public void stopVoice(){
		voiceLayout.stopAnimation();
	}
	
	void updateHostSign(String hostSign) {
		// Same mapping as the other chat row: empty keeps the logo as it is, "1" hides it, "2" to
		// "4" set the host, guest or directed icon, and other values show the logo with its old
		// image.
		if (!TextUtils.isEmpty(hostSign)) {
			if (hostSign.equals("1")) {
				hostLogo.setVisibility(View.GONE);
			} else {
				hostLogo.setVisibility(View.VISIBLE);
				if (hostSign.equals("2")) {
					hostLogo.setImageResource(R.drawable.studio_host_sign);
				} else if (hostSign.equals("3")) {
					hostLogo.setImageResource(R.drawable.studio_guest_sign);
				}else if(hostSign.equals("4")){
					hostLogo.setImageResource(R.drawable.studio_directrd_sign);
				}
			}
		}

	}
	
	void updateMemberSign(int member_sign){
		// 0 hides the member icon, 1 shows it, and other values change nothing.
		switch(member_sign){
		case 0 :
			memberLogo.setVisibility(View.GONE);
			break;
		case 1:
			memberLogo.setVisibility(View.VISIBLE);
			memberLogo.setImageResource(R.drawable.studio_guest_member);
			break;
		}
		
	}

	public ImageView sendErrorImg;

	private ImageView avatarImg;

	private ImageView memberLogo;
	private ImageView hostLogo;
	private VoiceOutLayout voiceLayout;
	private Chat chat;

	private TextView msgText;
	private ImageView msgImage;

	private String voicePath;

	DisplayImageOptions avatarOptions;
	DisplayImageOptions phoneOptions;

}
