/*
 * Draws incident stations on the AMap map, as icon markers for point stations and as short
 * polyline segments for stretches of road. setStations holds the list, drawStations adds map
 * objects for it, and every marker and polyline added is remembered so clearOverlays can remove
 * them. drawStations adds without clearing, so a redraw needs clearOverlays first or the objects
 * pile up.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road.panel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import cn.dorlavik.tingshuo.android.mobile.model.map.Point;
import cn.dorlavik.tingshuo.android.mobile.model.map.StationTraffic;
import cn.dorlavik.tingshuo.android.mobile.ui.road.RoadMapFragment;
import cn.dorlavik.tingshuo.util.Logger2;
import cn.dorlavik.tingshuo.android.mobile.utils.MediaUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图上的站点和长链接切换
 */
public class StationOverlay {
    Context context;
    AMap map;
    /**
     * Markers and polylines currently on the map, kept so clearOverlays can remove them.
     */
    List<StationTraffic> stations = new ArrayList<StationTraffic>();
    List<Marker> markers = new ArrayList<Marker>();
    List<Polyline> polylines = new ArrayList<Polyline>();

    public StationOverlay(RoadMapFragment roadMapFragment) {
        this.map = roadMapFragment.aMap;
        this.context = roadMapFragment.getActivity();
    }
    
    /**
     * A non-null list is held by reference, not copied; null empties the currently held list in
     * place, which can be one passed in earlier.
     */
    public void setStations(List<StationTraffic> stations) {
        if (stations != null){
            this.stations = stations;
        } else {
            this.stations.clear();
        }
    }

    public void drawStations() {
        for (StationTraffic station : stations) {
            // form 1 gives a single marker, form 2 gives route segments, and any other form is
            // skipped.
            if (station.getForm() == 1){
                addStationMarker(station);
            } else if (station.getForm() == 2){
                addRoutePolylines(station);
            }
        }
    }
    
    private void addStationMarker(StationTraffic station){
        double latitude = Double.parseDouble(station.getLatitude());
        double longtitude = Double.parseDouble(station.getLongitude());
        LatLng latLng = new LatLng(latitude, longtitude);
        MarkerOptions options = new MarkerOptions();
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), MediaUtils.getRoadStationIcon(station.getType()));
        options.position(latLng).icon(BitmapDescriptorFactory
                 .fromBitmap(bitmap));
        if (options != null && map != null) {
            Marker mMarker = map.addMarker(options);
            // The station is attached to the marker, so code holding the Marker can get its
            // StationTraffic back through getObject.
            mMarker.setObject(station);
            markers.add(mMarker);
        }
    }
    
    private void addRoutePolylines(StationTraffic station){
        List<List<Point>> points = station.getPoints();
        // Each inner list is a separate stretch; a list of n points becomes n-1 two-point
        // polylines, e.g. 4 points give 3 segments, and lists with fewer than 2 points are
        // skipped.
        for (int i = 0;i < points.size();i++){
            List<Point> pointList = points.get(i);
            if ((pointList != null) && (pointList.size() > 1)){
                for (int j = 0;j < pointList.size()-1;j++){
                    // The try covers one segment, so a coordinate string that fails to parse drops
                    // only that segment and drawing continues with the next pair.
                    try {
                        PolylineOptions polylineOptions = new PolylineOptions();
                        Point point = pointList.get(j);
                        Point nextPoint = pointList.get(j+1);
                        polylineOptions.add(new LatLng(Double.parseDouble(point.getLatitude()), Double.parseDouble(point.getLongitude())), 
                                new LatLng(Double.parseDouble(nextPoint.getLatitude()), Double.parseDouble(nextPoint.getLongitude())));
                        polylineOptions.width(20f);
                        // For type 4 a translucent yellow solid line is added first and the dotted
                        // black line is drawn on top of it, so the gaps between the black dashes
                        // show yellow; each such segment adds two polylines.
                        if (station.getType() == 4){
                            polylineOptions.setDottedLine(true);
                            // 中断养护-画中断的长链接
                            PolylineOptions backPolylineOptions = new PolylineOptions();
                            backPolylineOptions.add(new LatLng(Double.parseDouble(point.getLatitude()), Double.parseDouble(point.getLongitude())), 
                                    new LatLng(Double.parseDouble(nextPoint.getLatitude()), Double.parseDouble(nextPoint.getLongitude())));
                            backPolylineOptions.width(20f);
                            backPolylineOptions.color(Color.argb(180, 255, 255, 0));
                            Polyline backPolyline = map.addPolyline(backPolylineOptions);
                            polylines.add(backPolyline);
                        }
                            
                        // Alpha 180 of 255 keeps the line about 70 percent opaque.
                        polylineOptions.color(Color.argb(180, 0, 0, 0));
                        
                        Polyline polyline = map.addPolyline(polylineOptions);
                        polylines.add(polyline);
                    } catch (Exception e){
                        Logger2.error("Tang", "format latlng wrong!!");
                    }
                }
            }
        }
    }
    
    /**
     * Removes only the map objects; the stations list is kept, so drawStations can redraw the same
     * data afterwards.
     */
    public void clearOverlays(){
        for (Marker marker:markers){
            marker.remove();
        }
        markers.clear();
        for (Polyline polyline:polylines){
            polyline.remove();
        }
        polylines.clear();
    }
}
