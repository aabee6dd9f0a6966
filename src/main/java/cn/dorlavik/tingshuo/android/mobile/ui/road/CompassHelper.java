/*
 * Feeds device orientation readings toward the map. It looks up the orientation sensor, takes the
 * map camera's current bearing as a starting value, and lets callers switch sensor updates on and
 * off with enableCompass.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;

public class CompassHelper {

	Context context;
	AMap map;
	private SensorManager sensorManager;
	private Sensor sensor;
	float bearing;

	public CompassHelper(Context context, AMap map) {
		super();
		this.context = context;
		this.map = map;
		sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);

		CameraPosition position = map.getCameraPosition();
		bearing = position.bearing;

	}

	public void enableCompass(boolean on) {
		// Devices without an orientation sensor get null from getDefaultSensor, and then
		// enableCompass does nothing.
		if (sensor != null) {
			if (on) {
				sensorManager.registerListener(sensorListener, sensor,
						SensorManager.SENSOR_DELAY_GAME);
			} else {
				sensorManager.unregisterListener(sensorListener);
			}
		}
	}

	/**
	 * Field initializers run before the constructor body, so this listener and the handler are
	 * built while context and map are still unset.
	 */
	private SensorEventListener sensorListener = new CompassSensorListener(this);

	Handler handler = new MapRotateHandler(this);
}
