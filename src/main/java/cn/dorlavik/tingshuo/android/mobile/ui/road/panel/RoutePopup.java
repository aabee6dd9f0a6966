/*
 * Builds and shows the popup with home, school and saved-location shortcuts above the road search
 * panel's route layout. updateLocation stores the current position and starts asynchronous
 * drive-route searches to the saved home and school, and HomeRouteListener and SchoolRouteListener
 * write distance and duration back into fields here. show() reads those cached values, so a result
 * arriving after the popup opened only appears on the next show(); until then the location name is
 * shown.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road.panel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.db.DBInstance;
import cn.dorlavik.tingshuo.android.mobile.db.DBLocationCollect;
import cn.dorlavik.tingshuo.android.mobile.utils.PreferenceHelper;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RouteSearch;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 路线选择弹出窗口
 */
public class RoutePopup{
    Context context;
    RoadSearchPanel controller;
    PreferenceHelper helper;
    private PopupWindow popupWindow;
    private View anchorView;
    AMapLocation location;
    
    /**
     * Formats kilometres with at least one integer digit and exactly two decimals, for example 500
     * metres gives 0.50 and 12340 metres gives 12.34.
     */
    DecimalFormat distanceFormat = new DecimalFormat("##0.00");
    /**
     * Coordinates of the saved home and school, copied from the database by the route queries; the
     * click listeners use them to plan routes.
     */
    boolean hasHome = false;
    double homeLatitude = 0;
    double homeLongitude = 0;
    boolean hasSchool = false;
    double schoolLatitude = 0;
    double schoolLongitude = 0;
    
    /**
     * Cached first-path results from the route listeners, treated as metres and seconds by show();
     * a zero distance means no result yet, which makes show() fall back to the location name.
     */
    float homeDistance = 0.0f;
    long homeDuration = 0;
    float schoolDistance = 0.0f;
    long schoolDuration = 0;
    
    /**
     * The controller must already have its context and routeLayout set, since both are captured
     * here; the popup is later positioned relative to that layout.
     */
    public RoutePopup(RoadSearchPanel controller) {
        this.controller = controller;
        this.context = controller.context;
        this.anchorView = controller.routeLayout;
        this.helper = new PreferenceHelper(this.context);
    }
    
    /**
     * Each call starts fresh route searches, so the cached distances move to the new position once
     * the asynchronous callbacks arrive.
     */
    public void updateLocation(AMapLocation location){
        this.location = location;
        queryHomeRoute();
        querySchoolRoute();
    }
    
