/*
 * Runnable that attaches the listener returned by the static PelvoRixBaseActivity.getShakeListener
 * to the default accelerometer through the activity's sensor service. Because the listener comes
 * from a static getter, it is not tied to this activity.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.pelvorix.base.PelvoRixBaseActivity;

public class SensorRegisterTask implements Runnable {
    final PelvoRixBaseActivity activity;
    public SensorRegisterTask(PelvoRixBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        // Registers the shared shake listener at the fastest rate.
        SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        sensorManager.registerListener(PelvoRixBaseActivity.getShakeListener(), sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_FASTEST);
    }
}
