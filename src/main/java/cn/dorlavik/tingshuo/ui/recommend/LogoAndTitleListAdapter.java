/*
 * Binds a list of catalog entries to rows that each show a logo with a play-state overlay, a title
 * and, for radio entries, the current program. Tapping a radio row's logo plays, pauses or
 * switches the shared player. A station that is not yet current is fetched through LoadMediaAsync,
 * which writes it into AppPlayerConfig before playback starts, and a play-status broadcast is then
 * sent. Tapping any other row opens a detail screen chosen by the entry's child type. Each bound
 * row registers one play-status listener through NoticePlayStatusChanged, and all of them are
 * tracked in receivers so unregisterReceivers can drop them together.
 */
package cn.dorlavik.tingshuo.ui.recommend;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorlavik.tingshuo.TSApplication;
import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.async.LogCreate;
import cn.dorlavik.tingshuo.http.QHttpClient;
import cn.dorlavik.tingshuo.info.JsonCatalogInfo;
import cn.dorlavik.tingshuo.info.JsonItemType;
import cn.dorlavik.tingshuo.info.JsonStationInfo;
import cn.dorlavik.tingshuo.info.JsonStationTool;
import cn.dorlavik.tingshuo.player.TingShuoPlayer;
import cn.dorlavik.tingshuo.util.AppConfig;
import cn.dorlavik.tingshuo.util.AppPlayerConfig;
import cn.dorlavik.tingshuo.util.ImageViewWithPlayStatus;
import cn.dorlavik.tingshuo.util.LogUtil;
import cn.dorlavik.tingshuo.util.NoticePlayStatusChanged;

import java.util.ArrayList;
import java.util.List;

public class LogoAndTitleListAdapter extends BaseAdapter {
	private static String	TAG		= LogoAndTitleListAdapter.class.getSimpleName();
	private List<JsonCatalogInfo>	mData	= null;
	private Context			mContext;
	private Drawable		mDefultDrawable;
	private Drawable		mDefultFMDrawable;
	/**
	 * Static, so each new adapter reloads these and replaces them for every instance.
	 */
	private static Drawable		drawablePlaying;
	private static Drawable		drawablePaused;
	private static Animation	mAnimation;	
	private NoticePlayStatusChanged notice;
	/**
	 * Holds the listener each row holder currently has registered; getView swaps entries as views
	 * are recycled.
	 */
	private List<BroadcastReceiver> receivers = new ArrayList<BroadcastReceiver>();
	
