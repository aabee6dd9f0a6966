/*
 * Builds a car-club post from either a voice clip or typed text, plus up to nine photos, and sends
 * it. Taps on the grid, the audio area and the keyboard toggle arrive through onClick and the
 * small listener classes, which read and write this fragment's package-level fields directly.
 * Recording starts a background thread that ticks once a second and posts messages to
 * RecordCountdownHandler. submit checks the stored location data and copies the photo list into a
 * queue. uploadNext then uploads photos one at a time, each callback calling it again; when the
 * queue is empty, the audio upload or postTopic runs, and onResult ends the chain.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.carclub;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.analytics.AnalyticsEvents;
import cn.dorlavik.tingshuo.android.mobile.player.VoicePlayer;
import cn.dorlavik.tingshuo.android.mobile.player.VoiceRecorder;
import cn.dorlavik.tingshuo.android.mobile.task.car.CarIncidentMsgTask;
import cn.dorlavik.tingshuo.android.mobile.task.upload.ImageUploader;
import cn.dorlavik.tingshuo.android.mobile.task.upload.MediaUploader;
import cn.dorlavik.tingshuo.android.mobile.utils.FileUtils;
import cn.dorlavik.tingshuo.util.Logger2;
import cn.dorlavik.tingshuo.android.mobile.utils.UserPreferences;
import cn.dorlavik.tingshuo.android.mobile.view.dialog.DeleteConfirmDialog;
import cn.dorlavik.tingshuo.android.mobile.widget.FixedGridView;
import cn.dorlavik.tingshuo.android.mobile.widget.MapRecordingView;
import cn.dorlavik.tingshuo.android.mobile.widget.RecodingFailureView;
import cn.dorlavik.tingshuo.android.mobile.widget.SwitchImage;
import cn.dorlavik.tingshuo.android.mobile.widget.XWEditText;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

/**
 * Implements the callbacks of the delete dialog, both uploaders, the post task, the recording view
 * and the location switch, so every asynchronous step returns into this object's shared fields.
 */
