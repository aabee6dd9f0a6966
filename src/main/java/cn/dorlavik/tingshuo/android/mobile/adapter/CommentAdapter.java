/*
 * Lists comments on a road item. Each row shows an avatar, a nickname cut to seven characters, a
 * trimmed time, and one body chosen by type: a voice bar, text or a thumbnail. The adapter is its
 * own click listener: each bind stores the row position as the tag of the voice bar and the
 * thumbnail, and onClick reads it back to find the comment. Voice taps go to the RoadInfoListener
 * with the audio URL, and image taps open FullImageActivity. audioUrl and state, set by the
 * caller, mark which comment is playing so that its play icon animates.
 */
package cn.dorlavik.tingshuo.android.mobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.model.map.Comment;
import cn.dorlavik.tingshuo.android.mobile.ui.chatrome.FullImageActivity;
import cn.dorlavik.tingshuo.android.mobile.widget.RoadInfoListener;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CommentAdapter extends BaseItemAdapter<Comment> implements
		View.OnClickListener {
	/**
	 * Holder of the row bound most recently; startAnimation and stopAnimation act on this row, not
	 * on one chosen by argument.
	 */
	CommentViewHolder holder = null;

	private RoadInfoListener listener;
	/**
	 * URL of the clip the caller is playing, compared with each voice comment's audio URL.
	 */
	private String audioUrl;

	private PlayState state = PlayState.stop;

	Context context7;
	DisplayImageOptions portraitOptions;
	DisplayImageOptions imageOptions;

	public CommentAdapter(Context context, String cachePath) {
		super(context);
		this.context7 = context;
		// Avatars show the default portrait while loading, for an empty URI and on failure, and
		// are cached in memory and on disk.
		portraitOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_defaultportrait)
				.showImageForEmptyUri(R.drawable.icon_defaultportrait).showImageOnFail(R.drawable.icon_defaultportrait).cacheInMemory(true).cacheOnDisk(true).build();
		// Thumbnails follow the same fallback and caching rules, with the message-image
		// placeholder.
		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.msg_image_detail)
				.showImageForEmptyUri(R.drawable.msg_image_detail).showImageOnFail(R.drawable.msg_image_detail).cacheInMemory(true).cacheOnDisk(true).build();
	}

	public void setListener(RoadInfoListener listener) {
		this.listener = listener;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public void setState(PlayState state) {
		this.state = state;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.incident_detail_item, null);
			holder = new CommentViewHolder();
			holder.logo = (ImageView) convertView.findViewById(R.id.user_logo);
			holder.userName = (TextView) convertView
					.findViewById(R.id.user_name);
			holder.createTime = (TextView) convertView
					.findViewById(R.id.create_time);
			holder.audioLayout = (RelativeLayout) convertView
					.findViewById(R.id.comment_audio_rela);
			holder.audioTime = (TextView) convertView
					.findViewById(R.id.comment_audio_time);
			holder.commentText = (TextView) convertView
					.findViewById(R.id.comment_text);
			holder.audioPlayImage = (ImageView) convertView
					.findViewById(R.id.comment_audio_paly_img);
			holder.leftImage = (ImageView) convertView
					.findViewById(R.id.left_msg_image);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}
		// Position tags are refreshed on every bind because a recycled row may now show a
		// different comment; onClick relies on them.
		holder.audioLayout.setTag(position);
		holder.audioLayout.setOnClickListener(this);
		holder.leftImage.setTag(position);
		holder.leftImage.setOnClickListener(this);
		Comment item = getItem(position);
		if (!TextUtils.isEmpty(item.getUser_info().getLogo())) {
			ImageLoader.getInstance().displayImage(item.getUser_info().getLogo(), holder.logo,
					portraitOptions);
		} else {
			holder.logo.setImageResource(R.drawable.icon_defaultportrait);
		}
		if (!TextUtils.isEmpty(item.getUser_info().getNick_name())) {
			// Names longer than seven characters are cut to their first seven and trimmed; for
			// example, a ten-character name shows only its first seven characters.
			String result = item.getUser_info().getNick_name().length() > 7 ? item
					.getUser_info().getNick_name().substring(0, 7).trim() : item
					.getUser_info().getNick_name();
			holder.userName.setText(result);
		} else {
			holder.userName.setText("");
		}
		// Drops the first six and last three characters; for example, a 19-character string keeps
		// indices 6 to 15, and a string of three or fewer characters leaves the previous text.
		if (item.getCreate_time().length() > 3) {
			String result = item.getCreate_time().substring(6,
					item.getCreate_time().length() - 3).trim();
			holder.createTime.setText(result);
		}
		// Type "1" is voice, "2" text and "3" image; other types leave the body views as they
		// were.
		if (item.getType().equals("1")) {
			holder.audioLayout.setVisibility(View.VISIBLE);
			holder.audioTime.setText(item.getAudio_dura());
			holder.commentText.setVisibility(View.GONE);
			holder.leftImage.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(audioUrl) && !TextUtils.isEmpty(item.getAudio())
					&& audioUrl.equals(item.getAudio())) {
				// Only playing animates the icon; stop and loding both show the static play image.
				switch (state) {
				case stop:
					stopAnimation();
					break;
				case loding:
					stopAnimation();
					break;
				case playing:
					startAnimation();
					break;
				default:
					stopAnimation();
				}
			} else {
				stopAnimation();
			}
		} else if (item.getType().equals("2")) {
			holder.commentText.setVisibility(View.VISIBLE);
			holder.commentText.setText(item.getText());
			holder.audioLayout.setVisibility(View.GONE);
			holder.leftImage.setVisibility(View.GONE);
		} else if (item.getType().equals("3")) {
			ImageLoader.getInstance().displayImage(item.getPicture_small(), holder.leftImage,
					imageOptions);
			holder.commentText.setVisibility(View.GONE);
			holder.audioLayout.setVisibility(View.GONE);
			holder.leftImage.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// The position comes from the tag set in getView, so the tag must be an Integer on both
		// clickable views.
		Comment item = getItem((Integer) v.getTag());
		switch (v.getId()) {
		case R.id.comment_audio_rela:
			if (listener != null) {
				listener.onTagClicked(v, item.getAudio());
			}
			break;
		case R.id.left_msg_image:
			// Opens the full picture, while the row itself shows the small one.
			Intent intent = FullImageActivity.createIntent(context7,
					item.getPicture());
			context7.startActivity(intent);
			break;
		}
	}

	public void startAnimation() {
		// Swaps in the animation resource, then starts the AnimationDrawable the ImageView now
		// holds.
		holder.audioPlayImage.setImageResource(R.anim.incident_play_animation);
		holder.audioPlayImage.setVisibility(View.VISIBLE);
		AnimationDrawable animation = (AnimationDrawable) holder.audioPlayImage
				.getDrawable();
		animation.start();
	}

	public void stopAnimation() {
		// Stops a running animation before replacing it with the static image; the instanceof
		// check skips the stop when the static image is already showing.
		Drawable drawable = holder.audioPlayImage.getDrawable();
		if (drawable instanceof AnimationDrawable) {
			((AnimationDrawable) drawable).stop();
		}

		holder.audioPlayImage.setImageResource(R.drawable.incident_audio_play_image);
	}

	class CommentViewHolder {
		ImageView logo;
		TextView userName;
		TextView createTime;
		TextView commentText;
		TextView audioTime;
		RelativeLayout audioLayout;
		ImageView audioPlayImage;
		ImageView leftImage;
	}

	public enum PlayState {
		stop, // 停止（或者播放完成）
		loding, // 加载资源
		playing, // 播放
	}
}
