/*
 * Shows one reported road entry for review. The entry is fetched by id and source type through
 * ViewUserSubTask; its text, time, place, avatar, picture and voice clip are then filled in, and
 * the bottom area is switched by audit status. createIntent packs the extras that onCreate reads
 * back. onUserInfoSaved has to run before loadIncidentDetail, because it builds the image options
 * and the VoicePlayer that onRoadLoaded, playAudio and onDestroy rely on. roadInfo stays null
 * until onRoadLoaded receives result 0 with an entry, and both playAudio and shareIncident depend
 * on it being set.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road.incident;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.account.UserManager;
import cn.dorlavik.tingshuo.android.mobile.model.map.RoadInfo;
import cn.dorlavik.tingshuo.android.mobile.player.VoicePlayer;
import cn.dorlavik.tingshuo.android.mobile.task.subscription.ViewUserSubTask;
import cn.dorlavik.tingshuo.android.mobile.ui.BaseActivity;
import cn.dorlavik.tingshuo.android.mobile.utils.NetworkUtils;
import cn.dorlavik.tingshuo.android.mobile.widget.ShareView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import roboguice.inject.InjectView;

/**
 * 审核事故界面
 *
 */
public class IncidentAuditDetailActivity extends BaseActivity implements View.OnClickListener, ViewUserSubTask.ViewUserSubListener{
	/**
	 * 事故详情对象
	 */
	RoadInfo roadInfo;
	/**播放语音的对象了**/
	VoicePlayer audioPlayer;
	@InjectView(R.id.btn_back)
	ImageView backButton;
	@InjectView(R.id.station_title)
	TextView titleText;
	@InjectView(R.id.btn_more)
	TextView moreButton;
	@InjectView(R.id.parent)
	RelativeLayout parentLayout;
	@InjectView(R.id.incident_logo)
	ImageView logoImage;
	@InjectView(R.id.incident_user_name)
	TextView userNameText;
	@InjectView(R.id.location_linear)
	LinearLayout locationLayout;
	@InjectView(R.id.incident_location)
	TextView locationText;
	@InjectView(R.id.incident_time)
	TextView timeText;
	@InjectView(R.id.incident_msg_image)
	ImageView messageImage;
	@InjectView(R.id.incident_content)
	TextView contentText;
	@InjectView(R.id.incident_msg_audio_layou)
	RelativeLayout audioLayout;
	@InjectView(R.id.incident_audio_dura)
	TextView audioDurationText;
	@InjectView(R.id.incident_audio_paly_img)
	ImageView audioPlayImage;
	@InjectView(R.id.incident_pass)
	LinearLayout passLayout;
	@InjectView(R.id.incidetn_no_pass)
	TextView noPassText;
	@InjectView(R.id.incident_success)
	TextView successText;
	@InjectView(R.id.incident_unable)
	ShareView shareView;
	
	/**详情页用户头像显示**/
	DisplayImageOptions avatarOptions;
	/**详情页的图片显示**/
	DisplayImageOptions imageOptions;
	/**id，用户获取数据**/
	String incidentId;
	/**sourceType，用户获取数据**/
	String sourceType;
	/**当前的状态**/
	int auditStatus;
	
	/**
	 * One social service instance, given to shareView in loadIncidentDetail and passed again to
	 * setupShareWithTitle when sharing is set up.
	 */
	UMSocialService shareService = UMServiceFactory
			.getUMSocialService("com.umeng.share",
					RequestType.SOCIAL);
	
