/*
 * Turns sensor readings into a compass bearing for the map. Each reading is corrected for the
 * current screen rotation, readings below medium accuracy and changes of half a degree or less are
 * ignored, and an accepted bearing is stored in the owning helper before message 1 is posted to
 * the helper's handler, which applies it to the map.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;
import android.view.WindowManager;

class CompassSensorListener implements SensorEventListener {  
      
    final CompassHelper owner;  
      
    CompassSensorListener(CompassHelper owner) {  
        this.owner = owner;  
    }  
  
    @Override  
    public void onAccuracyChanged(Sensor sensor, int accuracy) {  
    }  
  
    @Override  
    public void onSensorChanged(SensorEvent event) {  
        float oldBearing = event.values[0];  
        int orientation = ((WindowManager) owner.context.getSystemService(Context.WINDOW_SERVICE))  
                .getDefaultDisplay().getRotation();  
        // 精度过低时不更新方向  
        if (event.accuracy > SensorManager.SENSOR_STATUS_ACCURACY_LOW) {  
            // 根据屏幕方向获取不同bearing  
            switch (orientation) {  
            case Surface.ROTATION_0:  
                break;  
            case Surface.ROTATION_90:  
                // Example: a reading of 300 with the screen turned 90 degrees gives (300 + 90) %
                // 360 = 30.
                oldBearing = (oldBearing + 90) % 360;  
                break;  
            case Surface.ROTATION_180:  
                oldBearing = (oldBearing + 180) % 360;  
                break;  
            case Surface.ROTATION_270:  
                oldBearing = (oldBearing + 270) % 360;  
                break;  
            }  
              
            if (Math.abs(owner.bearing - oldBearing) > 0.5) {  
                // The stored bearing is mirrored as 360 minus the heading, so 30 becomes 330; the
                // message object carries the unmirrored heading.
                owner.bearing = 360 - oldBearing;  
                owner.handler.obtainMessage(1, oldBearing).sendToTarget();  
            }  
        }  
    }  
  
}
