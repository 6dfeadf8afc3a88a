/*
 * Chains the step animations of the Wi-Fi connect activity's action button. clickLocked is set
 * while an animation runs. Each start picks a background for its stage, and each end clears the
 * animation and starts the next stage through runAnimateStep until maxStage is passed. A run from
 * stage 1 to 4 therefore plays four animations in turn.
 */
package unnamed;

import android.view.animation.Animation;

import com.pelvorix.activity.WiFiConnectActivity;
import com.tencent.qphone.base.util.QLog;

public class StepAnimationListener implements Animation.AnimationListener {

    final WiFiConnectActivity activity;
    final int stage;
    final int maxStage;

    public StepAnimationListener(WiFiConnectActivity activity, int stage, int maxStage) {
        this.activity = activity;
        this.stage = stage;
        this.maxStage = maxStage;
    }

    @Override
    public void onAnimationStart(Animation paramAnimation)
    {
        activity.clickLocked = true;
        if (QLog.isColorLevel()) {
            QLog.i("WifiConnectApActivity", 4, "onAnimationStart");
        }
        if (activity.actionButton == null)
        {
            if (QLog.isColorLevel()) {
                QLog.i("WifiConnectApActivity", 2, "Button is null");
            }
        }
        else if ((stage != 1) && (stage != 4))
        {
            if ((stage == 2) || (stage == 3)) {
                activity.actionButton.setBackgroundResource(2130840980);
            }
        }
        else
        {
            activity.actionButton.setBackgroundResource(2130840979);
            // Only stage 4 in the error or retry state triggers runStep; other states leave the
            // sequence to finish on its own.
            if ((stage == 4) && ((activity.connState == WiFiConnectActivity.getErrorState()) || (activity.connState == WiFiConnectActivity.getRetryState()))) {
                WiFiConnectActivity.runStep(activity, activity.STEP_TWO, activity.errorCode);
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation paramAnimation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.clickLocked = false;
        if (QLog.isColorLevel()) {
            QLog.i("WifiConnectApActivity", 2, "onAnimationEnd");
        }
        if (activity.actionButton == null)
        {
            if (QLog.isColorLevel()) {
                QLog.i("WifiConnectApActivity", 2, "mTitleBar is null");
            }
        }
        else
        {
            activity.actionButton.clearAnimation();
            int nextStage = stage + 1;
            // For example, with maxStage 4 the end of stage 4 gives nextStage 5, which stops the
            // chain.
            if (nextStage > maxStage)
            {
                activity.actionButton.clearAnimation();
            }
            else
            {
                activity.actionButton.clearAnimation();
                WiFiConnectActivity.runAnimateStep(activity, nextStage, maxStage);
            }
        }
    }
}
