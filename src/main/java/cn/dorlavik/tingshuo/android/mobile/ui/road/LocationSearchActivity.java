/*
 * Lets the user type or speak a place keyword, runs an AMap POI keyword search in the user's saved
 * city, and lists the hits. The static launch helpers put mode flags and optional preset text into
 * the Intent, and onCreate copies them into fields, publishes itself in the static instance,
 * builds the views and then prefills the input. Click, text-change and voice events go to separate
 * listener classes that are given this activity. searchPoi starts an asynchronous search and
 * stores its query; onPoiSearched shows only a reply matching that query, switching the
 * ViewFlipper from history to results.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.adapter.BaseItemAdapter;
import cn.dorlavik.tingshuo.android.mobile.db.DBInstance;
import cn.dorlavik.tingshuo.android.mobile.db.DBLocationSearch;
import cn.dorlavik.tingshuo.android.mobile.player.PlayerBase;
import cn.dorlavik.tingshuo.android.mobile.ui.BaseActivity;
import cn.dorlavik.tingshuo.android.mobile.utils.InputNetworkUtils;
import cn.dorlavik.tingshuo.android.mobile.utils.ToastUtils;
import cn.dorlavik.tingshuo.android.mobile.utils.UserPreferences;
import cn.dorlavik.tingshuo.tts.SPTtsPlayer;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class LocationSearchActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener {

	private static final String EXTRA_KEYWORD = "keyword";
	/**
	 * Sent as the recognizer "domain" parameter each time startVoiceInput runs.
	 */
	private static final String DOMAIN_POI = "poi";
	
	/**
	 * Handle to the live activity, set in onCreate and cleared in onDestroy, so it is null
	 * whenever no instance is alive.
	 */
	public static LocationSearchActivity instance = null;
	
	/**
	 * onCreate reads the isSetHome extra into setHome; extras not set here default to false.
	 */
	public static void startSetHome(Context context) {
		Intent intent = new Intent(context, LocationSearchActivity.class);
		intent.putExtra("isSetHome", true);
		context.startActivity(intent);
	}
	
	public static void startSetSchool(Context context) {
		Intent intent = new Intent(context, LocationSearchActivity.class);
		intent.putExtra("isSetSchool", true);
		context.startActivity(intent);
	}
	
	/**
	 * The Record_text value becomes recordText, which onUserInfoSaved writes into the input box
	 * when it is non-empty.
	 */
	public static void startRoadStatus(Context context, boolean isRoadStatus, String value) {
		Intent intent = new Intent(context, LocationSearchActivity.class);
		intent.putExtra("isRoadStatus", isRoadStatus);
		intent.putExtra("Record_text", value);
		context.startActivity(intent);
	}

	@InjectView(R.id.et_location)
	AutoCompleteTextView locationInput;
	
	@InjectView(R.id.tv_search)
	TextView searchButton;
	
	@InjectView(R.id.btn_back)
	ImageView backButton;
	
	@InjectView(R.id.mViewFlipper)
	ViewFlipper flipper;
	
	@InjectView(R.id.mHistoryListView)
	ListView historyListView;
	
	@InjectView(R.id.mTipsListView)
	ListView tipsListView;
	
	List<DBLocationSearch> historyList;
	
	HistoryAdapter historyAdapter;
	
	List<PoiItem> tipList;
	
	KeywordAdapter tipAdapter;
	
	@InjectView(R.id.incident_go)
	LinearLayout goLayout;
	
	PlayerBase speechController;
	
	boolean autoSearch = true;
	boolean roadStatus = false;
	boolean setHome = false;
	boolean setSchool = false;
	String recordText = "";
	boolean active = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location_search);
		
		// Missing boolean extras read as false; a missing Record_text reads as null, which
		// onUserInfoSaved checks before use.
		roadStatus = this.getIntent().getBooleanExtra("isRoadStatus", false);
		setHome = this.getIntent().getBooleanExtra("isSetHome", false);
		setSchool = this.getIntent().getBooleanExtra("isSetSchool", false);
		recordText = this.getIntent().getStringExtra("Record_text");
		
		instance = this;
		
		speechController = new PlayerBase(this);
		
		initViews();
		
		// Runs after initViews, so the text watcher is already attached when the preset text is
		// written.
		onUserInfoSaved();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// toast and voiceDialog are created in initViews; cancelling them here removes any pending
		// tip or open recognizer when the screen stops being visible.
		toast.cancel();
		if (voiceDialog != null) {
			voiceDialog.cancel();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}
	
	void onUserInfoSaved() {
		// Only non-empty text is copied in, and setText fires the SearchTextWatcher registered in
		// initViews.
		if(recordText != null && !TextUtils.isEmpty(recordText)){
			locationInput.setText(recordText);
		}
		
		this.goLayout.setOnClickListener(new IncidentClickListener(this));
	}
	
	private void initViews() {
		this.backButton.setOnClickListener(new SearchBackListener(this));
		this.searchButton.setOnClickListener(new SearchClickListener(this));
		this.locationInput.addTextChangedListener(new SearchTextWatcher(this));
		
		// init history view
		historyList = DBInstance.getInstance(this).getLocationHistory();
		
		this.historyAdapter = new HistoryAdapter(this);
		this.historyListView.setAdapter(this.historyAdapter);
		this.historyListView.setOnItemClickListener(new SearchHistoryClickListener(this));
	
		historyAdapter.setItems(historyList);
		
		// init tip view
		tipList = new ArrayList<PoiItem>();
		// Starts empty; onPoiSearched replaces the adapter's items with each accepted reply.
		tipAdapter = new KeywordAdapter(this, tipList);
		this.tipsListView.setAdapter(tipAdapter);
		this.tipsListView.setOnItemClickListener(new PoiItemClickListener(this));
		
		// One Toast is reused by showTip, so a new tip replaces the text of the current one
		// instead of stacking another toast.
		toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
		voiceDialog = new RecognizerDialog(this);
	}
	
	private PoiSearch poiSearch;
	private PoiSearch.Query query;
	
	/**
	 * Shows the progress dialog and hides the keyboard, then searches the keyword with an empty
	 * category in the saved city code, page 0, at most 30 items. The query is kept in a field so
	 * onPoiSearched can tell the latest request from older ones; each call builds a new PoiSearch.
	 */
	protected void searchPoi(String keyword) {
		showProgressDialog();
		InputNetworkUtils.hideSoftInput(this, locationInput);
		String cityCode = UserPreferences.getInstance(this).getCityCode();
		query = new PoiSearch.Query(keyword, "", cityCode);
		
		query.setPageSize(30);
		query.setPageNum(0);
		poiSearch = new PoiSearch(this, query);
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail result, int rCode) {}
	
	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// Dismissed before any branch, so every reply, including errors, closes the dialog.
		dismissProgressDialog();
		if (rCode == 0) {
			if (result != null && result.getQuery() != null) {// 搜索poi的结果
				// A reply for an older query is dropped without any message, so only the latest
				// search fills the list.
				if (result.getQuery().equals(query)) {// 是否是同一条
					if (result.getPois().size() > 0) {
						tipAdapter.setItems(result.getPois());
						tipAdapter.notifyDataSetChanged();
						// Results replace the adapter items and the flipper moves to its second
						// child.
						flipper.setDisplayedChild(1);
					} else {
						ToastUtils.show(this, R.string.no_result);
					}
				}
			} else {
				ToastUtils.show(this, R.string.no_result);
			}
		} else if (rCode == 27) {
			ToastUtils.show(this, R.string.error_network);
		} else if (rCode == 32) {
			ToastUtils.show(this, R.string.error_key);
		} else {
			ToastUtils.show(this, getString(R.string.error_other));
		}
		
	}

	// 语音识别
	private RecognizerDialog voiceDialog;
	private Toast toast;
	/**
	 * Built with this activity at field initialization and attached to the dialog on every
	 * startVoiceInput call.
	 */
	RecognizerDialogListener recognizerListener = new VoiceRecognizerListener(this);

	/**
	 * Reuses the dialog made in initViews and recreates it only if null. Parameters are set again
	 * on each call before showing; the input is cleared so recognized text starts fresh, and the
	 * TTS player is stopped and the system player paused while the recognizer listens.
	 */
	public void startVoiceInput() {
		if (voiceDialog == null) {
			voiceDialog = new RecognizerDialog(this);
		}
		voiceDialog.setParameter("cloud_grammar", null);
		voiceDialog.setParameter("domain", DOMAIN_POI);

		String rate = "rate16k";// 设置语言音频
		if (rate.equals("rate8k")) {
			voiceDialog.setParameter("sample_rate", "8000");
		} else {
			voiceDialog.setParameter("sample_rate", "16000");
		}

		if (DOMAIN_POI.equals(DOMAIN_POI)) {
			// 设置地点的区域
			String area = "全选";
			voiceDialog.setParameter("search_area", area + "全选");
		}
		
		// Clearing the input also fires the text watcher.
		this.locationInput.setText(null);
		
		voiceDialog.setListener(recognizerListener);
		voiceDialog.show();

		showTip("请开始说话...");
		SPTtsPlayer.getInstance(this).stop();
		speechController.pauseSystemPlayer();
	}
	
	/**
	 * Null or empty strings show nothing.
	 */
	private void showTip(String str) {
		if (!TextUtils.isEmpty(str)) {
			toast.setText(str);
			toast.show();
		}
	}
	
	/**
	 * Caches the row's name view in the row's tag so recycled rows skip findViewById.
	 */
	public static class HistoryViewHolder {
		
		private TextView nameView;
		
	}
	
	/**
	 * Each row shows the location name of one DBLocationSearch from the history list.
	 */
	class HistoryAdapter extends BaseItemAdapter<DBLocationSearch> {

		public HistoryAdapter(Context context) {
			super(context);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HistoryViewHolder viewHolder;
			// First use inflates the row and stores a holder in its tag; recycled rows reuse that
			// holder.
			if(convertView == null) {
				convertView = inflater.inflate(R.layout.layout_location_history_item, parent, false);
				
				viewHolder = new HistoryViewHolder();
				viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_history_name);
				convertView.setTag(viewHolder);
			
			} else {
				viewHolder = (HistoryViewHolder) convertView.getTag();
			}
			
			DBLocationSearch locationSearch = getItem(position);
			
			viewHolder.nameView.setText(locationSearch.getLocationName());
			
			return convertView;
		}
	}
	
	/**
	 * Rows for POI hits, numbered from 1, with the POI title and its snippet as detail text.
	 */
	class KeywordAdapter extends BaseItemAdapter<PoiItem> {

		public KeywordAdapter(Context context, List<PoiItem> items) {
			super(context, items);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			KeywordViewHolder viewHolder;
			if(convertView == null) {
				convertView = LayoutInflater.from(this.context).inflate(R.layout.layout_location_keyword_item, parent, false);
				
				viewHolder = new KeywordViewHolder();
				viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
				viewHolder.detailView = (TextView) convertView.findViewById(R.id.tv_detail);
				convertView.setTag(viewHolder);
			
			} else {
				viewHolder = (KeywordViewHolder) convertView.getTag();
			}
			
			PoiItem poiItem = getItem(position);
			// Display numbers start at 1: position 0 with title T shows as "1、T".
			viewHolder.nameView.setText((position + 1) + "、" + poiItem.getTitle());
			String adress = poiItem.getSnippet();
			// A null snippet is replaced by fixed fallback text so the detail line is never null.
			if (adress == null) {
				adress = "中国";
			}
			viewHolder.detailView.setText(adress);
			
			return convertView;
		}
	}
	
	/**
	 * Holder for the name and detail views of one keyword row.
	 */
	class KeywordViewHolder {
		
		TextView nameView;
		
		TextView detailView;
	}
}
