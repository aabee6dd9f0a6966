/*
 * onCreate shows an empty list and starts one LoadStationsAsync. It runs the station request with
 * AppConfig's user and position off the main thread, then refills mData and the rows in the same
 * order on the main thread. A tap reads mData at the tapped position and opens that station's
 * categories. The id is passed as an int.
 */
package cn.dorlavik.tingshuo.ui.recommend;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.http.QHttpClient;
import cn.dorlavik.tingshuo.info.JsonCarServiceInfo;
import cn.dorlavik.tingshuo.info.JsonStationTool;
import cn.dorlavik.tingshuo.util.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 车载服务: the car service stations around the user (autoservice/station), by name and
 * address. A station tapped opens its services (CarServiceCategoriesActivity).
 */
public class CarServiceActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Parallel to mAdapter's rows; filled only in onPostExecute, so taps before loading finishes
	 * find no rows.
	 */
	private final List<JsonCarServiceInfo> mData = new ArrayList<JsonCarServiceInfo>();
	private ArrayAdapter<String> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_layout);
		findViewById(R.id.back_btn).setOnClickListener(this);
		((TextView) findViewById(R.id.title_text)).setText("车载服务");
		ListView listView = (ListView) findViewById(R.id.activity_list_layout_listview);
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
		// Loads once per creation; nothing here reloads the list.
		new LoadStationsAsync().execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		JsonCarServiceInfo station = mData.get(position);
		Intent intent = new Intent(this, CarServiceCategoriesActivity.class);
		try {
			// CarServiceCategoriesActivity reads store_id with getIntExtra, so it must go as an
			// int. A station whose id is not a number does nothing when tapped.
			intent.putExtra("store_id", Integer.parseInt(station.getId()));
		} catch (NumberFormatException e) {
			return;
		}
		intent.putExtra("name", station.getName());
		startActivity(intent);
	}

	private class LoadStationsAsync extends AsyncTask<Void, Void, List<JsonCarServiceInfo>> {
		@Override
		protected List<JsonCarServiceInfo> doInBackground(Void... params) {
			String url = "http://api.radio.example/v3/autoservice/station?user_id=" + AppConfig.user_id
					+ "&longitude=" + AppConfig.longitude + "&latitude=" + AppConfig.latitude;
			try {
				// Any failure, in the request or in parsing, gives an empty list instead of an
				// error, so the screen stays blank.
				return JsonStationTool.CarService(new QHttpClient().httpGet(url));
			} catch (Exception e) {
				e.printStackTrace();
				return new ArrayList<JsonCarServiceInfo>();
			}
		}

		@Override
		protected void onPostExecute(List<JsonCarServiceInfo> result) {
			// A cancelled task does not touch the list.
			if (!isCancelled()) {
				mData.clear();
				mData.addAll(result);
				mAdapter.clear();
				for (JsonCarServiceInfo station : result) {
					// Rows show the name and the address on two lines, in result order, matching
					// mData.
					mAdapter.add(station.getName() + "\n" + station.getAddress());
				}
				mAdapter.notifyDataSetChanged();
			}
		}
	}
}
