/*
 * Routes the title bar's send button and picture results to whichever ViewPager page is on screen.
 * Both sides are reached through static instance fields: this class sets its own, and calls
 * SpeechFragment.instance or UpIncidentFragment.instance by the pager's current item.
 * PhotoPicker's pending photo path and list are saved with the instance state, so a camera result
 * can still be resolved after the screen is recreated.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.carclub;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.ui.road.upincident.IncidentPagerAdapter;
import cn.dorlavik.tingshuo.android.mobile.utils.StringUtils;
import cn.dorlavik.tingshuo.android.mobile.view.PhotoPicker;

import java.util.ArrayList;

import roboguice.activity.RoboFragmentActivity;
import roboguice.inject.InjectView;

/**
 * Car club posting screen: page 0 posts a topic (SpeechFragment), page 1 reports the road
 * (UpIncidentFragment). The title bar's send button submits the page on screen; photos picked
 * through photoPicker go to that page too.
 */
public class UpCarClubSpeechActivity extends RoboFragmentActivity implements View.OnClickListener {

	/**
	 * The pages reach their host through this; set in onCreate, cleared in onDestroy.
	 */
	public static UpCarClubSpeechActivity instance = null;

	@InjectView(R.id.btn_back)
	ImageView backButton;

	@InjectView(R.id.station_title)
	TextView titleView;

	@InjectView(R.id.btn_more)
	TextView sendButton;

	@InjectView(R.id.carclub_viewpager)
	ViewPager viewPager;

	PhotoPicker photoPicker;

	ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.up_carclub_speech_layout);
		instance = this;
		photoPicker = new PhotoPicker(this);
		// Restores only when a path was saved; onSaveInstanceState writes both keys together, and
		// only for a non-empty path.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey("photoPath")) {
			photoPicker.setPhotoPath(savedInstanceState.getString("photoPath"));
			photoPicker.setPhotoList(savedInstanceState
					.getStringArrayList("photoList"));
		}
		titleView.setText("车友圈");
		sendButton.setText("发送");
		sendButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);

		fragments.add(new SpeechFragment());
		fragments.add(new UpIncidentFragment());
		// The order of adding sets the page index (0 speech, 1 incident), and onClick and
		// onActivityResult both rely on it.
		viewPager.setAdapter(new IncidentPagerAdapter(getSupportFragmentManager(), fragments));
		viewPager.setOnPageChangeListener(new SpeechPageChangeListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared only while it still points here, so a newer screen that was created before this
		// one is destroyed keeps its reference.
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// With no pending photo path nothing is saved, and onCreate then skips restoring.
		if (!StringUtils.isEmpty(photoPicker.getPhotoPath())) {
			outState.putString("photoPath", photoPicker.getPhotoPath());
			outState.putStringArrayList("photoList", photoPicker.getPhotoList());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_more:
			if (viewPager.getCurrentItem() == 0) {
				SpeechFragment.instance.submit();
			} else {
				UpIncidentFragment.instance.submitIncident();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Request code 1 is the camera, 2 the gallery (see PhotoPicker); the photo goes to the page on
	 * screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks change nothing.
		if (resultCode == RESULT_OK) {
			String path = null;
			switch (requestCode) {
			case 1:
				// Camera result: the picker already knows where it wrote the photo, so no Uri is
				// passed.
				path = photoPicker.resolvePhotoPath(requestCode, null);
				break;
			case 2:
				// Gallery result: the chosen image's Uri comes in the returned intent.
				path = photoPicker.resolvePhotoPath(requestCode, data.getData());
				break;
			default:
				// Other request codes leave both pages untouched.
				return;
			}
			// Uses the same page-index rule as the send button.
			if (viewPager.getCurrentItem() == 0) {
				SpeechFragment.instance.addImage(path);
			} else {
				UpIncidentFragment.instance.showPhoto(path);
			}
		}
	}
}
