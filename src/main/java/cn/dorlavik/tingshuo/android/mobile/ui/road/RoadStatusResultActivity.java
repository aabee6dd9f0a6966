/*
 * Searches points of interest for a place text passed in through start, lists the results, and
 * lets the user hear traffic text, share a place, or pick one as a route target. onCreate reads
 * the text, builds the views, registers a receiver for traffic speech text, sets up sharing and
 * the speech player, and then starts an asynchronous search. onPoiSearched fills the adapter and,
 * when the engine is set, asks it for traffic around the first result. The trafficOn flag is
 * shared with RoadPlayerCallback so that the list's speaking state stays in step with the player.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.adapter.RoadResultAdapter;
import cn.dorlavik.tingshuo.android.mobile.player.TtsPlayer;
import cn.dorlavik.tingshuo.android.mobile.ui.BaseActivity;
import cn.dorlavik.tingshuo.android.mobile.utils.PreferenceHelper;
import cn.dorlavik.tingshuo.android.mobile.utils.ToastUtils;
import cn.dorlavik.tingshuo.android.mobile.utils.UserPreferences;
import cn.dorlavik.tingshuo.android.mobile.view.SharePopup;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import roboguice.inject.InjectView;

/**
 * 路况搜索结果
 */
public class RoadStatusResultActivity extends BaseActivity implements RoadResultAdapter.RoadResultListener, PoiSearch.OnPoiSearchListener {

    /**
     * The place text travels in the "location" extra, which onCreate reads back as the search
     * keyword.
     */
    public static void start(Context context, String text) {
        Intent intent = new Intent(context, RoadStatusResultActivity.class);
        intent.putExtra("location", text);
        context.startActivity(intent);
    }

    @InjectView(R.id.btn_back)
    ImageView backButton;

    @InjectView(R.id.station_title)
    TextView titleView;

    @InjectView(R.id.btn_more)
    TextView moreButton;

    @InjectView(R.id.layout_parent)
    RelativeLayout parentLayout;

    ListView listView;
    RoadResultAdapter adapter;

