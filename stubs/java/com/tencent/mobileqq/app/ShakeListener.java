/*
 * Stand-in for the host's shake listener: an accelerometer reading above twice gravity is a shake,
 * at most one a second.
 */
package com.tencent.mobileqq.app;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public abstract class ShakeListener implements SensorEventListener
{
	private long lastShake;

	@Override
	public void onSensorChanged(SensorEvent event)
	{
		float x = event.values[0], y = event.values[1], z = event.values[2];
		double g = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
		long now = System.currentTimeMillis();
		if (g > 2.0 && now - this.lastShake > 1000L)
		{
			this.lastShake = now;
			onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{
	}

	public abstract void onShake();
}
