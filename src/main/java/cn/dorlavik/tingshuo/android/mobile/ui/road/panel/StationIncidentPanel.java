/*
 * Drives the incident panel shown over the road map: it binds the panel's views from the fragment
 * layout, fills them from a StationTraffic in showStation, and toggles their visibility. The panel
 * object is shared with the click listeners, which read currentTraffic, context and fragment from
 * it, so showStation must run before any of them fire. Votes are sent through AttitudeTask, whose
 * callback updates the counts, and speech is delegated to the fragment's voiceBroadcaster with the
 * text assembled in showStation.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road.panel;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.model.map.StationTraffic;
import cn.dorlavik.tingshuo.android.mobile.task.upload.AttitudeTask;
import cn.dorlavik.tingshuo.android.mobile.ui.road.RoadMapFragment;
import cn.dorlavik.tingshuo.android.mobile.utils.DistanceUtils;
import cn.dorlavik.tingshuo.android.mobile.utils.MediaUtils;
import cn.dorlavik.tingshuo.android.mobile.utils.VoteMessages;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;

/**
 * 地图中间的车辆动态消息（View）
 */
public class StationIncidentPanel implements AttitudeTask.AttitudeListener{
    Context context;
    RoadMapFragment fragment;
    View rootView;
    TextView statusText;
    TextView detailText;
    TextView descriptionText;
    TextView distanceText;
    TextView commentCountText;
    TextView goodCountText;
    ImageView goodImage;
    LinearLayout goodLayout;
    TextView badCountText;
    ImageView badImage;
    LinearLayout badLayout;
    ImageView closeButton;
    ImageView broadcastButton;
    LinearLayout contentLayout;
    /**
     * Text spoken by playBroadcast, rebuilt on every showStation; it is null until the first
     * station is shown.
     */
    String incidentText;
    /**
     * Station last passed to showStation; the listeners and onAttitudeSent read and update it, so
     * it is null until a station has been shown.
     */
    StationTraffic currentTraffic;
    ImageView stationImage;

    /**
     * The fragment's view must already exist, because bindViews looks everything up in
     * fragment.getView() right away.
     */
    public StationIncidentPanel(RoadMapFragment fragment){
        this.fragment = fragment;
        this.context = fragment.getActivity();
        bindViews();
    }
    /**
     * 绑定事件
     */
    private void bindViews() {
        View layout = fragment.getView();
        rootView = layout.findViewById(R.id.layout_top_station_incident);
        statusText = (TextView) layout.findViewById(R.id.tv_station_status_txt);
        detailText = (TextView) layout.findViewById(R.id.tv_station_detail);
        descriptionText = (TextView) layout.findViewById(R.id.tv_station_description);
        distanceText = (TextView) layout.findViewById(R.id.distance_text1);// 距离
        commentCountText = (TextView) layout.findViewById(R.id.incident_comment_number1);
        goodCountText = (TextView) layout.findViewById(R.id.incident_good_number1);
        goodLayout = (LinearLayout) layout.findViewById(R.id.good_layout1);
        goodImage = (ImageView) layout.findViewById(R.id.station_good_imgae1);
        badCountText = (TextView) layout.findViewById(R.id.incident_bad_number1);
        badLayout = (LinearLayout) layout.findViewById(R.id.bad_layout1);
        badImage = (ImageView)layout.findViewById(R.id.station_bad_imgae);
        closeButton = (ImageView) layout.findViewById(R.id.iv_station_close);// 关闭按钮
        stationImage = (ImageView) layout.findViewById(R.id.station_image);
        contentLayout = (LinearLayout) layout.findViewById(R.id.station_content_layout);
        
        // Each listener keeps a reference to this panel rather than to a station, so it acts on
        // whatever currentTraffic holds at the moment of the tap.
        closeButton.setOnClickListener(new CloseClickListener(this));
        broadcastButton = (ImageView) layout.findViewById(R.id.road_station_pop_broadcast);
        broadcastButton.setOnClickListener(new BroadcastClickListener(this));
        contentLayout.setOnClickListener(new DetailClickListener(this));
        goodLayout.setOnClickListener(new GoodClickListener(this));
        badLayout.setOnClickListener(new ErrorClickListener(this));
    }
    
    
    // 显示
    public void showStation(StationTraffic station,AMapLocation location) {
        stationImage.setImageResource(MediaUtils.getSmallIcon(station.getType()));
        statusText.setText(station.getType_name()); 
        detailText.setText("地点:" + station.getLocation());
        // Without a location the distance shows 0公里; the station's latitude and longitude strings
        // must parse as numbers, or parseDouble throws.
        if (null != location) { // 距离
            distanceText.setText(DistanceUtils.formatDistance(
                    new LatLng(location.getLatitude(), location
                            .getLongitude()), new LatLng(Double
                            .parseDouble(station.getLatitude()), Double
                            .parseDouble(station.getLongitude()))));
        } else {
            distanceText.setText("0" + "公里");
        }
        // 评论
        commentCountText.setText(station.getComment() + "");
        // 顶
        goodCountText.setText(station.getSupport() + "");
        // 踩
        badCountText.setText(station.getOppose() + "");
        rootView.setVisibility(View.VISIBLE);
        // The parts are joined without separators, e.g. type name A, text B and brief C give
        // "ABC"; a null part appears as the word null.
        incidentText = new StringBuilder(String.valueOf(station.getType_name())).append(station.getText()).append(station.getBrief()).toString();
        // Assigned last, so if any earlier step throws, the listeners keep acting on the previous
        // station.
        currentTraffic = station;
    }

