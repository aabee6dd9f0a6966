/*
 * Shows one user-posted road incident with its comments and lets the viewer vote, share, delete,
 * reply by text, voice or photo, and play attached audio. onCreate reads the id, type name and
 * source type from the intent, wires the views and starts the detail and comment tasks; their
 * callbacks fill the views and set roadInfo. Almost every click handler needs roadInfo, so onClick
 * ignores everything but back until the detail has loaded. Each user action starts a task whose
 * listener callback updates counters, the comment list or closes the screen. Voice recording uses
 * a background countdown thread that posts ticks to a main-thread Handler.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road.incident;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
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
import cn.dorlavik.tingshuo.android.mobile.model.map.Comment;
import cn.dorlavik.tingshuo.android.mobile.model.map.IncidentRuleInfo;
import cn.dorlavik.tingshuo.android.mobile.model.map.RoadInfo;
import cn.dorlavik.tingshuo.android.mobile.player.VoicePlayer;
import cn.dorlavik.tingshuo.android.mobile.player.VoiceRecorder;
import cn.dorlavik.tingshuo.android.mobile.task.comment.AddCommentTask;
import cn.dorlavik.tingshuo.android.mobile.task.comment.CommentListTask;
import cn.dorlavik.tingshuo.android.mobile.task.upload.AttitudeTask;
import cn.dorlavik.tingshuo.android.mobile.task.upload.ImageUploader;
import cn.dorlavik.tingshuo.android.mobile.task.upload.MediaUploader;
import cn.dorlavik.tingshuo.android.mobile.task.subscribe.DelSubscriptionTask;
import cn.dorlavik.tingshuo.android.mobile.task.subscribe.SubscriptionCheckTask;
import cn.dorlavik.tingshuo.android.mobile.task.subscription.IncidentRuleTask;
import cn.dorlavik.tingshuo.android.mobile.task.subscription.ViewUserSubTask;
import cn.dorlavik.tingshuo.android.mobile.ui.BaseActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.chatrome.FullImageActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.road.LocationSearchActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.system.SystemNoticeDialog;
import cn.dorlavik.tingshuo.util.Logger2;
import cn.dorlavik.tingshuo.android.mobile.utils.NetworkUtils;
import cn.dorlavik.tingshuo.android.mobile.utils.PreferenceHelper;
import cn.dorlavik.tingshuo.android.mobile.utils.StringUtils;
import cn.dorlavik.tingshuo.android.mobile.utils.VoteMessages;
import cn.dorlavik.tingshuo.android.mobile.view.SharePopup;
import cn.dorlavik.tingshuo.android.mobile.view.dialog.MessageDialog;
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

/**
 * Implements every task and widget listener itself, so all async results come back on this one
 * object and share its fields.
 */
