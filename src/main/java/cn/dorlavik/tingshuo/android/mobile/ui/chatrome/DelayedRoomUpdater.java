/*
 * Runnable that increments and saves a stored pop count, then toggles the room's more popup. An
 * existing moreWindow is dismissed and the arrow is reset. Otherwise the popup is shown and
 * message 3 is posted to the room's handler two seconds later.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.chatrome;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.utils.UserPreferences;

class DelayedRoomUpdater implements Runnable {
		final InteractivityChatRoom room;
		DelayedRoomUpdater(InteractivityChatRoom room) {
			this.room = room;
		}

		@Override
		public void run() {
		    UserPreferences userPrefs =UserPreferences.getInstance(
		            room.getApplication());
            int popCount=userPrefs.getPopCount();

            userPrefs.setPopCount(popCount+1);

            // The incremented count is saved before the popup branch runs, so it persists
            // whichever branch is taken.
            userPrefs.savePreferences();

		    if (room.moreWindow != null) {
		        room.dismissPopup(0);
		        room.moreButton.setImageResource(R.drawable.studio_top_arrow_expand);
            } else {
                room.showMorePopup();

                room.handler.sendEmptyMessageDelayed(3, 2000);
            }

		}
	}
