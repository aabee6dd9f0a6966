/*
 * Shows the entries of one catalog, given by the "id" and "title" extras, in a slide-expandable
 * list. When the network is up, onCreate shows a progress dialog and starts LoadNetworkAsync,
 * which fetches and parses the catalog items off the main thread and then, on the main thread,
 * replaces mData and refreshes the adapter. A receiver for download actions also dismisses the
 * dialog. onDestroy cancels the load and releases this screen's receiver and the adapter's
 * receivers.
 */
package cn.dorlavik.tingshuo.ui.recommend;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorlavik.tingshuo.TSApplication;
import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.http.QHttpClient;
import cn.dorlavik.tingshuo.info.JsonCatalogInfo;
import cn.dorlavik.tingshuo.info.JsonStationInfo;
import cn.dorlavik.tingshuo.info.JsonStationTool;
import cn.dorlavik.tingshuo.util.AppConfig;
import cn.dorlavik.tingshuo.util.AppPlayerConfig;
import cn.dorlavik.tingshuo.util.ToolUtils;

import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class ListActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Both keys are extras that onCreate reads from the starting intent.
	 */
	public static final String KEY_ID = "id";
	public static final String KEY_TITLE = "title";
	/**
	 * Created only when the network is available, so it stays null otherwise.
	 */
	private ProgressDialog dilog;
	private ArrayList<JsonCatalogInfo> mData;
	private ListAdapter mAdapter;
	private Broadcast mBroadcast;
	/**
	 * Stays null when onCreate finds no network, hence the null check in onDestroy.
	 */
	private LoadNetworkAsync task;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_concern_layout);
		mData = new ArrayList<JsonCatalogInfo>();
		mAdapter = new ListAdapter(this, mData);
		ActionSlideExpandableListView mListView = (ActionSlideExpandableListView) findViewById(R.id.list_view);
		mListView.setAdapter(mAdapter, R.id.arrow_img, R.id.expandable_layout);
		
		findViewById(R.id.back_btn).setOnClickListener(this);
		
		TextView name = (TextView) findViewById(R.id.title_text);
		
		Intent intent = getIntent();
		String id = intent.getStringExtra(KEY_ID);
		name.setText(intent.getStringExtra(KEY_TITLE));

		// Without a network no dialog or task is made, and the list stays empty.
		if (!ToolUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, "网络不可用，请检查网络。", Toast.LENGTH_LONG).show();
		} else {
			initDialog("正在加载中，请稍候...");

			task = new LoadNetworkAsync(id);
			task.execute();
		}
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action.download.audio.audio.end");
		intentFilter.addAction("action.download.audio.audio.error");
		mBroadcast = new Broadcast();
		// Registered on every path, so the unregisterReceiver in onDestroy always has a registered
		// receiver to remove; otherwise it would throw IllegalArgumentException.
		registerReceiver(mBroadcast, intentFilter);
	}

	@Override
	protected void onDestroy() {
		// The list's answer may still come: cancelled, it no longer touches the closed screen.
		if (task != null) {
			task.cancel(true);
		}
		unregisterReceiver(mBroadcast);
		// The adapter also releases its own receivers together with this screen.
		mAdapter.unregisterReceivers();
		super.onDestroy();
	}

	private void initDialog(String text) {
		dilog = new ProgressDialog(this);
		dilog.setMessage(text);
		dilog.setCanceledOnTouchOutside(false);
		dilog.show();
	}

	private class LoadNetworkAsync extends AsyncTask<Void, Void, List<JsonCatalogInfo>> {
		private String _id;

		public LoadNetworkAsync(String id) {
			this._id = id;
		}

		@Override
		protected List<JsonCatalogInfo> doInBackground(Void... params) {
			// A failed request leaves this null, and the null is still passed to the parser.
			String result = null;
			QHttpClient httpClient = new QHttpClient();
			try {
				String url=new StringBuffer()
				.append("http://api.radio-backend.example/v3/catalog/items?user_id="+AppConfig.user_id)
				.append("&adcode="+AppConfig.adcode)
				.append("&catalog_id="+_id)
				.toString();
				result = httpClient.httpGet(url);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The parsed list, or null, goes to onPostExecute, which treats null as a network
			// failure.
			List<JsonCatalogInfo> items = JsonStationTool.catalogfistcategory(result);

			return items;
		}

		@Override
		protected void onPostExecute(List<JsonCatalogInfo> result) {
			if (!isCancelled()) {
				// Both branches dismiss the dialog, so it never stays up once the load finishes.
				if (result == null) {
					Toast.makeText(ListActivity.this, "网络不稳定", Toast.LENGTH_SHORT).show();
					dilog.dismiss();
				} else {
					// Replaced rather than appended, in the same list instance the adapter holds.
					mData.clear();
					mData.addAll(result);
					mAdapter.notifyDataSetChanged();
					dilog.dismiss();
				}
			}
		}
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;

		}
	}

	private void play(String digital_url) {
		// Acts as a toggle: it pauses when something is playing, otherwise it starts network
		// playback from the URL that AppPlayerConfig currently gives.
		if (TSApplication.player.isPlaying()) {
			TSApplication.player.playPause();
		} else {
			TSApplication.player.playNetworkMusic(AppPlayerConfig.getPlayerUrl());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	/**
	 * Fetches one station's timeline by id in the background, parses it only when a response
	 * arrived, and on success loads it into the shared AppPlayerConfig state and starts playback.
	 */
	private class LoadMediaAsync extends AsyncTask<Void, Void, JsonStationInfo> {
		private String _stationId;

		public LoadMediaAsync(String stationId) {
			this._stationId = stationId;
		}

		@Override
		protected JsonStationInfo doInBackground(Void... params) {
			QHttpClient httpClient = new QHttpClient();
			String result = null;
			String baseUrl="http://api.radio-backend.example/v3/station/timeline";
			String url=new StringBuffer()
			.append(baseUrl)
			.append("?user_id="+AppConfig.user_id)
			.append("&adcode="+AppConfig.adcode)
			.append("&station_id="+_stationId)
			.toString();
			try {
				result = httpClient.httpGet(url);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			JsonStationInfo station = null;
			if (result != null) {
				station = JsonStationTool.station(result);
			}
			return station;
		}

		@Override
		protected void onPostExecute(JsonStationInfo result) {
			if (!isCancelled()) {
				if (result == null) {
					Toast.makeText(ListActivity.this, "网络不稳定", Toast.LENGTH_SHORT).show();
				} else {
					// The station is copied into AppPlayerConfig before play is called, because
					// the player URL is read from that shared state.
					AppPlayerConfig.binner = result.getBinner();
					AppPlayerConfig.logo = result.getLogo();
					AppPlayerConfig.name = result.getName();
					AppPlayerConfig.playList.clear();
					AppPlayerConfig.playList.addAll(result.getTimeline());
					// The first entry is current when the timeline has any entries, so 5 entries
					// give 0 and an empty timeline gives -1.
					AppPlayerConfig.index = (AppPlayerConfig.playList.size() > 0) ? 0 : -1;
					AppPlayerConfig.title = AppPlayerConfig.getStationTitle();
					AppPlayerConfig.radioUrl = result.getPlay_way();
					AppPlayerConfig.id = result.getId() + "";
					// Only the exact value "Station" selects station mode; any other value is
					// treated as a radio.
					if (result.getType_station().equals("Station")) {
						AppPlayerConfig.type = AppPlayerConfig.Station;
						play(AppPlayerConfig.getPlayerUrl());
					} else {
						AppPlayerConfig.type = AppPlayerConfig.Radio;
						play(AppPlayerConfig.radioUrl);
					}

					// Redraws the list so rows can reflect the newly loaded station.
					mAdapter.notifyDataSetChanged();
				}
			}
		}

	}
	
	private class Broadcast extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The end action only closes the loading dialog; the error action does nothing.
			if(action.equals("action.download.audio.audio.end")){
				// 无网络时对话框从未创建
				if (dilog != null) {
					dilog.dismiss();
				}
			}else if(action.equals("action.download.audio.audio.error")){
				
			}
		}
		
	}
}
