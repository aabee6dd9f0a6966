/*
 * Binds a station's timeline items to list rows and handles each row's three controls: play/pause,
 * follow and single-item download. getView reuses rows through a holder stored in the row's tag,
 * and stamps each control with its row position as an Integer tag. Every click handler and async
 * callback reads that tag back to find the item in mData. Follow taps start a favorites create or
 * remove task, passing the tag and this adapter as listener; the callback then flips the item's
 * flag and rebinds. Download and play use the station given to setStationInfo, so it must be set
 * before those controls are tapped.
 */
package cn.dorlavik.tingshuo.ui.recommend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorlavik.tingshuo.TSApplication;
import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.async.FavoritesCreateAsync;
import cn.dorlavik.tingshuo.async.FavoritesRemoveAsync;
import cn.dorlavik.tingshuo.async.LogCreate;
import cn.dorlavik.tingshuo.db.MyOffDownLoadDao;
import cn.dorlavik.tingshuo.info.JsonMyOffDownLoadInfo;
import cn.dorlavik.tingshuo.info.JsonStationInfo;
import cn.dorlavik.tingshuo.info.JsonStationTimelineItemInfo;
import cn.dorlavik.tingshuo.ui.setting.UserLogInActivity;
import cn.dorlavik.tingshuo.ui.widget.FollowImage;
import cn.dorlavik.tingshuo.ui.widget.SwitchButton;
import cn.dorlavik.tingshuo.util.AppConfig;
import cn.dorlavik.tingshuo.util.AppPlayerConfig;
import cn.dorlavik.tingshuo.util.FileUtil;
import cn.dorlavik.tingshuo.util.LogUtil;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 电台详情的条目适配
 * 
 */
