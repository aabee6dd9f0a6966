/*
 * Fragment for reporting a road condition: the user picks a sub type from paged grids, then adds
 * text, one photo and a voice clip of up to 60 seconds, or, for type 3, picks one of three traffic
 * categories. Sending chains asynchronous callbacks: the photo upload goes first, its callback
 * starts the voice upload when a clip exists, and the last step calls submitWithMedia, which
 * starts a TrafficReportTask with the location stored in UserPreferences. The canSubmit flag
 * allows one report task at a time. While recording, a background thread posts a tick each second
 * to timerHandler (CountdownHandler2), which stops and saves the clip once the countdown passes
 * zero.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.carclub;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.model.map.RoadInfo;
import cn.dorlavik.tingshuo.android.mobile.model.map.SubType;
import cn.dorlavik.tingshuo.android.mobile.player.VoicePlayer;
import cn.dorlavik.tingshuo.android.mobile.player.VoiceRecorder;
import cn.dorlavik.tingshuo.android.mobile.task.subscription.UserSubTypeTask;
import cn.dorlavik.tingshuo.android.mobile.task.subscription.UserSubTypeTask.UserSubTypeListener;
import cn.dorlavik.tingshuo.android.mobile.task.upload.ImageUploader;
import cn.dorlavik.tingshuo.android.mobile.task.upload.ImageUploader.ImageUploadListener;
import cn.dorlavik.tingshuo.android.mobile.task.upload.MediaUploader;
import cn.dorlavik.tingshuo.android.mobile.task.upload.MediaUploader.MediaUploadListener;
import cn.dorlavik.tingshuo.android.mobile.task.upload.TrafficReportTask;
import cn.dorlavik.tingshuo.android.mobile.task.upload.TrafficReportTask.TrafficReportListener;
import cn.dorlavik.tingshuo.android.mobile.ui.road.upincident.IncidentPagerAdapter;
import cn.dorlavik.tingshuo.android.mobile.ui.road.upincident.SubTypeFragment;
import cn.dorlavik.tingshuo.android.mobile.utils.BitmapUtils;
import cn.dorlavik.tingshuo.android.mobile.utils.FileUtils;
import cn.dorlavik.tingshuo.util.Logger2;
import cn.dorlavik.tingshuo.android.mobile.utils.NetworkUtils;
import cn.dorlavik.tingshuo.android.mobile.utils.PreferenceHelper;
import cn.dorlavik.tingshuo.android.mobile.utils.UserPreferences;
import cn.dorlavik.tingshuo.android.mobile.view.PhotoPicker;
import cn.dorlavik.tingshuo.android.mobile.view.dialog.DeleteConfirmDialog;
import cn.dorlavik.tingshuo.android.mobile.view.dialog.DeleteConfirmDialog.ChoiceListener;
import cn.dorlavik.tingshuo.android.mobile.widget.MapRecordingView;
import cn.dorlavik.tingshuo.android.mobile.widget.MapRecordingView.ActionListener;
import cn.dorlavik.tingshuo.android.mobile.widget.RecodingFailureView;
import cn.dorlavik.tingshuo.android.mobile.widget.XWEditText;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

/**
 * 上报路况的fragment 
 */
@SuppressLint("ValidFragment")
public class UpIncidentFragment extends RoboFragment implements OnClickListener, UserSubTypeListener,MediaUploadListener, ImageUploadListener, TrafficReportListener,ChoiceListener, ActionListener{

