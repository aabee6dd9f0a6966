/*
 * Callback for a tap on a voice message. It receives the tapped view and that message's audio URL.
 */
package cn.dorlavik.tingshuo.ui.widget;

import android.view.View;

public interface OnVoiceBtnClickListener {
	public void OnVoiceBtnClick(View v, String audioUrlPath);
}