	/**
	 * The extra keys here must match those read in onCreate, where a missing audit_status becomes
	 * 0.
	 */
	public static Intent createIntent(Context context,String id, int AUDIT_STATUS, String sourceType) {
	    Intent i = new Intent(context, IncidentAuditDetailActivity.class);
	    i.putExtra("id", id);
	    i.putExtra("audit_status", AUDIT_STATUS);
	    i.putExtra("source_type", sourceType);
	    
	    return i;
	  }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.incident_audit_detail_layout);
		incidentId = getIntent().getStringExtra("id");
		auditStatus = getIntent().getIntExtra("audit_status", 0);
		sourceType = getIntent().getStringExtra("source_type");
		onUserInfoSaved();
		
		//开始加载其他数据
		loadIncidentDetail();
	}
	@Override
	protected void onDestroy() {
		// audioPlayer is created during onCreate, so it is non-null here. It is stopped only when
		// restoreSystemPlayer() returns true.
		super.onDestroy();
		/**如果正在播报的话，就停止播报**/
		if(audioPlayer.restoreSystemPlayer()){
			audioPlayer.stop();
		}
	}
	
	void onUserInfoSaved() {
		// 图片设置
		avatarOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.icon_defaultportrait).showImageForEmptyUri(R.drawable.icon_defaultportrait).showImageOnFail(R.drawable.icon_defaultportrait).cacheInMemory(true)
			.cacheOnDisk(true).build();
		// Both option sets use one placeholder for loading, empty URI and failure, and both cache
		// in memory and on disk. The avatar set uses the default portrait; this one uses the
		// incident backdrop.
		imageOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.incident_phone_back).showImageForEmptyUri(R.drawable.incident_phone_back).showImageOnFail(R.drawable.incident_phone_back).cacheInMemory(true)
		.cacheOnDisk(true).build();
		// 设置title
		titleText.setText("审核事件");
		// 添加onclick监听
		backButton.setOnClickListener(IncidentAuditDetailActivity.this);
		moreButton.setOnClickListener(IncidentAuditDetailActivity.this);
		// btn_more and the audio area both lead to playAudio through onClick.
		audioLayout.setOnClickListener(IncidentAuditDetailActivity.this);
		//构建播放器对象
		audioPlayer = new VoicePlayer(IncidentAuditDetailActivity.this);
		//添加播放的监听
		audioPlayer.setListener(new IncidentAuditDetailAudioCallback(this));
	}
	
	/**
	 * 加载网络数据
	 */
	void loadIncidentDetail() {
		// The service is set on shareView before any data arrives. Offline, no request is made and
		// nothing is shown. Online with an empty id, a toast is shown instead.
		shareView.setSocialService(shareService);
		// 根据id获取内容
		if (NetworkUtils.isNetworkConnected(this.getApplication())) {
			if (!TextUtils.isEmpty(incidentId)) {
				new ViewUserSubTask(IncidentAuditDetailActivity.this).execute(incidentId, sourceType);
			}
			else
			{
				Toast.makeText(this, "获取数据失败，id为空", Toast.LENGTH_SHORT).show();
			}
		} 
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		// Falls through to the audio case, though showAuditStatus hides moreButton for every
		// status.
		case R.id.btn_more:
		case R.id.incident_msg_audio_layou:
			// 播放语音
			playAudio();
			break;
		default:
			break;
		}
	}

	/**
	 * 播放语音
	 */
	void  playAudio(){
		// Clicks that come before onRoadLoaded has stored an entry do nothing.
		if(roadInfo == null){
			return;
		}
		// The drawable from R.anim.incident_play_animation is cast to AnimationDrawable, so that
		// resource must be an animation list. The animation starts before the audio URL is
		// checked.
		audioPlayImage.setImageResource(R.anim.incident_play_animation);
		AnimationDrawable ad = (AnimationDrawable) audioPlayImage.getDrawable();
		ad.start();
		
		if(!TextUtils.isEmpty(roadInfo.getAudio())){
			audioPlayer.playUrl(roadInfo.getAudio());
		}
	}
	
	/**
	 * 根据RoadInfo填充控件中的数据
	 */
	@Override
	public void onRoadLoaded(Integer result, RoadInfo roadInfo) {
		// A non-zero result or a null entry leaves the screen untouched, and roadInfo keeps its
		// earlier value.
		if(result == 0) {
			if(roadInfo != null) {
				this.roadInfo = roadInfo;
				// 赋值
				if(!TextUtils.isEmpty(this.roadInfo.getCreate_time())){
					// Cuts the first 11 and the last 3 characters, so a "yyyy-MM-dd HH:mm:ss"
					// value becomes "HH:mm" before 分 is appended. A value shorter than 14
					// characters throws.
					String temp = this.roadInfo.getCreate_time().substring(11, this.roadInfo.getCreate_time().length() - 3).trim();
					timeText.setText(temp + "分");
				}
				
				if(!TextUtils.isEmpty(this.roadInfo.getLocation())){
					locationText.setText(this.roadInfo.getLocation());
				}else{
					locationLayout.setVisibility(View.GONE);
				}
				
				// 填充数据
				if(!TextUtils.isEmpty(this.roadInfo.getUser_info().getNick_name())){
					// getUser_info() is dereferenced without a null check, here and in the avatar
					// block below.
					userNameText.setText(this.roadInfo.getUser_info().getNick_name());
				}
				if(!TextUtils.isEmpty(this.roadInfo.getUser_info().getLogo())){
					ImageLoader.getInstance().displayImage(this.roadInfo.getUser_info().getLogo(), logoImage, avatarOptions);;
				}
				// A missing picture, place or clip hides its view. A missing name or text only
				// leaves that view unchanged.
				if(!TextUtils.isEmpty(this.roadInfo.getPicture())){
					ImageLoader.getInstance().displayImage(this.roadInfo.getPicture(), messageImage, imageOptions);;
				}else{
					messageImage.setVisibility(View.GONE);
				}
				
				if(!TextUtils.isEmpty(this.roadInfo.getText())){
					contentText.setText(this.roadInfo.getText());
				}
				
				if(!TextUtils.isEmpty(roadInfo.getAudio())){
					// The duration is shown as its plain value, turned into text by concatenating
					// it with an empty string.
					audioDurationText.setText(roadInfo.getAudio_duration() + "");
				}else{
					audioLayout.setVisibility(View.GONE);
				}
				
				// Once data arrives, the title set in onUserInfoSaved is replaced by the status
				// text.
				titleText.setText(IncidentAuditStatusFormatter.getStatusText(roadInfo.getAudit_status()));
				/**显示审核结果**/
				showAuditStatus(roadInfo.getAudit_status());
			}
		}
	}
	
	/**
	 * Only called from showAuditStatus for statuses 0 and 3, after roadInfo is assigned, so the
	 * unguarded roadInfo uses below see a non-null entry. The share body is the fixed slogan
	 * followed by the path id/<id>/source_type/<type> and a mention line. The url adds
	 * /userid/<user id>; for example, id 42, type 3 and user u1 end in
	 * id/42/source_type/3/userid/u1.
	 */
	void shareIncident(){
		String type = "1";
		StringBuilder sb = new StringBuilder("出大事啦！最新路况，最辣爆料最逗趣闻，行驶路上全程高能，等你一起来掺合");
		//添加id
		if(roadInfo != null) {
			sb.append("http://www.app.example/share/traffic/");
			sb.append("id").append("/").append(roadInfo.getId()).append("/");
			//添加来源类型
			sb.append("source_type").append("/").append(roadInfo.getType());
			sb.append("\n").append("@路况小助手");
		}
		/**构造分享的url**/
		String url = "http://www.app.example/share/traffic/" + "id" + "/" + roadInfo.getId() + "/"+ "source_type" + "/" + roadInfo.getType() + "/" + "userid" + "/" +  UserManager.getInstance().getUserId();
		// The share type is the constant "1", sent as an Integer along with the entry id as a
		// string.
		shareView.setShareInfo(Integer.valueOf(type),String.valueOf(roadInfo.getId()));
		shareView.setupShareWithTitle(shareService, "在路上发现有趣的事情，你也来看一看吧！", "", R.drawable.incident_good_weixin, sb.toString(), R.drawable.share_incident_logo, url, "我刚刚发布了重要内容，快来投我一票！");
	}
	
	/**
	 * 根据审核状态显示其他的
	 */
	void showAuditStatus(int status){
		// Statuses 0 and 3 build the share data and show shareView with that status. Status 1
		// shows passLayout, 2 shows noPassText and 4 shows successText. Any other value hides all
		// of them and shows a toast. moreButton is hidden in every branch.
		switch (status) {
		case 0:
			shareIncident();
			shareView.setStatus(Integer.valueOf(0));
			noPassText.setVisibility(View.GONE);
			passLayout.setVisibility(View.GONE);
			successText.setVisibility(View.GONE);
			//更多隐藏
			moreButton.setVisibility(View.GONE);
			//分享显示
			shareView.setVisibility(View.VISIBLE);
			
			break;
		case 1:
			//分享隐藏
			shareView.setVisibility(View.GONE);
			noPassText.setVisibility(View.GONE);
			passLayout.setVisibility(View.VISIBLE);
			successText.setVisibility(View.GONE);
			//更多隐藏
			moreButton.setVisibility(View.GONE);
			break;
		case 2:
			//分享隐藏
			shareView.setVisibility(View.GONE);
			noPassText.setVisibility(View.VISIBLE);
			passLayout.setVisibility(View.GONE);
			successText.setVisibility(View.GONE);
			//更多隐藏
			moreButton.setVisibility(View.GONE);
			break;
		case 3:
			shareIncident();
			shareView.setStatus(Integer.valueOf(3));
			noPassText.setVisibility(View.GONE);
			passLayout.setVisibility(View.GONE);
			successText.setVisibility(View.GONE);
			//更多隐藏
			moreButton.setVisibility(View.GONE);
			//分享显示
			shareView.setVisibility(View.VISIBLE);
			break;
		case 4:
			//分享隐藏
			shareView.setVisibility(View.GONE);
			successText.setVisibility(View.VISIBLE);
			noPassText.setVisibility(View.GONE);
			passLayout.setVisibility(View.GONE);
			//更多隐藏
			moreButton.setVisibility(View.GONE);
			break;
		default:
			//分享隐藏
			shareView.setVisibility(View.GONE);
			noPassText.setVisibility(View.GONE);
			passLayout.setVisibility(View.GONE);
			successText.setVisibility(View.GONE);
			//更多隐藏
			moreButton.setVisibility(View.GONE);
			Toast.makeText(this, "未知类型", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
