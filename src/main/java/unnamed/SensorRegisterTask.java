package unnamed;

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
        // Registers the shared shake listener with rate 0.
        SensorManager sensorManager = (SensorManager) activity.getSystemService("sensor");
        sensorManager.registerListener(PelvoRixBaseActivity.getShakeListener(), sensorManager.getDefaultSensor(1), 0);
    }
}
