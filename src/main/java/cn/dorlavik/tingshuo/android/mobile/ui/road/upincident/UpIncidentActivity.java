/*
 * Collects a road incident report (a sub-type, free text of up to 200 characters, one photo, one
 * voice recording, or a traffic level for type 3) and sends it to the server. Sub-types arrive
 * from UserSubTypeTask in onSubTypesLoaded and are split into pages of eight for the ViewPager;
 * selectSubType switches the form between the text/media layout and the traffic layout. On send,
 * submit runs an asynchronous chain: ImageUploader, then MediaUploader, then TrafficReportTask,
 * each started from the previous one's callback. The chain passes state through the fields
 * photoUrl, description and canSubmit. A background RecordingTimer posts one-second ticks to the
 * handler while the recording overlay is open.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road.upincident;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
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
import cn.dorlavik.tingshuo.android.mobile.task.upload.ImageUploader;
import cn.dorlavik.tingshuo.android.mobile.task.upload.MediaUploader;
import cn.dorlavik.tingshuo.android.mobile.task.upload.TrafficReportTask;
import cn.dorlavik.tingshuo.android.mobile.task.subscription.UserSubTypeTask;
import cn.dorlavik.tingshuo.android.mobile.ui.road.incident.IncidentAuditActivity;
import cn.dorlavik.tingshuo.android.mobile.utils.BitmapUtils;
import cn.dorlavik.tingshuo.android.mobile.utils.FileUtils;
import cn.dorlavik.tingshuo.util.Logger2;
import cn.dorlavik.tingshuo.android.mobile.utils.NetworkUtils;
import cn.dorlavik.tingshuo.android.mobile.utils.PreferenceHelper;
import cn.dorlavik.tingshuo.android.mobile.utils.StringUtils;
import cn.dorlavik.tingshuo.android.mobile.utils.UserPreferences;
import cn.dorlavik.tingshuo.android.mobile.view.PhotoPicker;
import cn.dorlavik.tingshuo.android.mobile.view.dialog.DeleteConfirmDialog;
import cn.dorlavik.tingshuo.android.mobile.widget.MapRecordingView;
import cn.dorlavik.tingshuo.android.mobile.widget.RecodingFailureView;
import cn.dorlavik.tingshuo.android.mobile.widget.XWEditText;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.activity.RoboFragmentActivity;
import roboguice.inject.InjectView;

public class UpIncidentActivity extends RoboFragmentActivity implements
		android.view.View.OnClickListener,
		UserSubTypeTask.UserSubTypeListener,
		MediaUploader.MediaUploadListener,
		ImageUploader.ImageUploadListener,
		TrafficReportTask.TrafficReportListener,
		DeleteConfirmDialog.ChoiceListener,
		MapRecordingView.ActionListener {

	/**
	 * Set in onCreate and cleared in onDestroy only when it still points at this activity, so
	 * destroying an older instance cannot null out a newer one.
	 */
	public static UpIncidentActivity instance = null;
	int auditCount;
	XWEditText contentEditText;
	RelativeLayout contentLayout;
	TextView locationText;
	LinearLayout locationLayout;
	TextView numberText;
	ImageView backImage;
	TextView moreText;
	TextView titleText;
	ImageView cameraImage;
	LinearLayout editLayout;
	ImageView subTypeImage;
	ImageView photoDeleteImage;
	ImageView recordDeleteImage;
	ImageView speakImage;
	LinearLayout speakLayout;
	TextView speakTimeText;
	RecodingFailureView failureView;
	ImageView speakAnimationImage;

	LinearLayout trafficLayout;
	LinearLayout congestionLayout;
	ImageView congestionImage;
	TextView congestionText;
	LinearLayout slowLayout;
	ImageView slowImage;
	TextView slowText;
	LinearLayout unobstructedLayout;
	ImageView unobstructedImage;
	TextView unobstructedText;
	Button sendButton;
	RelativeLayout pushLayout;
	ImageView pushCloseImage;
	ImageView pushSeekImage;
	MapRecordingView recordingView;
	@InjectView(R.id.time)
	TextView timeText;
	@InjectView(R.id.map_recroding_seekbar)
	SeekBar recordingSeekBar;
	/**
	 * Loop condition of RecordingTimer, which reads it from its own thread; clearing it ends the
	 * tick loop.
	 */
	boolean recording;
	PhotoPicker photoPicker;
	String photoPath;
	/**
	 * Stays empty until an image upload succeeds, then holds the server URL; submit checks it so a
	 * retry does not upload the same image twice.
	 */
	String photoUrl = "";
	volatile Thread timerThread;
	String speechPath;
	String speechName;
	String description;
	ViewPager viewPager;
	int pageIndex;
	DisplayImageOptions imageOptions;
	LinearLayout headPositionLayout;
	/**
	 * The chosen sub-type's id, sent as the first argument of the report; incidentType below is
	 * that sub-type's category, where 3 selects the traffic-level form.
	 */
	int typeId;
	DeleteConfirmDialog confirmDialog;
	VoicePlayer audioPlayer;
	String photoDeletePrompt = "是否删除该照片";
	String recordDeletePrompt = "是否删除该录音";
	/**
	 * Lets only one TrafficReportTask run at a time: reportIncident sets it false, and
	 * onTrafficReported sets it back to true on success and on failure.
	 */
	boolean canSubmit = true;
	/**
	 * Countdown shown in timeText; startRecording resets it to 60 and recordingElapsed to 0,
	 * matching the seek bar maximum of 60 set in updateRecordingProgress.
	 */
	int remainingSeconds = 60;
	int recordingElapsed = 0;
	VoiceRecorder recorder;
	List<SubType> subTypes = new ArrayList<SubType>();
	int incidentType = 0;
	/**
	 * Set to "1", "2" or "3" by the three select methods and always sent as the last report
	 * argument; while it is empty, a form whose incidentType is 0 cannot be submitted.
	 */
	String typeCode = "";
	final Handler handler = new UpIncidentHandler(this);

	/**
	 * Builds the launch intent; onCreate reads both extras back with a default of 0.
	 */
	public static Intent createIntent(Context context, int auditCount,
			int typeId) {
		Intent intent = new Intent(context, UpIncidentActivity.class);
		intent.putExtra("audit_count", auditCount);
		intent.putExtra("type_id", typeId);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.up_incident_layout);
		instance = this;
		auditCount = getIntent().getIntExtra("audit_count", 0);
		// The same "type_id" extra fills both typeId and incidentType; a nonzero value makes
		// initListeners lay out the form at once and stops setupSubTypePages from picking the
		// first sub-type as the default.
		typeId = getIntent().getIntExtra("type_id", 0);
		incidentType = getIntent().getIntExtra("type_id", 0);
		photoPicker = new PhotoPicker(this);
		// Restores the photo picker state written by onSaveInstanceState, so a photo being picked
		// is not lost when the activity is recreated.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey("photoPath")) {
			photoPicker.setPhotoPath(savedInstanceState.getString("photoPath"));
			photoPicker.setPhotoList(savedInstanceState
					.getStringArrayList("photoList"));
		}
		initViews();
		initListeners();
		loadSubTypes();
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
		audioPlayer = new VoicePlayer(this);
		audioPlayer.setListener(new RecordAnimStopListener(this));
	}

	@Override
	protected void onDestroy() {
		if (instance == this)
			instance = null;
		if (recording && recorder != null)
			recorder.restoreSystemPlayer();
		recording = false;
		audioPlayer.stop();
		// Drops pending timer ticks so none reaches the handler after the views are torn down.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * 初始化view
	 */
	void initViews() {
		titleText = (TextView) findViewById(R.id.station_title);
		moreText = (TextView) findViewById(R.id.btn_more);
		backImage = (ImageView) findViewById(R.id.btn_back);
		numberText = (TextView) findViewById(R.id.number);
		locationText = (TextView) findViewById(R.id.up_location);
		locationLayout = (LinearLayout) findViewById(R.id.up_location_layout);
		contentLayout = (RelativeLayout) findViewById(R.id.relativeLayout1);
		contentEditText = (XWEditText) findViewById(R.id.up_edittext);
		editLayout = (LinearLayout) findViewById(R.id.up_edittext_layout);
		subTypeImage = (ImageView) findViewById(R.id.sub_type_small_image);
		cameraImage = (ImageView) findViewById(R.id.camera_iamge);
		photoDeleteImage = (ImageView) findViewById(R.id.incident_photo_delete);
		recordDeleteImage = (ImageView) findViewById(R.id.incident_record_delete);
		failureView = (RecodingFailureView) findViewById(R.id.recoding_failure_view);
		speakTimeText = (TextView) findViewById(R.id.speak_time);
		speakImage = (ImageView) findViewById(R.id.speak_iamge);
		speakLayout = (LinearLayout) findViewById(R.id.up_speak_layout);
		speakAnimationImage = (ImageView) findViewById(R.id.up_speak_animation);
		trafficLayout = (LinearLayout) findViewById(R.id.up_traffic_relative);
		congestionLayout = (LinearLayout) findViewById(R.id.congestion_linear);
		congestionImage = (ImageView) findViewById(R.id.congestion_image);
		congestionText = (TextView) findViewById(R.id.congestion_text);
		slowLayout = (LinearLayout) findViewById(R.id.slow_linear);
		slowImage = (ImageView) findViewById(R.id.slow_image);
		slowText = (TextView) findViewById(R.id.slow_text);
		unobstructedLayout = (LinearLayout) findViewById(R.id.unobstructed_linear);
		unobstructedImage = (ImageView) findViewById(R.id.unobstructed_image);
		unobstructedText = (TextView) findViewById(R.id.unobstructed_text);
		sendButton = (Button) findViewById(R.id.send_btn);
		pushLayout = (RelativeLayout) findViewById(R.id.push_rela);
		pushCloseImage = (ImageView) findViewById(R.id.push_close_image);
		pushSeekImage = (ImageView) findViewById(R.id.push_seek);
		recordingView = (MapRecordingView) findViewById(R.id.recoding_view);
		timeText = (TextView) findViewById(R.id.time);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		headPositionLayout = (LinearLayout) findViewById(R.id.home_head_position);
	}

	/**
	 * 初始化事件
	 */
	private void initListeners() {
		titleText.setText("路上吐嘈");
		backImage.setOnClickListener(this);
		moreText.setVisibility(View.GONE);
		pushCloseImage.setOnClickListener(this);
		UserPreferences preferences = UserPreferences
				.getInstance(getApplication());
		// The location row appears only when a location has been stored; submit refuses to send
		// without one.
		if (TextUtils.isEmpty(preferences.getLocation()))
			locationLayout.setVisibility(View.GONE);
		else {
			locationLayout.setVisibility(View.VISIBLE);
			locationText.setText(preferences.getLocation());
		}
		numberText.setVisibility(View.INVISIBLE);
		contentEditText.addTextChangedListener(new TextChangeListener(this));
		cameraImage.setOnClickListener(this);
		photoDeleteImage.setOnClickListener(this);
		speakImage.setOnClickListener(this);
		recordDeleteImage.setOnClickListener(this);
		speakLayout.setOnClickListener(this);
		congestionLayout.setOnClickListener(this);
		slowLayout.setOnClickListener(this);
		unobstructedLayout.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		recordingView.setActionListener(this);
		// A type passed in the intent is applied now, before any sub-types have loaded.
		if (incidentType != 0)
			updateTypeLayout();
	}

	/**
	 * 加载所有子类型
	 */
	void loadSubTypes() {
		// Sub-types are requested only when a network is connected; otherwise no pages are built
		// and the form keeps the type from the intent.
		boolean isNetworkConnected = NetworkUtils
				.isNetworkConnected(getApplication());
		if (isNetworkConnected) {
			new UserSubTypeTask(this, getApplication()).execute();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved only when the picker has a path, which matches the containsKey check in onCreate.
		if (!StringUtils.isEmpty(photoPicker.getPhotoPath())) {
			outState.putString("photoPath", photoPicker.getPhotoPath());
			outState.putStringArrayList("photoList",
					photoPicker.getPhotoList());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back removes the temporary speech file before anything else, even when it only
			// closes the recording overlay.
			if (!TextUtils.isEmpty(speechName)) {
				FileUtils.deleteFile(speechName);
			}
			// With the recording overlay open, Back closes it and gives audio focus back without
			// leaving the screen; returning true consumes the key.
			if (recordingView.getVisibility() == View.VISIBLE) {
				recordingView.setVisibility(View.GONE);
				recorder.restoreSystemPlayer();
				recording = false;
				return true;
			}
			if (!TextUtils.isEmpty(photoPath)) {
				FileUtils.deleteFile(photoPath);
			}
			// Leaving the screen also removes the unsent photo file; false is returned, and
			// super.onKeyDown is never called.
			finish();
		}
		return false;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_more:
			startActivity(new Intent(UpIncidentActivity.this,
					IncidentAuditActivity.class));
			break;
		case R.id.camera_iamge:
			// Only one photo is allowed; the user must delete the current one before choosing
			// another.
			if (TextUtils.isEmpty(photoPath))
				photoPicker.showChoice();
			else
				Toast.makeText(this, "已有图片", Toast.LENGTH_SHORT).show();
			break;
		case R.id.incident_photo_delete:
			confirmDialog = new DeleteConfirmDialog(this, 1,
					photoDeletePrompt, 0);
			confirmDialog.setListener(this);
			confirmDialog.show();
			break;
		case R.id.speak_iamge:
			// Recording starts only while no speech file exists; a second recording needs the
			// first one deleted.
			if (TextUtils.isEmpty(speechPath))
				startRecording();
			break;
		case R.id.incident_record_delete:
			confirmDialog = new DeleteConfirmDialog(this, 2,
					recordDeletePrompt, 0);
			confirmDialog.setListener(this);
			confirmDialog.show();
			break;
		case R.id.up_speak_layout:
			if (!TextUtils.isEmpty(speechPath))
				if (audioPlayer.restoreSystemPlayer()) {
					audioPlayer.stop();
					Drawable drawable = speakAnimationImage
							.getDrawable();
					if (drawable instanceof AnimationDrawable) {
						((AnimationDrawable) drawable).stop();
					}
					break;
				} else {
					audioPlayer.playLocal(speechPath);
					speakAnimationImage
							.setImageResource(R.anim.play_green_animation);
					((AnimationDrawable) speakAnimationImage.getDrawable())
							.start();
				}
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
		case R.id.push_close_image:
			hideLoading();
			break;
		case R.id.send_btn:
			submit();
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the overlay and spinning image that cover the form during uploads; the close image and
	 * every failure path call hideLoading.
	 */
	void showLoading() {
		pushLayout.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.loading);
		pushSeekImage.setVisibility(View.VISIBLE);
		pushSeekImage.startAnimation(animation);
	}

	void hideLoading() {
		pushSeekImage.clearAnimation();
		pushLayout.setVisibility(View.GONE);
	}

	void enableSendButton() {
		sendButton.setBackgroundResource(R.drawable.btn_green_selector);
		sendButton.setTextColor(getResources().getColor(R.color.white));
	}

	void disableSendButton() {
		sendButton.setTextColor(getResources().getColor(R.color.black));
		sendButton.setBackgroundResource(R.drawable.btn_white);
	}

	/**
	 * Each of the three select methods marks one option, greys the other two and sets typeCode to
	 * "1", "2" or "3".
	 */
	void selectCongestion() {
		congestionImage.setSelected(true);
		congestionText.setTextColor(getResources().getColor(R.color.black));
		slowImage.setSelected(false);
		slowText.setTextColor(getResources().getColor(R.color.grey));
		unobstructedImage.setSelected(false);
		unobstructedText.setTextColor(getResources().getColor(R.color.grey));
		typeCode = "1";
	}

	void selectSlow() {
		congestionImage.setSelected(false);
		congestionText.setTextColor(getResources().getColor(R.color.grey));
		slowImage.setSelected(true);
		slowText.setTextColor(getResources().getColor(R.color.black));
		unobstructedImage.setSelected(false);
		unobstructedText.setTextColor(getResources().getColor(R.color.grey));
		typeCode = "2";
	}

	void selectUnobstructed() {
		congestionImage.setSelected(false);
		congestionText.setTextColor(getResources().getColor(R.color.grey));
		slowImage.setSelected(false);
		slowText.setTextColor(getResources().getColor(R.color.grey));
		unobstructedImage.setSelected(true);
		unobstructedText.setTextColor(getResources().getColor(R.color.black));
		typeCode = "3";
	}

	void showPhoto(String path) {
		if (path != null) {
			photoPath = path;
			Logger2.error("pic---file", photoPath);
			// The image is decoded at a sample size fitted to the screen, so a full-resolution
			// camera image is never held in memory.
			Bitmap img = BitmapUtils.decodeSampledBitmap(path, getWindowManager()
					.getDefaultDisplay().getWidth(), getWindowManager()
					.getDefaultDisplay().getHeight());
			cameraImage.setImageBitmap(img);
			photoDeleteImage.setVisibility(View.VISIBLE);
			refreshSendButton();
		} else {
			Toast.makeText(this, "图片选取错误", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Clearing photoUrl as well as photoPath means a new photo is uploaded again on the next
	 * submit.
	 */
	void removePhoto() {
		FileUtils.deleteFile(photoPath);
		photoPath = "";
		photoUrl = "";
		cameraImage.setImageResource(R.drawable.up_incidentcamera_selector);
		photoDeleteImage.setVisibility(View.GONE);
		refreshSendButton();
	}

	void removeRecording() {
		FileUtils.deleteFile(speechPath);
		speakImage.setVisibility(View.VISIBLE);
		speakLayout.setVisibility(View.GONE);
		speakAnimationImage.setVisibility(View.GONE);
		recordDeleteImage.setVisibility(View.GONE);
		speechPath = "";
		speechName = "";
		speakTimeText.setText("");
		refreshSendButton();
		audioPlayer.stop();
	}

	/**
	 * Changes only the button's look: any of speech, photo or text makes it green. submit is
	 * called on every click whatever the look.
	 */
	void refreshSendButton() {
		if (TextUtils.isEmpty(speechPath) && TextUtils.isEmpty(speechName)
				&& TextUtils.isEmpty(photoPath)
				&& TextUtils.isEmpty(contentEditText.getText()))
			disableSendButton();
		else
			enableSendButton();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Request 2 resolves the path from the returned Intent's data URI; request 1 resolves
			// it with null and shows the photo only if a path came back. Other results and
			// cancelled picks are ignored.
			case 2:
				showPhoto(photoPicker.resolvePhotoPath(requestCode, data.getData()));
				break;
			case 1:
				String string = photoPicker.resolvePhotoPath(requestCode, null);
				if (!TextUtils.isEmpty(string))
					showPhoto(string);
				break;
			default:
				break;
			}
		}
	}

	void startRecording() {
		if (recorder == null) {
			recorder = new VoiceRecorder(this);
			recorder.setListener(new RecordCountdownListener(this));
		}
		// The visibility check keeps a second tap from starting another timer while the overlay is
		// already open.
		if (recordingView.getVisibility() == View.GONE) {
			recorder.saveAndStopSystemPlayer();
			recordingView.setVisibility(View.VISIBLE);
			recording = true;
			remainingSeconds = 60;
			recordingElapsed = 0;
			timeText.setText("剩余 " + remainingSeconds);
			// Assigning timerThread before start lets an older timer thread see that it is no
			// longer current and stop.
			timerThread = new Thread(new RecordingTimer());
			timerThread.start();
		}
	}

	/**
	 * Posts a what = 1 message to the handler every second while recording is true and this is
	 * still the current timer thread. Because the
	 * check comes before the sleep, one more tick can be posted after recording is set to false.
	 * Exceptions are swallowed and the loop keeps going.
	 */
	public class RecordingTimer implements Runnable {
		@Override
		public void run() {
			while (recording) {
				try {
					Thread.sleep(1000);
					if (Thread.currentThread() != timerThread)
						break;
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				} catch (Exception e) {
					continue;
				}
			}
		}
	}

	/**
	 * Mirrors recordingElapsed on a 0–60 seek bar; errors are swallowed so a late tick cannot
	 * crash the screen.
	 */
	public void updateRecordingProgress() {
		try {
			if (getApplication() != null) {
				recordingSeekBar.setMax(60);
				recordingSeekBar.setProgress(recordingElapsed);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onCancel() {
		recording = false;
		recordingView.setVisibility(View.GONE);
		refreshSendButton();
		recorder.restoreSystemPlayer();
	}

	@Override
	public void onSure() {
		recordDeleteImage.setVisibility(View.VISIBLE);
		recording = false;
		recorder.restoreSystemPlayer();
		recorder.saveRecording();
		recordingView.setVisibility(View.GONE);
	}

	@Override
	public void onImageUploaded(Integer action, String data) {
		if (action.intValue() == 0) {
			Toast.makeText(this, "上传图片成功", Toast.LENGTH_SHORT).show();
			JSONObject obj = null;
			try {
				// Expects a response shaped like {"data":{"img_big":...}}; a missing field gives
				// an empty URL, while malformed JSON goes to the catch below.
				obj = new JSONObject(data).getJSONObject("data");
				String imgBig = obj.optString("img_big");
				obj.optString("img_small");
				// From here on, photoUrl holds the server's image URL; photoPath keeps the local path.
				// onMediaUploaded passes it on as the image of the report.
				photoUrl = imgBig;
				// With a recording present the chain goes on to the media upload, whose callback
				// sends the report; otherwise the report is sent now with the image URL and the
				// text.
				if (!TextUtils.isEmpty(speechName)
						&& !TextUtils.isEmpty(speechPath)) {
					File speech = new File(speechPath);
					new MediaUploader(this).uploadMedia(this,
							speechName, speech);
				} else
					reportIncident("", "", photoUrl, description);
			} catch (JSONException e) {
				e.printStackTrace();
				hideLoading();
				contentEditText.setEnabled(true);
				Toast.makeText(this, "上传图片失败，请检查网络", Toast.LENGTH_SHORT).show();
			}
		} else {
			hideLoading();
			Toast.makeText(this, "上传图片失败，请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onMediaUploaded(Integer action, String data, String mediaName) {
		if (action.intValue() == 0) {
			Toast.makeText(this, "上传语音成功", Toast.LENGTH_SHORT).show();
			JSONObject obj = null;
			try {
				// The media URL is read from data.media; mediaName from the uploader becomes the
				// speech name in the report.
				obj = new JSONObject(data).getJSONObject("data");
				String url = obj.optString("media");
				// photoUrl is the uploaded image URL if an image went first, or empty if there
				// was no photo.
				reportIncident(url, mediaName, photoUrl, description);
			} catch (JSONException e) {
				e.printStackTrace();
				hideLoading();
				contentEditText.setEnabled(true);
				Toast.makeText(this, "上传语音失败，请检查网络", Toast.LENGTH_SHORT).show();
			}
		} else {
			hideLoading();
			Toast.makeText(this, "上传语音失败，请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onSubTypesLoaded(Integer action, List<SubType> data) {
		// Only a successful, non-empty result replaces the list and rebuilds the pages.
		if (action == 0 && !data.isEmpty() && data != null) {
			for (SubType subType : data) {
				// At most one type-0 entry is removed; breaking right away also avoids continuing
				// a for-each loop over a list that was just changed.
				if (subType.getType() == 0) {
					data.remove(subType);
					break;
				}
			}
			subTypes = data;
			setupSubTypePages();
		}
	}

	/**
	 * 上报路况的回调方法
	 */
	@Override
	public void onTrafficReported(Integer action, RoadInfo msg) {
		hideLoading();
		contentEditText.setEnabled(true);
		if (action.intValue() == 0) {
			Toast.makeText(UpIncidentActivity.this, "上报路况成功",
					Toast.LENGTH_SHORT).show();
			PreferenceHelper pref = new PreferenceHelper(this);
			Gson gson = new Gson();
			pref.putString("up_incident", gson.toJson(msg));
			finish();
		} else {
			Toast.makeText(UpIncidentActivity.this, "上报路况没有成功，请重试",
					Toast.LENGTH_SHORT).show();
		}
		canSubmit = true;
	}

	/**
	 * Checks run in order: location, then type, then content. Text longer than 200 characters is
	 * cut; for example, 250 characters become the first 200 with edge spaces trimmed.
	 */
	void submit() {
		UserPreferences pref = UserPreferences
				.getInstance(getApplication());
		if (!TextUtils.isEmpty(pref.getAreaCode())
				&& !TextUtils.isEmpty(pref.getCityCode())
				&& !TextUtils.isEmpty(pref.getLatitude())
				&& !TextUtils.isEmpty(pref.getLongitude())
				&& !TextUtils.isEmpty(pref.getLocation())) {
			description = contentEditText.getText().toString();
			if (description.length() > 200)
				description = description.substring(0, 200).trim();
			// A type counts as chosen when the intent or a sub-type gave a nonzero incidentType,
			// or a traffic level set typeCode.
			if (incidentType != 0 || !TextUtils.isEmpty(typeCode)) {
				// Traffic-level reports skip uploads and send only typeCode, with empty speech,
				// image and text.
				if (incidentType == 3) {
					if (!TextUtils.isEmpty(typeCode)) {
						reportIncident("", "", "", "");
					} else
						hideLoading();
				} else {
					contentEditText.setEnabled(false);
					showLoading();
					// An image uploaded by an earlier try is not sent again: the uploader
					// deletes the local file after success, and photoUrl already holds its URL.
					if (!TextUtils.isEmpty(photoPath) && TextUtils.isEmpty(photoUrl)) {
						File image = new File(photoPath);
						new ImageUploader(this).uploadImage(this,
								image);
					} else if (!TextUtils.isEmpty(speechName)
							&& !TextUtils.isEmpty(speechPath)) {
						File speech = new File(speechPath);
						new MediaUploader(this).uploadMedia(this,
								speechName, speech);
					} else if (!TextUtils.isEmpty(photoUrl) || !TextUtils.isEmpty(description)) {
						reportIncident("", "", photoUrl, description);
					} else {
						contentEditText.setEnabled(true);
						hideLoading();
						Toast.makeText(UpIncidentActivity.this, "请输入内容",
								Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				Toast.makeText(UpIncidentActivity.this, "请选择类型",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "无法获取您的位置，请开启GPS稍后重试",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 上报路况，参数顺序：类型id，城市代码cityCode，区域代码areaCode，media路径url，name名字，
	 * image图片路径img，内容text，经度，纬度，位置，路况类型
	 */
	void reportIncident(String speechUrl, String speechName, String imageUrl,
			String text) {
		Logger2.error("sampleuser---", "upIncident---上报路况");
		UserPreferences pref = UserPreferences
				.getInstance(UpIncidentActivity.this);
		String cityCode = pref.getCityCode();
		String longitude = pref.getLongitude();
		String latitude = pref.getLatitude();
		String location = pref.getLocation();
		String areaCode = pref.getAreaCode();
		// Further calls while a report is running are dropped silently.
		if (canSubmit) {
			new TrafficReportTask(this, getApplication()).execute(
					String.valueOf(typeId), cityCode, areaCode, speechUrl,
					speechName, imageUrl, text, longitude, latitude, location,
					typeCode);
			canSubmit = false;
		}
	}

	void setupSubTypePages() {
		if (subTypes != null) {
			// With no type given yet, the first sub-type becomes the default and the layout
			// switches to match it.
			if (incidentType == 0) {
				incidentType = subTypes.get(0).getType();
				typeId = subTypes.get(0).getId();
				updateTypeLayout();
			}
			// Pages hold eight items each, so 17 sub-types give ceil(17/8.0) = 3 pages covering
			// indexes 0–7, 8–15 and 16.
			int totalPage = (int) Math.ceil(subTypes.size() / 8.0);
			ArrayList<Fragment> fragments = new ArrayList<Fragment>();
			for (int i = 0; i < totalPage; i++) {
				List<SubType> items = subTypes.subList(i * 8,
						Math.min((i + 1) * 8, subTypes.size()));
				// The local list shadows the field and copies the subList view, so each fragment
				// gets its own list rather than a view into the shared one.
				List<SubType> subTypes = new ArrayList<SubType>();
				for (SubType subType : items) {
					if (typeId == subType.getId()) {
						titleText.setText(subType.getName());
					}
				}
				subTypes.addAll(items);
				fragments.add(SubTypeFragment.newInstance(subTypes, 8, typeId,
						SubTypeFragment.TARGET_UP_INCIDENT));
				for (SubType subType : items) {
					if (subType.getId() == typeId) {
						DisplayImageOptions options = new DisplayImageOptions.Builder()
								.showImageOnLoading(R.drawable.sub_type_small_detail)
								.showImageForEmptyUri(R.drawable.sub_type_small_detail).showImageOnFail(R.drawable.sub_type_small_detail).cacheInMemory(true).cacheOnDisk(true)
								.build();
						ImageLoader.getInstance().displayImage(
								subType.getIcon_small(), subTypeImage, options);
					}
				}
			}
			// The adapter is rebuilt from scratch each time, so calling this again replaces all
			// pages.
			viewPager.setAdapter(new IncidentPagerAdapter(
					getSupportFragmentManager(), fragments));
		}

	}

	/**
	 * Public so the sub-type pages can report a pick; it updates the title, the small icon and the
	 * form layout.
	 */
	public void selectSubType(SubType subType) {
		incidentType = subType.getType();
		typeId = subType.getId();
		titleText.setText(subType.getName());
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.sub_type_small_detail)
				.showImageForEmptyUri(R.drawable.sub_type_small_detail).showImageOnFail(R.drawable.sub_type_small_detail).cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoader.getInstance().displayImage(
				subType.getIcon_small(), subTypeImage, options);
		updateTypeLayout();
	}

	void updateTypeLayout() {
		// Type 3 swaps the text and media area for the traffic levels, preselects congestion and
		// shows the send button enabled, since a level is always chosen.
		if (incidentType == 3) {
			trafficLayout.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.INVISIBLE);
			selectCongestion();
			enableSendButton();
		} else {
			trafficLayout.setVisibility(View.INVISIBLE);
			contentLayout.setVisibility(View.VISIBLE);
			refreshSendButton();
		}
	}

	@Override
	public void onChoice(int action, int index, int value) {
		// Only action 0 removes anything; index 1 removes the photo and 2 the recording, the same
		// numbers onClick gives the two dialogs it creates.
		switch (action) {
		case 0:
			switch (index) {
			case 1:
				removePhoto();
				return;
			case 2:
				removeRecording();
				return;
			default:
				return;
			}
		default:
			break;
		}
	}
}
