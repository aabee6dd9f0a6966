/*
 * onCreate wires the buttons and an empty list. The search button starts an asynchronous place
 * search for the typed words in the city code AppConfig.adcode. onPoiSearched rebuilds mPois and
 * the list rows together. A tapped row is sent as a broadcast, and the screen closes.
 */
package cn.dorlavik.tingshuo.ui.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.util.AppConfig;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * 地点搜索, from the map's search box: places matching the words typed, in the user's city. A
 * place tapped goes back to the map, which marks it and asks for the traffic of the route there
 * (the broadcast "player_go_poi", as a saved route does).
 */
public class SearchPoiActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener,
		PoiSearch.OnPoiSearchListener {

	private EditText mKeyword;
	private ArrayAdapter<String> mAdapter;
	/**
	 * Kept in step with mAdapter's rows, so list position i is mPois item i.
	 */
	private final List<PoiItem> mPois = new ArrayList<PoiItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_poi_layout);
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.search_btn).setOnClickListener(this);
		mKeyword = (EditText) findViewById(R.id.search_edit);
		ListView listView = (ListView) findViewById(R.id.list_view);
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.search_btn:
			String keyword = mKeyword.getText().toString().trim();
			if (TextUtils.isEmpty(keyword)) {
				Toast.makeText(this, "请输入要搜索的地点", Toast.LENGTH_SHORT).show();
			} else {
				// The empty string leaves the category open. Each tap starts a new search that
				// reports back to this activity.
				PoiSearch search = new PoiSearch(this, new PoiSearch.Query(keyword, "", AppConfig.adcode));
				search.setOnPoiSearchListener(this);
				search.searchPOIAsyn();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// Both are cleared first, so a failed search (rCode not 0, or no result) leaves an empty
		// list and the not-found toast.
		mPois.clear();
		mAdapter.clear();
		if (rCode == 0 && result != null) {
			mPois.addAll(result.getPois());
		}
		for (PoiItem poi : mPois) {
			// Each row shows two lines: the place's title, then its snippet.
			mAdapter.add(poi.getTitle() + "\n" + poi.getSnippet());
		}
		mAdapter.notifyDataSetChanged();
		if (mPois.isEmpty()) {
			Toast.makeText(this, "没有找到相关地点", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail detail, int rCode) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PoiItem poi = mPois.get(position);
		// The coordinates go as doubles taken from the place's LatLonPoint, under "longitude" and
		// "latitude".
		Intent intent = new Intent("cn.dorlavik.tingshuo.action.player_go_poi");
		intent.putExtra("title", poi.getTitle());
		intent.putExtra("snippet", poi.getSnippet());
		intent.putExtra("longitude", poi.getLatLonPoint().getLongitude());
		intent.putExtra("latitude", poi.getLatLonPoint().getLatitude());
		sendBroadcast(intent);
		// Closes once the broadcast is sent, which returns to the map.
		finish();
	}
}
