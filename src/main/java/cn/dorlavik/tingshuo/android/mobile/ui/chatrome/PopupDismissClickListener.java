/*
 * Click listener that dismisses the more popup only if it exists and is showing. It leaves the
 * moreWindow reference set.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.chatrome;

import android.view.View;

class PopupDismissClickListener implements View.OnClickListener {
		final InteractivityChatRoom room;
		PopupDismissClickListener(InteractivityChatRoom room){
		    this.room = room;
		}

		@Override
		public void onClick(View v) {
			if (room.moreWindow != null
					&& room.moreWindow.isShowing()) {
				room.moreWindow.dismiss();
			}
		}
	}
