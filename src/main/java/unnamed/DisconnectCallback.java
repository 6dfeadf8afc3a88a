/*
 * Wi-Fi manager listener for the disconnect task; only the two disconnect events act, and the
 * three connect events do nothing. A successful disconnect finishes the task, and a failed one
 * fails the task's current step with the manager's error code.
 */
package unnamed;

import com.pelvorix.wifinetwork.DisconnectTaskImpl;
import com.pelvorix.wifinetwork.WifiNetworkMgr;
import com.tencent.qphone.base.util.QLog;

public class DisconnectCallback
  implements WifiNetworkMgr.Callback
{
  final DisconnectTaskImpl task;
  
  public DisconnectCallback(DisconnectTaskImpl paramDisconnectTaskImpl)
  {
    this.task = paramDisconnectTaskImpl;
  }
  
  @Override
  public void onConnectFailed(String paramString, int paramInt) {}
  
  @Override
  public void onConnectSuccess(String paramString, int paramInt) {}
  
  @Override
  public void onConnectStart(String paramString) {}
  
  @Override
  public void onDisconnectSuccess(String paramString)
  {
    if (QLog.isColorLevel()) {
      QLog.i(DisconnectTaskImpl.getTag(this.task), 2, "Wifi Callback onDisConnectSuccess(" + paramString + ")");
    }
    DisconnectTaskImpl.finishTask(this.task);
  }
  
  @Override
  public void onDisconnectFailed(String paramString, int paramInt)
  {
    if (QLog.isColorLevel()) {
      QLog.e(DisconnectTaskImpl.getTag(this.task), 2, "Wifi Callback onDisConnectFailed(" + paramString + ", " + paramInt + ")");
    }
    // The step is read from the task when the callback runs, so the failure is reported against
    // whichever step was active then.
    DisconnectTaskImpl.onStepFailed(this.task, DisconnectTaskImpl.getCurrentStep(this.task), paramInt);
  }
}
