/*
 * Closes the station incident panel, first stopping speech and the broadcast animation so audio
 * does not continue after the panel disappears.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road.panel;

import android.view.View;

/**
 *标志站点窗口点击 关闭图标响应事件
 */
class CloseClickListener implements View.OnClickListener {
    final StationIncidentPanel panel;

    CloseClickListener(StationIncidentPanel panel) {
        this.panel = panel;
    }

	/**
	 * 点击 关闭站点窗口
	 */
	@Override
	public void onClick(View v) {
		panel.fragment.voiceBroadcaster.stop();
        panel.stopBroadcastAnimation();
		panel.hideStation();
	}

}