    String location;
    PreferenceHelper prefs;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_location_road_status);
        prefs = new PreferenceHelper(this);
        location = getIntent().getStringExtra("location");
        initViews();
        // Registers the receiver here. onResume registers it again only after onPause has
        // unregistered it, so it is never registered twice.
        onUserInfoSaved();
        initMap();

        // Runs last, after initViews has created the adapter that onPoiSearched fills.
        searchPoi(location);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Speech stops whenever the screen leaves the foreground, not only when it closes.
        if (voicePlayer != null) {
            voicePlayer.stopSpeaking();
            voicePlayer.restoreSystemPlayer();
        }
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; any exception is swallowed, so the pause always completes.
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
        }
        receiverPaused = true;
    }

    /**
     * Set by onPause so that onResume knows the receiver must be registered again. It is false on
     * the first resume because onCreate has already registered it.
     */
    private boolean receiverPaused;

    @Override
    protected void onResume() {
        super.onResume();
        if (receiverPaused) {
            receiverPaused = false;
            onUserInfoSaved();
        }
    }

    /**
     * Each call creates a new receiver and overwrites the receiver field, so onPause unregisters
     * only the most recent one.
     */
    private void onUserInfoSaved() {
        receiver = new ReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("tbt_around_tts");
        registerReceiver(receiver, filter);


    }

    /**
     * Shows traffic text broadcast with the action tbt_around_tts in the list; a missing or empty
     * "data" extra is replaced by a fixed default text.
     */
    public class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("data");
            if (TextUtils.isEmpty(message)) {
                message = "畅通";
            }
            adapter.setTtsMessage(message);
            adapter.notifyDataSetChanged();
        }
    }

    private void initViews() {
        backButton.setOnClickListener(new BackClickListener(this));
        titleView.setText("路况搜索");
        moreButton.setVisibility(View.INVISIBLE);
        listView = (ListView) findViewById(R.id.mListView);
        adapter = new RoadResultAdapter(this);
        listView.setAdapter(adapter);
        // The adapter reports route, broadcast and share clicks back through this activity.
        adapter.setListener(this);
    }


    SharePopup mapOverlay;
    TtsPlayer voicePlayer;

    private void initMap() {
        mapOverlay = new SharePopup(this, parentLayout);
        mapOverlay.shareDefault(shareService);

        voicePlayer = new TtsPlayer(this);
        // saveAndStopSystemPlayer is called only here, once per onCreate, while onPause calls
        // restoreSystemPlayer on every pause, so a pause followed by a resume does not save again.
        voicePlayer.saveAndStopSystemPlayer();
        voicePlayer.setListener(new RoadPlayerCallback(this));
    }

    @Override
    public void onRouteClick(PoiItem poi) {
        // The point is stored as strings, so a latitude of 39.9 becomes "39.9", under the route_*
        // keys; then both this screen and the search screen, if it is still open, are closed.
        prefs.putString("route_lat", poi.getLatLonPoint().getLatitude() + "");
        prefs.putString("route_lon", poi.getLatLonPoint().getLongitude() + "");
        prefs.putString("route_name", poi.getTitle());
        prefs.putString("route_detail", poi.getSnippet());
        if (LocationSearchActivity.instance != null) {
            LocationSearchActivity.instance.finish();
        }
        finish();
    }

    /**
     * Starts true, so the first broadcast click takes the stopping branch of updateTraffic.
     * RoadPlayerCallback sets it back to false when playback finishes.
     */
    boolean trafficOn = true;

    @Override
    public void onBroadcastClick(String desc) {
        updateTraffic(desc);
    }

    /**
     * Toggles speech. With trafficOn set, it stops speaking and marks the list as not speaking;
     * otherwise it speaks desc and marks the list as speaking. An empty desc shows a toast and
     * leaves the state unchanged.
     */
    void updateTraffic(String desc) {
        if (trafficOn) {
            voicePlayer.stopSpeaking();
            trafficOn = false;
            adapter.setSpeaking(false);
            adapter.notifyDataSetChanged();
        } else {
            if (TextUtils.isEmpty(desc)) {
                Toast.makeText(this, "此事件，无文本信息", Toast.LENGTH_SHORT).show();
                return;
            }
            voicePlayer.speak(desc);
            trafficOn = true;
            adapter.setSpeaking(true);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onShareClick(PoiItem route) {
        // The share popup is shown first, and then the image share is sent with text that names
        // the point's title.
        mapOverlay.showPopup("share_position_road", null, null);
        String place = route.getTitle();
        String text = "我在" + place + "地区的路况，该地区已成为我的地盘。分享路况，变身路霸，不服来战！";
        mapOverlay.shareImageById(shareService, text, R.drawable.share_road_logo);
    }

    private PoiSearch.Query query;
    private PoiSearch poiSearch;

    /**
     * The query is kept in a field so that onPoiSearched can drop results from an earlier search.
     * The search covers the user's city code, first page, 30 results, and onPoiSearched closes the
     * progress dialog.
     */
    protected void searchPoi(String kw) {
        showProgressDialog();
        String cityCode = UserPreferences.getInstance(this).getCityCode();
        query = new PoiSearch.Query(kw, "", cityCode);

        query.setPageSize(30);
        query.setPageNum(0);
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        dismissProgressDialog();
        // rCode 0 is handled as success. Codes 27 and 32 show the network and key error strings,
        // and any other code shows the general error string.
        if (rCode == 0) {

            if (result != null && result.getQuery() != null) {
                // A result from any query other than the latest one is dropped without a toast.
                if (result.getQuery().equals(query)) {
                    if (result.getPois().size() > 0) {
                        adapter.setItems(result.getPois());
                        adapter.notifyDataSetChanged();

                        // tbtEngine is a static field of RoadMapFragment, so this block runs only
                        // while that field is set.
                        if (RoadMapFragment.tbtEngine != null) {
                            LatLonPoint latLonPoint = result.getPois().get(0).getLatLonPoint();
                            double lon = latLonPoint.getLongitude();
                            double lat = latLonPoint.getLatitude();

                            // Only the first result is used, and longitude is passed before
                            // latitude.
                            RoadMapFragment.tbtEngine.playTrafficAroundManual(lon, lat, 5000);
                        }
                    } else {
                        ToastUtils.showToast(RoadStatusResultActivity.this, R.string.no_result);
                    }
                }
            } else {
                ToastUtils.showToast(RoadStatusResultActivity.this, R.string.no_result);
            }
        } else if (rCode == 27) {
            ToastUtils.showToast(RoadStatusResultActivity.this, R.string.error_network);
        } else if (rCode == 32) {
            ToastUtils.showToast(RoadStatusResultActivity.this, R.string.error_key);
        } else {
            ToastUtils.showToast(RoadStatusResultActivity.this, getString(R.string.error_other));
        }
    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail arg0, int arg1) {

    }


    ReceiveBroadCast receiver;

    /**
     * Built as a field initializer, so it already exists when onCreate calls initMap; onShareClick
     * uses it as well.
     */
    UMSocialService shareService = UMServiceFactory.getUMSocialService
            ("com.umeng.share", RequestType.SOCIAL);
}
