/*
 * Lists TrafficMessage entries for an incident with the same row layout as the comment list: an
 * avatar, a seven-character nickname, a trimmed time, and a body picked by type as a voice bar,
 * text or thumbnail. It has no click handling or playback state. Voice rows get a gray background,
 * black duration text and a fixed static play image on every bind.
 */
package cn.dorlavik.tingshuo.android.mobile.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.model.map.TrafficMessage;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class IncidentDetailAdapter extends BaseItemAdapter<TrafficMessage>{
	/**
	 * Holder of the row bound most recently; each getView overwrites it.
	 */
	DetailViewHolder holder  = null;
	
	Context context5;
	DisplayImageOptions portraitOptions;
	DisplayImageOptions imageOptions;
	
	public IncidentDetailAdapter(Context context) {
		super(context);
		this.context5 = context;
		// Avatar options: the default portrait while loading, for an empty URI and on failure,
		// cached in memory and on disk.
		portraitOptions = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.icon_defaultportrait)
        .showImageForEmptyUri(R.drawable.icon_defaultportrait)
        .showImageOnFail(R.drawable.icon_defaultportrait)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .build();
		// Thumbnail options: the same rules with the message-image placeholder.
		imageOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.msg_image_detail)
        .showImageForEmptyUri(R.drawable.msg_image_detail)
        .showImageOnFail(R.drawable.msg_image_detail)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = inflater.inflate(R.layout.incident_detail_item, null);
			holder = new DetailViewHolder();
			holder.userLogo = (ImageView) convertView.findViewById(R.id.user_logo);
			holder.userName = (TextView) convertView.findViewById(R.id.user_name);
			holder.createTime = (TextView) convertView.findViewById(R.id.create_time);
			holder.audioLayout = (RelativeLayout) convertView.findViewById(R.id.comment_audio_rela);
			holder.audioTime = (TextView) convertView.findViewById(R.id.comment_audio_time);
			holder.commentText = (TextView) convertView.findViewById(R.id.comment_text);
			holder.audioPlayImage = (ImageView) convertView.findViewById(R.id.comment_audio_paly_img);
			holder.leftImage = (ImageView) convertView.findViewById(R.id.left_msg_image);
			
			convertView.setTag(holder);
		} else {
			holder = (DetailViewHolder)convertView.getTag();
		}
		TrafficMessage item = getItem(position);
		// An empty logo URL sets the default portrait directly instead of going through
		// ImageLoader.
		if (!TextUtils.isEmpty(item.getUser_info().getLogo())) {
			ImageLoader.getInstance().displayImage(item.getUser_info().getLogo(),holder.userLogo,portraitOptions);
		} else {
			holder.userLogo.setImageResource(R.drawable.icon_defaultportrait);
		}
		if (!TextUtils.isEmpty(item.getUser_info().getNick_name())) {
			// Names over seven characters keep their first seven, trimmed; for example, a
			// ten-character name shows seven.
			String result = item.getUser_info().getNick_name().length()>7 ? item.getUser_info().getNick_name().substring(0, 7).trim() : item.getUser_info().getNick_name();
			holder.userName.setText(result);
		} else {
			holder.userName.setText("");
		}
		// Drops the first six and last three characters; a 19-character string keeps indices 6 to
		// 15, and a string of three or fewer characters leaves the previous text.
		if(item.getCreate_time().length()>3){
			String result = item.getCreate_time().substring(6, item.getCreate_time().length()-3).trim();
			holder.createTime.setText(result);
		}
		// Voice styling is reapplied on each bind, so a recycled row always gets the gray bar,
		// black text and static icon.
		if(item.getType().equals("1")){
			holder.audioTime.setTextColor(context5.getResources().getColor(R.color.black));
			holder.audioLayout.setBackgroundResource(R.drawable.media_gray_bg);
			holder.audioLayout.setVisibility(View.VISIBLE);
			holder.audioPlayImage.setImageResource(R.drawable.green_broad3);
			holder.audioTime.setText(item.getAudio_duration());
			holder.commentText.setVisibility(View.GONE);
			holder.leftImage.setVisibility(View.GONE);
			
		}else if(item.getType().equals("2")){
			holder.commentText.setVisibility(View.VISIBLE);
			holder.commentText.setText(item.getText());
			holder.audioLayout.setVisibility(View.GONE);
			holder.leftImage.setVisibility(View.GONE);
			
		}else if(item.getType().equals("3")){
			// The row shows the small picture through the thumbnail options.
			ImageLoader.getInstance().displayImage(item.getPicture_small(),holder.leftImage,imageOptions);
			holder.commentText.setVisibility(View.GONE);
			holder.audioLayout.setVisibility(View.GONE);
			holder.leftImage.setVisibility(View.VISIBLE);
		}
		return convertView;
	}


   class DetailViewHolder {
	    ImageView userLogo;
		TextView userName;
		TextView createTime;
		TextView commentText;
		TextView audioTime;
		RelativeLayout audioLayout;
		ImageView audioPlayImage;
		ImageView leftImage;
	}


}
