/*
 * Handles a click on the activity-detail screen by logging an analytics event and then opening the
 * member-benefits screen for the hosting activity's member parameter.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.activity;

import android.content.Intent;
import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.analytics.AnalyticsEvents;
import cn.dorlavik.tingshuo.android.mobile.ui.member.MemberBenefitsActivity;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class MemberClickListener implements View.OnClickListener{
	final TsActDetailActivity activity;

	MemberClickListener(TsActDetailActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		HashMap<String, String> params = AnalyticsEvents.buildStationActivityParams(null, null);
		MobclickAgent.onEvent(activity, "activity_detail_go_member", params);
		// The activity's memberParam is read at click time, not when the listener is built, and 1
		// and 0 are always passed as fixed values.
		Intent intent = MemberBenefitsActivity.createIntent(activity,
                activity.memberParam, 1, 0);
        activity.startActivity(intent);
    }
}