public class MusicDetailAdapter extends BaseAdapter implements
		FavoritesCreateAsync.OnFavoritesCreateAsyncListener, FavoritesRemoveAsync.OnFavoritesRemoveAsyncListener,
		FollowImage.OnImageViewClickListener,SwitchButton.OnSwitchButtonClickListener{

	/**
	 * Holder of the row most recently bound; getView reassigns it on every call, so it only
	 * describes the row being drawn at that moment.
	 */
	ViewHolder viewHolder;
	private Context mContext;
	private String mStationId;
	private List<JsonStationTimelineItemInfo> mData;
	/**
	 * Station given to setStationInfo. The follow, play and download handlers read its id and use
	 * it as the playing content and in the offline record.
	 */
	private JsonStationInfo jsonStationInfoRef;

	public MusicDetailAdapter(Context context,
			List<JsonStationTimelineItemInfo> data, String stationid) {
		this.mContext = context;
		this.mData = data;
		this.mStationId = stationid;
	}

	public void setStationInfo(JsonStationInfo jsonstationinfo) {
		this.jsonStationInfoRef = jsonstationinfo;
	}

	public int getCount() {
		return mData.size();
	}

	public JsonStationTimelineItemInfo getItem(int pos) {
		return mData.get(pos);
	}

	public long getItemId(int pos) {
		return pos;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		JsonStationTimelineItemInfo item = mData.get(position);

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.music_detail_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.index_text = (TextView) convertView
					.findViewById(R.id.stationdetail_item_number);
			viewHolder.title_text = (TextView) convertView
					.findViewById(R.id.stationdetail_item_title);
			viewHolder.download = (ImageButton) convertView
					.findViewById(R.id.download_btn);
			viewHolder.play = (SwitchButton) convertView
					.findViewById(R.id.play_btn);
			viewHolder.follow = (FollowImage) convertView
					.findViewById(R.id.is_follow_btn);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Rows are recycled, so every control's image, tag, listener and colour is set again on
		// each bind; otherwise a reused row would keep another item's state.
		viewHolder.play.setImageResource(R.drawable.button_chanel_pause,
				R.drawable.button_chanel_play);
		viewHolder.play.setTag(Integer.valueOf(position));
		viewHolder.play.setOnSwitchButtonClickListener(this);
		viewHolder.index_text.setText(""+(position+1));
		viewHolder.title_text.setText(item.getTitle());
		viewHolder.follow.setImageResource(R.drawable.button_chanel_like_highlight,
				R.drawable.button_chanel_like);
		// Signed-out users always see the unfollowed image, whatever flag the item holds.
		if (!AppConfig.getInstance(mContext).isLogined())
			viewHolder.follow.setFollow(false);
		else {
			boolean is = item.getIsFollow();
			viewHolder.follow.setFollow(is);
		}
		viewHolder.follow.setTag(Integer.valueOf(position));
		viewHolder.follow.OnImageViewClickListener(this);
		// The current item is drawn in red, and its play button is opened only while the shared
		// player is playing.
		if (item.isCurrentPlay) {
				if (TSApplication.player.isPlaying()) {
					viewHolder.play.setOpen(true);
					
				} 
				viewHolder.index_text.setTextColor(Color.RED);
				viewHolder.title_text.setTextColor(Color.RED);
			
				
		}else {
			viewHolder.play.setOpen(false);
			viewHolder.play.setImageResource(R.drawable.button_chanel_play);
			viewHolder.index_text.setTextColor(Color.BLACK);
			viewHolder.title_text.setTextColor(Color.BLACK);
		}
			
		/**
		 * 单个媒体缓存
		 */
		viewHolder.download.setTag(position);
		viewHolder.download.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The position comes from the button's tag rather than the captured parameter, so
				// a recycled row acts on the item it was last bound to.
				int pos = (Integer) v.getTag();
				final JsonStationTimelineItemInfo info = mData.get(pos);

				// The destination is cacheDir/title. A title that resolves outside the cache
				// directory, such as "../x" landing in the parent, fails isWithinDir, and then
				// nothing is downloaded or recorded.
				String cacheDir = String.valueOf(FileUtil.getCacheMusicDir());
				String filePath = String.format("%s/%s",
						cacheDir, info.getTitle());
				if (!isWithinDir(cacheDir, filePath)) {
					Log.e("MusicDetailAdapter", "invalid media title: " + info.getTitle());
					return;
				}

				Intent serverintent = new Intent();
				serverintent
						.setAction("cn.dorlavik.tingshuo.service.CatalogFistCategory");
				serverintent.putExtra("url", info.getMediaUrl());
				serverintent.putExtra("destpath", filePath);
				// Limits the download service intent to this app's own package.
				serverintent.setPackage(mContext.getPackageName());
				/**
				 * 获取系统时间，将媒体信息保存到数据库，作为我的页面离线缓存记录显示
				 */
				long timeNow = System.currentTimeMillis();
				// The offline record is written before the service starts. It is stamped with the
				// click time and tied to the current station and item.
				MyOffDownLoadDao dao = MyOffDownLoadDao.getInstance();
				dao.insertMyOffDown(new JsonMyOffDownLoadInfo(timeNow,
						jsonStationInfoRef, info));

				mContext.startService(serverintent);
				Toast.makeText(mContext, "后台下载中...", Toast.LENGTH_SHORT).show();
				MobclickAgent.onEvent(mContext, "function_media_single_cache");
			}
		});
		return convertView;
	}

	/**
	 * Compares canonical paths, which resolve ".", ".." and symbolic links, and requires the
	 * target to start with the base plus a separator. Example: with base "/sd/cache",
	 * "/sd/cache/a/b" passes; "/sd/cache/../x" becomes "/sd/x" and fails; "/sd/cacheX/y" also
	 * fails because of the added separator. Any IOException counts as outside.
	 */
	private static boolean isWithinDir(String baseDir, String path) {
		try {
			String base = new File(baseDir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	private class ViewHolder {
		public TextView index_text, title_text;
		SwitchButton play;
		FollowImage follow;
		ImageButton download;
	}

	/**
	 * Runs when the remove task finishes. A failed request shows no message and leaves both the
	 * item and the row unchanged.
	 */
	@Override
	public void onFavoritesRemoveAsync(Object tag, String stationId,
			String mediaId, boolean isSuccess) {
		if (!isSuccess) {
			return;
		}
		Toast.makeText(this.mContext, "取消收藏成功", Toast.LENGTH_SHORT)
				.show();
		// The tag is the row position Integer passed in from OnImageViewClick. The item flag is
		// cleared and the rows bound again, so the tapped row shows it unfollowed.
		int position = (Integer) tag;
		JsonStationTimelineItemInfo info = this.mData.get(position);
		info.setIsFollow(false);
		notifyDataSetChanged();

	}

	@Override
	public void onFavoritesCreateAsync(Object tag, String stationId, String mediaId,
			boolean isSuccess) {
		if (!isSuccess) {
			return;
		}
		Toast.makeText(this.mContext, "添加收藏成功", Toast.LENGTH_SHORT)
				.show();
		// Same tag handling as the remove callback. The index is read when the task finishes, so
		// mData must still hold the tapped item at that position.
		int position = (Integer) tag;
		JsonStationTimelineItemInfo info = this.mData.get(position);
		info.setIsFollow(true);
		notifyDataSetChanged();
	}

	@Override
	public void OnImageViewClick(View v, boolean isOpen) {
		// The tag is the row position set in getView. isOpen is the follow state after the tap:
		// true adds a favorite and false removes it. The row's tag is handed to the task and comes
		// back as the callback's tag.
		int position = (Integer) v.getTag();
		JsonStationTimelineItemInfo info = mData.get(position);
		if (AppConfig.getInstance(mContext).isLogined()) {
			/**
			 * 当用户未收藏过该媒体（点击添加收藏时）
			 */
			if (isOpen) {
				new FavoritesCreateAsync(AppConfig.user_id,
						jsonStationInfoRef.getId(), info.getId(), v
								.getTag(), this,AppPlayerConfig.source).execute();
			} else
				/**
				 * 当用户已收藏过该媒体项（点击取消收藏时）取消收藏
				 */
				new FavoritesRemoveAsync(AppConfig.user_id,
						jsonStationInfoRef.getId(), info.getId(), v
								.getTag(), this,AppPlayerConfig.source).execute();
		} else {
			Intent intent = new Intent();
			// Signed-out taps open the login screen for a result instead; the cast requires the
			// adapter to have been built with an Activity context.
			Activity activity = (Activity) this.mContext;
			intent.setClass(mContext, UserLogInActivity.class);
			activity.startActivityForResult(intent,
					UserLogInActivity.REQUEST_CODE_USER_LOGIN);
		}

	}

	/**
	 * 播放按钮
	 */
	@Override
	public void OnSwitchButtonClick(View v ,boolean isOpen) {
		// isOpen true only toggles pause/resume on the shared player. Otherwise the station and
		// position become the playing content, and playback starts only when the URL the config
		// resolves equals this item's media URL; a mismatch only logs.
		int position=(Integer) v.getTag();
		JsonStationTimelineItemInfo info=mData.get(position);
		LogUtil.e("musicdeatiladapter",""+isOpen);
		if(isOpen){
			TSApplication.player.playPause();
		}else{
			AppPlayerConfig.setPlayingContent(jsonStationInfoRef, position);
			String url = AppPlayerConfig.getPlayerUrl();
			// On a match, a playtimes log is sent with the player's position before the new URL
			// starts, and after starting a play log is sent with position 0.
			if (url.compareTo(info.getMediaUrl()) == 0) {
				//日志上传
				new LogCreate(AppPlayerConfig.source,this.mStationId,AppPlayerConfig.getPlayerId(),TSApplication.player.getCurrentPosition(),"playtimes").execute();
				TSApplication.player.playNetworkMusic(url);
				//日志上传
				new LogCreate("3",this.mStationId,AppPlayerConfig.getPlayerId(),0L,"play").execute();
			} else {
				Log.e("MusicDetailAdapter", "播放的目标歌曲不一致");
			}
		}
		
	}

}
