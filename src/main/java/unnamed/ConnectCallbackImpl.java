/*
 * Receives connect and disconnect updates for an access point and mirrors them into the Wi-Fi
 * connect activity's public fields and UI. Each connect update copies the redirect URL and error
 * code into the activity and then branches on the connection status. Status 1 only changes the
 * title. Statuses 2 and 3 close any showing dialog, set the activity's connected or error state
 * and call refreshUi. Disconnect updates record the error code and show a toast for status 6. Both
 * callbacks ignore a null access point.
 */
package unnamed;

import com.pelvorix.activity.WiFiConnectActivity;
import com.pelvorix.wifinetwork.ConnectMgr;
import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.mobileqq.statistics.ReportController;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qphone.base.util.QLog;

import cooperation.qqhotspot.QQHotSpotHelper;

public class ConnectCallbackImpl implements ConnectMgr.Callback {

    final WiFiConnectActivity activity;

    public ConnectCallbackImpl(WiFiConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConnectStateChanged(QQHotSpotHelper.AP ap) {
        if (ap != null) {
            activity.redirectUrl = ap.APInfoEx.StoreAdUrl;
            activity.errorCode = ap.ApConnInfo.ConnErrorCode;
            // Other status values still update the redirect URL and error code above, but they
            // change neither the title nor the state.
            if (ap.ApConnInfo.ConnStatus == 1) {
                if (activity.titleText != null) {
                    activity.titleText.setText(2131365960);
                    activity.titleText.setContentDescription(BaseApplicationImpl.getApplication().getString(2131365960));
                }
            } else if (ap.ApConnInfo.ConnStatus == 2) {
                // The dialog is dismissed only while it is showing and attached to a window, and
                // the click report with code "4" is sent only in that case.
                if (activity.dialog != null && activity.dialog.isShowing() && activity.dialog.getWindow() != null) {
                    ReportController.reportClickEvent(null, "CliOper", "", "", "0X8005F69", "0X8005F69", 0, 0, activity.apItem.Apinfo.From, activity.apItem.Apinfo.AuthType, "4", "");
                    activity.dialog.dismiss();
                }
                activity.connState = WiFiConnectActivity.getConnectedState();
                activity.refreshUi();
            } else if (ap.ApConnInfo.ConnStatus == 3) {
                if (activity.dialog != null && activity.dialog.isShowing() && activity.dialog.getWindow() != null) {
                    ReportController.reportClickEvent(null, "CliOper", "", "", "0X8005F69", "0X8005F69", 0, 0, activity.apItem.Apinfo.From, activity.apItem.Apinfo.AuthType, "4", "");
                    activity.dialog.dismiss();
                }
                activity.connState = WiFiConnectActivity.getErrorState();
                activity.refreshUi();
            }
            if (QLog.isColorLevel()) {
                QLog.i("WifiConnectApActivity", 2, "onConnectResult mCurSsidStatus: " + activity.connState + "mCurErrorCode: " + activity.errorCode);
            }
        }
    }

    @Override
    public void onDisconnectStateChanged(QQHotSpotHelper.AP ap) {
        if (ap != null) {
            activity.errorCode = ap.ApConnInfo.ConnErrorCode;
            if (ap.ApConnInfo.ConnStatus == 6) {
                QQToast.makeText(activity.getBaseContext(), 2131365964, 0).show(activity.getTitleBarHeight());
            }
            if (QLog.isColorLevel()) {
                QLog.i("WifiConnectApActivity", 2, "onDisconnectResult mCurSsidStatus: " + activity.connState + "mCurErrorCode: " + activity.errorCode);
            }
        }
    }
}
