package cn.dorlavik.tingshuo.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reports a shake of the phone: a quick change of the accelerometer's reading, at most once a
 * second.
 */
public class ShakeListener implements SensorEventListener {

	/** Change of acceleration per second (m/s² per s) that counts as a shake. */
	private static final float SPEED_THRESHOLD = 400f;
	/** Readings closer together than this are skipped. */
	private static final long UPDATE_INTERVAL_TIME = 70;
	/** No second shake is reported within this time. */
	private static final long SHAKE_INTERVAL_TIME = 1000;

	private final Context context;
	private SensorManager sensorManager;
	private OnShakeListener onShakeListener;
	private float lastX;
	private float lastY;
	private float lastZ;
	private long lastUpdateTime;
	private long lastShakeTime;

	public interface OnShakeListener {
		void onShake();
	}

	public ShakeListener(Context context) {
		this.context = context;
	}

	public void setOnShakeListener(OnShakeListener listener) {
		onShakeListener = listener;
	}

	/**
	 * Starts listening to the accelerometer; nothing happens on a device without one.
	 */
	public void start() {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager != null) {
			Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			if (sensor != null) {
				sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
			}
		}
	}

	public void stop() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long now = System.currentTimeMillis();
		long interval = now - lastUpdateTime;
		if (interval < UPDATE_INTERVAL_TIME) {
			return;
		}
		lastUpdateTime = now;
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		float dx = x - lastX;
		float dy = y - lastY;
		float dz = z - lastZ;
		lastX = x;
		lastY = y;
		lastZ = z;
		double speed = Math.sqrt(dx * dx + dy * dy + dz * dz) / interval * 1000;
		if (speed >= SPEED_THRESHOLD && now - lastShakeTime > SHAKE_INTERVAL_TIME && onShakeListener != null) {
			lastShakeTime = now;
			onShakeListener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
