/*
 * Wi-Fi manager listener for the connect task, covering step 1 (joining the network) and the later
 * disconnect. The connect-success and connect-failed handlers share a called-once flag on the
 * task. Only the first connect outcome is acted on, and later reports are logged and dropped.
 * Every handler except connect-start unregisters the task's wifi callback before reporting to the
 * task.
 */
package unnamed;

import com.pelvorix.wifinetwork.ConnectTaskImpl;
import com.pelvorix.wifinetwork.WifiNetworkMgr;
import com.tencent.qphone.base.util.QLog;

import cooperation.qqhotspot.WifiNetworkUtil;

public class WifiConnectCallback
  implements WifiNetworkMgr.Callback
{
  final ConnectTaskImpl task;
  
  public WifiConnectCallback(ConnectTaskImpl paramConnectTaskImpl)
  {
    this.task = paramConnectTaskImpl;
  }
  
  @Override
  public void onConnectFailed(String paramString, int paramInt)
  {
    if (ConnectTaskImpl.isWifiCallbackCalled(this.task))
    {
      if (QLog.isColorLevel()) {
        QLog.i(ConnectTaskImpl.getTag(this.task), 2, "Wifi connect callback was already called");
      }
      return;
    }
    // The flag is set before unregistering and reporting, so any second connect report, whether
    // success or failure, is dropped by the check above.
    ConnectTaskImpl.setWifiCallbackCalled(this.task, true);
    if (QLog.isColorLevel()) {
      QLog.e(ConnectTaskImpl.getTag(this.task), 2, "Wifi Callback onConnectFailed(" + paramString + ", " + paramInt + ")");
    }
    this.task.wifiNetworkMgr.removeCallback(this.task.wifiCallback);
    // The manager's error code is passed on unchanged as the step-1 failure code.
    ConnectTaskImpl.onStepFailed(this.task, 1, paramInt);
  }
  
  @Override
  public void onConnectSuccess(String paramString, int paramInt)
  {
    if (ConnectTaskImpl.isWifiCallbackCalled(this.task))
    {
      if (QLog.isColorLevel()) {
        QLog.i(ConnectTaskImpl.getTag(this.task), 2, "Wifi connect callback was already called");
      }
      return;
    }
    // A joined network ends step 1: the flag is set and the task moves on.
    ConnectTaskImpl.setWifiCallbackCalled(this.task, true);
    if (QLog.isColorLevel()) {
      QLog.i(ConnectTaskImpl.getTag(this.task), 2, "Wifi Callback onConnectSuccess(" + paramString + ", " + WifiNetworkUtil.describe(paramInt) + ")");
    }
    this.task.wifiNetworkMgr.removeCallback(this.task.wifiCallback);
    ConnectTaskImpl.runNextStep(this.task);
  }
  
  @Override
  public void onConnectStart(String paramString)
  {
    if (QLog.isColorLevel()) {
      QLog.i(ConnectTaskImpl.getTag(this.task), 2, "Wifi Callback onConnectStart(" + paramString + ")");
    }
  }
  
  @Override
  public void onDisconnectSuccess(String paramString)
  {
    if (QLog.isColorLevel()) {
      QLog.i(ConnectTaskImpl.getTag(this.task), 2, "Wifi Callback onDisConnectSuccess(" + paramString + ")");
    }
    this.task.wifiNetworkMgr.removeCallback(this.task.wifiCallback);
    // When AuthApObserver has flagged the access point as unsafe, the disconnect it asked for
    // fails the current step with code 18 instead of ending normally.
    if (ConnectTaskImpl.isUnsafeAp(this.task))
    {
      ConnectTaskImpl.onStepFailed(this.task, ConnectTaskImpl.getCurrentStep(this.task), 18);
      return;
    }
    // Otherwise the disconnect finishes at the current step, with result 1 here and result 2 in
    // onDisconnectFailed.
    ConnectTaskImpl.finishDisconnect(this.task, ConnectTaskImpl.getCurrentStep(this.task), 1);
  }
  
  @Override
  public void onDisconnectFailed(String paramString, int paramInt)
  {
    if (QLog.isColorLevel()) {
      QLog.e(ConnectTaskImpl.getTag(this.task), 2, "Wifi Callback onDisConnectFailed(" + paramString + ", " + paramInt + ")");
    }
    this.task.wifiNetworkMgr.removeCallback(this.task.wifiCallback);
    if (ConnectTaskImpl.isUnsafeAp(this.task))
    {
      ConnectTaskImpl.onStepFailed(this.task, ConnectTaskImpl.getCurrentStep(this.task), 18);
      return;
    }
    ConnectTaskImpl.finishDisconnect(this.task, ConnectTaskImpl.getCurrentStep(this.task), 2);
  }
}
