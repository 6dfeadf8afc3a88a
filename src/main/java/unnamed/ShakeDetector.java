package unnamed;

import com.pelvorix.base.PelvoRixBaseActivity;
import com.tencent.mobileqq.app.ScreenShot;
import com.tencent.mobileqq.app.ShakeListener;

/**
 * The shake listener that PelvoRixBaseActivity registers while the screenshot setting is on. On a
 * shake, the activity in front takes a screenshot on its UI thread, unless it is paused.
 */
public class ShakeDetector extends ShakeListener {

    @Override
    public void onShake()
    {
        final PelvoRixBaseActivity activity = PelvoRixBaseActivity.getCurrentActivity();
        if ((activity == null) || PelvoRixBaseActivity.isPaused(activity)) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                // One ScreenShot per activity, kept until the activity releases it.
                ScreenShot screenShot = PelvoRixBaseActivity.getScreenShot(activity);
                if (screenShot == null) {
                    screenShot = PelvoRixBaseActivity.setScreenShot(activity, new ScreenShot(activity, activity.getWindow()));
                }
                screenShot.takeShot();
            }
        });
    }
}
