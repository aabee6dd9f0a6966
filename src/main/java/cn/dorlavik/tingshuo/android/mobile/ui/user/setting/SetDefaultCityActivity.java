/*
 * Lists cities read from a bundled asset so that one can be chosen as the default. The cities list
 * is handed to CityListAdapter in initViews and filled later. LoadCitiesTask reads and parses
 * city.json in the background, then appends the result on the main thread and notifies the
 * adapter. The side bar gets its own letter-change listener for the index.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.setting;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.model.City;
import cn.dorlavik.tingshuo.android.mobile.model.CityGroup;
import cn.dorlavik.tingshuo.android.mobile.model.ZHResponse;
import cn.dorlavik.tingshuo.android.mobile.utils.FileUtils;
import cn.dorlavik.tingshuo.android.mobile.utils.StringUtils;
import cn.dorlavik.tingshuo.android.mobile.utils.ToastUtils;
import cn.dorlavik.tingshuo.android.mobile.view.SideBar;

import java.util.ArrayList;
import java.util.List;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class SetDefaultCityActivity extends RoboActivity {
	@InjectView(R.id.btn_back)
	ImageView backButton;

	@InjectView(R.id.station_title)
	TextView titleView;

	@InjectView(R.id.btn_more)
	TextView moreButton;

	@InjectView(R.id.city_list)
	ListView cityListView;

	@InjectView(R.id.sidrbar)
	private SideBar sideBar;

	CityListAdapter cityAdapter;
	/**
	 * This is the same list object the adapter displays. It is only changed in place, so the
	 * adapter sees new entries after notifyDataSetChanged.
	 */
	private List<City> cities = new ArrayList<City>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_default_city);

		initViews();
		bindListeners();
		// Started once per onCreate, after the adapter is attached, so the results have a list to
		// land in.
		new LoadCitiesTask().execute();
	}

	private void initViews() {
		titleView.setText("设置默认城市");
		moreButton.setVisibility(View.INVISIBLE);

		cityAdapter = new CityListAdapter(this, cities);
		cityListView.setAdapter(cityAdapter);
	}

	private void bindListeners() {
		backButton.setOnClickListener(new SetDefaultCityFinishListener(this));
		sideBar.setOnLetterChangedListener(new CityIndexSideBarListener(this));
	}

	class LoadCitiesTask extends AsyncTask<String, Void, Integer> {
		private ProgressDialog progressDialog = new ProgressDialog(SetDefaultCityActivity.this);
		/**
		 * Written on the background thread and read in handleResult only when the result is 0.
		 */
		private List<City> loadedCities;

		@Override
		protected void onPreExecute() {
			progressDialog.setMessage("正在获取城市列表...");
			progressDialog.show();
		}

		@Override
		protected Integer doInBackground(String... params) {
			return loadCities(params);
		}

		@Override
		protected void onPostExecute(Integer result) {
			handleResult(result);
		}

		protected Integer loadCities(String... params) {
			String json = FileUtils.readAssetText(SetDefaultCityActivity.this, "city.json");
			// A missing or empty asset text returns 1, which ends in the failure toast.
			if (StringUtils.isEmpty(json)) {
				return 1;
			} else {
				// The type token gives the generic parse its CityGroup data type, which is cast
				// back when the city list is read.
				ZHResponse response = new ZHResponse<>().fromJson(json, new CityGroupTypeToken(this));
				// Cities are appended in handleResult to what is already there, so loading a
				// second time would list each one twice.
				loadedCities = ((CityGroup) response.getData()).getCity();
			}

			return 0;
		}

		protected void handleResult(Integer result) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			if (result == 0) {
				cities.addAll(loadedCities);
				cityAdapter.notifyDataSetChanged();
			} else {
				ToastUtils.showToast(SetDefaultCityActivity.this, "城市列表获取失败！");
			}

		}
	}

}