public class IncidentUserDetailActivity extends BaseActivity implements View.OnClickListener, CommentListTask.CommentListListener,AddCommentTask.AddCommentListener,SubscriptionCheckTask.SubscriptionCheckListener,DelSubscriptionTask.DelSubscriptionListener,IncidentRuleTask.IncidentRuleListener,ViewUserSubTask.ViewUserSubListener,MediaUploader.MediaUploadListener,ImageUploader.ImageUploadListener,AttitudeTask.AttitudeListener,MessageDialog.ResultCallback,MapRecordingView.ActionListener,TopicEditBar.TopicEditListener,RoadInfoListener{
	/**
	 * Request code checked in onActivityResult; request code 2 is handled there as well.
	 */
	public static final int DEFAULT_REQUEST_CODE=1;
	@InjectView(R.id.bad_layout)  LinearLayout badLayout;
	@InjectView(R.id.incident_bad_number)  TextView badNumber;
	@InjectView(R.id.incident_bad_imgae)    ImageView badImage;
	@InjectView(R.id.incident_share_img)  ImageView shareImage;
	@InjectView(R.id.incident_comment_number)  TextView commentNumber;
	@InjectView(R.id.incident_comment_ima)  ImageView commentImage;
	@InjectView(R.id.phone_image_view) PhoneImagelayout photoLayout;
	@InjectView(R.id.incident_listview) ListView commentListView;
	@InjectView(R.id.feed_back_layout) TopicEditBar feedbackBar;
	@InjectView(R.id.recoding_view)  MapRecordingView recordingView;
	@InjectView(R.id.map_recroding_seekbar) SeekBar recordingSeekBar;
	/**
	 * Created lazily in onVoiceStart on the first recording, so it is null until then.
	 */
	VoiceRecorder recordingController;
	@InjectView(R.id.delete_image)  ImageView deleteImage;
	@InjectView(R.id.delete_text)  TextView deleteText;
	@InjectView(R.id.incident_is_delete_text)  TextView deletedNoticeText;
	@InjectView(R.id.incident_scrollview) ScrollView scrollView;
	@InjectView(R.id.incident_load_more_text)  TextView loadMoreText;
	CommentAdapter commentAdapter;
	DisplayImageOptions bigImageOptions;
	DisplayImageOptions  portraitOptions;
	/**
	 * Incident id from the intent; loadRoadDetail shows an error toast and loads nothing when it
	 * is empty.
	 */
	String roadId;
	String sourceType;
	String  typeName;
	/**
	 * Null until onRoadLoaded receives a non-null entity.
	 */
	RoadInfo roadInfo;
	PopupWindow popupWindow;
	@InjectView(R.id.time) TextView timeText; 
	/**
	 * Read by CountdownRunnable; setting it false ends the countdown loop after its current sleep.
	 */
	boolean timerRunning;
	/**
	 * Volatile so the background loop sees when onVoiceStart replaces it, which makes an older
	 * countdown thread exit.
	 */
	volatile Thread countdownThread;
	VoicePlayer audioPlayer;
	SharePopup shareDialog;
	PreferenceHelper dataStorage;
	/**
	 * Paging cursor for "load more", set in onResult only once the adapter holds at least 10
	 * comments.
	 */
	String lastCommentId;
	/**
	 * Holds the isReload flag of the last loadComments call; true makes onResult replace the list
	 * instead of appending.
	 */
	boolean loadingMore;
	/**
	 * URL of the comment audio currently playing, used by onTagClicked to tell a second tap on the
	 * same item from a new one.
	 */
	String playingUrl;
	@InjectView(R.id.layout_info) RelativeLayout infoLayout;
	@InjectView(R.id.layout_main) RelativeLayout mainLayout;
	@InjectView(R.id.layout_head) RelativeLayout headLayout;
	@InjectView(R.id.btn_back)   ImageView backButton;
	@InjectView(R.id.station_title)   TextView titleText;
	@InjectView(R.id.btn_more)         TextView moreButton;
	@InjectView(R.id.phone_image)       ImageView phoneImage;
	@InjectView(R.id.phone_image_edittext)ImageView phoneImageEdit;
	@InjectView(R.id.btn_send)         Button sendButton;
	@InjectView(R.id.incident_location)  TextView locationText;
	@InjectView(R.id.relative_layout1)  LinearLayout locationLayout;
	@InjectView(R.id.user_image) ImageView userImage;
	@InjectView(R.id.user_name) TextView  userNameText;
	@InjectView(R.id.user_time) TextView  userTimeText;
	@InjectView(R.id.incident_del_image) LinearLayout deleteLayout;
	/*****************************语音留言******************************/
	@InjectView(R.id.incident_msg_audio_layou) RelativeLayout audioLayout;
	@InjectView(R.id.incident_audio_time)  TextView audioTimeText;
	@InjectView(R.id.incident_audio_paly_img) ImageView   audioPlayImage;

	/**************************图片留言******************************/	
	@InjectView(R.id.incident_msg_image) ImageView msgImage;	
	@InjectView(R.id.msg_image_layout)  LinearLayout msgImageLayout;

	/***************** 文字留言 ******************************/

	@InjectView(R.id.incident_content) TextView contentText;
	@InjectView(R.id.good_layout) LinearLayout goodLayout;
	@InjectView(R.id.incident_good_number) TextView goodNumber;
	@InjectView(R.id.incident_good_imgae) ImageView goodImage;
	/**
	 * Puts the three extras under the keys that onCreate reads back.
	 */
	public static Intent createIntent(Context context, String typeName, String incidentId, String sourceType) {
		Intent intent = new Intent(context, IncidentUserDetailActivity.class);
		intent.putExtra("type_name", typeName);
		intent.putExtra("id", incidentId);
		intent.putExtra("source_type", sourceType);
		return intent;
	}

	
	/**
	 * Backing list for prepending newly posted comments; it is replaced only on a reload, not when
	 * more pages are appended.
	 */
	List<Comment> comments=new  ArrayList<Comment>();
	/**
	 * Seconds left in the recording countdown; reset to 60 in onVoiceStart.
	 */
	int   countdownSeconds = 60;
	/**
	 * Ticks elapsed since recording began, shown on the seek bar, whose max is 60.
	 */
	int   audioProgress=0;
	boolean audioPlaying=false;
	boolean urlPlaying=false;
	UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share3", RequestType.SOCIAL);

	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		setContentView(R.layout.incident_detail_layout);
		typeName = getIntent().getStringExtra("type_name");
		roadId = getIntent().getStringExtra("id");
		sourceType = getIntent().getStringExtra("source_type");
		initViews();
		loadRoadDetail();
		dataStorage=new PreferenceHelper(this);
		audioPlayer = new VoicePlayer(this);
		audioPlayer.setListener(new IncidentUserDetailAudioCallback(this));
		// Restores a photo the user had picked before the activity was recreated, matching what
		// onSaveInstanceState stored.
		if (state != null&&state.containsKey("photoPath")) {
			photoLayout.setPhotoPath(state.getString("photoPath"));
			photoLayout.setPhotoList(state.getStringArrayList("photoList"));
		}


	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the photo state only when a path exists, so onCreate's containsKey check fails
		// when no photo was chosen.
		if (!StringUtils.isEmpty(photoLayout.getPhotoPath())) {
			outState.putString("photoPath", photoLayout.getPhotoPath());
			outState.putStringArrayList("photoList", photoLayout.getPhotoList());
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops playback only when the player reports it restored the system player state.
		if (audioPlayer.restoreSystemPlayer()) {
			audioPlayer.stop();
		}
		
		closeActivity();
	
	}

