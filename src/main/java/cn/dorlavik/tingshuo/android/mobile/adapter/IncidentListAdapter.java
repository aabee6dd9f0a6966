/*
 * Binds a mixed list of user-reported road incidents (RoadInfo) and station-reported traffic items
 * (StationTraffic) to rows of one incident_item layout, choosing the binder by each item's runtime
 * class. getView resolves a ViewHolder into the shared holder field and tags each clickable view
 * with its position. bindRoadInfo or bindStation then fills the row and shows or hides its parts,
 * and onClick reads the tag back to find the item. Votes go out through AttitudeTask, whose
 * callback onAttitudeSent updates the model's counts and attitude and refreshes the list. The host
 * sets audioUrl and playState so that a matching row shows the playing animation.
 */
package cn.dorlavik.tingshuo.android.mobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.account.UserManager;
import cn.dorlavik.tingshuo.android.mobile.analytics.AnalyticsEvents;
import cn.dorlavik.tingshuo.android.mobile.model.map.RoadInfo;
import cn.dorlavik.tingshuo.android.mobile.model.map.StationTraffic;
import cn.dorlavik.tingshuo.android.mobile.task.upload.AttitudeTask;
import cn.dorlavik.tingshuo.android.mobile.ui.chatrome.FullImageActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.road.incident.IncidentActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.road.incident.IncidentAuditStatusFormatter;
import cn.dorlavik.tingshuo.android.mobile.ui.road.incident.IncidentStationDetailActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.road.incident.IncidentUserDetailActivity;
import cn.dorlavik.tingshuo.util.Logger2;
import cn.dorlavik.tingshuo.android.mobile.utils.MediaUtils;
import cn.dorlavik.tingshuo.android.mobile.utils.UserPreferences;
import cn.dorlavik.tingshuo.android.mobile.utils.VoteMessages;
import cn.dorlavik.tingshuo.android.mobile.widget.RoadInfoListener;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The adapter is its own click listener for every row control and its own AttitudeTask callback,
 * so all row actions and vote results come back to this object.
 */
