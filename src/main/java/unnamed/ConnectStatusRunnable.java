/*
 * Turns a connect task's intermediate state into an AP record on the UI thread. State 1 becomes
 * connection status 0 and state 2 becomes status 1; the record goes to the matching entry's
 * callbacks and to the remote handler. Unlike the result path, it leaves the entry in the task
 * list and starts nothing, and any other state value does nothing.
 */
package unnamed;

import com.pelvorix.base.PelvoRixAppInterface;
import com.pelvorix.ipc.PelvoRixRemoteHandler;
import com.pelvorix.wifinetwork.ConnectMgr;
import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.qphone.base.util.QLog;

import cooperation.qqhotspot.QQHotSpotHelper;


class ConnectStatusRunnable
implements Runnable
{
  final ConnectTaskCallback owner;
  final int status;
  final ConnectMgr.Task task;
  
  ConnectStatusRunnable(ConnectTaskCallback listener, int status, ConnectMgr.Task task)
  {
    this.owner = listener;
    this.status = status;
    this.task = task;
  }
  
  @Override
  public void run()
  {
    // Holding the list's monitor while iterating keeps other code that locks the same list from
    // changing it mid-loop.
    synchronized (ConnectMgr.getTaskList(this.owner.mgr))
    {
      if (this.status == 1)
      {
        for (ConnectTaskEntry entry : ConnectMgr.getTaskList(this.owner.mgr))
        {
          if (!entry.task.equals(this.task)) {
            continue;
          }
          if (QLog.isColorLevel()) {
            QLog.i(ConnectMgr.getTag(this.owner.mgr), 2, "connect task callback onTaskStatus() apInfo = {SSID = " + entry.apInfo.SSID + " , WiFiID = " + entry.apInfo.WiFiID + " , AuthType = " + entry.apInfo.AuthType + " , StoreName = " + entry.apInfo.StoreName + " , From = " + entry.apInfo.From + " }, ConnStatus = 0");
          }
          QQHotSpotHelper.AP ap = new QQHotSpotHelper.AP();
          ap.Apinfo = entry.apInfo;
          ap.ApConnInfo.ConnStatus = 0;
          for (ConnectMgr.Callback callback : entry.callbacks) {
            callback.onConnectStateChanged(ap);
          }
          // The runtime is cast to the plugin app interface; a null remote handler just skips the
          // cross-process notification.
          PelvoRixRemoteHandler handler = ((PelvoRixAppInterface)BaseApplicationImpl.getApplication().getRuntime()).getRemoteHandler();
          if (handler != null) {
            handler.notifyApInfo(ap);
          }
          break;
        }
      }
      // This is a separate if rather than an else-if, but status holds one value, so at most one
      // branch runs per call.
      if (this.status == 2)
      {
        for (ConnectTaskEntry entry : ConnectMgr.getTaskList(this.owner.mgr))
        {
          if (!entry.task.equals(this.task)) {
            continue;
          }
          if (QLog.isColorLevel()) {
            QLog.i(ConnectMgr.getTag(this.owner.mgr), 2, "connect task callback onTaskStatus() apInfo = {SSID = " + entry.apInfo.SSID + " , WiFiID = " + entry.apInfo.WiFiID + " , AuthType = " + entry.apInfo.AuthType + " , StoreName = " + entry.apInfo.StoreName + " , From = " + entry.apInfo.From + " }, ConnStatus = 1");
          }
          QQHotSpotHelper.AP ap = new QQHotSpotHelper.AP();
          ap.Apinfo = entry.apInfo;
          ap.ApConnInfo.ConnStatus = 1;
          for (ConnectMgr.Callback callback : entry.callbacks) {
            callback.onConnectStateChanged(ap);
          }
          PelvoRixRemoteHandler handler = ((PelvoRixAppInterface)BaseApplicationImpl.getApplication().getRuntime()).getRemoteHandler();
          if (handler != null) {
            handler.notifyApInfo(ap);
          }
          break;
        }
      }
    }
  }
}
