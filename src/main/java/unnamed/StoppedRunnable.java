/*
 * Handles a stopped connect task on the UI thread while holding the task list's monitor. It marks
 * the matching entry's AP with status 7 and the stop error code, then notifies the entry's
 * callbacks and the remote handler. It then removes the entry, detaches the connect callback and
 * lets the manager start the next queued task. No statistics report is sent.
 */
package unnamed;

import com.pelvorix.base.PelvoRixAppInterface;
import com.pelvorix.ipc.PelvoRixRemoteHandler;
import com.pelvorix.wifinetwork.ConnectMgr;
import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.qphone.base.util.QLog;

import cooperation.qqhotspot.QQHotSpotHelper;

import java.util.Iterator;

class StoppedRunnable
implements Runnable
{
  final ConnectTaskCallback owner;
  final ConnectMgr.StoppableTask task;
  final int errorCode;
  
  StoppedRunnable(ConnectTaskCallback listener, ConnectMgr.StoppableTask task, int errorCode)
  {
    this.owner = listener;
    this.task = task;
    this.errorCode = errorCode;
  }
  
  @Override
  public void run()
  {
    synchronized (ConnectMgr.getTaskList(this.owner.mgr))
    {
      for (ConnectTaskEntry entry : ConnectMgr.getTaskList(this.owner.mgr))
      {
        // Entries are matched by equals, and the break stops after the first one.
        if (!entry.task.equals(this.task)) {
          continue;
        }
        if (QLog.isColorLevel()) {
          QLog.i(ConnectMgr.getTag(this.owner.mgr), 2, "connect task callback onTaskStopped() apInfo = {SSID = " + entry.apInfo.SSID + " , WiFiID = " + entry.apInfo.WiFiID + " , AuthType = " + entry.apInfo.AuthType + " , StoreName = " + entry.apInfo.StoreName + " , From = " + entry.apInfo.From + " }, ConnStatus = 7");
        }
        QQHotSpotHelper.AP ap = new QQHotSpotHelper.AP();
        ap.Apinfo = entry.apInfo;
        ap.ApConnInfo.ConnStatus = 7;
        ap.ApConnInfo.ConnErrorCode = this.errorCode;
        for (ConnectMgr.Callback callback : entry.callbacks) {
          callback.onConnectStateChanged(ap);
        }
        PelvoRixRemoteHandler handler = ((PelvoRixAppInterface)BaseApplicationImpl.getApplication().getRuntime()).getRemoteHandler();
        if (handler != null) {
          handler.notifyApInfo(ap);
        }
        break;
      }
      // Removal runs after notification, so the entry is still present while its callbacks are
      // called.
      Iterator<ConnectTaskEntry> iterator = ConnectMgr.getTaskList(this.owner.mgr).iterator();
      while (iterator.hasNext())
      {
        ConnectTaskEntry entry = iterator.next();
        if (!entry.task.equals(this.task)) {
          continue;
        }
        if (QLog.isColorLevel()) {
          QLog.i(ConnectMgr.getTag(this.owner.mgr), 2, "connect task callback onTaskStopped() romove task: apInfo = {SSID = " + entry.apInfo.SSID + " , WiFiID = " + entry.apInfo.WiFiID + " , AuthType = " + entry.apInfo.AuthType + " , StoreName = " + entry.apInfo.StoreName + " , From = " + entry.apInfo.From);
        }
        entry.task.removeCallback(this.owner.mgr.connectTaskCallback);
        iterator.remove();
        break;
      }
      // Called even when nothing matched or the list is empty.
      ConnectMgr.runCheckAndStartTask(this.owner.mgr);
    }
  }
}
