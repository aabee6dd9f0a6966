/*
 * Shows a grid of hot cities loaded from the server and the city found by AMap location. From here
 * the user can open the full city list or continue to the main tabs. onResume starts location
 * updates and, when the network is up, loads the hot cities on a background task; onPause and
 * onDestroy stop the updates and release the location manager. Each non-null location fix is saved
 * to the user preferences and becomes the default city if none is set yet. The station and isRoad
 * values from the launch intent are passed unchanged to whichever screen opens next.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.account.AppPreferences;
import cn.dorlavik.tingshuo.android.mobile.adapter.CityAdapter;
import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.City;
import cn.dorlavik.tingshuo.android.mobile.model.Station;
import cn.dorlavik.tingshuo.android.mobile.model.ZHResponse;
import cn.dorlavik.tingshuo.android.mobile.ui.BaseActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.system.MainTabActivity;
import cn.dorlavik.tingshuo.util.Logger2;
import cn.dorlavik.tingshuo.android.mobile.utils.NetworkUtils;
import cn.dorlavik.tingshuo.android.mobile.utils.PreferenceHelper;
import cn.dorlavik.tingshuo.android.mobile.utils.UserPreferences;
import cn.dorlavik.tingshuo.android.mobile.widget.FixedGridView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

import java.util.ArrayList;

import roboguice.inject.InjectView;

public class HotCityActivity extends BaseActivity implements View.OnClickListener,
AMapLocationListener {
	@InjectView(R.id.closed_imgae)
	ImageView closeButton;
	/** 查看全部 */
	@InjectView(R.id.button)
	Button selectAllButton;

	/** 重新定位 */
	@InjectView(R.id.again_location)
	ImageView locateAgainButton;
	@InjectView(R.id.grid_city)
	FixedGridView cityGrid;

	/** 查看全部 */
	@InjectView(R.id.all_city)
	RelativeLayout allCityLayout;

	@InjectView(R.id.host_city_text)
	TextView hostCityText;

	/** 编辑模式 */
	@InjectView(R.id.edit_relativelayout)
	RelativeLayout editLayout;

	/** 定位城市 */
	@InjectView(R.id.city_name_text)
	TextView cityNameText;

	/**
	 * Fetches the hot city list; it is called only from the background load task.
	 */
	Downloader downloader;

	CityAdapter cityAdapter;

	Station station;

	/**
	 * Road flag from the launch intent, 0 when absent; it is only forwarded to the next screen.
	 */
	int isRoad;

	/**
	 * Builds the launch intent; onCreate reads the station back with getSerializableExtra and
	 * casts it to Station.
	 */
	public static Intent createIntent(Context context, Station s, int isRoad){
		Intent intent = new Intent(context, HotCityActivity.class);
		intent.putExtra("station", s);
		intent.putExtra("isRoad", isRoad);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hot_city_layout);
		station = (Station)getIntent().getSerializableExtra("station");
		isRoad = getIntent().getIntExtra("isRoad", 0);
		closeButton.setOnClickListener(this);
		locateAgainButton.setOnClickListener(this);

		editLayout.setOnClickListener(this);
		selectAllButton.setOnClickListener(this);
		allCityLayout.setOnClickListener(this);
		downloader = new Downloader();
		cityAdapter = new CityAdapter(this);
		cityGrid.setAdapter(cityAdapter);
		cityGrid.setOnItemClickListener(new HotCityClickListener(this));
		// Created here; onUserInfoSaved creates it again after onPause has released it.
		locationManager = LocationManagerProxy.getInstance(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts location again on every resume, because onPause stops it and drops the manager.
		onUserInfoSaved();
		// Without a network the hot city title and grid are hidden and no load is started.
		if(!NetworkUtils.isNetworkConnected(this)){
			Toast.makeText(this, "网络不可用，请检查网络。", Toast.LENGTH_LONG).show();
			hostCityText.setVisibility(View.GONE);
			cityGrid.setVisibility(View.GONE);
		}else{
			new LoadHotCityTask().execute();
		}
	}

	/**
	 * Recreates the location manager if stopLocationUpdates has cleared it, then requests "lbs"
	 * updates with a 5000 ms minimum interval and a 10 m minimum distance, delivered to this
	 * activity.
	 */
	public void onUserInfoSaved(){
		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(this);
		}
		locationManager.requestLocationUpdates("lbs", 5000,
				10, this);
	}

	@Override
	protected void onPause() {
		// Stops and releases location each time the screen leaves the foreground; onResume starts
		// it again.
		stopLocationUpdates();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// After onPause has run, this call only nulls the already-null field.
		stopLocationUpdates();
		super.onDestroy();
	}

	/**
	 * Runs the hot city request off the main thread and hands a status code to the main thread: 0
	 * loaded, 1 the server answered with a nonzero code, 2 the request threw.
	 */
	class LoadHotCityTask extends AsyncTask<String,Integer,Integer>{

		@Override
		protected Integer doInBackground(String... params) {
			return loadHotCities(params);
		}

		@Override
		protected void onPostExecute(Integer result) {
			showHotCities(result);
		}

		protected Integer loadHotCities(String... params) {
			try {
				ZHResponse<ArrayList<City>> res = downloader.getHotCity();
				if (res.getCode() == 0) {
					// Written on the background thread and read in onPostExecute on the main
					// thread.
					hotCities = res.getData();
					return 0;
				}
			} catch (Exception e) {
				return 2;// 连接失败
			}
			return 1;// 读取失败
		}

		protected void showHotCities(Integer code){
			// Only code 0 changes the view; codes 1 and 2 leave the grid as it was and show no
			// message.
			if (code == 0) {
				// An empty list hides the title and the grid instead of showing an empty grid.
				if(hotCities.size() == 0){
					hostCityText.setVisibility(View.GONE);
					cityGrid.setVisibility(View.GONE);
				}else{
					cityAdapter.setItems(hotCities);
					cityAdapter.notifyDataSetChanged();
				}

			}
		}
	}

	/**
	 * Starts empty and is replaced by the server list after a successful load.
	 */
	ArrayList<City> hotCities = new ArrayList<City>();

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.again_location:
			// Re-locate only warns when offline; location updates keep running from onResume.
			if (!NetworkUtils.isNetworkConnected(this)) {
				Toast.makeText(this, "网络不可用，请检查网络。", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.closed_imgae:
			goToMainTab();
			break;
		// All three views open the full city list with the same station and road flag, then close
		// this screen.
		case R.id.all_city:
		case R.id.edit_relativelayout:
		case R.id.button:
			startActivity(SelectAllCityActivity.createIntent(getApplication(), station, isRoad, true, 1));
			finish();
			break;
		}
	}

	/**
	 * Marks the guide as seen before opening the main tabs, so the flag is set whether the user
	 * taps close or presses back.
	 */
	void goToMainTab(){
		PreferenceHelper ph = new PreferenceHelper(this);
		ph.putBoolean("is_guided", true);
		startActivity(MainTabActivity.createIntent(this, station, isRoad));
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back also goes to the main tabs; the key event is then still passed on to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goToMainTab();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Removes this listener, destroys the manager and nulls the field, so the next onUserInfoSaved
	 * builds a new manager.
	 */
	public void stopLocationUpdates() {
		if (null != locationManager) {
			locationManager.removeUpdates(this);
			locationManager.destory();
		}
		locationManager = null;
	}

	@Override
	public void onLocationChanged(Location location) {}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (amapLocation != null) {
			double longitude = amapLocation.getLongitude();
			double latitude = amapLocation.getLatitude();
			String name = amapLocation.getCity();
			String province = amapLocation.getProvince();
			Logger2.error("liuchen--name", name + "       " + province);
			UserPreferences pref = UserPreferences.getInstance(getApplicationContext());
			pref.setCityName(name);
			pref.setLatitude(latitude+"");
			pref.setLongitude(longitude+"");
			pref.setProvinceName(province);
			// Falls back to the province when the city is empty, so a fix with no city but a
			// province shows the province name.
			name = TextUtils.isEmpty(name)?province:name;
			if (!TextUtils.isEmpty(name)){
				cityNameText.setText(name);
				Logger2.error("liuchen ---", longitude+ "      "+ latitude + "      " + name);
				// Hides the re-locate button once a name is shown.
				locateAgainButton.setVisibility(View.INVISIBLE);
			}
			// The default city is set only while none is stored; a later fix does not overwrite
			// it.
			if(TextUtils.isEmpty(AppPreferences.getDefaultCity(this))){
				AppPreferences.setDefaultCity(this, name);
			}
			// Persists all the values set above in one save.
			pref.savePreferences();
		} else {
			Toast.makeText(this, "定位失败，请手动选择城市", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onProviderDisabled(String provider) {}

	@Override
	public void onProviderEnabled(String provider) {}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {}

	/**
	 * Null from stopLocationUpdates until the next onUserInfoSaved.
	 */
	private LocationManagerProxy locationManager;
}