@SuppressLint("ValidFragment")
public class SpeechFragment extends RoboFragment implements View.OnClickListener,
		CarIncidentMsgTask.CarIncidentMsgListener, MediaUploader.MediaUploadListener,
		ImageUploader.ImageUploadListener, DeleteConfirmDialog.ChoiceListener,
		MapRecordingView.ActionListener, SwitchImage.OnToggleListener {

	/**
	 * Points at the fragment whose view was created most recently; it is set in onCreateView and
	 * cleared in onDestroy.
	 */
	public static SpeechFragment instance;
	Context context;
	/**
	 * Created in onActivityCreated. releaseMedia uses it without a null check, so it must exist
	 * before onDestroy runs.
	 */
	VoicePlayer audioPlayer;
	/**
	 * Created lazily by the first startRecording. onCancel, onSure and the countdown handler
	 * dereference it, so they rely on a recording having been started.
	 */
	VoiceRecorder recorder;
	/**
	 * True from startRecording until cancel, confirm or the end of the countdown; the tick thread
	 * keeps looping only while it is true.
	 */
	boolean recording;
	@InjectView(R.id.car_club_up_speak_animation)
	ImageView speakAnimationImage;

	@InjectView(R.id.carclub_text)
	XWEditText textInput;
	@InjectView(R.id.carclub_keybroad_layout)
	LinearLayout keyboardLayout;
	@InjectView(R.id.carclub_keybroad_image)
	ImageView keyboardImage;
	@InjectView(R.id.carclub_keybroad_text)
	TextView keyboardText;
	
	@InjectView(R.id.carclub_gridviw)
	FixedGridView imageGrid;
	/**
	 * Grid contents, newest photo first, followed by the addPicTag placeholder while fewer than
	 * nine photos are held. The adapter and AddPicItemClickListener both read this same list.
	 */
	List<String> imagePaths;
	PhotoGridAdapter imageAdapter;
	@InjectView(R.id.carclub_open_topic_image)
	SwitchImage topicSwitch;
	@InjectView(R.id.carclub_location_text_layout)
	LinearLayout locationLayout;
	@InjectView(R.id.carclub_location_text)
	TextView locationText;
	
	@InjectView(R.id.push_rela)
	RelativeLayout pushLayout;
	@InjectView(R.id.push_close_image)
	ImageView pushCloseImage;
	@InjectView(R.id.push_seek)
	ImageView pushSeekImage;
	
	@InjectView(R.id.audio_layout)
	RelativeLayout audioLayout;
	@InjectView(R.id.car_club_audio_time)
	TextView audioTimeText;
	@InjectView(R.id.car_club_audio_record)
	ImageView audioRecordImage;
	@InjectView(R.id.car_club_palying)
	RelativeLayout audioPlayingLayout;
	
	/**
	 * Upload queue filled by submit from imagePaths minus the placeholder. Only its head is
	 * uploaded, and the head is removed after each successful image callback.
	 */
	List<String> pendingPaths;
	DeleteConfirmDialog confirmDialog;
	public static String deletePhotoPrompt = "是否删除该照片";
	public static String deleteRecordPrompt = "是否删除该录音";

	public static String addPicTag = "add_pic";
	final int MODE_VOICE = 1;
	final int MODE_TEXT = 2;
	/**
	 * submit, uploadNext and onImageUploaded all branch on this value, and toggleInputMode flips
	 * it.
	 */
	int inputMode = MODE_VOICE;

	/**
	 * Cleared when a post task starts and set again in onResult, so postTopic never starts a
	 * second task while one is running.
	 */
	boolean canPost = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		instance = this;
		return inflater.inflate(R.layout.up_carclub_speech_item, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initViews touches the injected views, so it runs here, after the view exists.
		initViews();
		audioPlayer = new VoicePlayer(getActivity());
		audioPlayer.setListener(new AudioPlayerListener(this));
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops playback and any open recording before the static reference is dropped.
		releaseMedia();
		// Leaves instance alone if a newer fragment has already replaced it.
		if (instance == this) {
			instance = null;
		}
	}

	/**
	 * stop is called only when restoreSystemPlayer returns true. A visible recording view means a
	 * recording is open, so it is hidden and the recorder's player state is restored without
	 * saving the clip.
	 */
	public void releaseMedia() {
		if (audioPlayer.restoreSystemPlayer()){
			audioPlayer.stop();
		}
		if (recordingView.getVisibility()==View.VISIBLE){
			recordingView.setVisibility(View.GONE);
			recorder.restoreSystemPlayer();
			recording = false;
		}
	}
	
	/**
	 * Wires the click listeners, seeds the grid with only the placeholder, and shows or hides the
	 * location line according to the stored switch.
	 */
	void initViews() {
		keyboardLayout.setOnClickListener(this);
		audioLayout.setOnClickListener(this);
		audioDeleteButton.setOnClickListener(this);
		recordingView.setActionListener(this);
		pushCloseImage.setOnClickListener(this);
		
		pendingPaths = new ArrayList<String>();
		imagePaths = new ArrayList<String>();
		// The placeholder is always the last cell, and tapping it opens the picker.
		imagePaths.add(addPicTag);
		imageAdapter = new PhotoGridAdapter(getActivity());
		imageGrid.setAdapter(imageAdapter);
		imageAdapter.setPaths(imagePaths);
		imageGrid.setOnItemClickListener(new AddPicItemClickListener(this));

		UserPreferences preferences = UserPreferences.getInstance(getActivity());
		topicSwitch.setImageResIds(R.drawable.studio_down_box_auto_play_open,
				R.drawable.studio_down_box_auto_play_off);
		topicSwitch.setChecked(preferences.isCarClubLocation());
		topicSwitch.setOnToggleListener(this);
		if (preferences.isCarClubLocation()) {
			locationLayout.setVisibility(View.VISIBLE);
			String location = preferences.getLocation();
			if (location.isEmpty()) {
				locationText.setText("没有获取到您的位置");
			} else {
				locationText.setText(location);
			}
		} else {
			locationLayout.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.audio_layout:
			toggleAudioPlayback();
			break;
		case R.id.carclub_keybroad_layout:
			toggleInputMode();
			break;
		case R.id.carclub_audio_delete:
			// Group 2 makes onChoice call deleteAudio once the user confirms.
			showDeleteDialog(2, deleteRecordPrompt, 0);
			break;
		case R.id.push_close_image:
			hideLoading();
			break;
		default:
			break;
		}
	}
	
	/**
	 * With no clip yet, a tap starts recording. With a clip, the tap stops playback when
	 * restoreSystemPlayer returns true, and otherwise plays the file and starts the animation.
	 */
	void toggleAudioPlayback() {
		if (TextUtils.isEmpty(audioPath)) {
			startRecording();
		} else if (!TextUtils.isEmpty(audioPath)) {
			if (audioPlayer.restoreSystemPlayer()) {
				audioPlayer.stop();
				Drawable drawable = speakAnimationImage.getDrawable();
				if (drawable instanceof AnimationDrawable) {
					((AnimationDrawable) drawable).stop();
				}
			} else {
				audioPlayer.playLocal(audioPath);
				// The animation resource is set before start, so getDrawable returns an
				// AnimationDrawable for the cast.
				speakAnimationImage
						.setImageResource(R.anim.incident_play_animation);
				((AnimationDrawable) (speakAnimationImage.getDrawable()))
						.start();
			}
		}
	}
	
	/**
	 * Going to voice mode shows either the tap-to-record prompt or the recorded-clip view,
	 * depending on audioPath. Going to text mode hides the audio controls but keeps audioPath, so
	 * a clip survives a round trip. The new mode is logged as the event's type.
	 */
	void toggleInputMode() {
		HashMap<String, String> data = null;
		data = AnalyticsEvents.buildStationActivityParams(null, null);
		switch (inputMode) {
			case MODE_TEXT:
				inputMode = MODE_VOICE;
				keyboardImage.setImageResource(R.drawable.carclub_text_sign);
				keyboardText.setText(R.string.carclub_text);
				textInput.setVisibility(View.INVISIBLE);
				if (audioPath.isEmpty()) {
					resetAudioView();
				} else {
					showRecordedAudioView();
				}
				data.put("type", "voice");
				break;
			case MODE_VOICE:
				inputMode = MODE_TEXT;
				keyboardImage.setImageResource(R.drawable.carclub_audio_sign);
				keyboardText.setText(R.string.carclub_audio);
				textInput.setVisibility(View.VISIBLE);
				audioLayout.setVisibility(View.INVISIBLE);
				audioDeleteButton.setVisibility(View.INVISIBLE);
				data.put("type", "text");
				break;
			default:
				break;
		}
		MobclickAgent.onEvent(getActivity(), "car_incident_change_input", data);
	}
	
	/**
	 * Persists the switch at once. postTopic reads the same preference later to decide whether the
	 * location is sent.
	 */
	@Override
	public void onToggle(View v, boolean on) {
		UserPreferences userPreferences = UserPreferences
				.getInstance(getActivity());
		HashMap<String, String> data = AnalyticsEvents
				.buildStationActivityParams(null, null);
		if (on) {
			locationLayout.setVisibility(View.VISIBLE);
			String location = userPreferences.getLocation();
			if (location.isEmpty()) {
				locationText.setText("没有获取到您的位置");
			} else {
				locationText.setText(location);
			}
			data.put("state", "open");
		} else {
			data.put("state", "close");
			locationLayout.setVisibility(View.INVISIBLE);
		}
		MobclickAgent.onEvent(getActivity(), "car_incident_close_location",
				data);
		userPreferences.setCarClubLocation(on);
		userPreferences.savePreferences();
	}

	//-----------------------audio start----------------------//
	@InjectView(R.id.carclub_audio_delete)
	ImageView audioDeleteButton;
	@InjectView(R.id.recoding_failure_view)
	RecodingFailureView failureView;
	@InjectView(R.id.recoding_view)
	MapRecordingView recordingView;
	@InjectView(R.id.time)
	TextView timeText;
	@InjectView(R.id.map_recroding_seekbar)
	SeekBar recordSeekBar;

	/**
	 * Seconds left. startRecording resets it to 60, and the handler saves the clip once it drops
	 * below zero.
	 */
	int countdown = 60;
	/**
	 * Seek-bar progress against a fixed maximum of 60.
	 */
	int elapsedSeconds = 0;
	/**
	 * Incremented by each startRecording. A tick thread keeps the value it saw when it was built
	 * and stops once they differ, so an old thread cannot tick into a new recording. It is
	 * volatile because the tick thread reads it.
	 */
	volatile int recordSession = 0;

	/**
	 * An empty value means there is no clip, and deleteAudio resets both fields to empty.
	 */
	String audioPath = "";
	String audioName = "";

	/**
	 * Copy of the text input taken by submit, capped at 1000 characters.
	 */
	String textContent = "";
	/**
	 * Large-image URLs collected by the image callbacks and handed to the post task. Each submit
	 * clears the list.
	 */
	List<String> uploadedUrls = new ArrayList<String>();
	
	/**
	 * Acts only while the recording view is hidden, so repeated taps do not start a second thread.
	 * recordSession is incremented before the runnable is built because CountdownRunnable copies
	 * it on construction.
	 */
	void startRecording() {
		if (recorder == null) {
			recorder = new VoiceRecorder(getActivity());
			recorder.setTag(new RecordCountdownListener(this));
		}
		if (recordingView.getVisibility() == View.GONE) {
			recorder.saveAndStopSystemPlayer();
			recordingView.setVisibility(View.VISIBLE);
			recording = true;
			countdown = 60;
			elapsedSeconds = 0;
			timeText.setText("剩余 " + countdown);
			recordSession++;
			new Thread(new CountdownRunnable()).start();
		}
	}

	/**
	 * Called on every tick. The activity check skips the update after detachment, and any
	 * exception from the bar is swallowed.
	 */
	public void updateSeekBar() {

		try {
			if (getActivity() != null) {
				recordSeekBar.setMax(60);
				recordSeekBar.setProgress(elapsedSeconds);
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Background ticker that sleeps one second, rechecks the session, then posts message 1 so the
	 * UI changes run on the handler's thread. After three ticks, countdown is 57 and
	 * elapsedSeconds is 3.
	 */
	public class CountdownRunnable implements Runnable {
		final int session = recordSession;

		@Override
		public void run() {
			while (recording && session == recordSession) {
				try {
					Thread.sleep(1000L);
					if (session != recordSession) {
						break;
					}
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Uses the no-argument Handler constructor, so it is bound to the looper of the thread that
	 * constructs the fragment.
	 */
	final Handler handler = new RecordCountdownHandler(
			this);

	/**
	 * Cancel action of the recording view: hides the view and restores the player state without
	 * saving.
	 */
	@Override
	public void onCancel() {
		recording = false;
		recordingView.setVisibility(View.GONE);
		recorder.restoreSystemPlayer();
	}

	/**
	 * Confirm action, matching the end of the countdown. recording is cleared first so the tick
	 * loop can end, and then the clip is saved.
	 */
	@Override
	public void onSure() {
		recording = false;
		recorder.restoreSystemPlayer();
		recorder.saveRecording();
		recordingView.setVisibility(View.GONE);
	}
	// -----------------------audio end----------------------//


	
	// -----------------------图片上传 start----------------------//
	public void showDeleteDialog(int group, String message, int index) {
		// group selects what onChoice deletes (1 for an image, 2 for audio), and index is the grid
		// position.
		confirmDialog = new DeleteConfirmDialog(getActivity(), group, message,
				index);
		confirmDialog.setListener(this);
		confirmDialog.show();
	}

	@Override
	public void onChoice(int position, int deleteType, int index) {

		// Only position 0 acts; the delete type then picks audio or the image at index.
		switch (position) {
		case 0:
			switch (deleteType) {
			case 2:
				deleteAudio();
				break;
			case 1:
				removeImage(index);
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
	 * Deletes the file on disk, then clears path and name so that submit and toggleAudioPlayback
	 * see no clip.
	 */
	void deleteAudio() {
		FileUtils.deleteFile(audioPath);
		resetAudioView();
		audioPath = "";
		audioName = "";
	}

	/**
	 * Re-appends the placeholder when the list drops below nine and its last entry is not already
	 * the tag. Nine photos with one removed leaves eight, the tag is added, and nine cells remain.
	 * The adapter is refreshed only inside this size check.
	 */
	void removeImage(int index) {
		imagePaths.remove(index);
		if (imagePaths.size() < 9) {
			if (!imagePaths.get(imagePaths.size() - 1).contains(addPicTag)) {
				imagePaths.add(addPicTag);
			}
			imageAdapter.setPaths(imagePaths);
			imageAdapter.notifyDataSetChanged();
		}
	}

	void resetAudioView() {
		audioLayout.setVisibility(View.VISIBLE);
		audioDeleteButton.setVisibility(View.INVISIBLE);
		audioRecordImage.setImageResource(R.drawable.carclub_audio_normal);
		audioTimeText.setText("点击录音");
		audioRecordImage.setVisibility(View.VISIBLE);
		audioPlayingLayout.setVisibility(View.GONE);
	}

	void showRecordedAudioView() {
		audioLayout.setVisibility(View.VISIBLE);
		audioRecordImage.setVisibility(View.INVISIBLE);
		audioPlayingLayout.setVisibility(View.VISIBLE);
		audioDeleteButton.setVisibility(View.VISIBLE);
		audioRecordImage.setImageResource(R.drawable.carclub_audio_press);
	}

	/**
	 * Prepends the path, so the newest photo leads and the placeholder stays last. At 10 entries,
	 * index 9 is dropped. With eight photos plus the tag, adding a ninth photo removes the tag;
	 * with nine photos, the oldest one falls off. A null path shows only a toast.
	 */
	public void addImage(String path) {
		if (path != null) {
			Logger2.error("file---0000----", path + "");
			List<String> temps = new ArrayList<String>();
			temps.add(path);
			for (String url : imagePaths) {
				temps.add(url);
			}
			imagePaths.clear();
			imagePaths.addAll(temps);
			if (imagePaths.size() == 10) {
				imagePaths.remove(9);
			}
			Logger2.error("devlog--", imagePaths.size()+"");
			imageAdapter.setPaths(imagePaths);
			imageAdapter.notifyDataSetChanged();
		} else {
			Toast.makeText(getActivity(), "图片选取错误", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Refuses to send unless area, city, latitude, longitude and location text are all stored.
	 * Otherwise it queues the photos and starts uploadNext only if there is content. A
	 * pendingPaths size of 1 means only the placeholder is present.
	 */
	public void submit() {
		UserPreferences preferences = UserPreferences
				.getInstance(getActivity());
		if (TextUtils.isEmpty(preferences.getAreaCode())
				|| TextUtils.isEmpty(preferences.getCityCode())
				|| TextUtils.isEmpty(preferences.getLatitude())
				|| TextUtils.isEmpty(preferences.getLongitude())
				|| TextUtils.isEmpty(preferences.getLocation())) {
			if (getActivity() != null) {
				Toast.makeText(getActivity(), "无法获取您的位置，请开启GPS稍后重试",
						Toast.LENGTH_SHORT).show();
			}
			return;
		}
		// 以下代码是可以执行 发表动作 的逻辑
		// 先删除上次的图片地址
		uploadedUrls.clear();
		// 先上传所有图片，然后拼接音频和图片地址，调用服务器接口
		pendingPaths.clear();
		pendingPaths.addAll(imagePaths);
		switch (inputMode) {
		case MODE_VOICE:
			if (!audioPath.isEmpty() || !audioName.isEmpty() || pendingPaths.size() != 1) { // 上传语音
				// 去掉添加图片的占位项
				if (pendingPaths.get(pendingPaths.size() - 1).contains(addPicTag)) {
					pendingPaths.remove(pendingPaths.get(pendingPaths.size() - 1));
				}
				uploadNext();
			} else {
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "请添加录间或图片", Toast.LENGTH_SHORT)
							.show();
				}
			}
			break;
		case MODE_TEXT:
			// The input stays locked during the chain and is unlocked by onResult, or immediately
			// when there is nothing to send.
			textInput.setEnabled(false);
			textContent = textInput.getText().toString();
			// For example, 1200 characters become the first 1000, then trimmed, so the result can
			// be shorter.
			if (textContent.length() > 1000) { // 截断字符串
				textContent = textContent.substring(0, 1000).trim();
			}
			if (!textContent.isEmpty() || pendingPaths.size() != 1) { // 上传文字
				// 去掉添加图片的占位项
				if (pendingPaths.get(pendingPaths.size() - 1).contains(addPicTag)) {
					pendingPaths.remove(pendingPaths.get(pendingPaths.size() - 1));
				}
				uploadNext();
			} else {
				textInput.setEnabled(true);
				Toast.makeText(getActivity(), "请输入文字或添加图片", Toast.LENGTH_SHORT)
						.show();
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Runs one step of the chain. While photos remain, the head photo is uploaded. After that,
	 * voice mode uploads the clip and text mode posts the text.
	 */
	void uploadNext() {
		showLoading();
		Logger2.error("devlog---", imagePaths.size()+"");
		switch (inputMode) {
		case MODE_VOICE:
			if (pendingPaths.size() != 0) {
				uploadImage();
			} else if (!audioPath.isEmpty()) {
				File file = new File(audioPath);
				MediaUploader uploader = new MediaUploader(this);
				uploader.uploadMedia(getActivity(), audioName, file);
			}
			break;
		case MODE_TEXT:
			if (pendingPaths.size() != 0) {
				uploadImage();
			} else if (!textContent.isEmpty()) {
				postTopic("", "", textContent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Uploads only the queue head, which stays in pendingPaths until onImageUploaded removes it,
	 * so the next call picks up the following photo.
	 */
	void uploadImage() {
		if (pendingPaths.size() != 0) {
			File file = new File(pendingPaths.get(0));
			ImageUploader uploader = new ImageUploader(this);
			uploader.uploadImage(getActivity(), file);
		}
	}

	/**
	 * Sends the city id and name from preferences and the collected image URLs. The location is
	 * included only when the location switch is on.
	 */
	void postTopic(String mediaLink, String duration, String text) {
		UserPreferences pref = UserPreferences.getInstance(getActivity());
		String carCityId = pref.getCarCityId();
		String carCityName = pref.getCarCityName();
		String location = "";
		if (pref.isCarClubLocation()) {
			location = pref.getLocation();
		}
		if (canPost) {
			CarIncidentMsgTask task = new CarIncidentMsgTask(this,
					getActivity(), carCityId, mediaLink, duration,
					uploadedUrls, text, location, carCityName);
			task.execute();
			canPost = false;
		}
	}

	@Override
	public void onResult(Integer errorCode) {

		// Resets the guard before anything else, so a failed post can be retried.
		canPost = true;
		hideLoading();
		
		textInput.setEnabled(true);
		Logger2.error("", errorCode+"'");
		// Code 0 closes the hosting activity through its static instance. Any other code leaves
		// the draft in place for a retry.
		if (errorCode == 0) {
			if (getActivity() != null) {
				Toast.makeText(getActivity(), "帖子发送成功", Toast.LENGTH_SHORT).show();
			}
			if (UpCarClubSpeechActivity.instance != null) {
				UpCarClubSpeechActivity.instance.finish();
			}
		} else {
			if (getActivity() != null) {
				Toast.makeText(getActivity(), "帖子没有发送成功，请重试",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	// 上传一张图片成功后回调继续调用
	@Override
	public void onImageUploaded(Integer errorCode, String result) {

		// Only img_big is kept. On failure the chain stops and nothing is posted. When the last
		// image is done and the current mode's audio or text is empty, the post carries images only.
		if (errorCode == 0) {
			if (getActivity() != null) {
				Toast.makeText(getActivity(), "上传图片成功", Toast.LENGTH_SHORT).show();
			}
			try {
				JSONObject jData = new JSONObject(result);
				JSONObject jObject = jData.getJSONObject("data");
				String imgBig = jObject.optString("img_big");
				String imgSmall = jObject.optString("img_small");
				uploadedUrls.add(imgBig);

				// The head is removed only after parsing succeeds, so a malformed response leaves
				// the queue as it was and stops the chain.
				pendingPaths.remove(0);
				if (pendingPaths.size() == 0) {
					if (inputMode == MODE_VOICE ? audioPath.isEmpty() : textContent.isEmpty()) {
						postTopic("", "", "");
					} else {
						uploadNext();
					}
				} else {
					uploadNext();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			if (getActivity() != null) {
				Toast.makeText(getActivity(), "上传图片失败，请检查网络",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	// 上传音频成功后回调继续调用
	@Override
	public void onMediaUploaded(Integer errorCode, String result,
			String duration) {
		Logger2.error("devlog--", "请音上传回调");
		// The clip is always the last upload, so success posts straight away with the media URL,
		// the duration the uploader reports and empty text. A parse error stops the chain without
		// posting.
		if (errorCode == 0) {
			if (getActivity() != null) {
				Toast.makeText(getActivity(), "上传语音成功", Toast.LENGTH_SHORT).show();
			}
			try {
				JSONObject jData = new JSONObject(result);
				JSONObject jObject = jData.getJSONObject("data");
				String mediaUrl = jObject.optString("media");
				postTopic(mediaUrl, duration, "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			if (getActivity() != null) {
				Toast.makeText(getActivity(), "上传语音失败，请检查网络",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Called on every step of the chain, restarting the spinner each time.
	 */
	void showLoading() {
		pushLayout.setVisibility(View.VISIBLE);
		Animation operatingAnim = AnimationUtils.loadAnimation(getActivity(),
				R.anim.loading);
		pushSeekImage.setVisibility(View.VISIBLE);
		pushSeekImage.startAnimation(operatingAnim);
	}

	/**
	 * Also bound to the close image, so the user can dismiss the overlay without cancelling the
	 * upload chain.
	 */
	void hideLoading() {
		pushSeekImage.clearAnimation();
		pushLayout.setVisibility(View.GONE);
	}
	// -----------------------图片上传 end----------------------//

}
