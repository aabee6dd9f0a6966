/*
 * Lists the items of one catalog. The catalog id comes from the fragment arguments, and a
 * background task fetches and parses the items; the list adapter then redraws once they are copied
 * into mData. A tap dispatches on the item's child type to a sub-list, a music detail screen or
 * StationDetailActivity, passing the child id and, for StationDetailActivity, the follow flag,
 * play URL and name.
 */
package cn.dorlavik.tingshuo.ui.recommend;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.http.QHttpClient;
import cn.dorlavik.tingshuo.info.JsonCatalogInfo;
import cn.dorlavik.tingshuo.info.JsonItemType;
import cn.dorlavik.tingshuo.info.JsonStationTool;
import cn.dorlavik.tingshuo.util.AppConfig;
import cn.dorlavik.tingshuo.util.LogUtil;
import cn.dorlavik.tingshuo.util.ToolUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The lint check is suppressed for the id constructor; when the system recreates the fragment it
 * uses the no-arg one, and mId comes back from the arguments.
 */
@SuppressLint("ValidFragment")
public class TodayRecommendedFragment extends Fragment implements
		AdapterView.OnItemClickListener {
	public TodayRecommendedFragment() {
		super();
	}

	public TodayRecommendedFragment(int id) {
		mId = id;
		Bundle args = new Bundle();
		args.putInt("id", id);
		setArguments(args);
	}

	private int mId;
	private ListView listView;
	private List<JsonCatalogInfo> mData;
	private LogoAndTitleListAdapter mAdapter;
	
	public static final String TAG = "TodayRecommendedFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.today_recommended_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// mId is read back from the arguments here, so a fragment the system recreated through the
		// no-arg constructor still loads the right catalog.
		mId = getArguments().getInt("id");
		listView = (ListView) getView().findViewById(
				R.id.today_recommended_layout_listview);

		mData = new ArrayList<JsonCatalogInfo>();
		// The adapter holds the same mData instance, so the async result is copied into it rather
		// than replacing it.
		mAdapter = new LogoAndTitleListAdapter(getActivity(), mData);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);

		if (!ToolUtils.isNetworkAvailable(getActivity())) {
			Toast.makeText(getActivity(), "网络不可用，请检查网络。", Toast.LENGTH_LONG)
					.show();
		} else {
			// load network
			new LoadNetworkAsync().execute();
		}
	}

	@Override
	public void onDestroyView() {
		// The adapter's receivers are unregistered before the view is torn down.
		mAdapter.unregisterReceivers();
		super.onDestroyView();
	}

	private class LoadNetworkAsync extends
			AsyncTask<Void, Void, List<JsonCatalogInfo>> {

		@Override
		protected List<JsonCatalogInfo> doInBackground(Void... params) {
			QHttpClient client = new QHttpClient();
			String result = null;
			try {
			    // Builds the request from the current user id, area code and catalog id; any
			    // failure leaves result null for the parser.
			    String url = new StringBuffer().append("http://api.radio-app.example/v3/catalog/items")
				.append("?user_id=").append(AppConfig.user_id)
				.append("&adcode=").append(AppConfig.adcode)
				.append("&catalog_id=").append(mId)
				.toString();

			    result = client.httpGet(url);
			} catch (Exception e) {

				e.printStackTrace();
			}
			List<JsonCatalogInfo> name = JsonStationTool.catalogfistcategory(result);

			return name;
		}

		@Override
		protected void onPostExecute(List<JsonCatalogInfo> result) {
			// Nothing is shown once the fragment has left its activity.
			if (isCancelled() || !isAdded()) {
				return;
			}

			if (result == null) {
				Toast.makeText(getActivity(), "网络不稳定", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			// Clearing before addAll makes each load replace the list contents.
			mData.clear();

			mData.addAll(result);

			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View veiw, int position,
			long id) {
		JsonCatalogInfo item = mData.get(position);

		// The child type string is mapped to a JsonItemType constant; each case passes the child
		// id under the key its target screen reads.
		switch (JsonItemType.getType(item.getChild_type())) {
		case JsonItemType.Catalog:
			// type list
			Intent intent = new Intent(getActivity(), ListActivity.class);
			intent.putExtra("id",item.getChild_child_id());
			intent.putExtra("title",item.getChild_name());
			startActivity(intent);
			break;

		// A Station item opens MusicDetailActivity with the id as a String and the follow flag.
		case JsonItemType.Station:
			// type radio
			// open MusicDetailActivity
			Intent fm = new Intent(getActivity(), MusicDetailActivity.class);
			fm.putExtra("id", "" + item.getChild_child_id());
			fm.putExtra("is_follow", item.isFollowing());
			startActivity(fm);

			break;

		// A Radio item opens StationDetailActivity using its public keys; the id is turned into a
		// String because that activity reads it with getStringExtra.
		case JsonItemType.Radio:
			// type station
			// open StationDetailActivity
			Intent station = new Intent(getActivity(),
					StationDetailActivity.class);
			station.putExtra(StationDetailActivity.KEY_ID, ""	+ item.getChild_child_id());
			station.putExtra(StationDetailActivity.KEY_IS_FOLLOW,item.isFollowing());
			station.putExtra(StationDetailActivity.KEY_PLAY_URL,item.getDigital_url());
			station.putExtra(StationDetailActivity.KEY_STATION_NAME,item.getChild_name());
			startActivity(station);

			break;

		default:
			// Unknown types are only logged, and the tap does nothing else.
			LogUtil.e(TAG, "getTypeAction() 未知类型!!!");
			break;
		}
	}
}
