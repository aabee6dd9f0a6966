/*
 * Renders favourite items as rows with a cover, a title and a singer, and turns each cover into a
 * play/pause control for the app-wide player. Tapping a cover either starts the item through
 * playmedia or toggles playback when that item's station is already current. playmedia loads the
 * item into AppPlayerConfig, plays it, logs the play and broadcasts the index and URL. Each row's
 * cover registers with NoticePlayStatusChanged so those broadcasts can update its icon. getView
 * also re-syncs the icon with the player's status on every bind.
 */
package cn.dorlavik.tingshuo.ui.usercenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorlavik.tingshuo.TSApplication;
import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.async.LogCreate;
import cn.dorlavik.tingshuo.info.JsonMyCollectionInfo;
import cn.dorlavik.tingshuo.info.JsonStationInfo;
import cn.dorlavik.tingshuo.info.JsonStationTimelineItemInfo;
import cn.dorlavik.tingshuo.player.TingShuoPlayer;
import cn.dorlavik.tingshuo.util.AppConfig;
import cn.dorlavik.tingshuo.util.AppPlayerConfig;
import cn.dorlavik.tingshuo.util.ImageViewWithPlayStatus;
import cn.dorlavik.tingshuo.util.NoticePlayStatusChanged;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏列表的Adapter
 * 
 */
public class MyCollectionAdapter extends BaseAdapter {
	protected String TAG = MyCollectionAdapter.class.getSimpleName();

	/**
	 * Set to the index of the last tapped cover.
	 */
	int indexLoac = -1;

	private Context mContext;
	private List<JsonMyCollectionInfo> mData;

	private Drawable mDefultDrawable;

	/**
	 * These fields are static, so each new adapter overwrites them for all instances; playmedia
	 * and the click handler pass them to the cover view.
	 */
	private static Drawable drawablePlaying;
	private static Drawable drawablePaused;
	private static Animation mAnimation;

	public MyCollectionAdapter(Context context, List<JsonMyCollectionInfo> data) {
		mContext = context;
		mData = data;

		mDefultDrawable = mContext.getResources().getDrawable(
				R.drawable.icon_defaultcover);
		mDefultDrawable = mContext.getResources().getDrawable(
				R.drawable.icon_defaultcover);

		drawablePlaying = mContext.getResources().getDrawable(R.drawable.playing);
		drawablePaused = mContext.getResources().getDrawable(
				R.drawable.button_pause);
		mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.loading);

