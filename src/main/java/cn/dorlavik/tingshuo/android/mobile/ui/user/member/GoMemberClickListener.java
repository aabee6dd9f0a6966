/*
 * Click handler that leaves the web page for the station's main screen. It starts MainTabActivity
 * with the activity's stationId on the radio tab, then finishes the static UserInfoActivity
 * instance if one is set, and finally the web activity.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.member;

import android.content.Intent;
import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.ui.system.MainTabActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.user.info.UserInfoActivity;

class GoMemberClickListener implements View.OnClickListener {
	final MemberWebActivity webActivity;

	GoMemberClickListener(MemberWebActivity webActivity) {
		this.webActivity = webActivity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = MainTabActivity.createIntentWithIds(webActivity, webActivity.stationId,
				"radio", 0);
		webActivity.startActivity(intent);
		if(UserInfoActivity.instance != null){
			UserInfoActivity.instance.finish();
		}
		webActivity.finish();
		
	}

}
