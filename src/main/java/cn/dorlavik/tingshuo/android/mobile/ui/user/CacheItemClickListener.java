/*
 * Handles taps on the cached list using the activity's editing flag, cachedAdapter and
 * selectedRequests. In edit mode only the tapped row's selection changes. Otherwise PlaybackState
 * decides between stopping playback and starting PlayService with a new download list.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.dorlavik.tingshuo.android.mobile.bean.DownloadTask;
import cn.dorlavik.tingshuo.android.mobile.service.PlayService;
import cn.dorlavik.tingshuo.android.mobile.service.PlaybackState;

import java.io.Serializable;

/**
 * A cached row: in edit mode it toggles the row's selection; otherwise it plays the cached files
 * from that row on, or stops the row that is playing.
 */
class CacheItemClickListener implements AdapterView.OnItemClickListener {

	final UserCacheActivity activity;

	CacheItemClickListener(UserCacheActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Edit mode returns before the playback check, so a tap there never starts or stops audio.
		if (activity.editing) {
			activity.cachedAdapter.toggleSelection(position);
			// Redraws the rows so the toggled check state shows at once.
			activity.cachedAdapter.notifyDataSetChanged();
			return;
		}
		DownloadTask task = activity.cachedAdapter.getItem(position);
		// Tapping the row whose file is already playing stops it instead of starting the list
		// again.
		if (PlaybackState.getInstance().isTrackPlaying(task.getFilePath())) {
			PlayService.stopPlayback();
			return;
		}
		Intent intent = new Intent(activity, PlayService.class);
		intent.putExtra(PlayService.PLAY_ACTION, PlayService.ACTION_PLAY_NEW_LIST);
		intent.putExtra(PlayService.PLAY_STATION_ID, PlaybackState.STATION_DOWNLOAD);
		intent.putExtra(PlayService.PLAY_STATION_TYPE, PlaybackState.STATION_DOWNLOAD);
		intent.putExtra(PlayService.PLAY_ENTRY_LIST, (Serializable) activity.selectedRequests);
		// The tapped row's position goes out as PLAY_POSITION alongside the list in
		// PLAY_ENTRY_LIST.
		intent.putExtra(PlayService.PLAY_POSITION, position);
		activity.startService(intent);
	}
}
