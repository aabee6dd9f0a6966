/*
 * Starts a phone call to the detail's apply number when the view is clicked. It first logs a call
 * event with the station and activity ids, then tells the detail screen the call is starting, and
 * finally shows its call layout.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.utils.event.EventLogReporter;

import java.util.ArrayList;
import java.util.List;

class CallPhoneClickListener implements View.OnClickListener {
	final TsActDetailActivity activity;

	CallPhoneClickListener(TsActDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		String applyPhone = this.activity.detail.getApply_phone();
		// TextUtils.isEmpty treats null and empty alike, so a missing number skips the event, the
		// call and the layout change.
		if (!TextUtils.isEmpty(applyPhone)) {			
			List<String> list = new ArrayList<String>();
			list.add(activity.stationId);
			list.add(activity.activityId);
			// 26: activity call event type
			EventLogReporter.getInstance(activity).reportEventWithList(EventLogReporter.EVENT_PHONE_CALL, list);
			
			this.activity.onCallStart();
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ applyPhone));
			this.activity.startActivity(intent);
			this.activity.callLayout.setVisibility(View.VISIBLE);
		}
	}
}