	void  initViews(){
		bigImageOptions=new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.incident_phone_back)
		.showImageForEmptyUri(R.drawable.incident_phone_back)
		.showImageOnFail(R.drawable.incident_phone_back)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.build();
		portraitOptions=new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.icon_defaultportrait)
		.showImageForEmptyUri(R.drawable.icon_defaultportrait)
		.showImageOnFail(R.drawable.icon_defaultportrait)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.build();
		
		// Reuses the header's "more" button as a map button handled in onClick.
		moreButton.setText("地图");
		titleText.setText(typeName);
		backButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		deleteLayout.setOnClickListener(this);
		goodLayout.setOnClickListener(this);
		badLayout.setOnClickListener(this);
		audioLayout.setOnClickListener(this);
		feedbackBar.setEditListener(this);
		feedbackBar.setVoiceHintText(2);
		msgImage.setOnClickListener(this);
		loadMoreText.setOnClickListener(this);
		shareImage.setOnClickListener(this);
		recordingView.setActionListener(this);

		// The adapter gets sourceType, and this activity as its listener receives onTagClicked for
		// comment audio.
		commentAdapter = new CommentAdapter(this, sourceType);
		commentAdapter.setListener(this);
		commentListView.setAdapter(commentAdapter);
	}
	//刷新评论
	void  loadRoadDetail(){
		// When there is no network, nothing is loaded and no message is shown.
		if (NetworkUtils.isNetworkConnected(getApplication())) {
			if (!TextUtils.isEmpty(roadId)) {//如果id不为空，刷新大事件详情信息
				// Detail and first comment page are requested in parallel; their results may
				// arrive in either order.
				new ViewUserSubTask(this).execute(roadId,sourceType);
				loadComments(true);			
			}else{
				Toast.makeText(this, "获取数据失败，id为空", Toast.LENGTH_SHORT).show();
			}
		}
		
	}
	//评论信息
	void loadComments(boolean isReload) {
		if (isReload) {
			// A reload passes an empty cursor, so the first page is fetched.
			new CommentListTask(this).execute(roadId, sourceType, "", "");
		} else {
			// Without a cursor (fewer than 10 comments loaded so far), "load more" sends no
			// request.
			if (!TextUtils.isEmpty(lastCommentId)) {
				new CommentListTask(this).execute(roadId, sourceType, "", lastCommentId + "");
			}
		}
		// Set after starting the task, but onResult runs on the main thread later, so it still
		// sees this value.
		loadingMore = isReload;
	}
	@Override
	public void onClick(View view) {
		// Before the detail loads roadInfo is null and the cases below would dereference it, so
		// only back is allowed.
		if (roadInfo==null&&view.getId()!=R.id.btn_back) {
			return;
		}
		switch (view.getId()) {
		case R.id.btn_back : //返回
			closeActivity();
			break;
		case R.id.btn_more:
			if (roadInfo!=null) {
				// The incident is serialized with Gson and stored in preferences; the map screen
				// is expected to read it from there after the other screens are finished.
				String  roadStr=new Gson().toJson(roadInfo);
				dataStorage.putString("road_infO", roadStr);

				if (IncidentActivity.currentInstance!=null) {
					IncidentActivity.currentInstance.finish();
				}
				if (IncidentMessageActivity.instance!=null) {
					IncidentMessageActivity.instance.finish();
				}
				if (LocationSearchActivity.instance!=null) {
					LocationSearchActivity.instance.finish();
				}
				finish();  
			}
			break;
		case R.id.incident_msg_image:
			startActivity(FullImageActivity.createIntent(this, roadInfo.getPicture()));
			break;
		case R.id.incident_msg_audio_layou://音频
			toggleAudioPlayback();
			break;
		case R.id.good_layout://赞
			// Attitude 0 means the viewer has not voted yet; 1 is a like and 2 a dislike, as set
			// in onAttitudeSent.
			if (roadInfo.getAttitude()==0) {
				submitAttitude("1", roadId, "");

			}else{
				Toast.makeText(this, "踩/赞只能点击一次", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.bad_layout://踩
			if (roadInfo.getAttitude()==0) {
				submitAttitude("2", roadId, "");

			}else{
				Toast.makeText(this, "踩/赞只能点击一次", Toast.LENGTH_SHORT).show();
			}
	

			break;
		case R.id.incident_del_image://删除
			// Audit status 5 marks a deleted incident, for which delete does nothing.
			if (roadInfo.getAudit_status()!=5) {
				int  type=0;
				// Dialog type 1 is used when the viewer is not the author but has messenger
				// rights; an author gets type 0, and so does any other viewer.
				if (!roadInfo.getUser_info().getUser_id().equals(UserManager.getInstance().getUserId())) {
					if (!roadInfo.getUser_info().getUser_id().equals(UserManager.getInstance().getUserId())&&UserManager.getInstance().getCurrentUser().getIs_messenger()==1) {
						type=1;
					}
				}
				MessageDialog msgDialog=new MessageDialog(this, type, roadInfo);
				msgDialog.setResultListener(this);
				msgDialog.show();
			}

			break;
			
		case R.id.incident_share_img://大事件分享
			shareRoad();

			break;	
		case R.id.incident_load_more_text://加载更多留言信息
			// For a deleted incident the text reads that comments are closed, and tapping it
			// fetches the rule text to show instead of comments.
			if (roadInfo.getAudit_status()!=5) {
				loadComments(false);
			}else{
				new IncidentRuleTask(this).execute();
			}
		
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			// Back first closes an open photo picker panel and consumes the key.
			if (photoLayout.getVisibility()==View.VISIBLE) {
				photoLayout.setVisibility(View.GONE);
				return true;
			}
			// Returns false afterwards, so the system also handles the back key.
			closeActivity();

		}
		return false;
	}
	void closeActivity(){
		// If a recording is in progress, the countdown is stopped and the system player state is
		// restored before closing.
		if (recordingView.getVisibility()==View.VISIBLE) {
			recordingView.setVisibility(View.GONE);	
			recordingController.restoreSystemPlayer();
			timerRunning = false;		
			finish();
		}
		finish();
	}

	final Handler handler=new  Handler(){
		@Override
		public void handleMessage(Message msg) {
			// what 1 is the once-a-second tick sent by CountdownRunnable.
			switch (msg.what) {
			case 1:	
				countdownSeconds--;
				timeText.setText("剩余 "+countdownSeconds    );
				audioProgress++;
				updateAudioProgress();
				// Starting from 60, the 61st tick takes the count to -1 and ends recording, hiding
				// the panel just as onCancel does.
				if(countdownSeconds<0){
					removeMessages(1);
					recordingView.setVisibility(View.GONE);	
					recordingController.restoreSystemPlayer();
					timerRunning = false;	
				}
				break;

			}
			super.handleMessage(msg);
		}
	};
	//录音计时
	public class   CountdownRunnable  implements Runnable{

		@Override
		public void run() {
			// The identity check lets a newer thread from onVoiceStart take over: the old one sees
			// it is no longer countdownThread and stops.
			while (timerRunning && countdownThread==Thread.currentThread()) {
				try {
					// The flags are checked again after sleeping so that no tick is posted after
					// cancel, confirm or timeout.
					Thread.sleep(1000l);
					if (!timerRunning || countdownThread!=Thread.currentThread()) {
						break;
					}
					Message msg=new  Message();
					msg.what=1;
					handler.sendMessage(msg);
				} catch (Exception e) {
					
				}			
			}
		}
	}
	/**
	 * toggleAudioPlayback 播放detail语音
	 * */
	void toggleAudioPlayback() {
		// audioPlaying is the only play state; a second tap stops playback and swaps the animation
		// back to the static icon.
		if (!audioPlaying ) {
			audioPlaying=true;
			// Setting the animation resource makes the drawable an AnimationDrawable, which the
			// cast on the next line needs.
			audioPlayImage.setImageResource(R.anim.incident_play_animation);
			AnimationDrawable  frameAnimation=(AnimationDrawable)audioPlayImage.getDrawable();
			frameAnimation.start();
			audioPlayer.playUrl(roadInfo.getAudio());

		} else {
			audioPlayer.stop();
			Drawable d = audioPlayImage.getDrawable();
			if (d instanceof AnimationDrawable) { 
				AnimationDrawable animationDrawable = (AnimationDrawable) d;
				animationDrawable.stop();
			} 
			audioPlayImage.setImageResource(R.drawable.incident_audio_play_image);
			audioPlayImage.clearAnimation();
			audioPlaying = false;
		}
	}

	/**
	 * shareRoad 大事件分享
	 * */
	void shareRoad() {
		// Each call creates a new popup anchored to the main layout and replaces the previous
		// shareDialog.
		shareDialog = new SharePopup(this,mainLayout);
		 //默认分享方式
		shareDialog.shareDefault(mController);
		
		 shareDialog.showPopup("share_position_road", null, null);
		 //默认数据 
	     shareDialog.setActionInfo(1, roadInfo.getId()+"");
		 
		StringBuilder  weixinStringBuilder=new StringBuilder();
		weixinStringBuilder.append("出大事啦！最新路况，最辣爆料最逗趣闻，行驶路上全程高能，等你一起来掺合");
		if (roadInfo!=null) {
			weixinStringBuilder.append("http://html5.example/share/traffic")
			.append("/id/")
			.append(roadInfo.getId()).append("/source_type/").append(roadInfo.getType())
			.append("\n@路况分享");
			weixinStringBuilder.append("")
		    .append("\n@路况分享");
			}
		// The share link carries incident id, source type and the viewer's user id.
		String  shareUrlStr="http://html5.example/share/traffic/id/"+roadInfo.getId()+"/source_type/"+roadInfo.getType()+"/userid/"+UserManager.getInstance().getUserId();
		shareDialog.shareAllWithTitle(mController, "在路上发现有趣的事情，你也来看一看吧！", "", R.drawable.incident_weixin, weixinStringBuilder.toString(), R.drawable.share_incident_logo, shareUrlStr, "我刚刚发布重要信息，快来看看！");
	}
	@Override
	public void onRoadLoaded(Integer code, RoadInfo entity) {
		// A null entity means the incident could not be loaded, and the else branch hides the info
		// area and all actions.
		if (entity!=null) {
			deletedNoticeText.setVisibility(View.GONE);
			infoLayout.setVisibility(View.VISIBLE);
			roadInfo=entity;
			ImageLoader.getInstance().displayImage(entity.getUser_info().getLogo(), userImage, portraitOptions);
			if (!TextUtils.isEmpty(roadInfo.getUser_info().getNick_name())) {
				userNameText.setText(roadInfo.getUser_info().getNick_name());
			}
			// Trims the timestamp to characters 6 through length-3; for a 19-character value that
			// keeps indices 6 to 15.
			if (entity.getCreate_time().length()>3) {
                 String  create_timeStr=entity.getCreate_time().substring(6, entity.getCreate_time().length()-3).trim();
				userTimeText.setText(create_timeStr);
			}
			// Any part of the post (picture, location, text, audio) that is missing has its view
			// hidden.
			if (!TextUtils.isEmpty(roadInfo.getPicture())) {
				ImageLoader.getInstance().displayImage(roadInfo.getPicture(), msgImage,bigImageOptions);				
			}else{
				msgImageLayout.setVisibility(View.GONE);
				msgImage.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(roadInfo.getLocation())) {
				locationLayout.setVisibility(View.VISIBLE);
				locationText.setText(roadInfo.getLocation());
			}else{
				locationLayout.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(roadInfo.getText())) {
				contentText.setText(roadInfo.getText());
			}else{
				contentText.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(roadInfo.getAudio())) {
				audioTimeText.setText(roadInfo.getAudio_duration()+"");
			}else{
				audioLayout.setVisibility(View.GONE);
			}
			if (roadInfo.getAttitude()==1) {
				goodImage.setSelected(true);
				badImage.setSelected(false);
			}else if(roadInfo.getAttitude()==2){
				goodImage.setSelected(false);
				badImage.setSelected(true);
			}else{
				goodImage.setSelected(false);
				badImage.setSelected(false);
			}
			commentImage.setSelected(true);
			commentNumber.setText(roadInfo.getComment()+"");
			goodNumber.setText(roadInfo.getSupport()+"");
			badNumber.setText(roadInfo.getOppose()+"");
			Logger2.error("111111  ", "getIs_messenger  "+UserManager.getInstance().getCurrentUser().getIs_messenger() +"    ");
			Logger2.error("22222    ", "getMessenger_city_code  "+UserManager.getInstance().getCurrentUser().getMessenger_city_code() +"    ");
			// Authors always see delete; other viewers need messenger rights with city code 0 (any
			// city) or a city code equal to the incident's.
			if (!roadInfo.getUser_info().getUser_id().equals(UserManager.getInstance().getUserId())) {
				if (UserManager.getInstance().getCurrentUser().getIs_messenger()==1&&UserManager.getInstance().getCurrentUser().getMessenger_city_code()==0) {
					deleteLayout.setVisibility(View.VISIBLE);
				}else if (UserManager.getInstance().getCurrentUser().getIs_messenger()==1&&UserManager.getInstance().getCurrentUser().getMessenger_city_code()==roadInfo.getCity_code()) {
					deleteLayout.setVisibility(View.VISIBLE);
				}else{
					deleteLayout.setVisibility(View.GONE);
				}
			}else{
				deleteLayout.setVisibility(View.VISIBLE);
			}
			// Status 5 hides delete, share and the reply bar and turns the load-more text into a
			// notice.
			if (roadInfo.getAudit_status()==5) {
				deleteImage.setVisibility(View.GONE);
				shareImage.setVisibility(View.INVISIBLE);
				feedbackBar.setVisibility(View.GONE);
				loadMoreText.setText("事件被删除，不可评论");
			}else{
				loadMoreText.setText("点击加载更多");
				deleteText.setVisibility(View.GONE);
				shareImage.setVisibility(View.VISIBLE);
				feedbackBar.setVisibility(View.VISIBLE);
			}
		}else{		
			deletedNoticeText.setVisibility(View.VISIBLE);	
			infoLayout.setVisibility(View.INVISIBLE);
			deleteImage.setVisibility(View.GONE);
			shareImage.setVisibility(View.INVISIBLE);
			feedbackBar.setVisibility(View.GONE);
			loadMoreText.setVisibility(View.GONE);
		}
	}
	@Override
	public void onResult(Integer code, List<Comment> items) {
		// Ignores comment results when the incident is shown as missing, which covers detail
		// arriving first with a null entity.
		if (code == 0&&deletedNoticeText.getVisibility()!=View.VISIBLE) {
			if (items != null &&!items.isEmpty()) {//记录评论id和评论信息
				// A reload replaces the adapter items and the comments list; a later page is
				// appended and the scroll view moves to the bottom.
				if (loadingMore) {
					commentAdapter.setItems(items);
					comments=items;
					commentAdapter.notifyDataSetChanged();
				} else {
					commentAdapter.addItems(items);
					commentAdapter.notifyDataSetChanged();	
					DisplayMetrics outMetrics=new DisplayMetrics();	
					getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
					int width=outMetrics.widthPixels;
					int height=outMetrics.heightPixels;
					scrollView.scrollTo(width, height);
				}
			}
			if (commentAdapter.getCount()!=0&&!commentAdapter.getItems().isEmpty()&&commentAdapter.getItems()!=null) {
				// The cursor advances only when at least 10 comments are loaded, taking the id of
				// the last one; smaller lists leave it unchanged.
				if (commentAdapter.getCount()>=10) {
					lastCommentId=commentAdapter.getItems().get(commentAdapter.getCount()-1).getId();
				}
			}
		}
	}

	
	@Override
	public void onAttitudeSent(int code, String type, String id, String desc) {
		if (code == 0) {
			// Type "1" adds one to support and "2" adds one to oppose locally, so no detail reload
			// is needed; e.g. support 4 becomes 5.
			if (type.equals("1")) {
				int  goodNum=roadInfo.getSupport()+1;
				goodNumber.setText(goodNum+"");
				roadInfo.setSupport(goodNum);
				roadInfo.setAttitude(1);
				goodImage.setSelected(true);
				Toast.makeText(this, VoteMessages.TOP_SUCCESS_MESSAGE.trim(), Toast.LENGTH_SHORT).show();
			} else if (type.equals("2")) {
				int  goodNum=roadInfo.getOppose()+1;
				badNumber.setText(goodNum+"");
				roadInfo.setOppose(goodNum);
				roadInfo.setAttitude(2);
				badImage.setSelected(true);
				Toast.makeText(this, VoteMessages.STEP_SUCCESS_MESSAGE.trim(), Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "失败,请检查网络", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * submitAttitude 提交心态
	 * */
	void submitAttitude(String type, String id, String desc) {
		// Argument order is id, type, description, source type, unlike this method's parameter
		// order.
		new AttitudeTask(this).execute(id, type, desc,sourceType);
	}

	@Override
	public void onResult(int code) {
		if (code==0) {
			Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
			Intent  intent=new Intent();
			intent.putExtra("back",1);
			// Result code 1 with back=1 tells the caller the event was removed; onResult2 sends
			// the same result.
			setResult(IncidentActivity.REQUEST_BACK, intent);
			finish();

		}else{
			Toast.makeText(this, "删除失败,请检查网络", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void onResult2(int code) {
		if (code==0) {
			Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
			Intent  intent=new Intent();
			intent.putExtra("back",1);
			setResult(IncidentActivity.REQUEST_BACK, intent);
			finish();

		}else{
			Toast.makeText(this, "删除失败,请检查网络", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void onResult(boolean result, int type,RoadInfo entity) {
		if (result) {
			if (type==1) {
				new  SubscriptionCheckTask(this).execute(entity.getId()+"");
			}else{
				new   DelSubscriptionTask(this).execute(entity.getId()+"",entity.getType()+"");
			}
		


		}
	}
	
	
	/**
	 *publishMessage 新增评论信息
	 * */
	void publishMessage(String id, String sourceType, String msgType, String content, String stream, String media, String image) {
		if (msgType.equals("2")) {//文字
			new AddCommentTask(this).execute(msgType,id,sourceType,content,media,stream,image);
		} else if (msgType.equals("1")) {//语音
			new AddCommentTask(this).execute(msgType,id,sourceType,content,media,stream,image);
		} else if (msgType.equals("3")) {//图片
			new AddCommentTask(this).execute(msgType,id,sourceType,content,media,stream,image);
		}
	}
	/**
	 *uploadMedia任务
	 * */
	void uploadMedia(String msgType, String stream) {
		File file = new File(stream);
		// Parsing throws NumberFormatException for a non-numeric type before any upload starts.
		Integer.parseInt(msgType);
		new MediaUploader(this).uploadMedia(getApplication(), msgType, file);

	}
//发消息
	@Override
	public void onSend(TopicEditBar bar, TopicEditBar.TopicEditMessage message,
			EditText editText) {
		// Only message type 1 (typed text) is sent, as comment type "2" with the incident's own id
		// and type.
		if ((Integer)(message.type)!=null) {
			if (message.type==1) {
				if (message!=null) {					    
					final String content = message.content;
					if (roadInfo!=null) {
						publishMessage(roadInfo.getId()+"",roadInfo.getType()+"", "2", content, "", "", "");
					}
				}

			}
		}else{
			Toast.makeText(getApplication(), "数据错误，请重新输入 ", Toast.LENGTH_SHORT).show();

		}
		
	}
	/**************************录音功能******************************/
	@Override
	public void onVoiceStart() {
		// The recorder is created once and reused for every later recording.
		if(recordingController==null){
			recordingController = new VoiceRecorder(this);
			recordingController.setListener(new IncidentUserDetailRecordCallback(this));
		}
		// Starting is skipped while the panel is visible, so a second start cannot launch a second
		// countdown.
		if (recordingView.getVisibility()==View.GONE) {
			// Saves and stops other system audio; cancel, confirm, timeout and closing restore it.
			recordingController.saveAndStopSystemPlayer();

			recordingView.setVisibility(View.VISIBLE);	
			timerRunning = true;		
			countdownSeconds = 60;
			audioProgress = 0;
			timeText.setText("剩余 "+countdownSeconds );
			countdownThread = new   Thread (new  CountdownRunnable());
			countdownThread.start();

		}
	}
	public void updateAudioProgress(){
		try {
			if (getApplication()!=null) {
					// The seek bar range matches the 60-second countdown; exceptions are ignored
					// so a late tick cannot crash.
					recordingSeekBar.setMax(60); 
				recordingSeekBar.setProgress(audioProgress); 
			}
		} catch (Exception e) {
		}
	
	}
	@Override
	public void onVoiceModeChanged(boolean voiceMode) {
		if (voiceMode) {
			recordingView.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onSlideChanged(int offset) {
		
	}
	
	@Override
	public void onEditTouched() {
		
	}
	@Override
	public void onPhotoClick() {
		// Toggles the photo picker panel; back closes it too.
		if (photoLayout.getVisibility()==View.VISIBLE) {
			photoLayout.setVisibility(View.GONE);
		}else{
			photoLayout.setVisibility(View.VISIBLE);
		}
	}
	/********************recoding Callback*****************/
	@Override
	public void onCancel() {
		// Clearing the flag ends the countdown thread after its next wake-up.
		timerRunning = false;
		recordingView.setVisibility(View.GONE);	
		recordingController.restoreSystemPlayer();
	}
	@Override
	public void onSure() {//sure 发送音频
		timerRunning = false;	
		// Restores system audio first, then saves the recording, which the recorder callback
		// handles.
		recordingController.restoreSystemPlayer();
		recordingController.saveRecording();
		recordingView.setVisibility(View.GONE);	
	}
	/**
	 * onMediaUploaded  媒体信息自处理
	 * */
	@Override
	public void onMediaUploaded(Integer code, String result, String voice_path) {
		// On success the server's data.media value is posted as a voice comment, with the local
		// path as stream.
		if (code == 0) {
			if (code == 0) {
				try {			
					JSONObject object=new   JSONObject(result);
					JSONObject object2=object.getJSONObject("data");
					String  mediaStr=object2.optString("media");
					publishMessage(roadInfo.getId()+"",roadInfo.getType()+"", "1", "", voice_path, mediaStr,"");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}else{
			Toast.makeText(getApplication(), "上传音频失败", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onResult(Integer code, Comment shortMsg) {
		if (code==0) {
			Toast.makeText(this, "成功", Toast.LENGTH_SHORT).show();
			// Copies the current list, clears it, then puts the new comment first and re-adds the
			// rest, so the newest post is on top.
			List<Comment>  tempList=new  ArrayList<Comment>();
			tempList.addAll(comments);
			comments.clear();
			comments.add(shortMsg);
			comments.addAll(tempList);
			commentAdapter.setItems(comments);
			commentAdapter.notifyDataSetChanged();
		}else if (code==-11) {
			Toast.makeText(this, "有敏感词", Toast.LENGTH_SHORT).show();
		}
		
	}

	/*********************评论回调*******************/
	@Override
	public void onTagClicked(View view, String url) {
		// A new URL starts playing it and marks it playing in the adapter; tapping the same URL
		// again, or an empty one, stops playback and clears it.
		if (!TextUtils.isEmpty(url)&&(TextUtils.isEmpty(playingUrl)||!playingUrl.equals(url))) {
			urlPlaying = true;
			playingUrl = url;
			commentAdapter.setAudioUrl(playingUrl);
			commentAdapter.setState(CommentAdapter.PlayState.playing);
			commentAdapter.notifyDataSetChanged();
			audioPlayer.playUrl(playingUrl);
		}else{
			commentAdapter.setState(CommentAdapter.PlayState.stop);
			playingUrl=null;
			commentAdapter.setAudioUrl(playingUrl);
			commentAdapter.notifyDataSetChanged();
			audioPlayer.stop(); 
			urlPlaying = false;
		}
	}
	@Override
	public void onRoadPicked(int index, RoadInfo entity) {
	}
	@Override
	public void onImageUploaded(Integer code, String result) {
		if (code == 0) {
			try {			
				JSONObject object=new   JSONObject(result);
				JSONObject object2=object.getJSONObject("data");
				// Only the large image URL is posted as comment type "3"; the small one is read
				// but unused.
				String bigImgStr=object2.optString("img_big");
				object2.optString("img_small");
	   publishMessage(roadInfo.getId()+"",roadInfo.getType()+"", "3","", "", "", bigImgStr);
	
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			Toast.makeText(getApplication(), "上传图片失败", Toast.LENGTH_SHORT).show();
		}

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String  str="";
		if (resultCode==RESULT_OK) {
			switch (requestCode) {
			case DEFAULT_REQUEST_CODE:
				// Request 1 passes no URI, so the photo layout resolves the path itself, and an
				// empty result is not uploaded.
				str = photoLayout.handleResult(requestCode, null);
				if (!TextUtils.isEmpty(str)) {
					uploadPhoto(str);
				}
				break;
			case 2:
				// Request 2 uses the URI returned in the result intent.
				Uri uri = data.getData();
				str = photoLayout.handleResult(requestCode, uri);
				uploadPhoto(str);
				break;
			default:
				break;
			}
		}
	}
	void uploadPhoto(String str){
		// A null path, such as a failed pick, shows an error toast instead of uploading.
		if (str!=null) {
			File file = new File(str);
			new ImageUploader(this).uploadImage(getApplication(), file);
		}else{
			Toast.makeText(getApplication(), "图片选取错误", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onRuleLoaded(Integer code, IncidentRuleInfo entity) {
		// Shows the deletion rule text returned by IncidentRuleTask, which onClick starts for
		// deleted incidents.
		if (code==0) {
			new   SystemNoticeDialog(this, null, 1, entity.getContent(), 0).show();
		}else{
			Toast.makeText(this, "获取原因失败，请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

}