public class IncidentListAdapter extends BaseAdapter implements
		View.OnClickListener, AttitudeTask.AttitudeListener {
	IncidentActivity activity;
	Context context;
	/**
	 * Points at the views of the row most recently inflated or recycled in getView; bindRoadInfo,
	 * bindStation, the audio animation methods and onAttitudeSent all write through it.
	 */
	ViewHolder holder = null;
	/**
	 * Holds raw objects; only RoadInfo and StationTraffic instances get bound, and any other type
	 * leaves a recycled row showing whatever it showed before.
	 */
	List<Object> items = new ArrayList<Object>();
	DisplayImageOptions userImageOptions;
	DisplayImageOptions pictureOptions;
	DisplayImageOptions logoOptions;
	/**
	 * Both coordinates stay 0.0 unless the constructor finds a non-empty stored value in
	 * UserPreferences.
	 */
	double latitude = 0.0;
	double longitude = 0.0;
	private RoadInfoListener actionListener; 	// 操作监听器
	/**
	 * Compared with each road item's audio URL during binding to decide which row shows the
	 * playing animation.
	 */
	private String audioUrl; //播放录音的url
	/**
	 * Read only for the row whose audio equals audioUrl; it starts as stop so no row animates
	 * until the host calls setPlayState.
	 */
	private PlayState playState = PlayState.stop; //播放声音的状态
	/**
	 * Passed unchanged to both detail screens when a comment area is tapped.
	 */
	String detailSource;

	public IncidentListAdapter(Context context,IncidentActivity activity) {
		this.context = context;

		// Each of the three option sets uses a single placeholder for loading, empty URI and
		// failure, and caches in memory and on disk; they differ only in that drawable.
		userImageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_defaultportrait)
				.showImageForEmptyUri(R.drawable.icon_defaultportrait)
				.showImageOnFail(R.drawable.icon_defaultportrait)
				.cacheInMemory(true).cacheOnDisk(true)
				.build();
		pictureOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.incident_phone_back)
				.showImageForEmptyUri(R.drawable.incident_phone_back)
				.showImageOnFail(R.drawable.incident_phone_back)
				.cacheInMemory(true).cacheOnDisk(true)
				.build();
		logoOptions= new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.station_small_logo)
		.showImageForEmptyUri(R.drawable.station_small_logo)
		.showImageOnFail(R.drawable.station_small_logo)
		.cacheInMemory(true).cacheOnDisk(true)
		.build();

		// Coordinates are stored as strings; Double.parseDouble runs only on non-empty text and
		// throws NumberFormatException if that text is not numeric.
		UserPreferences pre = UserPreferences.getInstance(context);
		if (!TextUtils.isEmpty(pre.getLongitude()))
			longitude = Double.parseDouble(pre.getLongitude());
		if (!TextUtils.isEmpty(pre.getLatitude()))
			latitude = Double.parseDouble(pre.getLatitude());
		this.activity=activity;
	}

	public List<Object> getItems() {
		return items;
	}
	
	public void setDetailSource(String detailSource){
		this.detailSource=detailSource;
	}

	/**
	 * Keeps the caller's list object itself, so later changes to that list show up here; neither
	 * this nor addItems calls notifyDataSetChanged.
	 */
	public void setItems(List<Object> items) {
		this.items = items;
	}
	
	public void addItems(List<Object> items) {
		// Appends to whatever list is current, including one handed in through setItems.
		this.items.addAll(items);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the ListView never calls getView for it.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Rows have no stable id of their own; the position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when there is no recycled view; its looked-up views are
		// cached in a ViewHolder stored as the view's tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.incident_item, null);
			holder = new ViewHolder();
			holder.userImage = (ImageView) convertView
					.findViewById(R.id.user_image);
			holder.userName = (TextView) convertView.findViewById(R.id.user_name);
			holder.time = (TextView)convertView.findViewById(R.id.time);
			holder.location = (TextView) convertView
					.findViewById(R.id.incident_location);
			holder.locationLayout = (LinearLayout) convertView
					.findViewById(R.id.relative_layout1);
			holder.status=(TextView)convertView.findViewById(R.id.incident_status);
			holder.deleteLayout = (LinearLayout) convertView
					.findViewById(R.id.incident_del_imagerview);
			holder.content = (TextView) convertView
					.findViewById(R.id.incident_content);
			holder.pictureImage = (ImageView) convertView
					.findViewById(R.id.incident_msg_image);
			holder.audioDuration = (TextView) convertView
					.findViewById(R.id.incident_audio_dura);
			holder.audioLayout = (RelativeLayout) convertView
					.findViewById(R.id.incident_msg_audio_layou);

			holder.commentCount = (TextView) convertView
					.findViewById(R.id.incident_comment_number);
			holder.goodCount = (TextView) convertView
					.findViewById(R.id.incident_good_number);
			holder.badCount = (TextView) convertView
					.findViewById(R.id.incident_bad_number);

			holder.goodLayout = (LinearLayout) convertView
					.findViewById(R.id.good_layout);
			holder.badLayout = (LinearLayout) convertView
					.findViewById(R.id.bad_layout);
			holder.commentLayout = (LinearLayout) convertView
					.findViewById(R.id.comment_layout);
			holder.shareImage = (ImageView) convertView
					.findViewById(R.id.incident_share_img);
			holder.audioPlayImage = (ImageView) convertView
					.findViewById(R.id.incident_audio_paly_img);

			holder.badImage = (ImageView) convertView
					.findViewById(R.id.incident_bad_imgae);
			holder.goodImage = (ImageView) convertView
					.findViewById(R.id.incident_good_imgae);
			
			holder.pictureLayout=(LinearLayout)convertView.findViewById(R.id.msg_image_layout);
			
			holder.stationInfoLayout=(LinearLayout)convertView.findViewById(R.id.station_info_layout);
			holder.stationLogo=(ImageView)convertView.findViewById(R.id.station_logo);
			holder.stationName=(TextView)convertView.findViewById(R.id.station_name);
			
			// The tag lets a recycled view skip every findViewById call on later binds.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Positions are re-tagged on every bind because a recycled row may now show a different
		// item; onClick reads these tags back to pick the item.
		holder.shareImage.setTag(position);
		holder.shareImage.setOnClickListener(this);
		holder.badLayout.setTag(position);
		holder.badLayout.setOnClickListener(this);
		holder.goodLayout.setTag(position);
		holder.goodLayout.setOnClickListener(this);
		holder.commentLayout.setTag(position);
		holder.commentLayout.setOnClickListener(this);
		holder.pictureImage.setTag(position);
		holder.pictureImage.setOnClickListener(this);
		holder.audioLayout.setTag(position);
		holder.audioLayout.setOnClickListener(this);
		holder.deleteLayout.setTag(position);
		holder.deleteLayout.setOnClickListener(this);
		holder.status.setTag(position);
		holder.status.setOnClickListener(this);
		
		// The item's class decides which binder runs; a null entry fails both isInstance checks
		// and nothing is bound.
		if (RoadInfo.class.isInstance(items.get(position))) {
			RoadInfo mRoadInfo = (RoadInfo) items.get(position);
			
			
			if (mRoadInfo != null) {

				bindRoadInfo(mRoadInfo);

			}
		}else if(StationTraffic.class.isInstance(items.get(position))){
			StationTraffic mStationTraffic=(StationTraffic) items.get(position);
			if (mStationTraffic != null) {

				bindStation(mStationTraffic);

			}
		}

		return convertView;
	}
	

	/**
	 * Fills a row for a station-reported item: the header uses the type name and a local icon
	 * chosen by type, and picture, audio, audit status and delete controls are always hidden.
	 */
	void bindStation(StationTraffic mStationTraffic) {
		if (!TextUtils.isEmpty(mStationTraffic.getType_name())){
			holder.userName.setText(mStationTraffic.getType_name());
		}
		holder.userImage.setImageResource(MediaUtils.getSmallIcon(mStationTraffic.getType()));
		// Drops the first six and the last three characters and trims; for example, a 19-character
		// string keeps characters 6 through 15.
		if (mStationTraffic.getCreate_time().length() > 3) {
			String time = mStationTraffic.getCreate_time()
					.substring(6, mStationTraffic.getCreate_time().length() - 3)
					.trim();
			holder.time.setText(time);
		}

		if (!TextUtils.isEmpty(mStationTraffic.getLocation())){
			holder.location.setText(mStationTraffic.getLocation());
			holder.locationLayout.setVisibility(View.VISIBLE);
		}else{
			holder.locationLayout.setVisibility(View.GONE);
		}

			// Attitude 1 selects the good icon, 2 selects the bad one, and any other value clears
			// both so a recycled row keeps no earlier selection.
			if (mStationTraffic.getAttitude() == 1) {

				holder.goodImage.setSelected(true);
				holder.badImage.setSelected(false);
			} else if (mStationTraffic.getAttitude() == 2) {
				holder.goodImage.setSelected(false);
				holder.badImage.setSelected(true);
			} else {
				holder.goodImage.setSelected(false);
				holder.badImage.setSelected(false);
			}
		holder.commentCount.setText(new StringBuilder().append(
				mStationTraffic.getComment()).toString());
		// Support and oppose are numeric (onAttitudeSent adds 1 to them as ints); turning them
		// into a String keeps setText from treating the number as a string resource id.
		holder.goodCount.setText(new StringBuilder().append(
				mStationTraffic.getSupport()).toString());
		holder.badCount.setText(new StringBuilder().append(
				mStationTraffic.getOppose()).toString());

		if (!TextUtils.isEmpty(mStationTraffic.getText())){
			holder.content.setVisibility(View.VISIBLE);
			holder.content.setText(mStationTraffic.getText());
		}else{
			holder.content.setVisibility(View.GONE);
		}
		// The "comes from station" strip appears only when the station has both a logo URL and a
		// name; otherwise it is hidden.
		if (!TextUtils.isEmpty(mStationTraffic.getStation().getLogo())&&!TextUtils.isEmpty(mStationTraffic.getStation().getName())){
			holder.stationInfoLayout.setVisibility(View.VISIBLE);
			holder.stationName.setText("该事件来自"+mStationTraffic.getStation().getName());
			ImageLoader.getInstance().displayImage(
					mStationTraffic.getStation().getLogo(),
					holder.stationLogo, logoOptions);
		}else{
			holder.stationInfoLayout.setVisibility(View.GONE);
		}
		// These parts are hidden explicitly because the recycled view may last have shown a road
		// incident that had them.
		holder.pictureLayout.setVisibility(View.GONE);
		holder.pictureImage.setVisibility(View.GONE);
		holder.audioLayout.setVisibility(View.GONE);
		holder.status.setVisibility(View.GONE);
		holder.deleteLayout.setVisibility(View.GONE);
		holder.shareImage.setVisibility(View.VISIBLE);
		
	}
	
	/**
	 * Fills a row for a user-reported incident: nickname, avatar, time, location, owner or
	 * messenger controls, vote state, text, picture, audio and share visibility.
	 */
	void bindRoadInfo(RoadInfo mRoadInfo) {
		// Cleared first because the recycled row may last have shown a station item.
		holder.stationInfoLayout.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(mRoadInfo.getUser_info().getNick_name())) {
			String nick = "";
			// Long nicknames are cut to their first 7 characters and trimmed; for example, a
			// 10-character name shows only characters 0 through 6.
			if(mRoadInfo.getUser_info().getNick_name().length() > 7) {
				nick = mRoadInfo.getUser_info().getNick_name().substring(0, 7).trim();
			} else {
				nick = mRoadInfo.getUser_info().getNick_name();
			}
			holder.userName.setText(nick);
		} else {
			holder.userName.setText("");
		}
		ImageLoader.getInstance().displayImage(
				mRoadInfo.getUser_info().getLogo(),
				holder.userImage, userImageOptions);
		if (mRoadInfo.getCreate_time().length() > 3) {
			String time = mRoadInfo.getCreate_time()
					.substring(6, mRoadInfo.getCreate_time().length() - 3)
					.trim();
			holder.time.setText(time);
		}

		if (!TextUtils.isEmpty(mRoadInfo.getLocation())) {
			holder.locationLayout.setVisibility(View.VISIBLE);
			holder.location.setText(mRoadInfo.getLocation());
		} else {
			holder.locationLayout.setVisibility(View.GONE);
		}

		Logger2.error("事件User_Id---", "mRoadInfo.getUser_info().getUser_id()=="+ mRoadInfo.getUser_info().getUser_id());
		Logger2.error("app-user_Id---", "RuntimeUser.getInstance().getUserId()=="+ UserManager.getInstance().getUserId());

		
	      // The poster's user id is compared with the signed-in user's id; the result decides
	      // between the audit-status label and the delete control.
	      if(mRoadInfo.getUser_info().getUser_id().equals(UserManager.getInstance().getUserId())){
                      //事件是自己发的
	    	if(mRoadInfo.getAudit_status()==5){
	    		holder.status.setVisibility(View.VISIBLE);
				holder.deleteLayout.setVisibility(View.GONE);
				String mAuditText=IncidentAuditStatusFormatter.getStatusText(mRoadInfo.getAudit_status());
				holder.status.setText(mAuditText);
	    	}else{
				holder.status.setVisibility(View.GONE);
	    		holder.deleteLayout.setVisibility(View.VISIBLE);
	    	}
			
		}else if(!mRoadInfo.getUser_info().getUser_id().equals(UserManager.getInstance().getUserId())){
			Logger2.error("111111  ", "getIs_messenger  "+ UserManager.getInstance().getCurrentUser().getIs_messenger()+"    ");
			Logger2.error("22222    ", "getMessenger_city_code  "+ UserManager.getInstance().getCurrentUser().getMessenger_city_code()+"    ");
			        
			      // For someone else's incident, delete appears only when the current user's
			      // is_messenger is 1 and their messenger city code is either 0 or equal to the
			      // incident's city code.
			      if(UserManager.getInstance().getCurrentUser().getIs_messenger()== 1&&UserManager.getInstance().getCurrentUser().getMessenger_city_code()==0){
					    //是通讯员并且通讯员城市代码为0---删除
						holder.deleteLayout.setVisibility(View.VISIBLE);
						holder.status.setVisibility(View.GONE);
			      }else if(UserManager.getInstance().getCurrentUser().getIs_messenger()== 1&&UserManager.getInstance().getCurrentUser().getMessenger_city_code()==mRoadInfo.getCity_code()){
			    	  //是通讯员并通讯员当前城市与事件所在城市相等---删除
						holder.deleteLayout.setVisibility(View.VISIBLE);
						holder.status.setVisibility(View.GONE);
			      }else{
			    	    holder.deleteLayout.setVisibility(View.GONE);
						holder.status.setVisibility(View.GONE);
			      }
		}
			// Same attitude-to-selection mapping as in bindStation: 1 selects good, 2 selects bad,
			// anything else clears both.
			if (mRoadInfo.getAttitude() == 1) {

				holder.goodImage.setSelected(true);
				holder.badImage.setSelected(false);
			} else if (mRoadInfo.getAttitude() == 2) {
				holder.goodImage.setSelected(false);
				holder.badImage.setSelected(true);
			} else {
				holder.goodImage.setSelected(false);
				holder.badImage.setSelected(false);
			}
		holder.commentCount.setText(new StringBuilder().append(
				mRoadInfo.getComment()).toString());
		holder.goodCount.setText(new StringBuilder().append(
				mRoadInfo.getSupport()).toString());
		holder.badCount.setText(new StringBuilder().append(
				mRoadInfo.getOppose()).toString());

		if (!TextUtils.isEmpty(mRoadInfo.getText())) {
			holder.content.setVisibility(View.VISIBLE);
			holder.content.setText(mRoadInfo.getText());
		} else {
			holder.content.setVisibility(View.GONE);
		}

		// The picture container and image are shown only when a picture URL exists; pictureOptions
		// supplies the placeholder while it loads.
		if (!TextUtils.isEmpty(mRoadInfo.getPicture())){
			holder.pictureLayout.setVisibility(View.VISIBLE);
			holder.pictureImage.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(mRoadInfo.getPicture(),
				holder.pictureImage, pictureOptions);
		}else{
			holder.pictureLayout.setVisibility(View.GONE);
			holder.pictureImage.setVisibility(View.GONE);
		}
		// The audio layout is made visible only when a duration string is present.
		if (!TextUtils.isEmpty(mRoadInfo.getAudio())){
				if (!TextUtils.isEmpty(mRoadInfo.getAudio_duration())) {
					holder.audioLayout.setVisibility(View.VISIBLE);
				}				
				// Shows the duration followed by two apostrophes, for example 12 becomes 12''.
				holder.audioDuration.setText(new StringBuilder()
						.append(mRoadInfo.getAudio_duration()).append("''").toString());
				// Only the row whose audio URL equals audioUrl follows playState; stop and loding
				// both show the static icon, and playing starts the frame animation.
				if (!TextUtils.isEmpty(audioUrl)
						&& !TextUtils.isEmpty(mRoadInfo.getAudio())
						&& audioUrl.equals(mRoadInfo.getAudio())) {
					switch (playState) {
					case stop:
						stopAudioAnimation();
						break;
					case loding:
						stopAudioAnimation();
						break;
					case playing:
						startAudioAnimation();
						break;
					default:
						stopAudioAnimation();
						break;
					}
				} else {
					stopAudioAnimation();
				}
		}else{
			holder.audioLayout.setVisibility(View.GONE);
		}
		// Audit status 5 makes the share icon INVISIBLE, which keeps its space in the layout,
		// unlike GONE.
		if(mRoadInfo.getAudit_status()==5){
			holder.shareImage.setVisibility(View.INVISIBLE);
		}else{
			holder.shareImage.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Caches the row's child views so a recycled row is rebound without looking them up again.
	 */
	class ViewHolder {
		LinearLayout deleteLayout;
		ImageView userImage; // 用户头像
		TextView userName;// 用户名
		TextView time;// 发布事件的时间
		TextView location; // 事件发布地址
		LinearLayout locationLayout;
		TextView status;//事件状态
		TextView content; // 内容
		ImageView pictureImage; // 图片
		TextView audioDuration; // 录音时长
		RelativeLayout audioLayout;
		TextView commentCount; // 评论
		TextView goodCount; // 顶
		TextView badCount; // 踩
		LinearLayout goodLayout; // 顶
		LinearLayout badLayout; // 踩
		LinearLayout commentLayout; // 评论
		ImageView shareImage; // 事件分享
		ImageView audioPlayImage; // 播放录音
		ImageView badImage; // 踩
		ImageView goodImage; // 顶
		LinearLayout pictureLayout;
		LinearLayout stationInfoLayout;
		ImageView stationLogo;
		TextView stationName;
	}

	/**
	 * Handles an AttitudeTask result: code 0 means the vote was accepted, and position and type
	 * come back as the strings passed to execute.
	 */
	@Override
	public void onAttitudeSent(int code, String attitude, String position,String type) {
		if (code == 0) {

			// The position string is parsed back to an index into items, so items must not have
			// changed order since the vote was sent.
			int pos = Integer.parseInt(position);
			// 类型"0"为电台事件，其余为用户事件
			if(type.equals("0")){
				StationTraffic mStationTraffic = (StationTraffic) items.get(pos);
				if (attitude.equals("1")) {
					// The count grows by one locally; for example, support 4 becomes 5, and
					// attitude is set to 1 so the next tap gives the only-once toast.
					int su = mStationTraffic.getSupport() + 1;
					holder.goodCount.setText(new StringBuilder().append(su)
                            .toString());
					mStationTraffic.setSupport(su);
					mStationTraffic.setAttitude(1);
					holder.goodImage.setSelected(true);
					Toast.makeText(context,
							VoteMessages.TOP_SUCCESS_MESSAGE.trim(), Toast.LENGTH_SHORT)
							.show();
				} else if (attitude.equals("2")) {
					int bu = mStationTraffic.getOppose() + 1;
					holder.badCount.setText(new StringBuilder().append(bu)
                            .toString());
					holder.badImage.setSelected(true);
					mStationTraffic.setOppose(bu);
					mStationTraffic.setAttitude(2);
					Toast.makeText(context,
							VoteMessages.STEP_SUCCESS_MESSAGE.trim(), Toast.LENGTH_SHORT)
							.show();
				}
				// Rebinding from the updated model makes every visible row show the stored counts
				// and selection.
				notifyDataSetChanged();
			}else{
			
			    RoadInfo mRoadInfo = (RoadInfo) items.get(pos);
			if (attitude.equals("1")) {
				int su = mRoadInfo.getSupport() + 1;
				holder.goodCount.setText(new StringBuilder().append(su)
                        .toString());
				holder.goodImage.setSelected(true);
				mRoadInfo.setSupport(su);
				mRoadInfo.setAttitude(1);
				Toast.makeText(context,
						VoteMessages.TOP_SUCCESS_MESSAGE.trim(), Toast.LENGTH_SHORT)
						.show();
			} else if (attitude.equals("2")) {
				int bu = mRoadInfo.getOppose() + 1;
				holder.badCount.setText(new StringBuilder().append(bu)
                        .toString());
				holder.badImage.setSelected(true);
				mRoadInfo.setOppose(bu);
				mRoadInfo.setAttitude(2);
				Toast.makeText(context,
						VoteMessages.STEP_SUCCESS_MESSAGE.trim(), Toast.LENGTH_SHORT)
						.show();
			}
            notifyDataSetChanged();
			}
		} else {
			// Any non-zero code shows a network-check toast and leaves the model untouched.
			Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		// The tag was set in getView; the cast fails if a view reaches here without an Integer
		// tag.
		int position = (Integer) v.getTag();
		if(RoadInfo.class.isInstance(items.get(position))){
		RoadInfo mRoadInfo = (RoadInfo) items.get(position);
		switch (v.getId()) {
		// Opens user-incident details with startActivityForResult so the host activity gets a
		// REQUEST_BACK result; an analytics event is logged first.
		case R.id.comment_layout:
			HashMap<String, String> params = AnalyticsEvents
					.buildStationActivityParams(null, null);
			params.put("type", "user_incident");
			params.put("incident_id", "" + mRoadInfo.getId());
			params.put("class_type", "" + mRoadInfo.getType());
			params.put("type_name", mRoadInfo.getType_name());
			MobclickAgent.onEvent(context, "incident_list_go_detail", params);
			Intent intent = IncidentUserDetailActivity.createIntent(
					context,detailSource, mRoadInfo.getId() + "", mRoadInfo.getType() + "");
			activity.startActivityForResult(intent, IncidentActivity.REQUEST_BACK);
			break;
		case R.id.good_layout:
			// Attitude 0 means the user has not voted on this item; any other value blocks a
			// second vote with a toast.
			if (mRoadInfo.getAttitude() == 0) {
				sendRoadAttitude("1", position + "", mRoadInfo);
				HashMap<String, String> top = AnalyticsEvents
						.buildStationActivityParams(null, null);
				top.put("type", "user_incident");
				top.put("incident_id", "" + mRoadInfo.getId());
				top.put("class_type", "" + mRoadInfo.getType());
				top.put("type_name", mRoadInfo.getType_name());
				top.put("operating", "top");
				MobclickAgent.onEvent(context, "incident_list_top_or_step_click",
						top);
			} else {
				Toast.makeText(context, "踩/赞只能点击一次", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.bad_layout:
			if (mRoadInfo.getAttitude() == 0) {
				sendRoadAttitude("2", position + "", mRoadInfo);
				HashMap<String, String> step = AnalyticsEvents
						.buildStationActivityParams(null, null);
				step.put("type", "user_incident");
				step.put("incident_id", "" + mRoadInfo.getId());
				step.put("class_type", "" + mRoadInfo.getType());
				step.put("type_name", mRoadInfo.getType_name());
				step.put("operating", "step");
				MobclickAgent.onEvent(context, "incident_list_top_or_step_click",
						step);
			} else {
				Toast.makeText(context, "踩/赞只能点击一次", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		// Hands the tapped view and the incident's audio URL to the listener, which is skipped if
		// none was set.
		case R.id.incident_msg_audio_layou:
			if (actionListener != null) {
				actionListener.onTagClicked(v,mRoadInfo.getAudio());
			}
			break;
		// 事件分享
		case R.id.incident_share_img:
			// The true flag with a RoadInfo and null StationTraffic marks this as a user incident
			// share; the station branch passes false and the reverse.
			activity.shareIncident(true, mRoadInfo, null);
			break;
		// 删除事件
		case R.id.incident_del_imagerview:
			// opType 1 is sent when the incident belongs to someone else and the current user's
			// is_messenger is 1; otherwise it stays 0.
			if (actionListener != null) {
				int opType = 0;
				if(!mRoadInfo.getUser_info().getUser_id().equals(UserManager.getInstance().getUserId())&&
						!mRoadInfo.getUser_info().getUser_id().equals(UserManager.getInstance().getUserId())&&
						UserManager.getInstance().getCurrentUser().getIs_messenger()== 1){
					opType=1;
				}
				actionListener.onRoadPicked(opType, mRoadInfo);
			}
			break;
		// Opens the picture full screen through the plain context, not for a result.
		case R.id.incident_msg_image:// 事件的大图
			Intent image = FullImageActivity.createIntent(context,
					mRoadInfo.getPicture());
			context.startActivity(image);
			break;
		// Tapping the status label reports opType 2 to the listener, but only when audit status is
		// 5.
		case R.id.incident_status:
		    if(mRoadInfo.getAudit_status()==5 && actionListener != null){
		    	actionListener.onRoadPicked(2, mRoadInfo);
		    }
			break;
		}
		}else if(StationTraffic.class.isInstance(items.get(position))){
			StationTraffic mStationTraffic=(StationTraffic)items.get(position);
			switch (v.getId()) {
			case R.id.comment_layout:
				HashMap<String, String> params = AnalyticsEvents
						.buildStationActivityParams(mStationTraffic.getStation().getStation_id(), null);
				params.put("type", "station_incident");
				params.put("incident_id", "" + mStationTraffic.getId());
				MobclickAgent.onEvent(context, "incident_list_go_detail", params);
				// Station details open with a fixed type of "0" and, unlike user incidents,
				// without asking for a result.
				Intent intent = IncidentStationDetailActivity.newIntent(context, detailSource, mStationTraffic.getId()+"", "0");
				context.startActivity(intent);
				break;
			case R.id.good_layout:
				if (mStationTraffic.getAttitude() == 0) {
					sendStationAttitude("1", position + "", mStationTraffic);
					HashMap<String, String> top = AnalyticsEvents
							.buildStationActivityParams(mStationTraffic.getStation().getStation_id(), null);
					top.put("type", "station_incident");
					top.put("incident_id", "" + mStationTraffic.getId());
					top.put("operating", "top");
					MobclickAgent.onEvent(context, "incident_list_go_detail",
							top);
				} else {
					Toast.makeText(context, "踩/赞只能点击一次", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case R.id.bad_layout:
				if (mStationTraffic.getAttitude() == 0) {
					sendStationAttitude("2", position + "", mStationTraffic);
					HashMap<String, String> step = AnalyticsEvents
							.buildStationActivityParams(mStationTraffic.getStation().getStation_id(), null);
					step.put("type", "station_incident");
					step.put("incident_id", "" + mStationTraffic.getId());
					step.put("operating", "step");
					MobclickAgent.onEvent(context, "incident_list_go_detail",
							step);
				} else {
					Toast.makeText(context, "踩/赞只能点击一次", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			// 事件分享
			case R.id.incident_share_img:
				activity.shareIncident(false, null, mStationTraffic);
				break;
			}
		}
	}

	/**
	 * Sends the id, the attitude ("1" good, "2" bad), the row position and type "0";
	 * onAttitudeSent uses that "0" to cast the item back to StationTraffic.
	 */
	void sendStationAttitude(String st, String position, StationTraffic mStationTraffic) {
		new AttitudeTask(this).execute(mStationTraffic.getId()+"",
				st, position, "0");
	}

	/**
	 * Sends the road item's own type as the fourth value; onAttitudeSent treats any value other
	 * than "0" as a RoadInfo.
	 */
	void sendRoadAttitude(String st, String position, RoadInfo mRoadInfo) {
		new AttitudeTask(this).execute(mRoadInfo.getId() + "",
				st, position, mRoadInfo.getType()+"");
	}

	public void setActionListener(RoadInfoListener actionListener) {
		this.actionListener = actionListener;
	}
	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	/**
	 * Playback states the host reports; bindRoadInfo animates only on playing.
	 */
	public enum PlayState {
		stop, loding, playing;
	}

	public void setPlayState(PlayState playState) {
		this.playState = playState;
	}

	/**
	 * Loads the animation-list resource into the play icon and starts it; it acts on the current
	 * holder, so it only affects the row being bound.
	 */
	public void startAudioAnimation() {
		holder.audioPlayImage.setImageResource(R.anim.incident_play_animation);
		holder.audioPlayImage.setVisibility(View.VISIBLE);
		AnimationDrawable anim = (AnimationDrawable) holder.audioPlayImage.getDrawable();
		anim.start();
	}

	/**
	 * Stops the running frame animation if one is set, then restores the static play icon on the
	 * current holder's row.
	 */
	public void stopAudioAnimation() {
		Drawable drawable = holder.audioPlayImage.getDrawable();
		if (drawable instanceof AnimationDrawable) {
			((AnimationDrawable) drawable).stop();
		}
		holder.audioPlayImage.setImageResource(R.drawable.incident_audio_play_image);
	}
}