		// Shared notifier that getView uses to keep exactly one play-status receiver per row.
		notice = NoticePlayStatusChanged.getInstance(TSApplication
				.getApplication());

	}

	@Override
	public int getCount() {

		// A null list reads as empty.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public JsonMyCollectionInfo getItem(int position) {

		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Ids are positions, so the same item gets a new id when the list is refilled in a
		// different order.
		return position;
	}

	public class ViewHolder {
		ImageViewWithPlayStatus logo;
		private TextView music_name;
		private TextView music_singer;

		/**
		 * Receiver currently registered for this row's cover, kept so that a recycled row can
		 * unregister it before registering a new one.
		 */
		BroadcastReceiver broadcast = null;

	}

	/**
	 * Both fields are overwritten by every getView call and only hold the row being bound; the
	 * click handler reads its item from mData by the tag instead.
	 */
	ViewHolder mHolder;
	JsonMyCollectionInfo item;

	public void playmedia(ImageViewWithPlayStatus logo,
			JsonMyCollectionInfo mjson, int index) {

		logo.setIsPalying(drawablePlaying, drawablePaused, mAnimation);

		AppPlayerConfig.playType = 3;
		// Wraps the favourite as a single timeline entry; the media id is passed in two argument
		// positions.
		JsonStationTimelineItemInfo bbb = new JsonStationTimelineItemInfo(
				mjson.getMedia_id(), mjson.getMedia_title(),
				mjson.getMedia_mediaUrl(), mjson.getMedia_img(),
				mjson.getMedia_type(), mjson.getMedia_id(),
				mjson.getStation_name(), mjson.getStation_logo(), true);

		AppConfig.getInstance(mContext).setFollow(true);

		List<JsonStationTimelineItemInfo> templist = new ArrayList<JsonStationTimelineItemInfo>();
		templist.add(bbb);
		// This log runs before setPlayingContent, so it reports the previous content's id and the
		// player's current position; the second log, after playback starts, reports position 0 for
		// the new content.
		new LogCreate("5", AppPlayerConfig.id, AppPlayerConfig.getPlayerId(),
				TSApplication.player.getCurrentPosition(), "playtimes")
				.execute();

		mJsonStationInfo = new JsonStationInfo(mjson.getStation_name(),
				mjson.getStation_logo(), "", mjson.getStation_id(), "Station",
				"", "", "", "", "", mjson.getStation_logo(), "", templist);

		// Index 0 selects the only entry in templist; the URL read back from AppPlayerConfig
		// afterwards is the one that is played and broadcast.
		AppPlayerConfig.setPlayingContent(mJsonStationInfo, 0);
		String url = AppPlayerConfig.getPlayerUrl();
		TSApplication.player.playNetworkMusic(url);

		new LogCreate("5", AppPlayerConfig.id, AppPlayerConfig.getPlayerId(), 0L,
				"play").execute();

		// The broadcast carries the row index and URL so that every cover registered with
		// NoticePlayStatusChanged can update its own icon.
		Bundle mBundle = new Bundle();
		mBundle.putInt(NoticePlayStatusChanged.PLAY_STATUS_INDEX, index);
		mBundle.putString(NoticePlayStatusChanged.PLAY_STATUS_URL, url);
		Intent intent = new Intent(
				NoticePlayStatusChanged.IMAGEVIEW_PLAY_STATUS_CHANGED);
		intent.putExtras(mBundle);
		mContext.sendBroadcast(intent);
	}

	JsonStationInfo mJsonStationInfo;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		item = mData.get(position);

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.my_progorm_collection_list_item, null);
			mHolder = new ViewHolder();
			RelativeLayout root = (RelativeLayout) convertView
					.findViewById(R.id.toggle_view);
			mHolder.logo = (ImageViewWithPlayStatus) root
					.findViewById(R.id.logo_img);
			mHolder.music_name = (TextView) root.findViewById(R.id.title_text);
			mHolder.music_singer = (TextView) root
					.findViewById(R.id.singer_text);

			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		// 显示缩略图
		mHolder.logo.setTag(position);

		// The listener reads the position from the view's tag at click time rather than from a
		// captured variable, so a recycled row plays whatever item it currently shows; for
		// example, a row first bound at position 2 and later rebound at 9 has tag 9, so a tap uses
		// mData.get(9).
		mHolder.logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ImageViewWithPlayStatus mLogo = (ImageViewWithPlayStatus) arg0;
				int index = (Integer) mLogo.getTag();
				JsonMyCollectionInfo mjson = mData.get(index);
				indexLoac = index;
				String nowUrl = AppPlayerConfig.getPlayerUrl();
				String nowId = AppPlayerConfig.id;
				String playId = mData.get(index).getStation_id();
				// Three cases: with nothing loaded yet, this item plays; with the same station id
				// as the current content, playback toggles between stop and resuming the current
				// URL; with any other station, the player switches to this item.
				if (nowUrl == null) {
					playmedia(mLogo, mjson, index);

				}

				else if (nowId.equals(playId)) {

					if (TSApplication.player.isPlaying()) {
						mLogo.setIsPaused();
						TSApplication.player.playStop();

					} else {

						mLogo.setIsPalying(drawablePlaying, drawablePaused,
								mAnimation);
						TSApplication.player.playNetworkMusic(AppPlayerConfig
								.getPlayerUrl());
					}

				} else {

					playmedia(mLogo, mjson, index);
				}

			}
		});

		// Clears the old cover first so that a recycled row does not show the previous item's
		// image while the new one loads.
		mHolder.logo.getImageView().setImageDrawable(null);
		if (mHolder.logo != null) {
			TSApplication.asyncLoadImage(item.getMedia_img(),
					mHolder.logo.getImageView());
		} else {
			mHolder.logo.getImageView().setImageDrawable(mDefultDrawable);
		}

		// 显示标题
		if (item.getMedia_title() != null) {

			mHolder.music_name.setText(item.getMedia_title());
			mHolder.music_singer.setText(item.getMedia_singer());
		}

		// Unregistering before registering keeps one receiver per row; otherwise a recycled cover
		// would collect a receiver on every bind.
		if (mHolder.broadcast != null) {

			notice.unregisterPlayStatusChangedListener(mHolder.broadcast);
		}
		mHolder.broadcast = notice.registerPlayStatusChangedListener(
				mHolder.logo);
		// Every row starts as stopped, and only the row matching the current playback is switched
		// below.
		mHolder.logo.setIsStoped();
		mHolder.logo.setTag(position);

		// The match is made by media URL and is skipped when the current content is of the Radio
		// type; the player's status int is compared with PlayStatus ordinals, so playing shows the
		// animated icon, paused shows the pause icon and any other value shows stopped.
		if(AppPlayerConfig.id!=null&&AppPlayerConfig.type != AppPlayerConfig.Radio
				&& AppPlayerConfig.getPlayerUrl().equals(item.getMedia_mediaUrl()))// 显示当前选中项
		{

			int type = TSApplication.player.getPlayStatus();
			if (type == TingShuoPlayer.PlayStatus.playing.ordinal()) {
				mHolder.logo.setIsPalying(drawablePlaying, drawablePaused,
						mAnimation);
			} else if (type == TingShuoPlayer.PlayStatus.paused.ordinal()) {
				mHolder.logo.setIsPaused();
			} else {
				mHolder.logo.setIsStoped();
			}
		}

		return convertView;
	}

	NoticePlayStatusChanged notice;
}
