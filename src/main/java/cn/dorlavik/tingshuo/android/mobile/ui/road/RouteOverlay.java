/*
 * Draws a planned route on the map from the navigation engine's data. setRoute stores the
 * endpoints; redraw then removes everything drawn before and adds one polyline per location code
 * of every segment, coloured by that code's road status, followed by start and end markers. Every
 * drawn object is kept in a field so the next clearOverlays can take it off the map. setRoute must
 * run before redraw, because the markers read both points.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.util.Logger2;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.autonavi.tbt.LocationCode;
import com.autonavi.tbt.RoadStatus;
import com.autonavi.tbt.TBT;

import java.util.ArrayList;
import java.util.List;

/** 
 * 导航路线覆盖物类,提供了各种绘制导航路线Polyline和道路的Marker的方法</br> 
 */  
public class RouteOverlay {  
    /**
     * Endpoints set by setRoute and read when the start and end markers are placed.
     */
    LatLonPoint startPoint;  
    LatLonPoint endPoint;  
  
    /**
     * Every polyline added by the last redraw; emptied together with the markers in clearOverlays.
     */
    List<Polyline> polylines;  
    Marker startMarker;  
    Marker endMarker;  
  
    private Context context;  
    private AMap map;  
    private TBT tbt;  
  
    public RouteOverlay(Context context, AMap map, TBT tbt) {  
        this.context = context;  
        this.map = map;  
        this.tbt = tbt;  
        polylines = new ArrayList<Polyline>();  
    }  
  
    public void setRoute(LatLonPoint start, LatLonPoint end) {  
        this.startPoint = start;  
        this.endPoint = end;  
    }  
  
    public void redraw() {  
        // Clearing first keeps repeated redraw calls from stacking duplicate lines and markers.
        clearOverlays();  
        addRoutePolylines();  
        addStartMarker();  
        addEndMarker();  
    }  
  
    public void clearOverlays() {  
        // The null checks let clearOverlays run before any redraw, or twice in a row, without
        // error.
        if (startMarker != null) {  
            startMarker.remove();  
            startMarker = null;  
        }  
        if (endMarker != null) {  
            endMarker.remove();  
            endMarker = null;  
        }  
        for (Polyline polyline : polylines) {  
            polyline.remove();  
        }  
        // Emptying the list after removal stops a later clear from removing the same lines again.
        polylines.clear();  
    }  
  
    private void addStartMarker() {  
        MarkerOptions markerOptions = new MarkerOptions();  
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.start);  
  
        markerOptions  
                .position(new LatLng(startPoint.getLatitude(), startPoint.getLongitude()))  
                .icon(BitmapDescriptorFactory.fromBitmap(bmp));  
        startMarker = map.addMarker(markerOptions);  
    }  
  
    private void addEndMarker() {  
        MarkerOptions markerOptions = new MarkerOptions();  
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.end);  
  
        markerOptions  
                .position(new LatLng(endPoint.getLatitude(), endPoint.getLongitude()))  
                .icon(BitmapDescriptorFactory.fromBitmap(bmp));  
        endMarker = map.addMarker(markerOptions);  
    }  
    /**
     * 画路径
     */
    private void addRoutePolylines() {
    	int i,j;
    	
    	Logger2.error("Dana", "segNum:"+tbt.getSegNum());
    	// Segments are walked in order, and each location code within a segment becomes its own
    	// polyline, so the colour can change along the route.
    	for(i=0;i<tbt.getSegNum();i++){
    		LocationCode lcode;
    		int locNum = tbt.getSegLocationCodeNum(i);
    		for(j=0;j<locNum;j++){
    			lcode = tbt.getSegLocationCode(i, j);
    			double[] coorDatas = tbt.getLocationCoor(i, j);
    			PolylineOptions po = new PolylineOptions();
    	        po.addAll(toLatLngList(coorDatas));  
    	        po.width(20);  
    	        // Status 2 gets a lighter red, 3 a darker red, and any other status or a missing
    	        // status the default blue, all at alpha 180.
    	        RoadStatus rs = tbt.getRoadStatus(i, lcode.m_Code);
    	        if(null!=rs){
    	        	if(rs.m_Status == 2){
    	        		po.color(Color.argb(180, 205, 85, 85));  
    	        	}
    	        	else if(rs.m_Status == 3){
    	        		po.color(Color.argb(180, 139, 58, 58));  
    	        	}
    	        	else{  
    					po.color(Color.argb(180, 54, 114, 227));  
    				}  
    	        	
    	        }
    	        else{  
    				po.color(Color.argb(180, 54, 114, 227));  
    			}  
    	        Polyline polyline = map.addPolyline(po);  
    			polylines.add(polyline);  
    		}
    	}
    }  
    /**
     * 坐标浮点数组转换LatLng列表
     */
    private List<LatLng> toLatLngList(double[] coorDatas) {  
        List<LatLng> list = new ArrayList<LatLng>();  
        // The array alternates longitude then latitude, so index i + 1 is read as latitude:
        // [116.3, 39.9] becomes LatLng(39.9, 116.3); an odd length would overrun on the last pair.
        for (int i = 0; i < coorDatas.length; i += 2) {  
            LatLng latlng = new LatLng(coorDatas[i + 1], coorDatas[i]);  
            list.add(latlng);  
        }  
        return list;  
    }  
}