    /**
     * 信息查询(路线信息)
     */
    private void queryHomeRoute(){
        // Without a location nothing changes, not even hasHome, so earlier coordinates and cached
        // results stay in place.
        if (this.location != null){
            DBInstance dbInstance = DBInstance.getInstance(context);
            DBLocationCollect homeCollect = dbInstance.getHomeCollect();
            if (homeCollect != null){
                hasHome = true;
                homeLatitude = homeCollect.getLatitude();
                homeLongitude = homeCollect.getLongtitude();
                RouteSearch routeSearch = new RouteSearch(context);
                routeSearch.setRouteSearchListener(new HomeRouteListener(this));
                RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(location.getLatitude(), location.getLongitude()), new LatLonPoint(homeLatitude, homeLongitude));
                // Drive query in mode 0 with the remaining options left null or empty; the result
                // is delivered to HomeRouteListener, not returned.
                RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");
                routeSearch.calculateDriveRouteAsyn(query);
            } else {
                // show() recomputes hasHome from the database itself, so a cached distance is only
                // displayed while a home is saved.
                hasHome = false;
            }
        }
    }
    
    /**
     * 信息查询(路线信息)
     */
    private void querySchoolRoute(){
        if (this.location != null){
            DBInstance dbInstance = DBInstance.getInstance(context);
            DBLocationCollect schoolCollect = dbInstance.getSchoolCollect();
            if (schoolCollect != null){
                hasSchool = true;
                schoolLatitude = schoolCollect.getLatitude();
                schoolLongitude = schoolCollect.getLongtitude();
                RouteSearch routeSearch = new RouteSearch(context);
                routeSearch.setRouteSearchListener(new SchoolRouteListener(this));
                RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(location.getLatitude(), location.getLongitude()), new LatLonPoint(schoolLatitude, schoolLongitude));
                RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");
                routeSearch.calculateDriveRouteAsyn(query);
            } else {
                hasSchool = false;
            }
        }
    }
    
    /**
     * Each call inflates a fresh layout and PopupWindow and rebinds the listeners with the collect
     * rows read now, so the texts reflect the database at the moment of showing.
     */
    public void show(View view) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View popUpView = layoutInflater.inflate(R.layout.layout_roadmap_control_detail, null);
        DBInstance dbInstance = DBInstance.getInstance(this.context);
        DBLocationCollect homeCollectInfo = dbInstance.getHomeCollect();
        // hasHome is recomputed here so the text and HomeClickListener follow the database now,
        // not the state at the last route query.
        if (null != homeCollectInfo) {
            hasHome = true;
        } else {
            hasHome = false;
        }
        popUpView.findViewById(R.id.layout_home).setOnClickListener(new HomeClickListener(this,homeCollectInfo));
        TextView homeTextView = (TextView) popUpView.findViewById(R.id.tv_home);
        if (hasHome){
            // Worked example: homeDistance 12340 and homeDuration 1530 give "12.34公里" on one line
            // and "25分钟" on the next, because the minutes use integer division.
            if (homeDistance > 0f){
                StringBuilder builder = new StringBuilder();
                builder.append(distanceFormat.format(homeDistance / 1000f)).append("公里\n");
                builder.append(homeDuration / 60).append("分钟");
                homeTextView.setText(builder.toString());
            } else {
                homeTextView.setText(homeCollectInfo.getLocationName());
            }
        } else {
            homeTextView.setBackgroundResource(R.drawable.road_add_home);
            homeTextView.setText("");
        }
        
        DBLocationCollect schoolCollectInfo = dbInstance.getSchoolCollect();
        if (null != schoolCollectInfo) {
            hasSchool = true;
        } else {
            hasSchool = false;
        }
        popUpView.findViewById(R.id.layout_school).setOnClickListener(new SchoolClickListener(this,schoolCollectInfo));
        TextView schoolTextView = (TextView) popUpView.findViewById(R.id.tv_school);
        if (hasSchool){
            if (schoolDistance > 0f){
                StringBuilder builder = new StringBuilder();
                builder.append(distanceFormat.format(schoolDistance / 1000f)).append("公里\n");
                builder.append(schoolDuration / 60).append("分钟");
                schoolTextView.setText(builder.toString());
            } else {
                schoolTextView.setText(schoolCollectInfo.getLocationName());
            }
        } else {
            schoolTextView.setBackgroundResource(R.drawable.road_add_home);
            schoolTextView.setText("");
        }
        
        // 设置弹出收藏项
        int collectSize = 0;
        List<DBLocationCollect> collectList = dbInstance.getLocationCollectList();
        if ((null != collectList) && (collectList.size() > 0)){
            collectSize = collectList.size();
        }
        popUpView.findViewById(R.id.layout_collect).setOnClickListener(new CollectClickListener(this));
        TextView collectTextView = (TextView) popUpView.findViewById(R.id.tv_collect);
        collectTextView.setText("(" + collectSize + ")");
        
        Display display = ((Activity)context).getWindowManager().getDefaultDisplay(); 
        display.getWidth();
        int screenHeight = display.getHeight();

        // The height is a third of the screen, e.g. 640 pixels on a 1920-pixel display; a
        // focusable window with a background set lets an outside touch dismiss it.
        popupWindow = new PopupWindow(popUpView, WindowManager.LayoutParams.WRAP_CONTENT, screenHeight / 3, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        
        // 点击其他地方消失  
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // 添加pop窗口关闭事件
        popupWindow.setOnDismissListener(new PopupDismissListener(this));
        int location[] = new int[2];
        anchorView.getLocationOnScreen(location);
        // Subtracting the popup height puts its bottom edge at the anchor's top, e.g. an anchor at
        // y 1500 and a height of 640 place the popup at y 860.
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0], location[1] - popupWindow.getHeight());
    }

    /**
     * 隐藏
     */
    public void dismiss(){
        // popupWindow is nulled after dismissing, so a second call does nothing.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }
}
