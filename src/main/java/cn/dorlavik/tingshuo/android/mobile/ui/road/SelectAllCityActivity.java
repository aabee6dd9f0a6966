/*
 * Shows a searchable list of all cities, loaded from the city.json asset, and marks those the
 * server returns as collaborating cities. onCreate reads the extras written by createIntent,
 * starts both loading tasks, and then wires the views. For TYPE_FOUR pages, a save button sends
 * the city last given to setCity to the server and updates the local user. When the screen is
 * opened from the guide, leaving it with back marks the guide as done and opens the main tabs.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.account.UserManager;
import cn.dorlavik.tingshuo.android.mobile.adapter.CityListAdapter;
import cn.dorlavik.tingshuo.android.mobile.db.DBUser;
import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.City;
import cn.dorlavik.tingshuo.android.mobile.model.CityGroup;
import cn.dorlavik.tingshuo.android.mobile.model.Station;
import cn.dorlavik.tingshuo.android.mobile.model.ZHResponse;
import cn.dorlavik.tingshuo.android.mobile.model.common.SimpleResponse;
import cn.dorlavik.tingshuo.android.mobile.model.user.User;
import cn.dorlavik.tingshuo.android.mobile.ui.BaseActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.system.MainTabActivity;
import cn.dorlavik.tingshuo.android.mobile.utils.FileUtils;
import cn.dorlavik.tingshuo.android.mobile.utils.PreferenceHelper;
import cn.dorlavik.tingshuo.android.mobile.utils.StringUtils;
import cn.dorlavik.tingshuo.android.mobile.utils.ToastUtils;
import cn.dorlavik.tingshuo.android.mobile.view.SideBar;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class SelectAllCityActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Values for the page_type extra. Within this class only TYPE_FOUR changes behavior; the value
	 * is also passed to the adapter.
	 */
	public static final int TYPE_ONE = 1;
	public static final int TYPE_TWO = 2;
	public static final int TYPE_THREE = 3;
	public static final int TYPE_FOUR = 4;

	@InjectView(R.id.edit_text)
	EditText searchEdit;

	@InjectView(R.id.btn_back)
	ImageView backButton;

	@InjectView(R.id.station_title)
	TextView titleView;

	@InjectView(R.id.btn_more)
	TextView moreButton;

	/**
	 * station and isRoad are only handed on to MainTabActivity when the guide flow ends.
	 */
	Station station;
	int isRoad;
	int pageType;

	@InjectView(R.id.sidrbar)
	private SideBar sideBar;

	@InjectView(R.id.city_list)
	ListView cityListView;

	CityListAdapter cityAdapter;

	/**
	 * allCities is filled by LoadCityListTask and given to the adapter when it is built.
	 * collaborateCities is replaced by the server's list, and filterCities reuses filteredCities.
	 */
	List<City> allCities = new ArrayList<City>();
	List<City> collaborateCities = new ArrayList<City>();
	List<City> filteredCities = new ArrayList<City>();

	/**
	 * One downloader serves both the collaborating-city request and the save request.
	 */
	private Downloader downloader = new Downloader();

	/**
	 * isGuide marks a launch from the guide flow, which changes what back does; pageType takes one
	 * of the TYPE constants above.
	 */
	public static Intent createIntent(Context context, Station station,
			int isRoad, boolean isGuide, int pageType) {
		Intent intent = new Intent(context, SelectAllCityActivity.class);
		intent.putExtra("station", station);
		intent.putExtra("isRoad", isRoad);
		intent.putExtra("isGuide", isGuide);
		intent.putExtra("page_type", pageType);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_city_layout);
		station = (Station) getIntent().getSerializableExtra("station");
		isRoad = getIntent().getIntExtra("isRoad", 0);
		isGuide = getIntent().getBooleanExtra("isGuide", false);
		pageType = getIntent().getIntExtra("page_type", 0);
		// Both tasks start before initViews. Their onPostExecute runs on the main thread only
		// after onCreate has returned, so the adapter already exists by then.
		new LoadCityListTask().execute();
		new LoadCollaborateCityTask().execute();
		initViews();
	}

	private void initViews() {
		backButton.setOnClickListener(this);
		searchEdit.addTextChangedListener(textWatcher);
		titleView.setText("选择城市");
		// Only TYPE_FOUR gets the save button; other page types hide it with GONE, so it takes no
		// layout space.
		if (pageType == TYPE_FOUR) {
			moreButton.setVisibility(View.VISIBLE);
			moreButton.setText("保存");
			moreButton.setOnClickListener(this);
		} else {
			moreButton.setVisibility(View.GONE);
		}
		// Built over the allCities list itself, so a task that adds to that list only has to call
		// notifyDataSetChanged.
		cityAdapter = new CityListAdapter(this, allCities, collaborateCities,
				pageType, this);
		cityListView.setAdapter(cityAdapter);
		sideBar.setOnLetterChangedListener(new CityIndexListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// In the guide flow, back first marks the guide as done and opens the main tabs.
			if (isGuide) {
				onUserInfoSaved();
			}
			finish();
			break;
		case R.id.btn_more:
			// The button stays disabled until showSaveResult enables it again, so a second save
			// cannot start while one is running. cityCode and cityName are whatever setCity stored
			// last, or null if it was never called.
			new SaveCityTask(cityCode, cityName).execute();
			moreButton.setEnabled(false);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only adds the guide step; super still receives the key, so normal back handling goes on.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isGuide) {
				onUserInfoSaved();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Sets the is_guided preference, opens the main tabs with station and isRoad, and finishes
	 * this screen.
	 */
	void onUserInfoSaved() {
		new PreferenceHelper(this).putBoolean("is_guided", true);
		Intent intent = MainTabActivity.createIntent(this, station, isRoad);
		startActivity(intent);
		finish();
	}

	/**
	 * Declared here, but onCreate sets it from the isGuide extra.
	 */
	boolean isGuide = false;

	/**
	 * Attached to the search box in initViews.
	 */
	private TextWatcher textWatcher = new CitySearchWatcher(this);

	/**
	 * Reads and parses the bundled city asset off the main thread; onPostExecute then adds the
	 * cities to allCities and refreshes the adapter.
	 */
	class LoadCityListTask extends AsyncTask<String, Void, Integer> {
		private ProgressDialog progressDialog = new ProgressDialog(
				SelectAllCityActivity.this);

		private String message;

		private List<City> loadedCities;

		@Override
		protected void onPreExecute() {
			progressDialog.setMessage("正在获取城市列表...");
			progressDialog.show();
		}

		@Override
		protected Integer doInBackground(String... params) {
			String cityJson = FileUtils.readAssetText(
					SelectAllCityActivity.this, "city.json");
			if (StringUtils.isEmpty(cityJson)) {
				// Returns 1 when the asset is empty. Returns 0 after parsing every city.
				return 1;
			} else {
				ZHResponse<CityGroup> citysResp = new ZHResponse<CityGroup>()
						.fromJson(cityJson, new CityGroupTypeToken(this));
				loadedCities = citysResp.getData().getCity();
				return 0;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			showCityResult(result);
		}

		protected void showCityResult(Integer result) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (result.intValue() == 0) {
				// The loaded cities are added to the end of allCities; one run of the task adds
				// them once.
				allCities.addAll(loadedCities);
				cityAdapter.notifyDataSetChanged();
			} else {
				ToastUtils.showToast(
						SelectAllCityActivity.this,
						StringUtils.isEmpty(message) ? "城市列表获取失败！"
								: message);
			}
		}
	}

	/**
	 * 获取合作城市
	 */
	class LoadCollaborateCityTask extends AsyncTask<String, Void, Integer> {
		/**
		 * Returns 0 on success, 1 when the server's code is not 0, and 2 on any exception.
		 */
		private ProgressDialog progressDialog = new ProgressDialog(
				SelectAllCityActivity.this);

		private String errorMessage;

		@Override
		protected void onPreExecute() {
			progressDialog.setMessage("正在获取城市列表...");
			progressDialog.show();
		}

		@Override
		protected Integer doInBackground(String... params) {
			try {
				ZHResponse<ArrayList<City>> resp = downloader
						.getCollaborateCity();
				errorMessage = resp.getMsg();
				if (resp.getCode() == 0) {
					// The field is given the new list instead of having the old one filled, so it
					// no longer refers to the list passed to the adapter in initViews.
					collaborateCities = resp.getData();
					return 0;
				}
				return 1;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 2;
		}

		@Override
		protected void onPostExecute(Integer result) {
			applyCollaborateCities(result);
		}

		protected void applyCollaborateCities(Integer result) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (result.intValue() == 0) {
				// Marks each city in allCities whose id equals that of a collaborating city by
				// comparing every pair; 300 cities and 20 collaborating cities make 6000
				// comparisons. Only cities already in allCities can be marked.
				for (int i = 0; i < allCities.size(); i++) {
					for (int j = 0; j < collaborateCities.size(); j++) {
						if (allCities.get(i).getId()
								.equals(collaborateCities.get(j).getId()))
							allCities.get(i).setCmCollaborate(true);
					}
				}
				cityAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 保存城市
	 */
	class SaveCityTask extends AsyncTask<String, Void, Integer> {

		private ProgressDialog progressDialog = new ProgressDialog(
				SelectAllCityActivity.this);

		private String errorMessage;
		private String cityName;

		private String cityCode;

		/**
		 * Holds the values the save started with, so a later setCity does not change a save that
		 * is already running.
		 */
		public SaveCityTask(String cityCode, String cityName) {
			this.cityCode = cityCode;
			this.cityName = cityName;
		}

		@Override
		protected void onPreExecute() {
			progressDialog.setMessage("正在保存...");
			progressDialog.show();
		}

		@Override
		protected Integer doInBackground(String... params) {
			try {
				User user = new User();
				user.setCity_name(cityName);
				user.setCity_code(cityCode);
				SimpleResponse resp = downloader.modifyUserInfo(user);
				errorMessage = resp.getMsg();
				if (resp.getCode() == 0) {
					DBUser dbUser = new DBUser();
					// Only the city name is written to the local user; the city code goes to the
					// server alone.
					dbUser.setCity(cityName);
					UserManager.getInstance().updateUserInfo(dbUser);
					return 0;
				}
				return 1;
			} catch (Exception e) {
				e.printStackTrace();
			}

			return 2;
		}

		@Override
		protected void onPostExecute(Integer result) {
			showSaveResult(result);
		}

		protected void showSaveResult(Integer result) {
			// Enabled again for every outcome, so a failed save can be retried.
			moreButton.setEnabled(true);
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// Success closes the screen; failure shows the server's message, or a default text
			// when that message is empty.
			if (result.intValue() == 0) {
				Toast.makeText(
						SelectAllCityActivity.this, "城市设置成功！",
						Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(SelectAllCityActivity.this,
						StringUtils.isEmpty(errorMessage) ? "城市设置失败！"
								: errorMessage, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 筛选城市
	 * 
	 * @param text
	 */
	void filterCities(String text) {
		// Case-sensitive substring match, and an empty text matches every city. Matches are
		// placed in a freshly cleared filteredCities, and the adapter then shows that list.
		filteredCities.clear();
		for (int i = 0; i < allCities.size(); i++) {
			if (allCities.get(i).getName().contains(text))
				filteredCities.add(allCities.get(i));
		}
		cityAdapter.setCities(filteredCities);
		cityAdapter.notifyDataSetChanged();
	}

	private String cityCode;
	private String cityName;

	/**
	 * Stores the selection that the save button sends; nothing here checks that either value is
	 * set.
	 */
	public void setCity(String cityCode, String cityName) {
		this.cityCode = cityCode;
		this.cityName = cityName;
	}
}
