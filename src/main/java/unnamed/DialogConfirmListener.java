/*
 * Handles the confirm button of the Wi-Fi connect activity's dialog by closing the dialog if it is
 * visible, finishing the activity through finishFromActivity, and then sending a click report with
 * code "2".
 */
package unnamed;

import android.view.View;

import com.pelvorix.activity.WiFiConnectActivity;
import com.tencent.mobileqq.statistics.ReportController;

public  class DialogConfirmListener implements View.OnClickListener
{

    final WiFiConnectActivity activity;

    public DialogConfirmListener(WiFiConnectActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onClick(View paramView)
    {
      if ((activity.dialog != null) && (activity.dialog.isShowing()) && (activity.dialog.getWindow() != null)) {
        activity.dialog.dismiss();
      }
      WiFiConnectActivity.finishFromActivity(activity);
      // apItem and its Apinfo must be set, or this report throws a NullPointerException.
      ReportController.reportClickEvent(null, "CliOper", "", "", "0X8005F69", "0X8005F69", 0, 0, activity.apItem.Apinfo.From, activity.apItem.Apinfo.AuthType, "2", "");
    }
}
