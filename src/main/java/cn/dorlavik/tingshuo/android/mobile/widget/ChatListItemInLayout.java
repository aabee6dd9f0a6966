/*
 * A chat row that shows avatar, name, host and member signs, and one of three bodies: a voice
 * button, a text or an image. initView inflates the row, routes clicks on the avatar, name, voice
 * button, text and image to onClick, and builds two image-loading option sets that every bind
 * reuses. Each bind method shows one body and hides the others, stores the Chat and name that
 * onClick reports later, then refreshes the sign icons. startVoice, pauseVoice and stopVoice drive
 * the voice button's display.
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
public class ChatListItemInLayout extends LinearLayout implements View.OnClickListener {

	public ChatListItemInLayout(Context context) {
		super(context);
		initView();
	}

	public ChatListItemInLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ChatListItemInLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.chat_list_item_in, this);
		avatarImg = (ImageView) findViewById(R.id.left_avatar_img);
		avatarImg.setOnClickListener(this);
		voiceLayout = (VoiceInLayout) findViewById(R.id.voice_play_btn);
		voiceLayout.setOnClickListener(this);
		msgText = (TextView) findViewById(R.id.left_msg_text);
		msgImage = (ImageView) findViewById(R.id.left_msg_image);
		msgImage.setAdjustViewBounds(true);
		msgText.setOnClickListener(this);
		msgImage.setOnClickListener(this);

		nameText = (TextView) findViewById(R.id.user_name_chat_textview);
		nameText.setOnClickListener(this);
		hostLogo = (ImageView) findViewById(R.id.host_logo);
		memberLogo =(ImageView) findViewById(R.id.member_logo);
		sendVoiceUnreadIcon = (ImageView) findViewById(R.id.send_voce_unread);
		// Avatars fall back to the default portrait, and message images to the phone icon, while
		// loading, for empty URLs and on failure. Both option sets cache in memory and on disk.
		avatarOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_defaultportrait).showImageForEmptyUri(R.drawable.icon_defaultportrait).showImageOnFail(R.drawable.icon_defaultportrait)
				.cacheInMemory(true).cacheOnDisk(true).build();
		phoneOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_detail_phone).showImageForEmptyUri(R.drawable.icon_detail_phone).showImageOnFail(R.drawable.icon_detail_phone)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}

	/**
	 * Leaves sendVoiceUnreadIcon as it is, unlike the text and image binds. chat must be non-null
	 * because its senior flag is read.
	 */
	public void bindVoiceMessage(String headIconUrl, String filePath, int length, String durationText, String userName, String hostSign,
			Chat chat) {
		voiceLayout.setVisibility(View.VISIBLE);
		msgText.setVisibility(View.GONE);
		msgImage.setVisibility(View.GONE);

		voicePath = filePath;
		// A durationText of "12" is shown as 12"; String.valueOf turns a null into "null".
		voiceLayout.setTime(new StringBuilder(String.valueOf(durationText)).append("\"").toString());
		nameText.setText(userName);
		this.userName = userName;
		this.chat = chat;
		updateHostSign(hostSign);
		updateMemberSign(chat.getIs_senior());
			
		ImageLoader.getInstance().displayImage(headIconUrl, avatarImg, avatarOptions);
	}

	public void bindTextMessage(String headIconUrl, String message, String userName, String hostSign, Chat chat) {
		voiceLayout.setVisibility(View.GONE);
		sendVoiceUnreadIcon.setVisibility(View.GONE);
		msgText.setVisibility(View.VISIBLE);
		msgImage.setVisibility(View.GONE);
		msgText.setText(message);
		nameText.setText(userName);
		this.userName = userName;
		this.chat = chat;
		ImageLoader.getInstance().displayImage(headIconUrl, avatarImg, avatarOptions);
		updateHostSign(hostSign);
		updateMemberSign(chat.getIs_senior());
	}
	
	
	public void bindImageMessage(final Chat chat) {
		voiceLayout.setVisibility(View.GONE);
		sendVoiceUnreadIcon.setVisibility(View.GONE);
		msgText.setVisibility(View.GONE);
		msgImage.setVisibility(View.VISIBLE);
		this.chat = chat;
		// Name, avatar URL and sender type all come from chat here rather than from separate
		// arguments.
		nameText.setText(chat.getUser_nick_name());
		userName = chat.getUser_nick_name();
		ImageLoader.getInstance().displayImage(chat.getImg_small_url(), msgImage, phoneOptions);
		ImageLoader.getInstance().displayImage(chat.getUser_logo(), avatarImg, avatarOptions);
		updateHostSign(chat.getSender_type());
		updateMemberSign(chat.getIs_senior());
	}


	void updateHostSign(String hostSign) {
		// An empty or null sign leaves the logo as it was. "1" hides it; "2", "3" and "4" pick the
		// host, guest or directed icon; other values show the logo with its previous image.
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
		// 0 hides the member icon, 1 shows it, and any other value leaves it unchanged.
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

	private ChatActionListener listener;

	/**
	 * A click on the avatar or name before any bind reports this empty string.
	 */
	String userName = "";

	public void setListener(ChatActionListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_avatar_img:
			if (listener != null) {
				listener.onTextAction(userName);
			}
			break;
		case R.id.user_name_chat_textview:
			if (listener != null) {
				listener.onTextAction(userName);
			}
			break;
		// A tap on the voice button reports onChatLongPress with the view, the file path from
		// bindVoiceMessage and the chat.
		case R.id.voice_play_btn:
			if (listener != null) {
				listener.onChatLongPress(v, voicePath, chat);
			}
			break;
		case R.id.left_msg_text:
			if (listener != null) {
				listener.onChatClick(chat);
			}
			break;
		case R.id.left_msg_image:
			listener.onChatDelete(chat);
			break;
		}

	}

	/**
	 * Shows the loading state on the voice button. pauseVoice below switches it to the playing
	 * state, and stopVoice stops its animation.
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
	
	/**
	 * Public; within this class only bindTextMessage and bindImageMessage change it, and both hide
	 * it.
	 */
	public ImageView sendVoiceUnreadIcon;

	private ImageView avatarImg;
	private ImageView hostLogo;
	private ImageView memberLogo;

	private VoiceInLayout voiceLayout;

	private TextView msgText;
	private ImageView msgImage;
	private String voicePath;
	private TextView nameText;

	private Chat chat;

	DisplayImageOptions avatarOptions;
	DisplayImageOptions phoneOptions;
	
}
