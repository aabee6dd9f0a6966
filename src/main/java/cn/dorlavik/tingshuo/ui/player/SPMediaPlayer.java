package cn.dorlavik.tingshuo.ui.player;

import android.content.Context;

import cn.dorlavik.tingshuo.db.TimeLineDao;
import cn.dorlavik.tingshuo.info.JsonStationTimelineItemInfo;
import cn.dorlavik.tingshuo.player.TingShuoPlayer;
import cn.dorlavik.tingshuo.util.AppPlayerConfig;
import cn.dorlavik.tingshuo.util.PreferenceHelper;

/**
 * The player of the old screens (TSApplication.player): the newer app's player over the same
 * TingShuoPlayerService, under the names those screens call, plus the snapshot of the item
 * playing that the next run resumes from (the item in the timeline table, its content id and the
 * position in the preferences).
 */
public class SPMediaPlayer extends cn.dorlavik.tingshuo.player.SPMediaPlayer implements TingShuoPlayer {

	private final PreferenceHelper helper;

	/** The item getLastPlaySnapshot restored, while the play list still holds it. */
	private JsonStationTimelineItemInfo lastRecord;

	public SPMediaPlayer(Context context) {
		super(context);
		helper = new PreferenceHelper(context);
	}

	public void destroy() {
		release();
	}

	public int getPlayStatus() {
		return getState();
	}

	@Override
	public boolean isPlaying() {
		int state = getState();
		return state == PlayStatus.playing.ordinal() || state == PlayStatus.buffering.ordinal()
				|| state == PlayStatus.preparing.ordinal();
	}

	@Override
	public long getCurrentPosition() {
		return getPosition();
	}

	@Override
	public void playNetworkMusic(String url) {
		play(url);
	}

	public void playNetworkUrl2(String url, long position) {
		playFrom(url, position);
	}

	/**
	 * A downloaded file goes to the service's media player.
	 */
	public void playLocalMusic(String path) {
		changeUrl(path);
	}

	public void playFmRadio(int freq) {
		tuneFm(freq);
	}

	/** Scans the FM band; the service broadcasts each station found. */
	public void seekFmList() {
		enableFmMode();
	}

	@Override
	public void playPause() {
		pause();
	}

	/**
	 * Resumes what playPause paused; in any other state it does nothing.
	 */
	public void playContinue() {
		if (getState() == PlayStatus.paused.ordinal()) {
			// The service resumes when asked for the url it has paused.
			changeUrl(getCurrentUrl());
		}
	}

	@Override
	public void playStop() {
		stop();
	}

	/**
	 * Keeps the item playing and the position reached, for getLastPlaySnapshot on the next run.
	 */
	public void savePlaySnapshot() {
		int index = AppPlayerConfig.index;
		if (index < 0 || index >= AppPlayerConfig.playList.size()) {
			return;
		}
		JsonStationTimelineItemInfo item = AppPlayerConfig.playList.get(index);
		TimeLineDao dao = new TimeLineDao();
		dao.deleteAllTiemline();
		dao.insertMedia(item);
		helper.setString(item.getContent_id(), PreferenceHelper.PreferenceType.last_play_id);
		helper.setLong(Math.max(0, getCurrentPosition()), PreferenceHelper.PreferenceType.last_play_pos);
	}

	/**
	 * @return the item savePlaySnapshot kept, or null when there is none
	 */
	public JsonStationTimelineItemInfo getLastPlaySnapshot() {
		String id = helper.getString(PreferenceHelper.PreferenceType.last_play_id);
		lastRecord = id == null ? null : new TimeLineDao().getTimeLineInfo(id);
		return lastRecord;
	}

	@Override
	public boolean isPlayLastRecord() {
		int index = AppPlayerConfig.index;
		return lastRecord != null && index >= 0 && index < AppPlayerConfig.playList.size()
				&& AppPlayerConfig.playList.get(index) == lastRecord;
	}
}
