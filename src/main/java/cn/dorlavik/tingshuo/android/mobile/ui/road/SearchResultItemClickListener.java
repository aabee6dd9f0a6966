/*
 * Commits a chosen search result. When the screen was opened to set home or school, any old entry
 * of that kind is deleted, a new collect row of type 0 or 1 is built from the item's title,
 * snippet and coordinates, and an analytics event is logged. The item's coordinates, title and
 * snippet are then written to locationHelper under route_* keys, and the search screen, if still
 * open, and this screen are closed.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road;

import android.view.View;
import android.widget.AdapterView;

import cn.dorlavik.tingshuo.android.mobile.analytics.AnalyticsEvents;
import cn.dorlavik.tingshuo.android.mobile.db.DBInstance;
import cn.dorlavik.tingshuo.android.mobile.db.DBLocationCollect;

import com.amap.api.services.core.PoiItem;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 列表项点击
 */
class SearchResultItemClickListener implements AdapterView.OnItemClickListener {  
  
    final LocationSearchResultActivity activity;  
      
    SearchResultItemClickListener(LocationSearchResultActivity activity) {  
        this.activity = activity;  
    }  
      
    @Override  
    public void onItemClick(AdapterView<?> parent, View view,  
            int position, long id) {  
  
        PoiItem poiItem =activity.adapter.getItem(position);  
          
        DBInstance dbHandler = DBInstance.getInstance(activity);  
          
        // 点击了家
        if(activity.isHome) {  
        	// 删除之前的数据后 新增
            DBLocationCollect dbCollect = dbHandler.getHomeCollect();  
            // The earlier home row, if any, is removed before the new one is added, so this path
            // never leaves two home rows behind.
            if(dbCollect != null) {  
                dbHandler.removeCollect(dbCollect.getId());  
            }  
            
            DBLocationCollect homeCollect = new DBLocationCollect();
            homeCollect.setLocationName( poiItem.getTitle() );
            homeCollect.setLocationDetail( poiItem.getSnippet() );
            // Type 0 is what the home branch writes; the school branch writes 1.
            homeCollect.setType( 0 );
            homeCollect.setAddTime( System.currentTimeMillis() );
            homeCollect.setLatitude( poiItem.getLatLonPoint().getLatitude() );
            homeCollect.setLongtitude( poiItem.getLatLonPoint().getLongitude() );
            dbHandler.addLocationCollect( homeCollect);
          
            HashMap<String, String> params = AnalyticsEvents.buildStationActivityParams(null, null);  
			MobclickAgent.onEvent( activity , "roadline_set_home",params);
        } 
        
        // 点击了公司
        if(activity.isSchool) {  
            DBLocationCollect dbCollect = dbHandler.getSchoolCollect();  
            if(dbCollect != null) {  
                dbHandler.removeCollect(dbCollect.getId());  
            }  
              
            DBLocationCollect schoolCollect = new DBLocationCollect();
            schoolCollect.setLocationName( poiItem.getTitle() );
            schoolCollect.setLocationDetail( poiItem.getSnippet() );
            schoolCollect.setType( 1 );
            schoolCollect.setAddTime( System.currentTimeMillis() );
            schoolCollect.setLatitude( poiItem.getLatLonPoint().getLatitude() );
            schoolCollect.setLongtitude( poiItem.getLatLonPoint().getLongitude() );
            
            DBInstance.getInstance(activity).addLocationCollect( schoolCollect );
            
            HashMap<String, String> params = AnalyticsEvents.buildStationActivityParams(null, null);  
			MobclickAgent.onEvent( activity , "roadline_set_business",params);
            
        }
        
        // Coordinates are stored as strings by concatenation, so 39.9 becomes "39.9" and readers
        // must parse them back.
        activity.locationHelper.putString( "route_lat" , poiItem.getLatLonPoint().getLatitude()+"" );
        activity.locationHelper.putString( "route_lon" , poiItem.getLatLonPoint().getLongitude()+"" );
        activity.locationHelper.putString( "route_name" , poiItem.getTitle() );
        activity.locationHelper.putString( "route_detail" , poiItem.getSnippet()  );
        
        // instance is a static reference to the search screen; finishing it here as well takes the
        // user back past both search screens.
        if(LocationSearchActivity.instance != null){
        	LocationSearchActivity.instance.finish();
        }
       
        activity.finish();
    }  
  
}
