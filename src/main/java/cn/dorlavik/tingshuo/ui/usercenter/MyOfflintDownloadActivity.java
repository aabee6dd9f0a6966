/*
 * Lists offline-cached tracks grouped by album and plays them from local files. onCreate reads
 * every cached row from MyOffDownLoadDao and folds consecutive rows into AlbumBean groups with
 * MediaBean children. It hands that list to MyOfflintDownloadAdapter, which shares it. A child tap
 * loads the whole album into the global AppPlayerConfig play list and plays the tapped track from
 * the music cache directory, and a long press asks to delete the album's rows. A play-state
 * receiver, registered in onCreate and unregistered in onDestroy, redraws the list so the
 * current-track highlight follows playback.
 */
package cn.dorlavik.tingshuo.ui.usercenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorlavik.tingshuo.TSApplication;
import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.db.MyOffDownLoadDao;
import cn.dorlavik.tingshuo.info.JsonMyOffDownLoadInfo;
import cn.dorlavik.tingshuo.info.JsonStationTimelineItemInfo;
import cn.dorlavik.tingshuo.util.AppPlayerConfig;
import cn.dorlavik.tingshuo.util.FileUtil;
import cn.dorlavik.tingshuo.util.LogUtil;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyOfflintDownloadActivity extends Activity implements View.OnClickListener,AdapterView.OnItemLongClickListener {
	private static final String TAG = "MyOfflintDownloadActivity";
	private List<JsonMyOffDownLoadInfo> downloads; //原始数据
	private ExpandableListView listView;
	/**
	 * Grouped view of downloads. The same list object is the adapter's data, so removals here show
	 * after notifyDataSetChanged.
	 */
	private List<AlbumBean> mAlbums;
	private MyOfflintDownloadAdapter adapter;
	MyOffDownLoadDao mDao;
	private BroadcastReceiver broadcastRecever;
	
	/**
	 * One album group. medias holds its tracks in the order the DAO returned them.
	 */
	public class AlbumBean {
		public String id;
		public String logo;
		public String banner;
		public String name;
		public String type;
		public List<MediaBean> medias;
	}
	
	public class MediaBean {
		public String id;
		public String title;
		public String singer;
		public String img;
		public String url;
		public String media_type;
		public int is_downloaded;
		public int is_favorite;
	
	
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_offlinedownload_layout);
		mDao = MyOffDownLoadDao.getInstance();
		downloads = mDao.fetchAllMyOffDowns();
		mAlbums = DownloadInfoToAlbumMedia(downloads);
		Log.d(TAG, "cache size:" + downloads.size() + ",albums size:"+ mAlbums.size());
		findViewById(R.id.back_btn).setOnClickListener(this);
		TextView tv = (TextView) findViewById(R.id.title_text);
		tv.setText("离线缓存");
		listView = (ExpandableListView) findViewById(R.id.expand_list_view);
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				AlbumBean album = (AlbumBean) adapter.getGroup(groupPosition);
				// The whole album becomes the play list, so the player can move on to the album's
				// other tracks. The index points at the tapped track because timelines keeps the
				// order of medias.
				List<JsonStationTimelineItemInfo> timelines = Album2JsonStation(album);
				AppPlayerConfig.binner=album.banner;
				AppPlayerConfig.logo=album.logo;
				AppPlayerConfig.name=album.name;
				AppPlayerConfig.id = album.id;
				AppPlayerConfig.playList.clear();
				AppPlayerConfig.playList.addAll(timelines);
				AppPlayerConfig.index = childPosition;
				AppPlayerConfig.title=AppPlayerConfig.getStationTitle();
				AppPlayerConfig.playType=2;
				MediaBean media = (MediaBean) adapter.getChild(groupPosition, childPosition);
				// The local file is named by the track title inside the cache directory. For
				// example, directory /cache/music and title Song give /cache/music/Song. The url
				// is not used for the path.
				String filePath = String.format("%s/%s", FileUtil.getCacheMusicDir(),media.title);
				TSApplication.getApplication().playLocalMusic(filePath);
				// Returning true marks the click as handled.
				return true;
			}
			
		});
		adapter = new MyOfflintDownloadAdapter(this,mAlbums);
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(this);
		// A null drawable removes the default expand arrow.
		listView.setGroupIndicator(null);
		broadcastRecever = new PlayerBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.dorlavik.tingshuo.player.playstatechanged");
		// Must be undone in onDestroy, which unregisters this same receiver.
		registerReceiver(broadcastRecever, filter);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(broadcastRecever);
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_btn:
			finish();
			break;
			default:
				break;
		}
	}
	
	/**
	 * Builds one album for each run of consecutive rows that share an album id, so the DAO rows
	 * must already be grouped by album. An id that reappears later starts a second group: album
	 * ids A, A, B, A give three albums holding 2, 1 and 1 tracks. Each track copies id, title,
	 * singer, url and img. The album type, media_type and the two int flags stay unset.
	 */
	public List<AlbumBean> DownloadInfoToAlbumMedia(List<JsonMyOffDownLoadInfo> infos){
		List<AlbumBean> albums = new ArrayList<AlbumBean>();
		String last_albumid = "";
		for(JsonMyOffDownLoadInfo info : infos){
			String id = info.getAlbum_id();
			if (id.compareTo(last_albumid) !=0) {//新album_id
				last_albumid = id;
				AlbumBean album = new AlbumBean();
				album.logo=info.getAlbum_logo();
				album.id=info.getAlbum_id();
				album.banner=info.getAlbum_banner();
				album.name=info.getAlbum_name();
				albums.add(album);
				album.medias = new ArrayList<MyOfflintDownloadActivity.MediaBean>();
				MediaBean media = new MediaBean();
				media.id = info.getMedia_id();
				media.title = info.getMedia_title();
				media.singer = info.getMedia_singer();
				media.url = info.getMedia_Url();
				media.img = info.getMedia_img();
				album.medias.add(media);
			} else {
				// The last album is the current run, because every new id appends an album before
				// this branch is reached.
				AlbumBean album = albums.get(albums.size()-1);
				MediaBean media = new MediaBean();
				media.id = info.getMedia_id();
				media.title = info.getMedia_title();
				media.singer = info.getMedia_singer();
				media.url = info.getMedia_Url();
				media.img = info.getMedia_img();
				album.medias.add(media);
			}
		}
		return albums;
	}
	
	
	/**
	 * Sets the indicator bounds from the screen width minus 35 converted units to the width minus
	 * 5, which keeps the indicator at the right edge.
	 */
	private void setGroupIndicatorToRight() {
		/* Get the screen width */
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
	 
		listView.setIndicatorBounds(width - getDipsFromPixel(35), width- getDipsFromPixel(5));
	}
	 
	// 导入到分组指示器内的边距.
	public int getDipsFromPixel(float pixels) {
		// Get the screen's density scale
		final float scale = getResources().getDisplayMetrics().density;
		// Convert the dps to pixels, based on density scale
		return (int) (pixels * scale + 0.5f);
	}
	
	
	/**
	 * Maps each MediaBean to a timeline item in the same order and carries the album id, name and
	 * banner into every item. The remaining arguments are empty strings and false.
	 */
	public List<JsonStationTimelineItemInfo> Album2JsonStation(AlbumBean album){
		List<JsonStationTimelineItemInfo> timelines = new ArrayList<JsonStationTimelineItemInfo>();
		for(MediaBean one :  album.medias){
			JsonStationTimelineItemInfo timeline = new JsonStationTimelineItemInfo(one.title, one.singer, one.url, one.img, one.id, one.media_type, "", "", false,     
			"", "", "", album.id, "", "", album.name, "", album.banner, "", "", "");
			timelines.add(timeline);
		}
		return timelines;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position counts the shown rows, children of open albums included; the album is its group.
		dialog(ExpandableListView.getPackedPositionGroup(listView.getExpandableListPosition(position)));
		// Returning false leaves the long press unconsumed.
		return false;
	}
	/**
	 * posi is a group index into mAlbums, fixed when the dialog opens. Deletion goes through the
	 * DAO by album id.
	 */
	private void dialog(final int posi){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认删除吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				boolean bl = mDao.deleteMyOffDown(mAlbums.get(posi).id);
				if(!bl){
					Toast.makeText(MyOfflintDownloadActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
					// Only mAlbums changes here. downloads still holds the rows.
					mAlbums.remove(posi);
				}else{
					Toast.makeText(MyOfflintDownloadActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
				}
				// Runs on both outcomes, so the list redraws after every confirm.
				adapter.notifyDataSetChanged();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});	
		builder.create().show();
	}

	/**
	 * Any play-state change redraws all rows so the adapter recolours the track now playing. The
	 * state value itself is only logged.
	 */
	public class PlayerBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(action.equals("cn.dorlavik.tingshuo.player.playstatechanged")){
				int state = intent.getIntExtra("play_state", -1);
				LogUtil.e("ddddddddddd", ""+ state);
					adapter.notifyDataSetChanged();
				}
			} 
		}
}
