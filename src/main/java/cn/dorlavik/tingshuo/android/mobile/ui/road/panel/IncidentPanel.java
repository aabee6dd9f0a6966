/*
 * Shows a panel at the top of the map for one user-reported road incident. The constructor finds
 * every view in the fragment's view, which must already exist. It then attaches listeners for
 * close, speak, details, thumb up and thumb down. bindIncident fills the views, stores the
 * RoadInfo that all those listeners read, and makes the panel visible, so it must run before any
 * listener fires. Votes are sent through AttitudeTask, and onAttitudeSent updates the counts and
 * the stored incident according to the returned msg.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road.panel;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.model.map.RoadInfo;
import cn.dorlavik.tingshuo.android.mobile.task.upload.AttitudeTask;
import cn.dorlavik.tingshuo.android.mobile.ui.road.RoadMapFragment;
import cn.dorlavik.tingshuo.android.mobile.utils.DistanceUtils;
import cn.dorlavik.tingshuo.util.Logger2;
import cn.dorlavik.tingshuo.android.mobile.utils.VoteMessages;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 路况事件面板
 */
public class IncidentPanel implements AttitudeTask.AttitudeListener {
	RoadMapFragment fragment;
	Context context;
	
	/**
	 * 布局
	 */
	View panelLayout;
	
	TextView statusText;
	TextView detailText;
	TextView descText;
	ImageView closeButton;
	ImageView broadcastButton;
	ImageView userAvatar;
	TextView uploaderName;
	TextView distanceText;
	
	TextView commentCount;
	LinearLayout goodLayout;
	TextView goodCount;
	ImageView goodIcon;
	LinearLayout badLayout;
	TextView badCount;
	ImageView badIcon;
	
	/**
	 * 异步图片加载使用的options
	 */
	DisplayImageOptions imageOptions;
	
	/**
	 * 内容
	 */
	LinearLayout contentLayout;
	
	/**
	 * 点赞或踩等数据实体
	 */
	RoadInfo incident;
	String shareText;
	
	/**
	 * 构造方法
	 * @param fragment
	 */
	public IncidentPanel(RoadMapFragment fragment) {
		this.fragment = fragment;
		// The fragment must be attached when the panel is built; context comes from getActivity
		// and the views from getView.
		this.context = this.fragment.getActivity();
		bindViews();
	}
	
	/**
	 * 绑定布局
	 */
	private void bindViews() {
		View contentView = fragment.getView();
		
		panelLayout = contentView.findViewById(R.id.layout_top_incident);
		statusText = (TextView) contentView.findViewById(R.id.tv_status_txt);
		detailText = (TextView) contentView.findViewById(R.id.tv_detail);
		descText = (TextView) contentView.findViewById(R.id.tv_description);
		distanceText = (TextView) contentView.findViewById(R.id.distance_text);
		commentCount = (TextView) contentView.findViewById(R.id.incident_comment_number);
		goodCount = (TextView) contentView.findViewById(R.id.incident_good_number);
		goodLayout = (LinearLayout) contentView.findViewById(R.id.good_layout);
		goodIcon = (ImageView) contentView.findViewById(R.id.incident_good_imgae);
		badCount = (TextView) contentView.findViewById(R.id.incident_bad_number);
		badLayout = (LinearLayout) contentView.findViewById(R.id.bad_layout);
		badIcon = (ImageView) contentView.findViewById(R.id.incident_bad_imgae);
		closeButton = (ImageView) contentView.findViewById(R.id.iv_close);
		userAvatar = (ImageView) contentView.findViewById(R.id.user_image);//用户头像
		uploaderName = (TextView) contentView.findViewById(R.id.tv_upload);//上传人姓名
		contentLayout = (LinearLayout) contentView.findViewById(R.id.content_layout);
		
		closeButton.setOnClickListener(new IncidentCloseListener(this));
		broadcastButton = (ImageView) contentView.findViewById(R.id.road_user_pop_broadcast);
		broadcastButton.setOnClickListener(new IncidentPlayListener(this));
		
		// Avatars show the default portrait while loading, for an empty URI and on failure, and
		// are cached in memory and on disk.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_defaultportrait)
				.showImageForEmptyUri(R.drawable.icon_defaultportrait)
				.showImageOnFail(R.drawable.icon_defaultportrait)
				.cacheInMemory(true).cacheOnDisk(true).build();
		
		contentLayout.setOnClickListener(new IncidentDetailListener(this));
		// 踩或者赞
		goodLayout.setOnClickListener(new IncidentThumbUpListener(this));
		badLayout.setOnClickListener(new IncidentThumbDownListener(this));
		
	}
	
