/*
 * Screen where a user audits reported road incidents one at a time. Each load starts two network
 * tasks. The incident result arrives in onResult(Integer, RoadInfo) and the user's monthly audit
 * count, rank and bean total arrive in onResult(Integer, AuditUserInfo). The pass, fail and change
 * buttons stage a decision taken from currentIncident and then reload, and the incident result
 * clears the staged fields afterwards. Audio for the shown incident plays through VoicePlayer,
 * whose callback restores the play icon.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.incident;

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
import cn.dorlavik.tingshuo.android.mobile.model.map.AuditUserInfo;
import cn.dorlavik.tingshuo.android.mobile.model.map.RoadInfo;
import cn.dorlavik.tingshuo.android.mobile.player.VoicePlayer;
import cn.dorlavik.tingshuo.android.mobile.task.audit.AuditStatusTask;
import cn.dorlavik.tingshuo.android.mobile.task.audit.AuditUserInfoTask;
import cn.dorlavik.tingshuo.android.mobile.ui.BaseActivity;
import cn.dorlavik.tingshuo.android.mobile.utils.NetworkUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import roboguice.inject.InjectView;

/**
 * 事件审核界面
 */
public class UserIncidentAuditActivity extends BaseActivity implements View.OnClickListener,
		AuditStatusTask.AuditStatusListener, AuditUserInfoTask.AuditUserInfoListener {
	
	@InjectView(R.id.count_number)
	TextView countNumberText;
	
	@InjectView(R.id.rank_text)
	TextView rankText;
	
	@InjectView(R.id.dou_text)
	TextView douText;
	
	@InjectView(R.id.common_retry_image)
	ImageView retryImage;
	
	@InjectView(R.id.common_retry_tv)
	TextView retryText;
	
	@InjectView(R.id.common_retry_layout)
	LinearLayout retryLayout;

	@InjectView(R.id.btn_back)
	ImageView backButton;

	@InjectView(R.id.station_title)
	TextView stationTitle;

	@InjectView(R.id.btn_more)
	TextView moreButton;

	@InjectView(R.id.info_layout)
	LinearLayout infoLayout;

	@InjectView(R.id.incdient_change)
	ImageView changeButton;

	@InjectView(R.id.incident_no_pass)
	ImageView noPassButton;

	@InjectView(R.id.incident_pass)
	ImageView passButton;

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

	@InjectView(R.id.status_layout)
	LinearLayout statusLayout;

	/**
	 * Created in onUserInfoSaved; its callback is IncidentAudioCallback, which resets
	 * audioPlayImage when playback finishes or stops.
	 */
	VoicePlayer audioPlayer;
	/**
	 * The three audit fields form the decision sent with the next loadAuditData call. They start
	 * null, are filled by the button handlers in onClick, and are set back to empty strings at the
	 * end of each incident result.
	 */
	String auditId;
	String auditStatus;
	String auditType;
	String passStatus = "1";// 审核通过
	String noPassStatus = "2";// 审核不通过
	String changeStatus = "-1";// 换一换
	/**
	 * The incident on screen. It stays null until the first successful incident result and is kept
	 * unchanged when a later result is empty or fails.
	 */
	RoadInfo currentIncident;

	DisplayImageOptions imageOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// RoboGuice injects the views when the content view is set, so this must come before any
		// method that touches them.
		setContentView(R.layout.userincidentaudit_layout);
		onUserInfoSaved();
		initData();
	}

	void onUserInfoSaved() {
		backButton.setOnClickListener(this);
		stationTitle.setText("审核事件");
		moreButton.setVisibility(View.GONE);
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).build();
		audioLayout.setOnClickListener(this);
		changeButton.setOnClickListener(this);
		noPassButton.setOnClickListener(this);
		passButton.setOnClickListener(this);
		audioPlayer = new VoicePlayer(this);
		audioPlayer.setListener(new IncidentAudioCallback(this));
	}

	void initData() {
		loadAuditData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.incident_msg_audio_layou:
			playAudio();
			break;
		case R.id.incident_pass:
			// With no incident loaded the staged fields are left as they are (null or empty), so
			// the click only reloads. Example: passing incident id 12 of type 3 sends "12", "1",
			// "3" to the status task.
			if (currentIncident != null) {
				auditId = currentIncident.getId() + "";
				auditType = currentIncident.getType() + "";
				auditStatus = passStatus;
			}
			loadAuditData();
			break;
		case R.id.incdient_change:
			if (currentIncident != null) {
				auditId = currentIncident.getId() + "";
				auditType = currentIncident.getType() + "";
				auditStatus = changeStatus;
			}
			loadAuditData();
			break;
		case R.id.incident_no_pass:
			if (currentIncident != null) {
				auditId = currentIncident.getId() + "";
				auditType = currentIncident.getType() + "";
				auditStatus = noPassStatus;
			}
			loadAuditData();
			break;
		}
	}

	void playAudio() {
		// The animation resource is set first so that getDrawable returns an AnimationDrawable for
		// the cast; IncidentAudioCallback.onFinished swaps the still image back.
		audioPlayImage.setImageResource(R.anim.incident_play_animation);
		AnimationDrawable drawable = (AnimationDrawable) audioPlayImage
				.getDrawable();
		drawable.start();
		if (!TextUtils.isEmpty(currentIncident.getAudio())) {
			audioPlayer.playUrl(currentIncident.getAudio());
		} else {
			Toast.makeText(UserIncidentAuditActivity.this, "音频数据错误",
					Toast.LENGTH_SHORT).show();
		}
	}

	void loadAuditData() {
		// With no connection nothing is requested and the screen keeps its current state.
		if (NetworkUtils.isNetworkConnected(getApplication())) {
			// Both tasks are created anew on each call because an AsyncTask instance can run only
			// once; the statistics are refreshed after every decision as well.
			AuditStatusTask task = new AuditStatusTask(this);
			task.execute(auditId, auditStatus, auditType);
			AuditUserInfoTask task2 = new AuditUserInfoTask(this);
			task2.execute();
		}
	}

	@Override
	public void onResult(Integer code, RoadInfo result) {
		// A zero code is success; any other code shows the empty-state message instead of the
		// incident.
		if (code == 0) {
			if (result != null) {
				infoLayout.setVisibility(View.VISIBLE);
				retryLayout.setVisibility(View.GONE);
				currentIncident = result;
				if (!TextUtils.isEmpty(currentIncident.getLocation())) {
					locationLayout.setVisibility(View.VISIBLE);
					locationText.setText(currentIncident.getLocation());
				} else {
					locationLayout.setVisibility(View.GONE);
				}
				// Nickname, logo and text are written only when present, so an empty value leaves
				// the previous incident's content in place.
				if (!TextUtils.isEmpty(currentIncident.getUser_info()
						.getNick_name())) {
					userNameText.setText(currentIncident.getUser_info()
							.getNick_name());
				}
				if (!TextUtils.isEmpty(currentIncident.getUser_info().getLogo())) {
					ImageLoader.getInstance().displayImage(
							currentIncident.getUser_info().getLogo(),
							logoImage, imageOptions);
				}
				if (!TextUtils.isEmpty(currentIncident.getPicture())) {
					messageImage.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(
							currentIncident.getPicture(), messageImage,
							imageOptions);
				} else {
					messageImage.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(currentIncident.getText())) {
					contentText.setText(currentIncident.getText());
				}
				if (!TextUtils.isEmpty(currentIncident.getAudio())) {
					audioLayout.setVisibility(View.VISIBLE);
					// The duration is shown as the plain number, with no unit added.
					audioDurationText.setText(currentIncident
							.getAudio_duration() + "");
				} else {
					audioLayout.setVisibility(View.GONE);
				}
			}else {
				infoLayout.setVisibility(View.INVISIBLE);
				retryLayout.setVisibility(View.VISIBLE);
				retryImage.setVisibility(View.GONE);
				retryText.setText("当前暂无审核数据");
			}
			// The toast reflects the decision staged for this load. The first load and reloads
			// with no incident carry a null or empty status and show none. Example: after a change
			// click auditStatus is "-1", so "换一换,成功" is shown.
			if (!TextUtils.isEmpty(auditStatus)) {
				if (auditStatus.equals(changeStatus)) {
					Toast.makeText(UserIncidentAuditActivity.this, "换一换,成功",
							Toast.LENGTH_SHORT).show();
				} else if (auditStatus.equals(noPassStatus)) {
					Toast.makeText(UserIncidentAuditActivity.this, "不通过,成功",
							Toast.LENGTH_SHORT).show();
				} else if (auditStatus.equals(passStatus)) {
					Toast.makeText(UserIncidentAuditActivity.this, "通过,成功",
							Toast.LENGTH_SHORT).show();
				}
			}
		}else {
			infoLayout.setVisibility(View.INVISIBLE);
			retryLayout.setVisibility(View.VISIBLE);
			retryImage.setVisibility(View.GONE);
			retryText.setText("当前暂无审核数据");
		}
		// Clearing the staged decision here means a later reload without a button press cannot
		// send the same decision again.
		auditId = "";
		auditStatus = "";
		auditType = "";
	}

	@Override
	public void onResult(Integer code, AuditUserInfo result) {
		// Any failure or missing data shows zero for all three figures rather than leaving the old
		// ones.
		if (code == 0) {
			if (result != null) {
				countNumberText.setText("本月审核:"+result.getAudit());
				rankText.setText("排名:"+result.getRank());
				douText.setText("积累豆:"+result.getDou_account());
			}else {
				countNumberText.setText("本月审核:0");
				rankText.setText("排名:0");
				douText.setText("积累豆:0");
			}
			
		}else {
			countNumberText.setText("本月审核:0");
			rankText.setText("排名:0");
			douText.setText("积累豆:0");
		}
	}

}
