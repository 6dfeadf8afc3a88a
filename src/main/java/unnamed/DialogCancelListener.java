/*
 * Handles the cancel button of the Wi-Fi connect activity's dialog. It closes the dialog if it is
 * showing and attached to a window, then reports the click with code "3"; the report is sent even
 * when the dialog was already gone.
 */
package unnamed;

import android.view.View;

import com.pelvorix.activity.WiFiConnectActivity;
import com.tencent.mobileqq.statistics.ReportController;

public class DialogCancelListener implements View.OnClickListener {

    final WiFiConnectActivity activity;

    public DialogCancelListener(WiFiConnectActivity activity) {

        this.activity = activity;
    }
    @Override
    public void onClick(View paramView)
    {
        if ((activity.dialog != null) && (activity.dialog.isShowing()) && (activity.dialog.getWindow() != null)) {
            activity.dialog.dismiss();
        }
        ReportController.reportClickEvent(null, "CliOper", "", "", "0X8005F69", "0X8005F69", 0, 0, activity.apItem.Apinfo.From, activity.apItem.Apinfo.AuthType, "3", "");
    }
}
