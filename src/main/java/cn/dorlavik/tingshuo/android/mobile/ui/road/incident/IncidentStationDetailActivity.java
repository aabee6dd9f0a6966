/*
 * Shows one traffic incident supplied by a station, identified by the id and source type in the
 * launching intent, and lets the user vote on it, share it, delete it and browse or post comments.
 * onCreate wires the views and starts StationTrafficTask and CommentListTask, whose callbacks fill
 * the header from the returned StationTraffic and feed the CommentAdapter. Text comments go
 * straight to AddCommentTask, while recorded audio and picked images are first uploaded and then
 * submitted from the upload callbacks with the returned media reference. Voice recording runs a
 * background CountdownRunnable that posts a message each second to countdownHandler, and it stops
 * when the recording flag is cleared or the runnable is replaced.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road.incident;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.account.UserManager;
import cn.dorlavik.tingshuo.android.mobile.adapter.CommentAdapter;
import cn.dorlavik.tingshuo.android.mobile.player.VoicePlayer;
import cn.dorlavik.tingshuo.android.mobile.player.VoiceRecorder;
import cn.dorlavik.tingshuo.android.mobile.model.map.Comment;
import cn.dorlavik.tingshuo.android.mobile.model.map.RoadInfo;
import cn.dorlavik.tingshuo.android.mobile.model.map.StationTraffic;
import cn.dorlavik.tingshuo.android.mobile.task.comment.AddCommentTask;
import cn.dorlavik.tingshuo.android.mobile.task.comment.CommentListTask;
import cn.dorlavik.tingshuo.android.mobile.task.upload.AttitudeTask;
import cn.dorlavik.tingshuo.android.mobile.task.upload.ImageUploader;
import cn.dorlavik.tingshuo.android.mobile.task.upload.MediaUploader;
import cn.dorlavik.tingshuo.android.mobile.task.subscribe.DelSubscriptionTask;
import cn.dorlavik.tingshuo.android.mobile.task.subscription.StationTrafficTask;
import cn.dorlavik.tingshuo.android.mobile.ui.BaseActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.road.LocationSearchActivity;
import cn.dorlavik.tingshuo.android.mobile.utils.MediaUtils;
import cn.dorlavik.tingshuo.android.mobile.utils.NetworkUtils;
import cn.dorlavik.tingshuo.android.mobile.utils.PreferenceHelper;
import cn.dorlavik.tingshuo.android.mobile.utils.StringUtils;
import cn.dorlavik.tingshuo.android.mobile.utils.VoteMessages;
import cn.dorlavik.tingshuo.android.mobile.view.SharePopup;
import cn.dorlavik.tingshuo.android.mobile.widget.MapRecordingView;
import cn.dorlavik.tingshuo.android.mobile.widget.PhoneImagelayout;
import cn.dorlavik.tingshuo.android.mobile.widget.RoadInfoListener;
import cn.dorlavik.tingshuo.android.mobile.widget.TopicEditBar;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.InjectView;

public class IncidentStationDetailActivity extends BaseActivity implements
		View.OnClickListener, CommentListTask.CommentListListener, AddCommentTask.AddCommentListener,
		DelSubscriptionTask.DelSubscriptionListener, StationTrafficTask.StationTrafficListener,
		MediaUploader.MediaUploadListener,ImageUploader.ImageUploadListener,AttitudeTask.AttitudeListener, MapRecordingView.ActionListener,TopicEditBar.TopicEditListener,RoadInfoListener {
	
	@InjectView(R.id.bad_layout) LinearLayout badLayout;
	@InjectView(R.id.incident_bad_number)  TextView badNumber;
	@InjectView(R.id.incident_bad_imgae) ImageView badImage;
	@InjectView(R.id.incident_share_img) ImageView shareImage;
	
	@InjectView(R.id.incident_comment_number) TextView commentNumber;
	@InjectView(R.id.incident_comment_ima) ImageView commentImage;
	
	@InjectView(R.id.phone_image_view) PhoneImagelayout phoneImageView;
	@InjectView(R.id.incident_listview) ListView listView;
	@InjectView(R.id.station_info_layout) LinearLayout stationInfoLayout;
	
	@InjectView(R.id.station_logo) ImageView stationLogo;
	@InjectView(R.id.station_name)  TextView stationName;
	
	@InjectView(R.id.feed_back_layout) TopicEditBar feedBackBar;
	@InjectView(R.id.recoding_view) MapRecordingView recordingView;
	/**
	 * Created lazily on the first onVoiceStart, so it is null until the user starts recording.
	 */
	VoiceRecorder recorder;
	
	@InjectView(R.id.map_recroding_seekbar) SeekBar seekBar;
	CommentAdapter adapter;
	String typeName;
	String stationId;
	String sourceType;
	
	/**
	 * Null until onStationTrafficLoaded succeeds; voting, sharing and comment submission check it
	 * or depend on it.
	 */
	StationTraffic traffic;
	PopupWindow popupWindow;
	@InjectView(R.id.time) TextView timeText;
	/**
	 * Read by the countdown thread and written on the UI thread, hence volatile; clearing it ends
	 * the countdown loop.
	 */
	volatile boolean recording;
	/**
	 * Identity token for the live countdown thread: a loop keeps running only while this field
	 * still points to its own runnable, so replacing or nulling it stops older threads.
	 */
	volatile CountdownRunnable countdownRunnable;
	@InjectView(R.id.incident_scrollview) ScrollView scrollView;//滚动 事件
	
	@InjectView(R.id.incident_load_more_text) TextView loadMoreText; //加载更过评论
	
	/**
	 * Paging cursor for "load more"; set only after a response leaves the adapter with at least
	 * ten comments.
	 */
	String lastCommentId;
	/**
	 * True when the pending comment request is a first load whose result replaces the list, false
	 * when its result is added to the end.
	 */
	boolean appending;
	VoicePlayer audioPlayer;
	SharePopup sharePanel;
	
	PreferenceHelper preferences;
	
	DisplayImageOptions displayOptions;

	Button cancelButton, loginButton;
	/**
	 * Url of the comment audio now playing, or null; tapping the same url again stops playback.
	 */
	String playingUrl;
	
	//info
	@InjectView(R.id.layout_info) RelativeLayout infoLayout;
	@InjectView(R.id.layout_main) RelativeLayout mainLayout;
	@InjectView(R.id.layout_head) RelativeLayout headLayout;
	
	//head
	@InjectView(R.id.btn_back) ImageView backButton;
	@InjectView(R.id.station_title) TextView stationTitle;
	@InjectView(R.id.btn_more) TextView moreButton;
	
	//评论
	@InjectView(R.id.phone_image)  ImageView phoneImage; //添加图片
	@InjectView(R.id.phone_image_edittext) ImageView phoneImageEdit; //图片 删除
	@InjectView(R.id.btn_send) Button sendButton;
	@InjectView(R.id.incident_location) TextView locationText;
	@InjectView(R.id.relative_layout1) LinearLayout locationLayout; //loction 部分
	
	@InjectView(R.id.user_image) ImageView userImage;
	@InjectView(R.id.user_name) TextView userName;
	@InjectView(R.id.user_time) TextView userTime;
	@InjectView(R.id.incident_del_image) LinearLayout deleteLayout;
	
	//Audio
	@InjectView(R.id.incident_msg_audio_layou) RelativeLayout audioLayout;
	@InjectView(R.id.incident_audio_time) TextView audioTime;
	@InjectView(R.id.incident_audio_paly_img) ImageView audioPlayImage;
	
	//图片
	@InjectView(R.id.incident_msg_image) ImageView msgImage;
	@InjectView(R.id.msg_image_layout) LinearLayout msgImageLayout;
	
	//文本内容
	@InjectView(R.id.incident_content) TextView contentText;
	
	//Good And Bad
	@InjectView(R.id.good_layout) LinearLayout goodLayout;
	@InjectView(R.id.incident_good_number)  TextView goodNumber;
	@InjectView(R.id.incident_good_imgae)  ImageView goodImage;
	
	//评论
	List<Comment> comments = new ArrayList<Comment>();
	
	/**
	 * Seconds left in a recording; reset to 60 on each start, matching the seek bar maximum in
	 * updateProgressBar.
	 */
	int countdown = 60;
	int progress = 0;
	
	UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.share2", RequestType.SOCIAL);
	
	boolean audioPlaying = false;
	
	/**
	 * The three extra keys must match the ones onCreate reads back.
	 */
	public static Intent newIntent(Context context, String typeName, String id, String sourceType) {
		Intent intent = new Intent(context, IncidentStationDetailActivity.class);
		intent.putExtra("type_name", typeName);
		intent.putExtra("id", id);
		intent.putExtra("source_type", sourceType);
		return intent;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.incident_detail_layout);
		
		typeName = getIntent().getStringExtra("type_name");
		stationId = getIntent().getStringExtra("id");
		sourceType = getIntent().getStringExtra("source_type");
		// Must run before loading, because it creates the adapter that the comment callback writes
		// into.
		onUserInfoSaved();
		loadStationTraffic();
		preferences = new PreferenceHelper(this);
		
		audioPlayer = new VoicePlayer(this);
		audioPlayer.setListener(new IncidentStationDetailAudioCallback(this));
		
		// Restores the photo state saved in onSaveInstanceState; photoList is stored only together
		// with photoPath, so checking the path is enough.
		if(null!= savedInstanceState && savedInstanceState.containsKey("photoPath"))
		{
			phoneImageView.setPhotoPath(savedInstanceState.getString("photoPath"));
			phoneImageView.setPhotoList(savedInstanceState.getStringArrayList("photoList"));
		}
		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		
		super.onSaveInstanceState(savedInstanceState);
		// Saving is skipped when no photo path exists, so the restore in onCreate sees no
		// "photoPath" key.
		if(!StringUtils.isEmpty(phoneImageView.getPhotoPath())) {	// 防意外 需要判断是否有路径
			savedInstanceState.putString("photoPath", phoneImageView.getPhotoPath());
		
			savedInstanceState.putStringArrayList("photoList", phoneImageView.getPhotoList());
		}
			
	}

	@Override
	protected void onDestroy() {
		// Stops only a recording in progress, then clears the flag and token so the countdown
		// thread leaves its loop, and drops already queued tick messages so none reach a destroyed
		// activity.
		if (recorder != null && recording) {
			recorder.stop();
		}
		recording = false;
		countdownRunnable = null;
		countdownHandler.removeMessages(1);
		if (audioPlayer != null) {
			audioPlayer.stop();
		}
		super.onDestroy();
	}

	
	void onUserInfoSaved() {
		moreButton.setText("地图");
		stationTitle.setText(typeName);

		backButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		deleteLayout.setOnClickListener(this);
		goodLayout.setOnClickListener(this);
		badLayout.setOnClickListener(this);
		audioLayout.setOnClickListener(this);
		
		feedBackBar.setEditListener(this);
		// Hint mode 2 is passed as the bar defines it.
		feedBackBar.setVoiceHintText(2);
		
		loadMoreText.setOnClickListener(this);
		
		// The comment icon starts selected.
		commentImage.setSelected(true);
		shareImage.setOnClickListener(this);
		
		recordingView.setActionListener(this);
		// Created here and not in the field declarations because the adapter needs sourceType,
		// which onCreate reads from the intent first.
		adapter = new CommentAdapter(this,sourceType);
		adapter.setListener(this);
		listView.setAdapter(adapter);
	}
	
	//加载事件详情和评论
	void loadStationTraffic() {
		// Without a connection nothing is requested and no message is shown, so the screen stays
		// empty.
		if (!NetworkUtils.isNetworkConnected(getApplication())) {
			return;
		}
		
		if (!TextUtils.isEmpty(stationId)) {
			StationTrafficTask task = new StationTrafficTask(this);
			task.execute(stationId,sourceType);
			// Details and the first comment page are requested in parallel, so their callbacks may
			// arrive in either order.
			loadComments(true);
		} else {
			Toast.makeText(this, "获取数据失败，id为空", Toast.LENGTH_SHORT).show();
		}
	}
	
	void loadComments(boolean replace) {
		// A first load sends an empty cursor; a follow-up load is sent only when a cursor exists,
		// for example after a full first page of ten.
		if (replace) {//第一次不需要 传递id(第一次加载评论)
			new CommentListTask(this).execute(stationId,sourceType,"","");
		} else if (!TextUtils.isEmpty(lastCommentId)) {//第二次 需要传递last_id
			new CommentListTask(this).execute(stationId,sourceType,"",lastCommentId+"");
		}
		
		// Set even when no request was sent, so a "load more" tap with no cursor changes only the
		// flag.
		appending = replace;
	}

	@Override
	public void onClick(View view) {
		
		switch(view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_more://地图
			// Hands the loaded incident to the map screen through preferences under
			// "station_traffic", then closes the other incident and search screens through their
			// static instances and this one.
			String json = new Gson().toJson(traffic);
			preferences.putString("station_traffic", json);
			if (IncidentActivity.currentInstance != null) {
				IncidentActivity.currentInstance.finish();
			}
			
			if (LocationSearchActivity.instance != null) {
				LocationSearchActivity.instance.finish();
			}
			
			if (IncidentMessageActivity.instance != null) {
				IncidentMessageActivity.instance.finish();
			}
			finish();
			break;
			
		case R.id.incident_msg_audio_layou:
			stopAudio();
			break;
		case R.id.good_layout://顶/踩
			// Voting is allowed once: type "1" votes up, "2" votes down, and any attitude already
			// recorded rejects another tap.
			if (traffic == null) {
				break;
			}
			if(traffic.getAttitude()==0){
				attitude("1", stationId, "");
			}else{
				Toast.makeText(this, "踩/赞只能点击一次", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.bad_layout:
			if (traffic == null) {
				break;
			}
			if(traffic.getAttitude()==0){
				attitude("2", stationId, "");
			}else{
				Toast.makeText(this, "踩/赞只能点击一次", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.incident_del_image:
			showDeletePopup();
			break;
		case R.id.incident_share_img:
			share();
			break;
		case R.id.incident_load_more_text://加载更多评论
			loadComments(false);
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With the recording panel open, back hides it and stops recording; if the photo panel
			// is also open it is hidden and the key is consumed so the screen stays. In every
			// other case the activity finishes.
			if (recordingView.getVisibility() == View.VISIBLE) {
				recordingView.setVisibility(View.GONE);
				
				recorder.stop();
				recording = false;
				
				if (phoneImageView.getVisibility() == View.VISIBLE) {
					phoneImageView.setVisibility(View.GONE);

					return true;
				}
				
				finish();
			}
			
			finish();
		}
		
		return false;
	}

	void stopAudio() {
		audioPlayer.stop();
		
		Drawable drawable = audioPlayImage.getDrawable();
		// The play icon may be a frame animation while audio plays; it is stopped before the
		// static icon is restored.
		if (drawable instanceof AnimationDrawable)
		{
			AnimationDrawable mAnimation = (AnimationDrawable)drawable;
			mAnimation.stop();
		}
		audioPlayImage.setImageResource(R.drawable.incident_audio_play_image);
		audioPlayImage.clearAnimation();
	}
	
	void share() {
		if (traffic == null) {
			return;
		}
		// The popup is built fresh on each tap and anchored to the main layout.
		sharePanel = new SharePopup(this, mainLayout);
		sharePanel.shareDefault(socialService);
		sharePanel.showPopup("share_position_road", null, null);
		sharePanel.setActionInfo(1, traffic.getId()+"");
		// The shared text ends with a link to the incident, and the separate target url also
		// carries the current user id; source type is always "0" in both.
		StringBuilder builder = new StringBuilder("出大事啦！最新路况，最辣爆料最逗趣闻，行驶路上全程高能，等你一起来掺合");
		if (traffic != null) {
			builder.append("http://html5.example/share/traffic"
					+"/id/").append(traffic.getId()).append("/source_type/").append("0");
		}
		builder.append("" ).append("\n@示例账号" );
		String shareUrl = "http://html5.example/share/traffic"+"/id/"+traffic.getId()+"/source_type/0"
		+"/userid/"+UserManager.getInstance().getUserId();
		sharePanel.shareAllWithTitle(socialService, "在路上发现有趣的事情，你也来看一看吧！", "",
				R.drawable.incident_weixin,
				builder.toString(), R.drawable.share_incident_logo, shareUrl,
				"我刚刚发布重要信息，快来看看!");
	}
	
	
	
	@Override
	public void onStationTrafficLoaded(Integer result, StationTraffic data) {
		// A non-zero result is ignored silently, leaving the info layout in its initial state.
		if (result.intValue() != 0) {
			return;
		}
		if(data!=null){
			infoLayout.setVisibility(View.VISIBLE);
			traffic = data;
			userImage.setImageResource(MediaUtils.getSmallIcon(traffic.getType()));
			userName.setText(traffic.getType_name());
			// Trims the creation time by dropping its first six and last three characters; a
			// 19-character value keeps indexes 6 to 15.
			if(data.getCreate_time().length()>3){
				String time = data.getCreate_time().substring(6, data.getCreate_time().length()-3  ).trim();
				userTime.setText(time);
			}
			
			if(!TextUtils.isEmpty(traffic.getLocation())){
				locationLayout.setVisibility(View.VISIBLE);
				locationText.setText(traffic.getLocation());
			}else{
				locationLayout.setVisibility(View.GONE);
			}
			// Replaces the type name set above, so the header always shows this fixed source text.
			userName.setText("此事件由本地电台提供");
			//文字图片
			msgImage.setVisibility(View.GONE);
			msgImageLayout.setVisibility(View.GONE);
			if(!TextUtils.isEmpty(traffic.getText())){
				contentText.setText(traffic.getText());
			}else{
				contentText.setVisibility(View.GONE);
			}
			
			// Attitude 1 highlights the up icon, 2 the down icon, and any other value clears both.
			if(traffic.getAttitude()==1){
				goodImage.setSelected(true);
				badImage.setSelected(false);
			}else if(traffic.getAttitude()==2){
				goodImage.setSelected(false);
				badImage.setSelected(true);
			}else{
				goodImage.setSelected(false);
				badImage.setSelected(false);
			}
			
			audioLayout.setVisibility(View.GONE);
			commentNumber.setText(traffic.getComment()+"");	
			goodNumber.setText(traffic.getSupport()+"");
			badNumber.setText(traffic.getOppose()+"");
			// Station-provided incidents cannot be deleted from this screen, so the delete control
			// is hidden.
			deleteLayout.setVisibility(View.GONE);
			// The station row appears only when both logo and name are present; one placeholder
			// image covers loading, empty url and failure.
			if(!TextUtils.isEmpty(data.getStation().getLogo()) && !TextUtils.isEmpty(data.getStation().getName())){
				stationInfoLayout.setVisibility(View.VISIBLE);
				displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.station_small_logo)
						.showImageForEmptyUri(R.drawable.station_small_logo).showImageOnFail(R.drawable.station_small_logo).cacheInMemory(true).cacheOnDisk(true).build();
				stationName.setText("该事件来自"+data.getStation().getName());
				ImageLoader.getInstance().displayImage(data.getStation().getLogo(), stationLogo, displayOptions);
			}else{
				stationInfoLayout.setVisibility(View.GONE);
			}
			
			
		}else{
			infoLayout.setVisibility(View.INVISIBLE);
		}
	}
	
	
	
	//评论返回结果
	@Override
	public void onResult(Integer result, List<Comment> dataArray) {
		// Failed requests leave the list unchanged; an empty page also changes nothing but still
		// lets the cursor update below.
		if (result.intValue() != 0) {
			return;
		}
		
		if (null != dataArray && !dataArray.isEmpty()) {
			// A first load replaces the adapter contents and points comments at the same list; a
			// later page is appended and the scroll view is moved down by up to one screen height,
			// which ScrollView clamps to its range.
			if (appending) {
				adapter.setItems(dataArray);
				comments = dataArray;
				adapter.notifyDataSetChanged();
			} else {
				adapter.addItems(dataArray);
				adapter.notifyDataSetChanged();
				DisplayMetrics metric = new DisplayMetrics(); 
				getWindowManager().getDefaultDisplay().getMetrics(metric); 
				int width = metric.widthPixels;     // 屏幕宽度
				 int height = metric.heightPixels;   // 屏幕高度
				scrollView.scrollTo(width, height);
			}
		}
		
		// A page count below ten leaves lastCommentId unchanged; with ten or more items, the last
		// item's id becomes the cursor for the next request.
		if (adapter.getCount() != 0 && !adapter.getItems().isEmpty()
				&& adapter.getItems() != null && adapter.getCount() >= 10) {
			lastCommentId = adapter.getItems().get(adapter.getCount()-1).getId();
		}
	}
	
	//顶踩结果
	@Override
	public void onAttitudeSent(int result, String type, String id,String message) {
		// On success the count is raised locally without reloading, for example support 4 becomes
		// "(5)"; storing the attitude makes onClick refuse any further vote.
		if (result == 0) {

			if(type.equals("1")){
				//顶成功
				int supCount =traffic.getSupport()+1;
				goodNumber.setText("("+supCount+")");
				traffic.setSupport(supCount);
				traffic.setAttitude(1);
				goodImage.setSelected(true);
				Toast.makeText(this, VoteMessages.TOP_SUCCESS_MESSAGE.trim(), Toast.LENGTH_SHORT).show();
			}else if(type.equals("2")){
				//踩成功
				int supCount =traffic.getOppose()+1;
				badNumber.setText("("+supCount+")");
				traffic.setOppose(supCount);
				traffic.setAttitude(2);
				badImage.setSelected(true);
				Toast.makeText(this, VoteMessages.STEP_SUCCESS_MESSAGE.trim(), Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "失败,请检查网络", Toast.LENGTH_SHORT).show();
		}
	}
	
	void attitude(String type, String id, String message) {
		// Arguments go to the task as incident id, vote type, message, then source type.
		AttitudeTask task = new AttitudeTask(this);
		task.execute(id,type,message,sourceType);
	}
	
	//删除结果
	@Override
	public void onResult(int result) {
		// A successful delete closes the screen, since the incident no longer exists.
		if (result == 0) {
			Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
			finish();
		}else {
			Toast.makeText(this, "失败,请检查网络", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	/**
	 * Arguments go to the task as item id, then source type.
	 */
	void deleteIncident(String itemId, String sourceType) {
		DelSubscriptionTask task = new DelSubscriptionTask(this);
		task.execute(itemId,sourceType);
	}
	
	void showDeletePopup() {
		// The confirm button runs the delete, always with source type "0"; both buttons dismiss
		// and null the popup.
		View popupContent = LayoutInflater.from(this).inflate(R.layout.incident_del_layout, null);
		cancelButton = (Button) popupContent.findViewById(R.id.is_login_cancle);
		loginButton = (Button) popupContent.findViewById(R.id.is_to_longin);
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				popupWindow = null;
				
			}
		});
		
		loginButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				popupWindow = null;
				deleteIncident(traffic.getId()+"","0");
			}
		});
		
		// The popup is not shown while the activity is finishing; the background drawable allows
		// touches outside to dismiss it.
		if (!this.isFinishing()) {
			popupWindow = new PopupWindow(popupContent, LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT, true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.showAtLocation(headLayout, Gravity.CENTER, 0, 0);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.update();
		}
	}
	
	/**
	 * Types "2" (text), "1" (audio) and "3" (image) send the same argument order: ctype, id,
	 * channel, content, audio, media, image; any other type sends nothing.
	 */
	void submitIncident(String id, String channel, String ctype, String content,String media, String audio, String image) {
		if(ctype.equals("2")){//文字
			AddCommentTask task = new AddCommentTask(this);
			task.execute(ctype,id,channel,content,audio,media,image);
		}else if(ctype.equals("1")){//音频
			AddCommentTask task = new AddCommentTask(this);
			task.execute(ctype,id,channel,content,audio,media,image);
		}else if(ctype.equals("3")){//图片
			AddCommentTask task = new AddCommentTask(this);
			task.execute(ctype,id,channel,content,audio,media,image);
		}
		
		
	}
	
	void uploadAudio(String channel, String media) {
		File file = new File(media);
		// Throws NumberFormatException for a non-numeric channel, so the upload starts only for
		// numeric channels.
		Integer.parseInt(channel);
		new MediaUploader(this).uploadMedia(getApplication(),channel, file);
	}
	
	@Override
	public void onSend(TopicEditBar bar, TopicEditBar.TopicEditMessage message, EditText text) {

		if (Integer.valueOf(message.type) != null) {
			// Only type 1 messages are posted, as text comments of type "2" on channel "0", and
			// only once the incident has loaded.
			if(message.type==1 && message!=null){
				String media = message.content;
				if(traffic!=null){
					submitIncident(traffic.getId()+"", "0", "2", media, "", "", "");
				}
			}
		} else {
			Toast.makeText(getApplication(), "数据错误，请重新输入 ", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onVoiceStart() {
		// The recorder and its callback are created once and reused for later recordings.
		if (recorder == null) {
			recorder = new VoiceRecorder(this);
			recorder.setListener(new IncidentStationDetailRecordCallback(this));
		}
		
		// A start while the panel is already visible is ignored, so only one countdown thread is
		// started per recording.
		if (recordingView.getVisibility() == View.GONE) {
			recorder.start();
			recordingView.setVisibility(View.VISIBLE);
			recording = true;
			countdown = 60;
			progress = 0;
			timeText.setText("剩余 "+countdown);
			
			countdownRunnable = new CountdownRunnable();
			new Thread(countdownRunnable).start();
		}
	}
	
	public class CountdownRunnable implements Runnable {
		@Override
		public void run() {
			// Sends a what=1 message to the handler about once a second; exceptions, interrupts
			// included, are swallowed so the loop keeps going until the flag or token changes.
			while (recording && countdownRunnable == this) {
				try {
					Thread.sleep(1000);
					Message message = new Message();
					message.what = 1;
					countdownHandler.sendMessage(message);
				} catch (Exception e) {
				}
			}
		}
	}
	/**
	 * Its pending what=1 messages are removed in onDestroy.
	 */
	final Handler countdownHandler = new IncidentStationDetailCountdownHandler(this);
	
	public void updateProgressBar() {
		try {
			// Skips the update when the application context is gone; the bar range of 60 matches
			// the countdown start.
			if (getApplication() == null) {
				return;
			}
			
			seekBar.setMax(60);
			seekBar.setProgress(progress);
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onVoiceModeChanged(boolean firstPart) {
		// Only the first part shows the panel; the second part leaves it as it is.
		if (firstPart) {
			recordingView.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onSlideChanged(int slidePercent) {
		
	}
	@Override
	public void onEditTouched() {
	}
	
	@Override
	public void onPhotoClick() {
		//拍照点击处理
		if(phoneImageView.getVisibility()==View.VISIBLE)
		{
			phoneImageView.setVisibility(View.GONE);
		
		}
		else
		{
			phoneImageView.setVisibility(View.VISIBLE);
		
		}
	}
	
	@Override
	public void onCancel() {
    	// Stops without commit, so the recording is discarded.
    	recorder.stop();
    	recording = false;
	
    	recordingView.setVisibility(View.GONE);
	}
	@Override
	public void onSure() {
		// The flag is cleared first so the countdown thread stops; commit after stop hands the
		// finished recording on.
		recording = false;
		
		recorder.stop();
    	recorder.commit();
		
		recordingView.setVisibility(View.GONE);

	}
	//发表评论结果
	@Override
	public void onResult(Integer result, Comment extra) {
		// On success the new comment is put first, ahead of the previous contents of comments;
		// code -11 reports sensitive words, and other failures show nothing.
		if (result.intValue() == 0) {
			Toast.makeText(this, "成功", Toast.LENGTH_SHORT).show();
			List<Comment> cmts=new ArrayList<Comment>();
			cmts.addAll(comments);
			comments.clear();
			comments.add(extra);
			comments.addAll(cmts);
			adapter.setItems(comments);
			adapter.notifyDataSetChanged();
		} else if (result.intValue() == -11) {
			Toast.makeText(this, "有敏感词", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	@Override
	public void onMediaUploaded(Integer result, String text, String channelId) {
		if (result.intValue() != 0) {
			Toast.makeText(getApplication(), "上传音频失败", Toast.LENGTH_SHORT).show();
			return;
		}
		
		if (result.intValue() == 0) {
			try {
				JSONObject jsonObject;
				// The server reference under data.media is submitted as an audio comment; since
				// submitIncident's parameters are id, channel, ctype, content, media, audio,
				// image, channelId lands in media and the returned reference in audio.
				jsonObject = new JSONObject(text);
				JSONObject object=jsonObject.getJSONObject("data");
				String audio=object.optString("media");
				submitIncident(traffic.getId()+"", "0", "1", "", channelId, audio, "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
				
		}else{
			Toast.makeText(getApplication(), "上传音频失败", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onTagClicked(View v, String url) {
		// An empty url or a tap on the url already playing stops playback and clears the adapter
		// state; any other url replaces the current one.
		if (TextUtils.isEmpty(url) || (!TextUtils.isEmpty(playingUrl) && playingUrl.equals(url))) {
			adapter.setState(CommentAdapter.PlayState.stop);
			playingUrl = null;
			adapter.setAudioUrl(playingUrl);
			
			adapter.notifyDataSetChanged();
			audioPlayer.stop();
		} else {
			playingUrl = url;
			
			adapter.setAudioUrl(playingUrl);
			adapter.setState(CommentAdapter.PlayState.playing);
			adapter.notifyDataSetChanged();
			
			audioPlayer.play(playingUrl);
		}
	}
	@Override
	public void onRoadPicked(int action, RoadInfo road) {
		
	}
	
	@Override
	public void onImageUploaded(Integer result, String text) {
		if (result.intValue() != 0) {
			Toast.makeText(getApplication(), "上传图片失败", Toast.LENGTH_SHORT).show();
			return;
		}
		
		if (result.intValue() == 0) {
			try {
				JSONObject jsonObject;
				// The large image url from data.img_big is submitted as an image comment of type
				// "3".
				jsonObject = new JSONObject(text);
				JSONObject object=jsonObject.getJSONObject("data");
				String image_b=object.optString("img_big");
				object.optString("img_small");
				submitIncident(traffic.getId()+"", "0", "3", "", "", "", image_b);
			} catch (JSONException e) {
				e.printStackTrace();
			}
				
		}
	}
	
	//手机图片选择返回数据
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
				// Request 1 passes no intent data, since the photo path is already held by the
				// image view; request 2 passes the picked content Uri.
				case 1:
					String p = phoneImageView.handleResult(requestCode, null);
					if(!TextUtils.isEmpty(p)) {
						uploadImage(p);
					}
					break;
				case 2:
					uploadImage(phoneImageView.handleResult(requestCode, data.getData()));
					break;
			}
		}
		
	}
	
	void uploadImage(String path) {
		// A null path shows an error toast instead of uploading; the result returns through
		// onImageUploaded.
		if (null != path) {
			File file = new File(path);
			new ImageUploader(this).uploadImage(getApplication(), file);
		}else{
			Toast.makeText(getApplication(), "图片选取错误", Toast.LENGTH_SHORT).show();
		}
	}

}