	public LogoAndTitleListAdapter(Context context, List<JsonCatalogInfo> data) {
		mContext = context;
		mData = data;
		mDefultDrawable = mContext.getResources().getDrawable(R.drawable.icon_defaultcover);
		mDefultFMDrawable = mContext.getResources().getDrawable(R.drawable.default_radio_banner);
		drawablePlaying = mContext.getResources().getDrawable(R.drawable.playing);
		drawablePaused = mContext.getResources().getDrawable(R.drawable.button_pause);
		mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.loading);
		// The notifier is obtained with the application context, not the adapter's context.
		notice = NoticePlayStatusChanged.getInstance(TSApplication.mContext);
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public JsonCatalogInfo getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * These fields are shared by getView, the click listeners and LoadMediaAsync; item is
	 * overwritten on every bind and every click.
	 */
	ViewHolder	viewHolder;
	JsonCatalogInfo item;
	JsonStationInfo mJsonStationInfo;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		item = mData.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.logo_and_title_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.logo = (ImageViewWithPlayStatus) convertView.findViewById(R.id.logo_img);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title_text);
			viewHolder.currentProgram = (TextView) convertView.findViewById(R.id.radio_now_play);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The position is stored on the view so the click reads the row's current index when
		// tapped, even after the view has been recycled.
		viewHolder.logo.setTag(position);
		viewHolder.logo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				ImageViewWithPlayStatus imageview = (ImageViewWithPlayStatus)v;
				int index = (Integer) imageview.getTag();
				// Setting the shared field here, before any LoadMediaAsync is constructed, is what
				// makes that task capture the tapped entry.
				item = mData.get(index);
				String playUrl = item.getDigital_url();
				String nowId = AppPlayerConfig.id;
				String playId = item.getChild_child_id();
				if(item.getType().equals("Radio")) {
					// A radio entry with no stream URL is shown as stopped, and the method returns
					// before any broadcast is sent.
					if (playUrl == null) {
						imageview.setIsStoped();
						return;
					} else {
						if (nowId != null) {
							// Same station as AppPlayerConfig.id: toggle only. For example, with
							// id "12" on both sides and the player playing, the row shows paused
							// and the player pauses; if it is not playing, the stream restarts
							// from playUrl.
							if (nowId.equals(playId)) {
								if (TSApplication.player.isPlaying()) {
									imageview.setIsPaused();
									TSApplication.player.playPause();
								} else {
									imageview.setIsPalying(drawablePlaying,drawablePaused, mAnimation);
									TSApplication.player.playNetworkMusic(playUrl);
								}
							} else {
								// Switching stations: stop the player, log the old id's play time
								// at its current position, fetch the new station, then log the new
								// station start and set playType to 1.
								TSApplication.player.playStop();
								new LogCreate("3", AppPlayerConfig.id,AppPlayerConfig.getPlayerId(), TSApplication.player.getCurrentPosition(), "playtimes").execute();
								new LoadMediaAsync(item.getChild_child_id()).execute();
								imageview.setIsPalying(drawablePlaying,drawablePaused, mAnimation);
								new LogCreate("3", item.getChild_child_id(), "",0, "play_station").execute();
								AppPlayerConfig.playType = 1;
							}
						} else {
							// Nothing loaded yet: the same steps as a switch, minus the stop.
							new LogCreate("3", AppPlayerConfig.id,AppPlayerConfig.getPlayerId(), TSApplication.player.getCurrentPosition(), "playtimes").execute();
							new LoadMediaAsync(item.getChild_child_id()).execute();
							imageview.setIsPalying(drawablePlaying,drawablePaused, mAnimation);
							new LogCreate("3", item.getChild_child_id(), "", 0,"play_station").execute();
							AppPlayerConfig.playType = 1;
						}
					}
					// Other rows listening through NoticePlayStatusChanged receive the tapped
					// index and URL so they can update their own state.
					bundle.putInt(NoticePlayStatusChanged.PLAY_STATUS_INDEX,
							index);
					bundle.putString(NoticePlayStatusChanged.PLAY_STATUS_URL, playUrl);
					Intent intent = new Intent(NoticePlayStatusChanged.IMAGEVIEW_PLAY_STATUS_CHANGED);
					intent.putExtras(bundle);
					mContext.sendBroadcast(intent);
				} else {
					gotoSomeActivity(index);
				}
			}
		});
		if (item.getType().equals("Radio")) {
			viewHolder.title.setText(item.getChild_name());
			if (item.getCurrentProgram_name() != null) {
				viewHolder.currentProgram.setText("正在播放:"+ item.getCurrentProgram_name());
			} else {
				viewHolder.currentProgram.setText("");
			}
		} else {
			// Only non-radio rows get these fixed pixel margins.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams
					(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(10, 45, 5, 5); 
			viewHolder.title.setLayoutParams(lp);
			viewHolder.title.setText(item.getChild_name());
		}
		// Cleared first so a recycled row does not show the previous entry's logo while the new
		// one loads.
		viewHolder.logo.getImageView().setImageDrawable(null);
		if (item.getType().equals("Radio") && viewHolder.logo == null) {
			viewHolder.logo.getImageView().setImageDrawable(mDefultFMDrawable);
		} else if (viewHolder.logo != null) {
			TSApplication.asyncLoadImage(item.getChild_logo(), viewHolder.logo.getImageView());
		} else {
			viewHolder.logo.getImageView().setImageDrawable(mDefultDrawable);
		}
		// The recycled holder's old listener is unregistered and removed before a new one is
		// added, so each holder keeps at most one registered listener.
		if (viewHolder.broadcast != null) {
			notice.unregisterPlayStatusChangedListener(viewHolder.broadcast);
			receivers.remove(viewHolder.broadcast);
		}
		viewHolder.broadcast = notice.registerPlayStatusChangedListener(viewHolder.logo);
		receivers.add(viewHolder.broadcast);
		// Every row starts as stopped, and only the row whose id matches AppPlayerConfig.id is
		// restored to playing or another state below.
		viewHolder.logo.setIsStoped();
		viewHolder.logo.setTag(position);
		// The id is concatenated with an empty string so that it is compared as a string.
		if (AppPlayerConfig.id != null && AppPlayerConfig.id.equals(""+mData.get(position).getChild_child_id())) {
			int type=-1;
			if (TSApplication.player.isPlaying()) {
				viewHolder.logo.setIsPalying(drawablePlaying, drawablePaused, mAnimation);
			} else if (type==TingShuoPlayer.PlayStatus.paused.ordinal()) {
				viewHolder.logo.setIsPaused();
			} else {
				viewHolder.logo.setIsStoped();
			}
		}
		return convertView;
	}

	/** Unregisters the rows' play state receivers, once the list's screen is gone. */
	public void unregisterReceivers() {
		for (BroadcastReceiver receiver : receivers) {
			notice.unregisterPlayStatusChangedListener(receiver);
		}
		receivers.clear();
	}

	/**
	 * Maps the entry's child type to a screen. Catalog opens ListActivity with the id and title.
	 * Station and Radio open MusicDetailActivity or StationDetailActivity, passing the id as a
	 * string and the follow flag. An unknown type is only logged.
	 */
	private void gotoSomeActivity(int position) {
		JsonCatalogInfo item = mData.get(position);
		int type = JsonItemType.getType(item.getChild_type());
		Intent intent = null;
		switch (type) {
		case JsonItemType.Catalog:
			intent = new Intent(mContext, ListActivity.class);
			// 所要的ID是 child_child_id
			intent.putExtra("id", item.getChild_child_id());
			intent.putExtra("title",
					item.getChild_name());
			mContext.startActivity(intent);
			break;
		case JsonItemType.Station:
			intent = new Intent(mContext, MusicDetailActivity.class);
			intent.putExtra(MusicDetailActivity.KEY_ID, ""
					+ item.getChild_child_id());
			intent.putExtra(MusicDetailActivity.KEY_IS_FOLLOW,
					item.isFollowing());
			mContext.startActivity(intent);
			break;
		case JsonItemType.Radio:
			intent = new Intent(mContext, StationDetailActivity.class);
			intent.putExtra(MusicDetailActivity.KEY_ID, ""
					+ item.getChild_child_id());
			intent.putExtra(MusicDetailActivity.KEY_IS_FOLLOW, item.isFollowing());
			mContext.startActivity(intent);
			break;
		default:
			LogUtil.e(TAG, "getTypeAction() 未知类型!!!");
			break;
		}
	}

	/**
	 * Pauses if already playing; otherwise it plays the URL held by AppPlayerConfig rather than
	 * the argument.
	 */
	private void play(String digital_url) {
		// 正在播放则暂停
		if (TSApplication.player.isPlaying()) {
			TSApplication.player.playPause();
		} else {
			// 播放直播流
			TSApplication.player.playNetworkMusic(AppPlayerConfig.getPlayerUrl());
		}
	}

	/**
	 * Fetches a station's timeline off the UI thread, then on the UI thread stores it as the
	 * playing content and starts playback.
	 */
	class LoadMediaAsync extends AsyncTask<Void, Void, JsonStationInfo> {

		private String	_stationId;
		/**
		 * Captured at construction, so later binds or clicks that overwrite item do not change
		 * which entry this task plays.
		 */
		private JsonCatalogInfo	_item = item;

		public LoadMediaAsync(String stationId) {
			this._stationId = stationId;
		}

		@Override
		protected JsonStationInfo doInBackground(Void... params) {
			QHttpClient httpClient = new QHttpClient();
			String result = null;
			StringBuffer sb = new StringBuffer();
			sb.append("http://api.radio.example/v3/station/timeline");
			sb.append("?user_id=").append(AppConfig.user_id);
			sb.append("&adcode=" + AppConfig.adcode);
			sb.append("&station_id=").append(_stationId);
			String url = sb.toString();
			// Any request failure leaves result null, so null is returned and onPostExecute shows
			// the network toast.
			try {
				result = httpClient.httpGet(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			JsonStationInfo stationInfo = null;
			if (result != null) {
				stationInfo = JsonStationTool.station(result);
			}
			return stationInfo;
		}

		@Override
		protected void onPostExecute(JsonStationInfo result) {
			if (this.isCancelled()) {
				return;
			}
			if (result == null) {
				// The cast requires that the adapter's context is an Activity.
				Toast.makeText((Activity) mContext, "网络不稳定", Toast.LENGTH_SHORT).show();
				return;
			} else {
				// Order matters: the playing content, radio info and source status are stored
				// before play() reads the player URL from AppPlayerConfig.
				AppPlayerConfig.setPlayingContent(result, 0);
				AppPlayerConfig.setPlayingRadioInfo(_item.getCurrentProgram_name(),_item.getDigital_url());
				AppPlayerConfig.setSourceStatus("3");
				play(_item.getDigital_url());
			}
		}
	}

	/**
	 * Stored as the row view's tag; broadcast is the listener currently registered for that row.
	 */
	private class ViewHolder {
		ImageViewWithPlayStatus logo;
		TextView	title;
		TextView	currentProgram;
		BroadcastReceiver broadcast = null;
	}

}
