/*
 * Receives the compass helper's messages and, when a map is attached, turns the my-location marker
 * to the helper's stored bearing; the rotation comes from owner.bearing, not from the message.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road;

import android.os.Handler;
import android.os.Message;

class MapRotateHandler extends Handler {  
      
    final CompassHelper owner;  
      
    MapRotateHandler(CompassHelper owner) {  
        this.owner = owner;  
    }  
      
    @Override  
    public void handleMessage(Message msg) {  
        if (owner.map != null) {  
            owner.map.getCameraPosition();   
            owner.map.setMyLocationRotateAngle(owner.bearing);      
        }  
    }  
      
}
