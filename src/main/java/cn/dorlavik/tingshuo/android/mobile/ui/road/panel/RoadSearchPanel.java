/*
 * Runs the map's search box, route button and voice search. The constructor finds the views in the
 * fragment's view and creates the RoutePopup, the recognizer dialog, one reusable toast and a
 * PlayerBase. Tapping the search box opens LocationSearchActivity. The route button toggles the
 * popup through showRoute and hideRoute. The microphone button calls startVoiceSearch, whose
 * listener collects the recognized text and, on the last result, opens the same search activity
 * with that text.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road.panel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.Toast;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.player.PlayerBase;
import cn.dorlavik.tingshuo.android.mobile.ui.road.LocationSearchActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.road.RoadMapFragment;
import cn.dorlavik.tingshuo.tts.SPTtsPlayer;

import com.amap.api.location.AMapLocation;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;

/**
 * 搜索面板，路径面板。
 *
 */
public class RoadSearchPanel {
	RoadMapFragment fragment;
	Context context;
	
	/**
	 * 搜索框相关
	 */
	private AutoCompleteTextView searchInput;
	/**
	 * The listeners are created as fields are initialized, before the constructor body runs, and
	 * bindViews attaches them.
	 */
	private View.OnClickListener searchClickListener = new SearchOpenListener(this);

	/**
	 * 路线部分
	 */
	private ImageView routeButton;
	private View.OnClickListener routeClickListener = new RouteToggleListener(this);
	/**
	 * Always changed together with routeButton's selected state. RouteToggleListener reads it to
	 * decide whether to show or hide the route.
	 */
	boolean routeShown = false;
	View routeLayout;
	RoutePopup routeOverlay;
	
	/***
	 * 语音搜索部分
	 */
	private RecognizerDialog voiceDialog;
	private Toast toast;
	private ImageView recordButton;
	private View.OnClickListener recordClickListener = new VoiceSearchListener(this);
	
	boolean listening = false;
	boolean pending = false;
	private static final String POI_DOMAIN = "poi";
	
	/**
	 * 当前语音搜索结果
	 */
	String searchText = "";
	
	/**
	 * 当前位置
	 */
	AMapLocation location;
	
	/**
	 * 语音识别开始前用于暂停系统播放
	 */
	PlayerBase locationTracker;
	
	/**
	 * 构造方法
	 * @param fragment
	 */
	public RoadSearchPanel(RoadMapFragment fragment) {
		this.fragment = fragment;
		this.context = fragment.getActivity();
		bindViews(fragment.getView());
	}
	
	/**
	 * 绑定布局
	 * 
	 * @param contentView	主布局
	 */
	private void bindViews(View contentView) {
		searchInput = (AutoCompleteTextView) contentView.findViewById(R.id.tv_search);
		searchInput.setOnClickListener(searchClickListener);
		
		routeButton = (ImageView) contentView.findViewById(R.id.tv_route);
		routeButton.setOnClickListener(routeClickListener);
		
		routeLayout = contentView.findViewById(R.id.layout_bottom_route);
		routeOverlay = new RoutePopup(this);
		
		recordButton = (ImageView) contentView.findViewById(R.id.road_search_record); 
		recordButton.setOnClickListener(recordClickListener);
		
		//语音搜索对话框
		voiceDialog = new RecognizerDialog(context);
		// A single toast is reused, so each new hint replaces the text of the last one.
		toast = Toast.makeText(context, "", Toast.LENGTH_LONG);
		
		locationTracker = new PlayerBase(context);
	}
	
	public void onResume() {
	}
	
	public void onPause() {
	}
	
	public void cancelPrompts() {
		toast.cancel();
		if(voiceDialog != null){
			voiceDialog.cancel();
		}
	}
	
	public void updateLocation (AMapLocation location) {
		this.location = location;
		// Passes the new fix on so the route popup works from the latest position.
		routeOverlay.updateLocation(location);
	}
	
	final void showRoute() {
		routeOverlay.show(routeLayout);
		routeButton.setSelected(true);
		routeShown = true;
	}
	
	public void hideRoute() {
		routeOverlay.dismiss();
		routeButton.setSelected(false);
		routeShown = false;
	}

	public void startVoiceSearch() {
		// The dialog is created again if it is null, since cancelPrompts checks it for null.
		if( voiceDialog == null ){
			voiceDialog = new RecognizerDialog(context);
		}
		voiceDialog.setParameter("cloud_grammar",null);
		// 设置语音识别域
		voiceDialog.setParameter("domain", POI_DOMAIN);	
		
		String rate = "rate16k";
		// 设置采样率
		if(rate.equals("rate8k")){
			voiceDialog.setParameter("sample_rate", "8000");
		}else{
			voiceDialog.setParameter("sample_rate", "16000");
		}
		
		if(POI_DOMAIN.equals(POI_DOMAIN)){
			voiceDialog.setParameter("search_area", "全选"+"全选");
		}
		
		// The text is cleared before each session because onResult appends to it.
		searchText = "";
		voiceDialog.setListener(voiceListener);
		voiceDialog.show();
		showHint("请开始说话...");
		//开始语音识别之前先停止语音播报
		SPTtsPlayer.getInstance(context).stop();
		locationTracker.pauseSystemPlayer();
	}
	
	RecognizerDialogListener voiceListener =new RecognizerDialogListener() {
		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			 String text = results.getResultString();
			 // Each partial result is appended with "。" removed. For example, "ab" and then "c。"
			 // give "abc".
			 searchText += text.replace("。", "");
			if(isLast){
				showHint("识别结束");
				// The search activity opens only on the last result, with all the text collected
				// so far.
				LocationSearchActivity.startRoadStatus(context, true, searchText);
			}
		}
		
		@Override
		public void onError(SpeechError error) {
			showHint(error.getPlainDescription(true));
		}
	};
	
	private void showHint(String msg) {
		// Empty messages are skipped, so an error with an empty description shows no toast.
		if(!TextUtils.isEmpty(msg)){
			toast.setText(msg);
			toast.show();	
		}
	}
}
