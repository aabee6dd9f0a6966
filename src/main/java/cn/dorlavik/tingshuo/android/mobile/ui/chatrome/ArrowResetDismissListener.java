/*
 * Popup dismiss listener that restores the room's more button to the expand-arrow image each time
 * the popup closes.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.chatrome;

import android.widget.PopupWindow;

import cn.dorlavik.tingshuo.android.mobile.R;

class ArrowResetDismissListener implements PopupWindow.OnDismissListener {
		final InteractivityChatRoom room;
		ArrowResetDismissListener(InteractivityChatRoom room){
		    this.room = room;
		}

		@Override
		public void onDismiss() {
			room.moreButton.setImageResource(R.drawable.studio_top_arrow_expand);
		}

	}