	/**
	 * 绑定信息
	 */
	public void bindIncident(RoadInfo info, AMapLocation curLoc){
		statusText.setText(info.getType_name());
		detailText.setText(info.getLocation());
		if(curLoc!=null){
			// The incident's coordinates are strings parsed with Double.parseDouble, which throws
			// NumberFormatException if they are not numeric.
			distanceText.setText(
					DistanceUtils.formatDistance(
						new LatLng(curLoc.getLatitude(),curLoc.getLongitude()),
						new LatLng(Double.parseDouble(info.getLatitude()),Double.parseDouble(info.getLongitude()))
					));
		}else{
			// With no current fix, the distance is shown as zero.
			distanceText.setText("0公里");
		}
		
		Logger2.error("chenxiao---getAttitude", info.getAttitude()+"");
		// Attitude 1 selects thumb up, 2 selects thumb down, and any other value clears both. The
		// vote listeners accept a click only while attitude is 0.
		if (info.getAttitude() == 1) {
			goodIcon.setSelected(true);
			badIcon.setSelected(false);
		} else if (info.getAttitude() == 2) {
			goodIcon.setSelected(false);
			badIcon.setSelected(true);
		} else {
			goodIcon.setSelected(false);
			badIcon.setSelected(false);
		}
		commentCount.setText(info.getComment()+"");
		goodCount.setText(info.getSupport()+"");
		badCount.setText(info.getOppose()+"");
		
		panelLayout.setVisibility(View.VISIBLE);
		
		// getUser_info() must not be null here, because both the avatar and the nickname are read
		// from it.
		ImageLoader.getInstance().displayImage(info.getUser_info().getLogo(), userAvatar, imageOptions);
		uploaderName.setText(info.getUser_info().getNick_name());//上传人姓名
		
		incident = info;
		// The spoken text is built here, and sendShareText reads it later.
		shareText = "有用户吐嘈" + info.getText();
	}
	

	
	public void hide() {
		panelLayout.setVisibility(View.GONE);
	}
	
	public boolean isShown() {
		return panelLayout.getVisibility() == View.VISIBLE;
	}
	
	public void sendShareText() {
		// Speaks the text from the most recent bindIncident call.
		fragment.voiceBroadcaster.speak(shareText);
	}
	
	/**
	 * 发送踩或者赞
	 * @param type
	 * @param text
	 * @param info
	 */
	void submitAttitude(String type, String text, RoadInfo info) {
		// 投票
		AttitudeTask task = new AttitudeTask(this);
		// Task parameters, in order: incident id, vote type ("1" for up, "2" for down), text,
		// incident type. The result comes back to onAttitudeSent on this panel.
		task.execute(new String[]{
				info.getId()+"", type, text, info.getType()+""});
	}
	
	@Override
	public void onAttitudeSent(int status, String msg, String type, String id) {
		// The branch depends on msg, not status. Any value other than "1" or "2" changes nothing.
		// For example, with support at 4 and msg "1", the count shows 5, support becomes 5 and
		// attitude becomes 1, so later clicks are refused.
		if (msg.equals("1")) {
			int nowGood = incident.getSupport() + 1;
			goodCount.setText(nowGood + "");
			incident.setSupport(nowGood);
			incident.setAttitude(1);
			goodIcon.setSelected(true);
			
			Toast.makeText(context, VoteMessages.TOP_SUCCESS_MESSAGE.trim(), Toast.LENGTH_SHORT).show();
		} else if (msg.equals("2")) {
			int nowBad = incident.getOppose() + 1;
			badCount.setText(nowBad + "");
			badIcon.setSelected(true);
			incident.setOppose(nowBad);
			incident.setAttitude(2);
			
			Toast.makeText(context, VoteMessages.STEP_SUCCESS_MESSAGE.trim(), Toast.LENGTH_SHORT).show();
		}
	}
}
