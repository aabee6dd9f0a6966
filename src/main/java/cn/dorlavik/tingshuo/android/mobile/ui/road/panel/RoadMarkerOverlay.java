/*
 * Turns a list of RoadInfo entries into AMap markers: each marker image is a small layout holding
 * a type icon and a rounded avatar, drawn to a bitmap. Callers set the list with setRoadInfos and
 * then call addMarkers; clearMarkers removes every marker this overlay added. Icons and avatars
 * are read from files in FileUtils.voiceDir named by SignUtil.getFileName. When a file is missing,
 * a download starts and a bundled image is used for that marker. Both loaders and
 * MarkerIconCallback write the shared previewBitmap.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road.panel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.model.map.RoadInfo;
import cn.dorlavik.tingshuo.android.mobile.ui.road.RoadMapFragment;
import cn.dorlavik.tingshuo.android.mobile.utils.AppConstants;
import cn.dorlavik.tingshuo.android.mobile.utils.BitmapUtils;
import cn.dorlavik.tingshuo.android.mobile.utils.FileUtils;
import cn.dorlavik.tingshuo.android.mobile.utils.MediaUtils;
import cn.dorlavik.tingshuo.android.mobile.utils.SignUtil;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;

public class RoadMarkerOverlay  {
	
	List<RoadInfo>  roadInfos = new ArrayList<RoadInfo>();
	List<Marker>  markers = new ArrayList<Marker>(); 
	
	Bitmap markerIcon;
	AMap map;
	Context context;
	
	
	/**
	 * context comes from the fragment's activity and must be an Activity, because createMarkerView
	 * casts it.
	 */
	public RoadMarkerOverlay(RoadMapFragment roadMapFragment) {
		map = roadMapFragment.aMap;
		context = roadMapFragment.getActivity();
		http = new FinalHttp();
	}

	/**
	 * Keeps the caller's list itself. Null clears the list currently held, which after an earlier
	 * call is that caller's list.
	 */
	public void setRoadInfos(List<RoadInfo> roadInfos) {
		if(roadInfos != null){
			this.roadInfos = roadInfos;
		}else{
			this.roadInfos.clear();
		}
	}
	/**
	 * Existing markers are not removed, so calling this twice without clearMarkers adds
	 * duplicates.
	 */
	public void addMarkers(){
		for (RoadInfo roadInfo : roadInfos) {
			//设置经纬度
			double lat = Double.parseDouble(roadInfo.getLatitude());
			// Latitude and longitude are strings. A value that does not parse throws
			// NumberFormatException and stops the loop, with the earlier markers already added.
			double lon = Double.parseDouble(roadInfo.getLongitude());
			LatLng latLng =new LatLng(lat, lon);
			MarkerOptions markerOptions  = new MarkerOptions();
			/**
			 * 事件类型图标，下载失败时使用本地图标
			 */
			if(TextUtils.isEmpty(roadInfo.getType_icon_map())){
				// markerIcon is reused for each entry. A missing icon URL, or a file still being
				// downloaded, falls back to the type's bundled image.
				markerIcon =  BitmapFactory.decodeResource(context.getResources(), MediaUtils.getTrafficTypeBackground(roadInfo.getType()));
			}else{
				Bitmap loadLargeBitmap  = null;
				loadLargeBitmap = loadLargeBitmap(roadInfo.getType_icon_map());
				if(loadLargeBitmap != null){
					markerIcon = loadLargeBitmap;
				}else{
					markerIcon =  BitmapFactory.decodeResource(context.getResources(), MediaUtils.getTrafficTypeBackground(roadInfo.getType()));
				}
			}
			/**
			 * 用户头像
			 */
			Bitmap bitmapHead = null;
			// getUser_info() must be non-null. A missing or not yet downloaded avatar falls back
			// to the default portrait.
			if(TextUtils.isEmpty(roadInfo.getUser_info().getLogo())){
				//默认头像
				bitmapHead = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_defaultportrait);
			}else{
				bitmapHead = loadSmallBitmap(roadInfo.getUser_info().getLogo());
				if(bitmapHead == null){
					//默认头像
					bitmapHead = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_defaultportrait);
				}
			}
			// The avatar is rounded with radius 10 before it goes into the layout.
			View contentView = createMarkerView(markerIcon,BitmapUtils.toRoundedCorners(bitmapHead,10.0F) );
			if (contentView != null) {
				Bitmap captureViewBitmap = captureViewBitmap(contentView);
				markerOptions.position(latLng).icon(BitmapDescriptorFactory.fromBitmap(captureViewBitmap));
				if(markerOptions !=null){
					// With no map, the entry is skipped and nothing is tracked for it.
					if(map != null){
						Marker marker = map.addMarker(markerOptions);
						// The entry is attached to the marker so it can be read back from the
						// Marker object.
						marker.setObject(roadInfo);
						markers.add(marker);
					}
				}
			}
			
		}
		
	}
	
	public View createMarkerView( Bitmap bgImage, Bitmap logo)
	{
		View view = ((Activity)context).  getLayoutInflater().inflate(R.layout.marker, null);
		ImageView m_bgImage = (ImageView) view.findViewById(R.id.map_user_incident_bg);
		ImageView m_logo = (ImageView) view.findViewById(R.id.map_user_incident_logo);
		m_bgImage.setImageBitmap(bgImage);
		m_logo.setImageBitmap(logo);
	    return view;
	}
	
	/**
	 * Measures with UNSPECIFIED in both directions so the view takes its content size, lays it out
	 * at that size and returns its drawing cache.
	 */
	public static Bitmap captureViewBitmap(View sourceView)
	{
	    sourceView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
	            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
	    sourceView.layout(0, 0, sourceView.getMeasuredWidth(),
	            sourceView.getMeasuredHeight());
	    sourceView.buildDrawingCache();
	    return sourceView.getDrawingCache();
	}

	/**
	 * Removes from the map only the markers this overlay added, then forgets them.
	 */
	public void clearMarkers() {
		for (Marker marker : markers) {
			marker.remove();
		}
		markers.clear();
	}
	public View createTypeLayout(Context context,RoadInfo roadInfo){
		if (roadInfo == null) {
			return null;
		}
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		// A type with no entry in TRAFFIC_TYPE_ICONS yields null, which throws when it is unboxed
		// for setBackgroundResource.
		Integer integer = AppConstants.TRAFFIC_TYPE_ICONS.get(roadInfo.getType());
		linearLayout.setBackgroundResource(integer);
		return linearLayout;
	}

	private FinalHttp http;
	/**
	 * Result slot shared by both loaders and MarkerIconCallback; each load overwrites it.
	 */
	Bitmap previewBitmap = null;

	
	
	/**
	 * 获取大图图片，本地没有时先下载
	 * @param url
	 */
	public Bitmap loadLargeBitmap(String url){
		// Returns the decoded file when it exists. Otherwise it sets previewBitmap to null, starts
		// a download into that same file and returns null. The caller then uses a fallback this
		// time, and a later call can find the saved file.
		String fileName = SignUtil.getFileName(url);
		File locateFile = new File(FileUtils.voiceDir, fileName);
		if(locateFile !=null&&locateFile.exists()){
			previewBitmap= BitmapUtils.decodeScaledBitmap(locateFile.toString(), 120, 80);
		}else{
			previewBitmap = null;
			http.download(url, locateFile.getPath(), new MarkerIconCallback(this, locateFile));
		}
		return previewBitmap;
	}
	
	/**
	 * 获取小图图片，本地没有时先下载
	 * @param url
	 */
	public Bitmap loadSmallBitmap(String url){
		// Same as loadLargeBitmap, but decodes with 50 and 50 and hands the download to
		// ThumbnailCallback.
		String fileName = SignUtil.getFileName(url);
		File locateFile = new File(FileUtils.voiceDir, fileName);
		if(locateFile !=null&&locateFile.exists()){
			previewBitmap= BitmapUtils.decodeScaledBitmap(locateFile.toString(), 50, 50);
		}else{
			previewBitmap = null;
			http.download(url, locateFile.getPath(), new ThumbnailCallback(this, locateFile));
		}
		return previewBitmap;
	}
	
}
