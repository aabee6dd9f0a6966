/*
 * Shows a grid of recommended stations and handles taps on them. When the activity is created, it
 * builds an empty list shared with RecommedRadioAdapter, registers a broadcast receiver and, if
 * the network is available, fills the list through LoadNetworkAsync. Taps on Station or Radio
 * items pause, resume or switch playback through TSApplication.player and AppPlayerConfig, log
 * events with LogCreate, and fetch the station timeline with LoadMediaAsync. Other item types open
 * an activity chosen by the numeric child id. The receiver registered in onActivityCreated is
 * unregistered in onDestroyView, so the two must stay paired.
 */
package cn.dorlavik.tingshuo.ui.recommend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import cn.dorlavik.tingshuo.TSApplication;
import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.async.LogCreate;
import cn.dorlavik.tingshuo.http.QHttpClient;
import cn.dorlavik.tingshuo.info.JsonCatalogInfo;
import cn.dorlavik.tingshuo.info.JsonItemType;
import cn.dorlavik.tingshuo.info.JsonStationInfo;
import cn.dorlavik.tingshuo.info.JsonStationTool;
import cn.dorlavik.tingshuo.util.AppConfig;
import cn.dorlavik.tingshuo.util.AppPlayerConfig;
import cn.dorlavik.tingshuo.util.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommedRadioFragment extends Fragment implements
		AdapterView.OnItemClickListener {
	private GridView menuGrid;
	private RecommedRadioAdapter mAdapter;
	/**
	 * The same instance the adapter holds; it is refilled in place instead of replaced so the
	 * adapter sees new data.
	 */
	public List<JsonCatalogInfo> stationData;
	public static Handler handler;
	private Broadcast mBroadcast;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.recommedradio_layout, null);
		return view;
	}
	
	public void displayRecommedRadioFragment(){
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		menuGrid = (GridView) this.getView().findViewById(
				R.id.recommedradio_defult_griview);
		stationData = new ArrayList<JsonCatalogInfo>();
		mAdapter = new RecommedRadioAdapter(getActivity(),stationData);

		menuGrid.setAdapter(mAdapter);

		// Both actions reach the receiver, but only the dismiss action causes a redraw.
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.dorlavik.tingshuo.action.red.see");
		filter.addAction("cn.dorlavik.tingshuo.action.red_dissmiss");
		mBroadcast = new Broadcast();
		getActivity().registerReceiver(mBroadcast, filter);
		menuGrid.setOnItemClickListener(this);
		// When offline the grid stays empty and nothing retries the load.
		if (!ToolUtils.isNetworkAvailable(getActivity())) {
			Toast.makeText(getActivity(), "网络不可用，请检查网络。", Toast.LENGTH_LONG).show();
		} else {
			new LoadNetworkAsync().execute();
		}
		
		
	}

	@Override
	public void onDestroyView() {
		// Pairs with the registration in onActivityCreated; the receiver holds mAdapter, which
		// belongs to this view.
		super.onDestroyView();
		//注销广播
		getActivity().unregisterReceiver(mBroadcast);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		JsonCatalogInfo item = stationData.get(position);
		int type = JsonItemType.getType(item.getChild_type());
		try {
			// Three paths. The same station playing is paused, the same station stopped is
			// replayed from AppPlayerConfig, and any other station (or none yet) is switched to.
			// On a switch, Radio items start their live URL at once, while Station items start
			// when LoadMediaAsync returns.
			if (type == JsonItemType.Station || type == JsonItemType.Radio) {
				if (AppPlayerConfig.id != null) {
					if (AppPlayerConfig.id.equals(item.getChild_child_id()+"")) {
						if (TSApplication.player.isPlaying()) {
							TSApplication.player.playPause();
						} else {
							play(AppPlayerConfig.getPlayerUrl());
						} 
					} else {

						if (item.getType().equals("Radio")) {
							AppPlayerConfig.title = item.getCurrentProgram_name();
							AppPlayerConfig.radioUrl = item.getDigital_url();
							TSApplication.player.playNetworkMusic(item.getDigital_url());
						}
						// Built before LoadMediaAsync replaces the playing content, so it logs the
						// previous station's id and position.
						new LogCreate("3", AppPlayerConfig.id, AppPlayerConfig.getPlayerId(),
								TSApplication.player.getCurrentPosition(),"playtimes").execute();
						new LoadMediaAsync(item.getChild_child_id()+"").execute();
						new LogCreate("1", item.getChild_child_id()+"", "", 0, "play_station").execute();
					}
				} else {
					// With nothing played yet, AppPlayerConfig.id is null and the playtimes log is
					// sent with a null id.
					if (item.getType().equals("Radio")) {
						AppPlayerConfig.title = item.getCurrentProgram_name();
						AppPlayerConfig.radioUrl = item.getDigital_url();
						TSApplication.player.playNetworkMusic(item.getDigital_url());
					}
					new LogCreate("3", AppPlayerConfig.id, AppPlayerConfig.getPlayerId(),
							TSApplication.player.getCurrentPosition(),"playtimes").execute();
					new LoadMediaAsync(item.getChild_child_id()+"").execute();
					new LogCreate("1", item.getChild_child_id()+"", "", 0, "play_station").execute();
				}
				// Redraws so the adapter moves the playing indicators to the tapped cell.
				mAdapter.notifyDataSetChanged();
			} else {
				// A non-numeric child id throws NumberFormatException, which is caught below; ids
				// without a case do nothing.
				switch(Integer.parseInt(item.getChild_child_id())) {
				case 49116://车载服务
				{
				Intent intent = new Intent(getActivity(),
						CarServiceCategoriesActivity.class);
				int store_id = Integer.parseInt(item.getChild_child_id());
				intent.putExtra("store_id", store_id);
				intent.putExtra("name", item.getChild_name());
				startActivity(intent);
				}
				break;
				case 307:
					startActivity(new Intent(getActivity(), RadioLibraryActivity.class));
					break;
				case -1:
					startActivity(new Intent(getActivity(), CarServiceActivity.class));
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Plays whatever AppPlayerConfig.getPlayerUrl() returns; callers pass that same value as the
	 * argument.
	 */
	private void play(String digital_url) {
		TSApplication.player.playNetworkMusic(AppPlayerConfig.getPlayerUrl());
	}

	/**
	 * Lets other screens redraw this grid after they change the shared player state.
	 */
	public void adapterNotifyDataSetChanged() {
		mAdapter.notifyDataSetChanged();
	}
	
	private class LoadNetworkAsync extends
	AsyncTask<Void, Void, List<JsonCatalogInfo>> {

		@Override
		protected List<JsonCatalogInfo> doInBackground(Void... params) {
			// Stays null when the request fails or returns nothing; onPostExecute then keeps the
			// current list.
			List<JsonCatalogInfo> data = null;
			QHttpClient client = new QHttpClient();
			String result = null;
			try {
				StringBuffer url = new StringBuffer();
				url.append("http://api.radioapp.example/v3/recommendations/station" + "?user_id=" + AppConfig.user_id);
				url.append("&channel=0");
				result = client.httpGet(url.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (result != null) {
				data = JsonStationTool.catalogfistcategory(result);
			}
			return data;
		}

		@Override
		protected void onPostExecute(List<JsonCatalogInfo> result) {
			if (result != null) {
				// Runs on the main thread, so the shared list is never changed while the grid
				// reads it.
				stationData.clear();
				stationData.addAll(result);
				mAdapter.notifyDataSetChanged();
			}
		}
		
	}
	/** 加载节目单 */
	private class LoadMediaAsync extends AsyncTask<Void, Void, JsonStationInfo> {
		/**
		 * Station whose timeline is fetched, kept so the play log names it after the request.
		 */
		private String _stationId;

		public LoadMediaAsync(String stationId) {
			_stationId = stationId;
		}

		@Override
		protected JsonStationInfo doInBackground(Void... params) {
			QHttpClient client = new QHttpClient();
			String result = null;
			StringBuffer url = new StringBuffer();
			// The timeline query carries the user id, the area code from AppConfig and the station
			// id.
			url.append("http://api.radioapp.example/v3/station/timeline")
					.append("?user_id=")
					.append(AppConfig.user_id)
					.append("&adcode=" + AppConfig.adcode)
					.append("&station_id=")
					.append(_stationId);
			try {
				result = client.httpGet(url.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return (null != result ? JsonStationTool.station(result)
					: null);
		}

		@Override
		protected void onPostExecute(JsonStationInfo result) {
			// A cancelled task leaves the player and grid untouched.
			if (isCancelled())
				return;
			if (result == null) {
				// getActivity is null once the fragment is detached, so the toast is skipped then.
				if (getActivity() != null)
					Toast.makeText(getActivity(), "网络不稳定", Toast.LENGTH_SHORT).show();
			} else {
				AppPlayerConfig.playType = 1;
				// The fetched timeline becomes the playing content before the URL is read. Only
				// Station types autoplay here, because Radio items were already started on the
				// tap.
				AppPlayerConfig.setPlayingContent(result, 0);
				if (result.getType_station().equals("Station")) {
					play(AppPlayerConfig.getPlayerUrl());
					 new LogCreate("1", _stationId, AppPlayerConfig.getPlayerId(),
							 0,"play").execute();
				}
				mAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Redraws the grid on the dismiss broadcast so the adapter rereads AppConfig.isRed for the red
	 * dot.
	 */
	private class Broadcast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("cn.dorlavik.tingshuo.action.red_dissmiss")) {
				mAdapter.notifyDataSetChanged();
			}
		}
	}
	
}