	/**
	 * Assigned in onActivityCreated, so it refers to the most recently created fragment.
	 */
	public static UpIncidentFragment instance;
	@InjectView(R.id.unobstructed_text) TextView unobstructedText;
	@InjectView(R.id.send_btn) Button sendButton;
	@InjectView(R.id.push_rela) RelativeLayout pushLayout;
	@InjectView(R.id.push_close_image) ImageView pushCloseImage;
	@InjectView(R.id.push_seek) ImageView pushSeekImage;
	@InjectView(R.id.recoding_view) MapRecordingView recordingView;
	VoiceRecorder recorder;
	@InjectView(R.id.time) TextView timeText;
	@InjectView(R.id.map_recroding_seekbar) SeekBar recordSeekBar;
	/**
	 * True while the recording panel is shown; the countdown thread keeps ticking only while this
	 * holds.
	 */
	boolean recording;
	PhotoPicker photoView;
	/**
	 * Local path of the chosen photo; an empty or null value means no photo, and a non-empty value
	 * blocks picking a second one.
	 */
	String photoUrl;
	/**
	 * Reset to "" at the start of each non-traffic submit, so an address from an earlier upload is
	 * never resent.
	 */
	String uploadedPhotoUrl = "";
	/**
	 * Both audioPath and audioName must be non-empty for the clip to be uploaded; deleteSpeak
	 * clears both.
	 */
	String audioPath;
	String audioName;
	/**
	 * Captured and trimmed in submitIncident, then read later by the upload callbacks when they
	 * build the report.
	 */
	String contentText;
	int lastSubTypeIndex;
	@InjectView(R.id.viewpager) ViewPager viewPager;
	int pagerPosition;
	DisplayImageOptions imageOptions;
	@InjectView(R.id.home_head_position) LinearLayout headPositionLayout;
	/**
	 * Id of the chosen sub type, sent as the first argument of the report.
	 */
	int subTypeId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.up_incident_item, container, false);
	}

	Context context;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Publishes this fragment through the static field.
		this.instance = this;
		photoView = new PhotoPicker(getActivity());
		// Restores the picker's photo state only when the saved bundle has a "photoPath" key.
		if(savedInstanceState != null && savedInstanceState.containsKey("photoPath")) {
			photoView.setPhotoPath(savedInstanceState.getString("photoPath"));
			photoView.setPhotoList(savedInstanceState.getStringArrayList("photoList"));
		}
		//页面切换监听
		viewPager.setOnPageChangeListener(new PageChangeListener(this));



		// release uses this player, so it relies on this step having run.
		audioPlayer = new VoicePlayer(getActivity());
		audioPlayer.setListener(new CarClubPlaybackListener(this));
		
		// The views are wired before the sub types are requested, because showSubTypes fills the
		// pager and icon.
		initViews();

		loadSubTypes();
	}
	private void initViews() {
		pushCloseImage.setOnClickListener(this);
		UserPreferences preference = UserPreferences.getInstance(getActivity());
		//用户发布信息的时候会显示定位信息，没有定位就不显示
		if(TextUtils.isEmpty(preference.getLocation())) {
			locationLayout.setVisibility(View.GONE);
		} else {
			locationLayout.setVisibility(View.VISIBLE);
			locationText.setText(preference.getLocation());
		}

		//对输入内容做监听
		contentEdit.addTextChangedListener(new CarClubTextWatcher(this));

		cameraImage.setOnClickListener(this);
		photoDeleteButton.setOnClickListener(this);
		speakImage.setOnClickListener(this);
		recordDeleteButton.setOnClickListener(this);
		speakLayout.setOnClickListener(this);
		
		congestionLayout.setOnClickListener(this);
		slowLayout.setOnClickListener(this);
		unobstructedLayout.setOnClickListener(this);

		sendButton.setVisibility(View.INVISIBLE);
		
		recordingView.setActionListener(this);
		
		// On a fresh fragment selectedType is still 0 here, so the layout is set later by
		// showSubTypes or selectSubType.
		if(selectedType != 0) updateTypeLayout();
	}
	//有网络时加载上报类型
	void loadSubTypes() {
		// Without a network no task runs, subTypes stays empty and the pager gets no adapter.
		if(NetworkUtils.isNetworkConnected(getActivity())) {
			new UserSubTypeTask(this, getActivity()).execute(new String[0]);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		release();
	}
	/**
	 * 释放语音资源
	 */
	public void release() {
		// The boolean from restoreSystemPlayer is taken as "was playing", as in the playback
		// toggle in onClick.
		if(audioPlayer.restoreSystemPlayer()) {
			audioPlayer.stop();
		}
		// A visible recording panel means a recording is running; startRecording creates the
		// recorder before it shows the panel, so recorder is set here.
		if(recordingView.getVisibility() == View.VISIBLE) {
			recordingView.setVisibility(View.GONE);
			recorder.restoreSystemPlayer();
			recording = false;
		}
	}

	//各种布局对应的点击事件
	@Override
	public void onClick(View v) {
		Drawable dr ;
		switch (v.getId()) {
		// 隐藏上报中的布局
		case R.id.push_close_image:
			hideLoading();
			break;
		
		// 图片点击事件
		case R.id.camera_iamge:
			// Only one photo is allowed; the picker belongs to the hosting activity, and the
			// chosen file comes back through showPhoto.
			if(TextUtils.isEmpty(photoUrl)) {
				UpCarClubSpeechActivity.instance.photoPicker.showChoice();
			} else if(getActivity()!= null){
				Toast.makeText(getActivity(), "已有图片", Toast.LENGTH_SHORT).show();
			}
			break;
		// 录音开始点击事件之后的事件启动
		case R.id.speak_iamge:
			// A new recording starts only when none is kept; deleting the clip clears audioPath
			// and allows recording again.
			if(TextUtils.isEmpty(audioPath)) {
				startRecording();
			}
			break;
		// 播放或停止已录的语音
		case R.id.up_speak_layout:
			// 正在播放时停止，否则开始播放
			if(!TextUtils.isEmpty(audioPath)) {
				// A second tap while playing stops playback and the animation instead of
				// restarting it.
				if(audioPlayer.restoreSystemPlayer()) {
					audioPlayer.stop();
					dr = speakAnimation.getDrawable();
					if(dr instanceof AnimationDrawable) {
						((AnimationDrawable)dr).stop();
					}
					return;
				}

				audioPlayer.playLocal(audioPath);
				speakAnimation.setImageResource(R.anim.play_green_animation);
				((AnimationDrawable)speakAnimation.getDrawable()).start();
			}
			break;
		case R.id.incident_record_delete:
			// onChoice deletes the clip for loadMode 2 and the photo for loadMode 1, the same
			// values passed to these dialogs.
			dialog = new DeleteConfirmDialog(getActivity(), 2, recordDeleteMessage, 0);
			dialog.setListener(this);
			dialog.show();
			break;
		// 删除照片的点击事件
		case R.id.incident_photo_delete:
			dialog = new DeleteConfirmDialog(getActivity(), 1, photoDeleteMessage, 0);
			dialog.setListener(this);
			dialog.show();
			break;
		case R.id.congestion_linear:
			selectCongestion();
			break;
		case R.id.slow_linear:
			selectSlow();
			break;
		case R.id.unobstructed_linear:
			selectUnobstructed();
			break;
		case R.id.send_btn:
			//提交请求事件
			submitIncident();
			break;
		default:
			break;
		}
	}
	
	//删除照片或录音的时候弹出的对话框
	DeleteConfirmDialog dialog;
	String photoDeleteMessage = "是否删除该照片";
	String recordDeleteMessage = "是否删除该录音";
	@Override
	public void onChoice(int dialogType, int loadMode, int position) {
		// Only dialogType 0 leads to a deletion; other values are ignored.
		switch (dialogType) {
		case 0:
			switch (loadMode) {
			case 1:
				deletePhoto();
				break;
			case 2:
				deleteSpeak();
				break;
			default:
				break;
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Set false when a report task starts and back to true when it reports, so submitWithMedia
	 * never starts a second task while one is pending.
	 */
	boolean canSubmit = true;
	@Override
	public void onTrafficReported(Integer result, RoadInfo roadInfo) {
		// Reset first, so the user can send again after a failed report.
		canSubmit = true;
		hideLoading();
		contentEdit.setEnabled(true);

		// A result of 0 means the report was accepted, and the hosting activity is closed.
		if(result == 0) {
			if(getActivity() != null) {
				Toast.makeText(getActivity(), "上报路况成功", Toast.LENGTH_SHORT).show();
			}
			new PreferenceHelper(getActivity());
			if(UpCarClubSpeechActivity.instance != null)
				UpCarClubSpeechActivity.instance.finish();
		} else {
			if(getActivity() != null) {
				Toast.makeText(getActivity(), "上报路况没有成功，请重试", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 加载到的上报类型
	 */
	List<SubType> subTypes = new ArrayList<SubType>();
	@Override
	public void onSubTypesLoaded(Integer result, List<SubType> subTypes) {
		// A failed or empty load is ignored and the previous list is kept.
		if(result != 0 || subTypes == null || subTypes.isEmpty()) return;

		// Only the first entry of type 0 is removed; the loop stops right after the removal, so
		// the iterator is never advanced over the changed list.
		for(SubType type : subTypes) {
			if(type.getType() == 0) {
				subTypes.remove(type);
				break;
			}
		}

		this.subTypes = subTypes;

		showSubTypes();
	}

	@Override
	public void onImageUploaded(Integer result, String content) {
		// On success the big-image address is kept, then the voice clip is uploaded if there is
		// one, otherwise the report is sent with the photo and text alone.
		if(result == 0) {

			if(getActivity() != null) {
				Toast.makeText(getActivity(), "上传图片成功", Toast.LENGTH_SHORT).show();
			}
			JSONObject json;
			try {
				json = new JSONObject(content).getJSONObject("data");
				String imageBigUrl = json.optString("img_big");
				String imageSmallUrl = json.optString("img_small");
				// The uploaded big-image address is kept apart from the local path in photoUrl,
				// and onMediaUploaded sends it on.
				uploadedPhotoUrl = imageBigUrl;
				if(!TextUtils.isEmpty(audioName) && !TextUtils.isEmpty(audioPath)) {
					File media = new File(audioPath);
					MediaUploader uploader = new MediaUploader(this);
					uploader.uploadMedia(getActivity(), audioName, media);
				} else {
					submitWithMedia("", "", uploadedPhotoUrl, contentText);
				}
			} catch (JSONException e) {
				// No report was started, so canSubmit is still true and the user can send again.
				e.printStackTrace();
				hideLoading();
				contentEdit.setEnabled(true);
			}
		} else {
			hideLoading();
			if(getActivity() != null) {
				Toast.makeText(getActivity(), "上传图片失败，请检查网络", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	public void onMediaUploaded(Integer result, String content, String audioName) {
		if(result == 0) {
			if(getActivity() != null) {
				Toast.makeText(getActivity(), "上传语音成功", Toast.LENGTH_SHORT).show();
			}
			JSONObject json;
			try {
				json = new JSONObject(content).getJSONObject("data");
				String media = json.optString("media");
				// uploadedPhotoUrl holds the address from onImageUploaded, or "" when no photo was
				// uploaded for this submit.
				submitWithMedia(media, audioName, uploadedPhotoUrl, contentText);
			} catch (JSONException e) {
				e.printStackTrace();
				hideLoading();
				contentEdit.setEnabled(true);
			}

		} else {
			hideLoading();
			if(getActivity() != null) {
				Toast.makeText(getActivity(), "上传语音失败，请检查网络", Toast.LENGTH_SHORT).show();
			}
		}
	}
	@Override
	public void onCancel() {
		recording = false;
		recordingView.setVisibility(View.GONE);
		refreshSubmitButton();
		recorder.restoreSystemPlayer();
	}
	@Override
	public void onSure() {
		recordDeleteButton.setVisibility(View.VISIBLE);
		recording = false;
		recorder.restoreSystemPlayer();
		recorder.saveRecording();
		recordingView.setVisibility(View.GONE);
	}

	/**
	 * 提交上报
	 */
	public void submitIncident() {

		// All five location values must be non-empty before anything is sent.
		UserPreferences preference = UserPreferences.getInstance(getActivity());
		if(TextUtils.isEmpty(preference.getAreaCode()) || TextUtils.isEmpty(preference.getCityCode())
				 ||TextUtils.isEmpty(preference.getLatitude())||
				TextUtils.isEmpty(preference.getLongitude()) || TextUtils.isEmpty(preference.getLocation())){
			if(getActivity() != null) Toast.makeText(getActivity(), "无法获取您的位置，请开启GPS稍后重试", Toast.LENGTH_SHORT).show();
			return;
		}

		contentText = contentEdit.getText().toString();

		// Text longer than 200 characters is cut to its first 200 and then trimmed, so a
		// 250-character entry yields at most 200 characters.
		if(contentText.length() > 200) contentText = contentText.substring(0, 200).trim();
		// A selectedType of 0 means no sub type has been chosen or loaded.
		if(selectedType == 0 && TextUtils.isEmpty(category)) {
			if(getActivity() != null) Toast.makeText(getActivity(), "请选择类型", Toast.LENGTH_SHORT).show();
			return;
		}
		// Type 3 is the traffic-status form: only the category is sent, with empty media, clip
		// name, photo and text, and no loading panel is shown.
		if(selectedType == 3) {
			if(TextUtils.isEmpty(category)) {
				hideLoading();
				return;
			}
			submitWithMedia("", "", "", "");
			return;
		}

		// From here the input is locked and the loading panel shows until a callback or the
		// empty-content branch below undoes it.
		contentEdit.setEnabled(false);
		showLoading();
		uploadedPhotoUrl = "";
		
		// The photo goes first; its callback continues with the clip and then the report, so only
		// one branch here starts work.
		if(!TextUtils.isEmpty(photoUrl)) {
			File photo = new File(photoUrl);
			ImageUploader uploader = new ImageUploader(this);
			uploader.uploadImage(getActivity(), photo);
			return;
		}

		if(!TextUtils.isEmpty(audioName) && !TextUtils.isEmpty(audioPath)) {
			File media = new File(audioPath);
			MediaUploader uploader = new MediaUploader(this);
			uploader.uploadMedia(getActivity(), audioName, media);
			return;
		}

		// Text-only report, with no uploads.
		if(!TextUtils.isEmpty(contentText)) {
			submitWithMedia("", "", "", contentText);
			return;
		}

		// Nothing to send, so the lock and loading panel are undone.
		contentEdit.setEnabled(true);
		hideLoading();
		if(getActivity() != null) Toast.makeText(getActivity(), "请输入内容", Toast.LENGTH_SHORT).show();
	}

	void submitWithMedia(String media, String audioName, String photoUrl, String content) {

		// The location is read again at send time, which can be after the uploads have finished.
		UserPreferences preference = UserPreferences.getInstance(getActivity());
		String cityCode = preference.getCityCode();
		String longitude = preference.getLongitude();
		String latitude = preference.getLatitude();
		String location = preference.getLocation();
		String areaCode = preference.getAreaCode();
		// While a report is pending, a further call does nothing and shows no message; the eleven
		// strings are passed positionally, with subTypeId turned into a string by concatenation.
		if(canSubmit) {
			new TrafficReportTask(this, getActivity())
			.execute(new String[]{subTypeId+"", cityCode, areaCode, media, audioName, photoUrl, content, longitude, latitude, location, category});
			canSubmit = false;
		}
	}

	void showLoading() {
		pushLayout.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(getActivity(), 
				R.anim.loading);
		pushSeekImage.setVisibility(View.VISIBLE);
		pushSeekImage.startAnimation(animation);
	}
	/**
	 * 删除照片
	 */
	void deletePhoto() {
		// Removes the local photo file as well as clearing the path.
		FileUtils.deleteFile(photoUrl);
		photoUrl = "";
		cameraImage.setImageResource(R.drawable.up_incidentcamera_selector);
		photoDeleteButton.setVisibility(View.GONE);
		refreshSubmitButton();
	}
	/**
	 * 删除已录的语音
	 */
	void deleteSpeak() {
		FileUtils.deleteFile(audioPath);
		speakImage.setVisibility(View.VISIBLE);
		speakLayout.setVisibility(View.GONE);
		speakAnimation.setVisibility(View.GONE);
		recordDeleteButton.setVisibility(View.GONE);
		audioPath = "";
		audioName = "";
		speakTimeText.setText("");
		refreshSubmitButton();
		audioPlayer.stop();
	}

	/**
	 * 重置发送的按钮
	 */
	void refreshSubmitButton() {
		// The button takes the enabled look when any of clip path, clip name, photo or text is
		// present.
		if(TextUtils.isEmpty(audioPath) &&
				TextUtils.isEmpty(audioName) && TextUtils.isEmpty(photoUrl)
				&& TextUtils.isEmpty(contentEdit.getText())) {
			disableSubmitButton();
		} else{
			enableSubmitButton();
		}
	}

	/**
	 * "1", "2" and "3" are set by selectCongestion, selectSlow and selectUnobstructed; it stays ""
	 * until one is picked.
	 */
	String category = "";
	void selectCongestion() {
		congestionImage.setSelected(true);
		congestionText.setTextColor(getResources().getColor(R.color.black));
		slowImage.setSelected(false);
		slowText.setTextColor(getResources().getColor(R.color.grey));
		unobstructedImage.setSelected(false);
		unobstructedText.setTextColor(getResources().getColor(R.color.grey));
		category = "1";
	}
	void selectSlow() {
		congestionImage.setSelected(false);
		congestionText.setTextColor(getResources().getColor(R.color.grey));
		slowImage.setSelected(true);
		slowText.setTextColor(getResources().getColor(R.color.black));
		unobstructedImage.setSelected(false);
		unobstructedText.setTextColor(getResources().getColor(R.color.grey));
		category = "2";
	}
	void selectUnobstructed() {
		congestionImage.setSelected(false);
		congestionText.setTextColor(getResources().getColor(R.color.grey));
		slowImage.setSelected(false);
		slowText.setTextColor(getResources().getColor(R.color.grey));
		unobstructedImage.setSelected(true);
		unobstructedText.setTextColor(getResources().getColor(R.color.black));
		category = "3";
	}

	void hideLoading() {
		pushSeekImage.clearAnimation();
		pushLayout.setVisibility(View.GONE);
	}
	void enableSubmitButton() {
		sendButton.setBackgroundResource(R.drawable.btn_green_selector);
		sendButton.setTextColor(getResources().getColor(R.color.white));
	}
	void disableSubmitButton() {
		sendButton.setTextColor(getResources().getColor(R.color.black));
		sendButton.setBackgroundResource(R.drawable.btn_white);
	}
	/**
	 * Builds one pager page per eight sub types and shows the icon of the selected one.
	 */
	void showSubTypes() {
		if(subTypes != null) {
			// When nothing is chosen yet, the first loaded type becomes the selection.
			if(selectedType == 0) {
				selectedType = subTypes.get(0).getType();
				subTypeId = subTypes.get(0).getId();
				updateTypeLayout();
			}
			// For 19 sub types, ceil(19 / 8.0) = 3 pages holding 8, 8 and 3.
			int count = (int) Math.ceil(subTypes.size() / (double)8);
			ArrayList<Fragment> fragments = new ArrayList<Fragment>();
			// One page per eight sub types; the last page may hold fewer.
			for (int i = 0; i < count; i++) {
				// subList returns a view, so its items are copied into pageTypes and each page
				// fragment gets a list of its own.
				List<SubType> types = subTypes.subList(i * 8, Math.min((i + 1) * 8, subTypes.size()));
				List<SubType> pageTypes = new ArrayList<SubType>();
				for(SubType type : types) {
					type.getId();
				}
				pageTypes.addAll(types);
				fragments.add(SubTypeFragment.newInstance(pageTypes, 8, subTypeId, SubTypeFragment.TARGET_CAR_CLUB));
				// Only the page holding the selected id updates the small icon.
				for(SubType type : types) {
					if(type.getId() == subTypeId) {
						imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.sub_type_small_detail)
								.showImageForEmptyUri(R.drawable.sub_type_small_detail).showImageOnFail(R.drawable.sub_type_small_detail).cacheInMemory(true).cacheOnDisk(true).build();
						ImageLoader.getInstance().displayImage(type.getIcon_small(), subTypeIcon, imageOptions);
					}
				}
			}
			
			IncidentPagerAdapter adapter = new IncidentPagerAdapter(getChildFragmentManager(), fragments);
			viewPager.setAdapter(adapter);

		}
	}
	@InjectView(R.id.sub_type_small_image)ImageView subTypeIcon;
	/**
	 * Makes the given type the current selection, shows its small icon and switches the layout by
	 * its type.
	 */
	public void selectSubType(SubType type) {
		selectedType = type.getType();
		subTypeId = type.getId();
		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.sub_type_small_detail)
		.showImageForEmptyUri(R.drawable.sub_type_small_detail).showImageOnFail(R.drawable.sub_type_small_detail).cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoader.getInstance().displayImage(type.getIcon_small(), subTypeIcon, imageOptions);
		updateTypeLayout();
	}
	@InjectView(R.id.up_location) TextView locationText;
	@InjectView(R.id.up_location_layout) LinearLayout locationLayout;
	@InjectView(R.id.relativeLayout1) RelativeLayout mainLayout;
	int selectedType;
	@InjectView(R.id.up_edittext) XWEditText contentEdit;
	@InjectView(R.id.up_edittext_layout) LinearLayout editLayout;
	@InjectView(R.id.camera_iamge) ImageView cameraImage;
	@InjectView(R.id.incident_photo_delete) ImageView photoDeleteButton;
	@InjectView(R.id.speak_iamge) ImageView speakImage;
	@InjectView(R.id.up_speak_layout) LinearLayout speakLayout;
	@InjectView(R.id.speak_time) TextView speakTimeText;
	@InjectView(R.id.incident_record_delete)ImageView recordDeleteButton;
	VoicePlayer audioPlayer;
	@InjectView(R.id.recoding_failure_view) RecodingFailureView failureView;
	@InjectView(R.id.up_speak_animation) ImageView speakAnimation;
	@InjectView(R.id.up_traffic_relative) LinearLayout trafficLayout;
	final Handler timerHandler = new CountdownHandler2(this);
	
	@InjectView(R.id.congestion_linear) LinearLayout congestionLayout;
	@InjectView(R.id.congestion_image) ImageView congestionImage;
	@InjectView(R.id.congestion_text) TextView congestionText;
	@InjectView(R.id.slow_linear) LinearLayout slowLayout;
	@InjectView(R.id.slow_image) ImageView slowImage;
	@InjectView(R.id.slow_text) TextView slowText;
	@InjectView(R.id.unobstructed_linear) LinearLayout unobstructedLayout;
	@InjectView(R.id.unobstructed_image) ImageView unobstructedImage;
	
	/**
	 * Type 3 shows the traffic panel, hides the main form, defaults to congestion and always has
	 * the enabled look; other types show the form and take their look from its content.
	 */
	void updateTypeLayout() {
		if(selectedType == 3) {
			trafficLayout.setVisibility(View.VISIBLE);
			mainLayout.setVisibility(View.INVISIBLE);
			selectCongestion();
			enableSubmitButton();
		} else {
			trafficLayout.setVisibility(View.INVISIBLE);
			mainLayout.setVisibility(View.VISIBLE);
			refreshSubmitButton();
		}
	}
	void startRecording() {
		// The recorder is created lazily, once, with its listener attached.
		if(recorder == null) {
			recorder = new VoiceRecorder(getActivity());
			recorder.setTag(new CarClubRecordListener(this));
		}
		// Acts only while the panel is hidden, so tapping during a recording starts nothing.
		if(recordingView.getVisibility() == View.GONE) {
			//有录音就不播放
			recorder.saveAndStopSystemPlayer();
			
			recordingView.setVisibility(View.VISIBLE);
			recording = true;
			// The timer restarts at 60 seconds left and 0 elapsed.
			countdown = 60;
			elapsedSeconds = 0;
			timeText.setText("剩余 " + countdown);
			// Replacing activeCountdown makes any earlier thread stop at its next check, since
			// each thread compares itself to this field.
			activeCountdown = new CountdownRunnable();
			new Thread(activeCountdown).start();
		}
	}
	public class CountdownRunnable implements Runnable {
		@Override
		public void run() {
			// The tick is sent after each one-second sleep, so the first arrives a second in; a
			// thread that wakes after recording has been cleared can still send one more tick.
			while (recording && activeCountdown == this) {
				try {
					Thread.sleep(1000);
					Message message = new Message();
					message.what = 1;
					timerHandler.sendMessage(message);
				} catch (Exception e) {}
			}
		}
	}
	/**
	 * Volatile, so a replacement made on the UI thread is seen by the countdown threads.
	 */
	volatile CountdownRunnable activeCountdown;
	int countdown = 60;
	int elapsedSeconds = 0;
	/**
	 * The bar runs from 0 to 60 and shows elapsed seconds, e.g. 15 after fifteen ticks; nothing is
	 * updated once the fragment has no activity.
	 */
	public void updateRecordProgress() {
		try {
			if(getActivity() != null) {
				recordSeekBar.setMax(60);
				recordSeekBar.setProgress(elapsedSeconds);
			}
		} catch (Exception e) {}
	}

	/**
	 * 显示选取的照片
	 * @param filePath 照片路径
	 */
	public void showPhoto(String filePath) {
		// A null path shows an error message and changes nothing else.
		if(filePath != null) {
			photoUrl = filePath;
			Logger2.error("pic---file", photoUrl);
			// Decodes a downsampled bitmap sized to the screen, not the full-size image.
			Bitmap bitmap = BitmapUtils.decodeSampledBitmap(filePath, 
					getActivity().getWindowManager().getDefaultDisplay().getWidth(), 
					getActivity().getWindowManager().getDefaultDisplay().getHeight());
			cameraImage.setImageBitmap(bitmap);
			photoDeleteButton.setVisibility(View.VISIBLE);
			refreshSubmitButton();
		} else {
			Toast.makeText(getActivity(), "图片选取错误", Toast.LENGTH_SHORT).show();
		}
	}
}
