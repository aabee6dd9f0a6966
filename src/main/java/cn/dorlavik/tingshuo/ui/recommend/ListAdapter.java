/*
 * Binds a list of catalog entries to rows, each with a cover that acts as a play/pause button, a
 * follow toggle, a download button and a title that opens a detail screen. A cover click either
 * starts a station when nothing is loaded, toggles the current station, or switches stations.
 * Starting a station runs LoadMediaAsync type 1, which fetches the station timeline, refills the
 * static AppPlayerConfig and plays. Download runs type 2, which records each timeline item in
 * MyOffDownLoadDao and starts one caching service request per item. Each row registers a play
 * status receiver kept in receivers, and follow results return through the two listener callbacks,
 * which update the entry and refresh the list.
 */
package cn.dorlavik.tingshuo.ui.recommend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorlavik.tingshuo.TSApplication;
import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.async.LogCreate;
import cn.dorlavik.tingshuo.async.RelationshipFollowAsync;
import cn.dorlavik.tingshuo.async.RelationshipUnfollowAsync;
import cn.dorlavik.tingshuo.db.MyOffDownLoadDao;
import cn.dorlavik.tingshuo.http.QHttpClient;
import cn.dorlavik.tingshuo.info.JsonCatalogInfo;
import cn.dorlavik.tingshuo.info.JsonItemType;
import cn.dorlavik.tingshuo.info.JsonMyOffDownLoadInfo;
import cn.dorlavik.tingshuo.info.JsonStationInfo;
import cn.dorlavik.tingshuo.info.JsonStationTimelineItemInfo;
import cn.dorlavik.tingshuo.info.JsonStationTool;
import cn.dorlavik.tingshuo.player.TingShuoPlayer;
import cn.dorlavik.tingshuo.util.AppConfig;
import cn.dorlavik.tingshuo.util.AppPlayerConfig;
import cn.dorlavik.tingshuo.util.FileUtil;
import cn.dorlavik.tingshuo.util.ImageViewWithPlayStatus;
import cn.dorlavik.tingshuo.util.NoticePlayStatusChanged;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ListAdapter extends BaseAdapter implements RelationshipFollowAsync.OnRelationshipFollowAsyncListener, RelationshipUnfollowAsync.OnRelationshipUnfollowAsyncListener{
	/**
	 * Overwritten at the start of every getView call, so it only refers to the row currently being
	 * bound.
	 */
	JsonCatalogInfo item;
	JsonCatalogInfo itemtmp;
	private List<JsonCatalogInfo> mData;
	private Drawable mDefultDrawable;
	private Drawable mDefultFMDrawable;
	private Context			mContext;
	private Animation mAnimation;
	
	/**
	 * Static, so every adapter instance shares the copies loaded by the most recent constructor.
	 */
	private static Drawable drawablePlaying;
	private static Drawable drawablePaused;
	/**
	 * Reused buffer that each type 2 LoadMediaAsync result clears and refills.
	 */
	ArrayList<JsonStationTimelineItemInfo> timeline = new ArrayList<JsonStationTimelineItemInfo>();
	/**
	 * Holds the holder of the row being bound; the click listeners read their row from view tags
	 * instead of from this field.
	 */
	ViewHolder viewHolder;
	NoticePlayStatusChanged notice;
	/**
	 * Every receiver this adapter has registered through notice and not yet unregistered, at most
	 * one per live row holder.
	 */
	private List<BroadcastReceiver> receivers = new ArrayList<BroadcastReceiver>();
	/**
	 * broadcast keeps the receiver registered for this row's logo so a rebind can unregister it
	 * before registering a new one.
	 */
	private class ViewHolder{
		ImageViewWithPlayStatus logo;
    	TextView title ;
    	ImageButton follow ;
    	ImageButton download;
		BroadcastReceiver broadcast = null;
		View expandableLayout;
		ImageView arrow;
	}
	
	/**
	 * The list is kept, not copied, so later changes to it by the caller must be followed by
	 * notifyDataSetChanged.
	 */
	public ListAdapter(Context ctx, List<JsonCatalogInfo> l) {
		mContext = ctx;
		mData = l;
		mDefultFMDrawable = mContext.getResources().getDrawable(R.drawable.default_radio_banner);
		mDefultDrawable = mContext.getResources().getDrawable(R.drawable.icon_defaultcover);

		drawablePlaying = mContext.getResources().getDrawable(R.drawable.playing);
		drawablePaused = mContext.getResources().getDrawable(R.drawable.button_pause);
		mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.loading);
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
		// The position doubles as the id, so ids do not follow entries when the list is reordered.
		return position;
	}
	/**
	 * Set to the index of the most recently clicked cover.
	 */
	int indexLoac = -1;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
			 item = mData.get(position);
        // A new view is inflated and its lookups cached in the tag; a recycled view reuses the
        // cached holder.
        if(convertView == null){
        	convertView = LayoutInflater.from(mContext).inflate(R.layout.list_adapter_item,null);
        	
        	viewHolder = new ViewHolder();
        	viewHolder.logo = (ImageViewWithPlayStatus)convertView.findViewById(R.id.list_logo_img);
        	viewHolder.title = (TextView)convertView.findViewById(R.id.title_text);
        	viewHolder.follow = (ImageButton)convertView.findViewById(R.id.follow_btn);
        	viewHolder.download = (ImageButton)convertView.findViewById(R.id.download_btn);
        	viewHolder.expandableLayout = convertView.findViewById(R.id.expandable_layout);
        	viewHolder.arrow = (ImageView) convertView.findViewById(R.id.arrow_img);
        	convertView.setTag(viewHolder);
        }else{
        	viewHolder = (ViewHolder)convertView.getTag();
        }
        
        // Both branches set visibility because a recycled view keeps the previous row's state;
        // only child type "Radio" hides download.
        if (item.getChild_type().equals("Radio")) {
        	viewHolder.download.setVisibility(View.GONE);
        } else {
        	viewHolder.download.setVisibility(View.VISIBLE);
        }
        
    	// The listener reads the row index back from this tag at click time.
    	viewHolder.logo.setTag(Integer.valueOf(position));
    	viewHolder.logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ImageViewWithPlayStatus imageview = (ImageViewWithPlayStatus)arg0;
				int index = (Integer) imageview.getTag();
				JsonCatalogInfo itemtmp = mData.get(index);
				indexLoac = index;
				String nowUrl = AppPlayerConfig.getPlayerUrl();
				String nowId = AppPlayerConfig.id;
				String playId = "" + mData.get(index).getChild_child_id();
				// Three cases: no URL loaded yet, the clicked id equals the loaded id, or a
				// different station. Example: loaded id "12" and clicked child id 12 give playId
				// "12", so playback is toggled.
				if (nowUrl == null) {
					//新播放一个音乐节目
					imageview.setIsPalying(drawablePlaying, drawablePaused, mAnimation);
					// Logs the playback position of the station being left before the new load
					// replaces AppPlayerConfig.
					new LogCreate("3",  AppPlayerConfig.id,
							  AppPlayerConfig.getPlayerId(), TSApplication.player.getCurrentPosition(), "playtimes").execute();
					new LoadMediaAsync(""+itemtmp.getChild_child_id(), 1).execute();
					new LogCreate("3",  ""+itemtmp.getChild_child_id(),
							  null, 0, "play_station").execute();
				} else {
					if (nowId.equals(playId)) {
						if (TSApplication.player.isPlaying()) {
							imageview.setIsPaused();
							TSApplication.player.playPause();
						} else {
							imageview.setIsPalying(drawablePlaying, drawablePaused, mAnimation);
							// On resume a Station replays the current playlist URL and a Radio
							// restarts its live stream; other types only change the icon.
							if (itemtmp.getType().equals("Station")) {
								TSApplication.player.playNetworkMusic(AppPlayerConfig.getPlayerUrl());
							} else if (itemtmp.getType().equals("Radio")) {
								TSApplication.player.playNetworkMusic(itemtmp.getDigital_url());
							}
						}
					} else {
						// 换频道了
						TSApplication.player.playStop();
						imageview.setIsPalying(drawablePlaying, drawablePaused, mAnimation);
						if (itemtmp.getType().equals("Radio")) {
							TSApplication.player.playNetworkMusic(itemtmp.getDigital_url());
						}
						new LogCreate("3",  AppPlayerConfig.id,
								  AppPlayerConfig.getPlayerId(), TSApplication.player.getCurrentPosition(), "playtimes").execute();
						 new LoadMediaAsync(itemtmp.getChild_child_id(), 1).execute();
						 new LogCreate("3",  ""+itemtmp.getChild_child_id(),
								  null, 0, "play_station").execute();
					}
				}
				// Read after the branches above, so while a type 1 load is still running this is
				// the previous station's URL; the broadcast lets other rows' receivers update
				// their icons.
				String url = AppPlayerConfig.getPlayerUrl();
				Bundle extras = new Bundle();  
				extras.putInt(NoticePlayStatusChanged.PLAY_STATUS_INDEX,index);  
				extras.putString(NoticePlayStatusChanged.PLAY_STATUS_URL, url);
				Intent intent = new Intent(NoticePlayStatusChanged.IMAGEVIEW_PLAY_STATUS_CHANGED);  
				intent.putExtras(extras);  
				mContext.sendBroadcast(intent);
				
			}
    		
		});
    	// Cleared first so a recycled row does not show the previous cover while the new one
    	// loads.
    	viewHolder.logo.getImageView().setImageDrawable(null);
		if (viewHolder.logo != null) {
			// Without a banner, the default image is picked by child type.
			if(!TextUtils.isEmpty(item.getBanner())){
				TSApplication.asyncLoadImage(item.getBanner(),viewHolder.logo.getImageView());
			} else {
				if (item.getChild_type().equals("Radio")) {
					viewHolder.logo.getImageView().setImageDrawable(mDefultFMDrawable);
				} else {
					viewHolder.logo.getImageView().setImageDrawable(mDefultDrawable);
				}
				
			}
		}
		viewHolder.title.setText(item.getChild_name());
		// Unregistering before registering keeps a recycled view from piling up receivers.
		if (viewHolder.broadcast != null) {
			notice.unregisterPlayStatusChangedListener(viewHolder.broadcast);
			receivers.remove(viewHolder.broadcast);
		}
		viewHolder.broadcast = notice.registerPlayStatusChangedListener(viewHolder.logo);
		receivers.add(viewHolder.broadcast);
		viewHolder.logo.setTag(position);
		// 当前正在播放的项显示播放器的状态
		if (AppPlayerConfig.id != null) {
			ImageViewWithPlayStatus imageview = viewHolder.logo;
			if (AppPlayerConfig.id.equals(item.getChild_child_id())) {
				int type = TSApplication.player.getPlayStatus();
				if (type == TingShuoPlayer.PlayStatus.playing.ordinal()) {
					imageview.setIsPalying(drawablePlaying, drawablePaused, mAnimation);
				} else if (type == TingShuoPlayer.PlayStatus.paused.ordinal()) {
					imageview.setIsPaused();
				} else {
					imageview.setIsStoped();
				}
			} else {
				imageview.setIsStoped();
			}
		}
		
		// The icon follows isFollowing; the click below flips the icon at once, while the entry
		// itself changes only in the callbacks after success.
		viewHolder.follow.setImageResource(item.isFollowing() ? R.drawable.button_chanel_follow_highlight
				: R.drawable.button_chanel_follow);
		viewHolder.follow.setTag(Integer.valueOf(position));
		viewHolder.follow.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				int index = (Integer)v.getTag();
				JsonCatalogInfo itemtmp = mData.get(index);
				ImageButton imageBnt = (ImageButton)v;
				if(itemtmp.isFollowing()){
					// The bind-time position goes out as the tag; the callback checks the id at
					// that position before changing anything.
					new RelationshipUnfollowAsync(AppConfig.user_id,""+itemtmp.getChild_child_id(), Integer.valueOf(position), ListAdapter.this,"3").execute();
					imageBnt.setImageResource(R.drawable.button_chanel_follow);
				}else{
					new RelationshipFollowAsync(AppConfig.user_id, ""+itemtmp.getChild_child_id(), Integer.valueOf(position), ListAdapter.this,"3").execute();
					imageBnt.setImageResource(R.drawable.button_chanel_follow_highlight);
					// Following also opens the detail screen for the entry's type with is_follow
					// set.
					Intent intent = JsonItemType.getTypeAction(mContext, itemtmp.getChild_type());
					intent.putExtra("id", ""+itemtmp.getChild_child_id());
					intent.putExtra("is_follow", true);
					mContext.startActivity(intent);
				}
			}
			
		});
		
		//下载回调
		viewHolder.download.setTag(Integer.valueOf(position));
		viewHolder.download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int index = (Integer) v.getTag();
				// These fields always hold the row clicked most recently. Each LoadMediaAsync
				// copies itemtmp and jsonStationInfoRef when it is created, so its type 2
				// onPostExecute keeps the row it was started for.
				itemtmp = mData.get(index);

					// A minimal station info holding only name, id and banner, with every other
					// field empty or null.
					jsonStationInfoRef = new JsonStationInfo(itemtmp.getChild_name(), "", "",
							itemtmp.getChild_child_id(), "", "", "", "", "", "", itemtmp.getBanner(),
							"", null);
					new LoadMediaAsync(itemtmp.getChild_child_id(), 2).execute();
				
			}
		});
		viewHolder.title.setTag(Integer.valueOf(position));
		viewHolder.title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int index = (Integer) v.getTag();
				JsonCatalogInfo itemtmp = mData.get(index);
				// The detail screen receives id, follow state, stream URL, name and banner.
				Intent intent = JsonItemType.getTypeAction(mContext, itemtmp.getChild_type());
				intent.putExtra("id", itemtmp.getChild_child_id());
				intent.putExtra("is_follow", itemtmp.isFollowing());
				intent.putExtra("playurl", itemtmp.getDigital_url());
				intent.putExtra("stationname", itemtmp.getChild_name());
				intent.putExtra("title_name", itemtmp.getChild_name());
				intent.putExtra("binner", itemtmp.getBanner());
				mContext.startActivity(intent);
			}
		});
		// getView never changes the layout's visibility; the arrow only mirrors it.
		int resId = (viewHolder.expandableLayout.getVisibility() == View.VISIBLE)?R.drawable.icon_arrow_up
					:R.drawable.icon_arrow_down;
		viewHolder.arrow.setImageResource(resId);
        return convertView;
	}

	/**
	 * The list is refreshed even on failure, so the optimistically flipped follow icon is redrawn
	 * from isFollowing and reverts.
	 */
	@Override
	public void onRelationshipFollowAsync(Object tag, String stationId,
			boolean isSuccess) {
		if(tag != null){
			int position = (Integer)tag;
			JsonCatalogInfo item = getItem(position);
			if((""+item.getChild_child_id()).equals(stationId)){
				if(isSuccess){
					item.setFollowing(true);
					// Static flag holding the last successful follow or unfollow result.
					AppPlayerConfig.rootIsFollow = true;
				}
			}
			notifyDataSetChanged();
		}
	}
	@Override
	public void onRelationshipUnfollowAsync(Object tag, String stationId,
			boolean isSuccess) {
		if(tag != null){
			int position = (Integer)tag;
			JsonCatalogInfo item = getItem(position);
			if((""+item.getChild_child_id()).equals(stationId)){
				if(isSuccess){
					item.setFollowing(false);
					AppPlayerConfig.rootIsFollow = false;
				}
			}
			notifyDataSetChanged();
		}
	}
	
	// type 1 plays the station, type 2 caches its timeline for offline use
	private class LoadMediaAsync extends AsyncTask<Void, Void, JsonStationInfo>{

		private String _stationId;
		int type;
		/**
		 * Copied at construction; for type 1 tasks these hold whatever the last download click set
		 * and may be null, and only type 2 reads them.
		 */
		private final JsonCatalogInfo _catalogItem = itemtmp;
		private final JsonStationInfo _stationInfo = jsonStationInfoRef;
		
		public LoadMediaAsync(String stationId, int _type) {
			_stationId = stationId;
			type = _type;
		}

		@Override
		protected JsonStationInfo doInBackground(Void... params) {
			QHttpClient client = new QHttpClient();
			String result = null;
			// A failed request leaves result null, which is passed on to JsonStationTool.station.
			String url = new StringBuffer().append("http://api.station.example/v3/station/").append("timeline").append("?")
					.append("user_id=").append(AppConfig.user_id).append("&adcode=" + AppConfig.adcode)
					.append("&station_id=").append(_stationId).toString();
			try {
				result = client.httpGet(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return JsonStationTool.station(result);
		}

		@Override
		protected void onPostExecute(final JsonStationInfo result) {
			// A cancelled task does nothing; a null result only shows a network warning toast.
			if (!isCancelled()) {
				if (result == null) {
					Toast.makeText(mContext, "网络不稳定", Toast.LENGTH_SHORT).show();
					return;
				} else {
					if (type == 1) {
						// Type 1 replaces the shared player state with the fetched station's
						// timeline, names, stream URL and id.
						AppPlayerConfig.binner = result.getBinner();
						AppPlayerConfig.logo = result.getLogo();
						AppPlayerConfig.name = result.getName();
						AppPlayerConfig.playList.clear();
						AppPlayerConfig.playList.addAll(result.getTimeline());
						// Five timeline items give index 0; an empty timeline gives -1.
						AppPlayerConfig.index = AppPlayerConfig.playList.size() > 0 ? 0 : -1;
						AppPlayerConfig.title = AppPlayerConfig.getStationTitle();
						AppPlayerConfig.radioUrl = result.getPlay_way();
						AppPlayerConfig.id = "" + result.getId();

						// 站播放节目列表，其他播放电台直播流
						if (result.getType_station().equals("Station")) {
							AppPlayerConfig.type = AppPlayerConfig.Station;
							play(AppPlayerConfig.getPlayerUrl());
						} else {
							AppPlayerConfig.type = AppPlayerConfig.Radio;
							play(AppPlayerConfig.radioUrl);
						}
						// Refresh so every row re-reads the player status for its icon.
						notifyDataSetChanged();
					} else if (type == 2) {
						timeline.clear();
						timeline.addAll(result.getTimeline());
						String media = null;
						// Each id is prepended with a trailing comma, so ids 7, 8, 9 give
						// "9,8,7,"; an empty timeline leaves media null.
						if (timeline.size() > 0) {
							JsonStationTimelineItemInfo item;
							for (int i = 0; i < timeline.size(); i++) {
								item = timeline.get(i);
								String segment = item.getId()+",";
								if (media != null) {
									media = segment + media;
								} else {
									media = segment;
								}
							}
						}
						new LogCreate("3", ""+_catalogItem.getChild_child_id(),
								media, 0, "cache").execute();
						long timeNow;
						 MyOffDownLoadDao dao = MyOffDownLoadDao.getInstance();
						 for(int i=0;i<timeline.size();i++){
							 JsonStationTimelineItemInfo itema = timeline.get(i);
							 // The target is the cache directory plus the item title; items whose
							 // title resolves outside that directory, or to the directory itself
							 // as an empty title does, are skipped.
							 String	filePath = String.format("%s/%s", FileUtil.getCacheMusicDir(), itema.getTitle());
							 if (!isInsideDir(String.format("%s/", FileUtil.getCacheMusicDir()), filePath)) {
								 continue;
							 }
							 // An explicit intent limited to this app's package, carrying the
							 // source URL and destination path.
							 Intent serverintent = new Intent();
						     serverintent.setAction("com.tingshuo.service.CatalogFistCategory");
						     serverintent.putExtra("url", itema.getMediaUrl());
						     serverintent.putExtra("destpath", filePath);
						     serverintent.setPackage(mContext.getPackageName());
						     timeNow = System.currentTimeMillis();
						     // Each item gets its own record timestamped at insert, plus one
						     // service start and one toast.
						     dao.insertMyOffDown(new JsonMyOffDownLoadInfo(timeNow, _stationInfo , itema));
						     mContext.startService(serverintent);
						     Toast.makeText(mContext, "正在为您缓存至个人中心...", Toast.LENGTH_SHORT).show();
						 }
					}
				}
			}
		}
	}

	/**
	 * Both paths are canonicalised and the target must start with the base plus a separator and be
	 * longer, so "/cache/music2/a" is not inside "/cache/music". Any IOException counts as
	 * outside.
	 */
	private static boolean isInsideDir(String baseDir, String filePath) {
		try {
			String basePath = new File(baseDir).getCanonicalPath();
			String targetPath = new File(filePath).getCanonicalPath();
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			return targetPath.startsWith(prefix) && targetPath.length() > prefix.length();
		} catch (IOException e) {
			return false;
		}
	}

	/** Unregisters the rows' play state receivers, once the list's screen is gone. */
	public void unregisterReceivers() {
		// Each receiver is unregistered before the list is cleared, so a second call has nothing
		// left to release.
		for (BroadcastReceiver receiver : receivers) {
			notice.unregisterPlayStatusChangedListener(receiver);
		}
		receivers.clear();
	}

	/**
	 * Written by the download click just before a type 2 task is created, which copies it.
	 */
	private JsonStationInfo jsonStationInfoRef;
	/**
	 * Starts network playback of the given URL on the shared application player.
	 */
	private void play(String digital_url) {
		TSApplication.player.playNetworkMusic(digital_url);
	}
}
