/*
 * Turns accelerometer readings into shake callbacks. start registers with the system sensor
 * service, and each reading taken at least 70 ms after the last accepted one is compared with that
 * one; a large enough change calls onShake. stop unregisters, so the owner must pair start with
 * stop, and the isSex argument is not stored.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.common.adapter;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇监听：加速度传感器的变化超过阈值时回调 {@link OnShakeListener#onShake()}
 */
public class ShakeListener implements SensorEventListener {

	/** 摇动的速度阈值 */
	private static final int SPEED_SHRESHOLD = 3000;
	/** 两次检测的时间间隔 */
	private static final int UPTATE_INTERVAL_TIME = 70;

	public interface OnShakeListener {
		void onShake();
	}

	private final Context mContext;
	private final OnShakeListener onShakeListener;
	private SensorManager sensorManager;
	private float lastX, lastY, lastZ;
	private long lastUpdateTime;

	/**
	 * @param isSex 当前用户的性别标记(调用者传入，不影响检测)
	 */
	public ShakeListener(Context context, OnShakeListener listener, boolean isSex) {
		this.mContext = context;
		this.onShakeListener = listener;
	}

	public void start() {
		sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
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
		// Readings within 70 ms of the last accepted one are dropped without updating the stored
		// values.
		if (interval < UPTATE_INTERVAL_TIME) {
			return;
		}
		lastUpdateTime = now;
		float x = event.values[0], y = event.values[1], z = event.values[2];
		float dx = x - lastX, dy = y - lastY, dz = z - lastZ;
		lastX = x;
		lastY = y;
		lastZ = z;
		// Speed is the length of the change divided by elapsed milliseconds, times 10000: a change
		// of 3 on one axis over 100 ms gives 300, while 21 over 70 ms reaches 3000. The first
		// reading is divided by the time since the epoch, so it never triggers.
		double speed = Math.sqrt(dx * dx + dy * dy + dz * dz) / interval * 10000;
		if (speed >= SPEED_SHRESHOLD && onShakeListener != null) {
			onShakeListener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