    public void hideStation() {
        rootView.setVisibility(View.GONE);
    }
    
    public boolean isShowing(){
        return rootView.getVisibility() == View.VISIBLE;
    }
    
    /**
     * 底部 顶、踩响应方法
     */
    @Override
    public void onAttitudeSent(int code, String attitude,
            String message, String reportId) {

        // Only the attitude value decides the update: "1" adds one support, e.g. 7 becomes 8,
        // selects the good icon and shows a toast; "2" does the same for oppose; any other value
        // changes nothing.
        if (attitude.equals("1")){
            int goodCount = currentTraffic.getSupport() + 1;
            goodCountText.setText(goodCount + "");
            currentTraffic.setSupport(goodCount);
            currentTraffic.setAttitude(1);
            goodImage.setSelected(true);
            Toast.makeText(context, VoteMessages.TOP_SUCCESS_MESSAGE.trim(), Toast.LENGTH_SHORT).show();
        } else if (attitude.equals("2")){
            int errorCount = currentTraffic.getOppose() + 1;
            badCountText.setText(errorCount + "");
            badImage.setSelected(true);
            currentTraffic.setOppose(errorCount);
            currentTraffic.setAttitude(2);
            Toast.makeText(context, VoteMessages.STEP_SUCCESS_MESSAGE.trim(), Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * 触发赞成或反对事件
     */
    void submitAttitude(String userId, String userSession,StationTraffic currentTraffic) {
        // Uses the station passed in, which shadows the currentTraffic field; its numeric id is
        // sent as a string together with the user credentials and a fixed "0".
        String rid = new StringBuilder().append(currentTraffic.getId()).toString();
        new AttitudeTask(this).execute(rid, userId, userSession, "0");
    }
    
    /**
     * 停止播报动画
     */
    public void stopBroadcastAnimation(){
        // A running frame animation is stopped before the static icon replaces it; if the drawable
        // is not animated, only the icon is reset.
        Drawable drawable = broadcastButton.getDrawable();
        if (drawable instanceof AnimationDrawable){
            ((AnimationDrawable)drawable).stop();
        }
        broadcastButton.setImageResource(R.drawable.incident_boradcast);
    }

    /**
     * 播放语音
     */
    public void playBroadcast() {
        // Speaks the text built by the last showStation; BroadcastClickListener sets the
        // fragment's isRouteShowing flag around this call.
        fragment.voiceBroadcaster.play(incidentText);
    }
}
