/*
 * onCreate reads the station from the extras and loads its categories into mData and the list
 * rows, keeping them in step. A tapped category starts LoadContentsAsync for that category. It
 * shows the offered items in a dialog. Both tasks fetch through load, which turns any failure into
 * null. A null result then becomes an empty list, so a failed request looks the same as a station
 * with nothing in it. mStoreId is set in onCreate before either task runs and is read by both.
 */
package cn.dorlavik.tingshuo.ui.recommend;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.http.QHttpClient;
import cn.dorlavik.tingshuo.info.JsonCarServiceCategoriesInfo;
import cn.dorlavik.tingshuo.info.JsonCarServiceContentInfo;
import cn.dorlavik.tingshuo.info.JsonStationTool;
import cn.dorlavik.tingshuo.util.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The services of a car service station (extras "store_id", an int, and "name"): its categories
 * (autoservice/category). A category tapped shows what the station offers in it
 * (autoservice/timeline) in a dialog.
 */
public class CarServiceCategoriesActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Both requests add their own path to this base: /category and /timeline.
	 */
	private static final String HOST = "http://api.radio.example/v3/autoservice";

	private final List<JsonCarServiceCategoriesInfo> mData = new ArrayList<JsonCarServiceCategoriesInfo>();
	private ArrayAdapter<String> mAdapter;
	private int mStoreId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_layout);
		findViewById(R.id.back_btn).setOnClickListener(this);
		// A missing extra gives 0, which is still sent as store_id.
		mStoreId = getIntent().getIntExtra("store_id", 0);
		((TextView) findViewById(R.id.title_text)).setText(getIntent().getStringExtra("name"));
		ListView listView = (ListView) findViewById(R.id.activity_list_layout_listview);
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
		new LoadCategoriesAsync().execute();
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
		// Each tap starts its own task, so tapping twice opens two dialogs when both finish.
		new LoadContentsAsync(mData.get(position)).execute();
	}

	/**
	 * Returns null on any exception so callers can fall back to an empty list.
	 */
	private static String load(String url) {
		try {
			return new QHttpClient().httpGet(url);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private class LoadCategoriesAsync extends AsyncTask<Void, Void, List<JsonCarServiceCategoriesInfo>> {
		@Override
		protected List<JsonCarServiceCategoriesInfo> doInBackground(Void... params) {
			// Asks for the categories of the station in mStoreId.
			String result = load(HOST + "/category?user_id=" + AppConfig.user_id + "&store_id=" + mStoreId);
			return result == null ? new ArrayList<JsonCarServiceCategoriesInfo>() : JsonStationTool.CarServiceCategories(result);
		}

		@Override
		protected void onPostExecute(List<JsonCarServiceCategoriesInfo> result) {
			if (!isCancelled()) {
				// Replaces the old categories so that list position i is mData item i.
				mData.clear();
				mData.addAll(result);
				mAdapter.clear();
				for (JsonCarServiceCategoriesInfo category : result) {
					mAdapter.add(category.getName());
				}
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	private class LoadContentsAsync extends AsyncTask<Void, Void, List<JsonCarServiceContentInfo>> {
		private final JsonCarServiceCategoriesInfo category;

		LoadContentsAsync(JsonCarServiceCategoriesInfo category) {
			this.category = category;
		}

		@Override
		protected List<JsonCarServiceContentInfo> doInBackground(Void... params) {
			// The category's id selects what the station offers in it.
			String result = load(HOST + "/timeline?user_id=" + AppConfig.user_id + "&store_id=" + mStoreId
					+ "&category_id=" + category.getId());
			return result == null ? new ArrayList<JsonCarServiceContentInfo>() : JsonStationTool.CarServiceContent(result);
		}

		@Override
		protected void onPostExecute(List<JsonCarServiceContentInfo> result) {
			// Once the activity is finishing, the dialog is no longer shown, since it would have
			// no window to attach to.
			if (isCancelled() || isFinishing()) {
				return;
			}
			StringBuilder text = new StringBuilder();
			for (JsonCarServiceContentInfo content : result) {
				// Each item adds its title and its content on separate lines, then a blank line.
				// With two items A/a and B/b the text is "A\na\n\nB\nb" after the trim.
				text.append(content.getContent_title()).append('\n').append(content.getContent_content()).append("\n\n");
			}
			// An empty result, which is also what a failed request gives, shows 暂无内容 instead of
			// the text.
			new AlertDialog.Builder(CarServiceCategoriesActivity.this).setTitle(category.getName())
					.setMessage(result.isEmpty() ? "暂无内容" : text.toString().trim())
					.setPositiveButton("确定", null).show();
		}
	}
}
