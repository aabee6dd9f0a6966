/*
 * Reacts to taps on the fragment's photo grid, where only the last cell matters. If the list holds
 * fewer than 10 entries and that cell is the add-picture placeholder, it opens the activity's
 * photo picker and logs an analytics event. At 10 or more entries it shows a toast instead.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.carclub;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import cn.dorlavik.tingshuo.android.mobile.analytics.AnalyticsEvents;

class AddPicItemClickListener implements AdapterView.OnItemClickListener {
	final SpeechFragment fragment;

	AddPicItemClickListener(SpeechFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position is zero-based, so this matches only the last cell.
		if ((position + 1) == fragment.imagePaths.size()) {
			if (fragment.imagePaths.size() < 10) {
				if (fragment.imagePaths.get(position).contains(
						SpeechFragment.addPicTag)) {
					UpCarClubSpeechActivity.instance.photoPicker.showChoice();
					HashMap<String, String> data = null;
					data = AnalyticsEvents
							.buildStationActivityParams(null, null);
					MobclickAgent.onEvent(fragment.getActivity(),
							"car_incident_add_pic", data);
				}
			} else {
				if (fragment.getActivity() != null) {
					Toast.makeText(fragment.getActivity(), "已有图片",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
