/*
 * Handles a disconnect task's result on the UI thread under the task list's monitor. Result type 3
 * with error code 0 marks the AP disconnected (status 5); anything else marks a failure (status 6)
 * that carries the error code. The record goes to the matching entry's callbacks through
 * onDisconnectStateChanged and to the remote handler. The entry is then removed and the manager is
 * asked to start the next task. No statistics report is sent on this path.
 */
package unnamed;

import com.pelvorix.base.PelvoRixAppInterface;
import com.pelvorix.ipc.PelvoRixRemoteHandler;
import com.pelvorix.wifinetwork.ConnectMgr;
import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.qphone.base.util.QLog;

import cooperation.qqhotspot.QQHotSpotHelper;

import java.util.Iterator;

class DisconnectResultRunnable
  implements Runnable
{
  final DisconnectTaskCallback owner;
  final int taskType;
  final int errorCode;
  final ConnectMgr.Task task;
  
  DisconnectResultRunnable(DisconnectTaskCallback paramDisconnectTaskCallback, int paramInt1, int paramInt2, ConnectMgr.Task paramTask)
  {
    this.owner = paramDisconnectTaskCallback;
    this.taskType = paramInt1;
    this.errorCode = paramInt2;
    this.task = paramTask;
  }
  
  @Override
  public void run()
  {
    synchronized (ConnectMgr.getTaskList(this.owner.mgr))
    {
      // Success needs both values; e.g. type 3 with code 2 is reported as status 6 with
      // ConnErrorCode 2.
      if ((this.taskType == 3) && (this.errorCode == 0))
      {
        for (ConnectTaskEntry entry : ConnectMgr.getTaskList(this.owner.mgr))
        {
          // Because of the break below, only the first entry equal to the task is notified.
          if (!entry.task.equals(this.task)) {
            continue;
          }
          if (QLog.isColorLevel()) {
            QLog.i(ConnectMgr.getTag(this.owner.mgr), 2, "disconnect task callback onTaskResult() apInfo = {SSID = " + entry.apInfo.SSID + " , WiFiID = " + entry.apInfo.WiFiID + " , AuthType = " + entry.apInfo.AuthType + " , StoreName = " + entry.apInfo.StoreName + " , From = " + entry.apInfo.From + " }, ConnStatus = 5");
          }
          QQHotSpotHelper.AP ap = new QQHotSpotHelper.AP();
          ap.Apinfo = entry.apInfo;
          ap.ApConnInfo.ConnStatus = 5;
          for (ConnectMgr.Callback callback : entry.callbacks) {
            callback.onDisconnectStateChanged(ap);
          }
          PelvoRixRemoteHandler handler = ((PelvoRixAppInterface)BaseApplicationImpl.getApplication().getRuntime()).getRemoteHandler();
          if (handler != null) {
            // Notified after the local callbacks, and skipped when the handler is null.
            handler.notifyApInfo(ap);
          }
          break;
        }
      }
      else
      {
        for (ConnectTaskEntry entry : ConnectMgr.getTaskList(this.owner.mgr))
        {
          if (!entry.task.equals(this.task)) {
            continue;
          }
          if (QLog.isColorLevel()) {
            QLog.i(ConnectMgr.getTag(this.owner.mgr), 2, "disconnect task callback onTaskResult() apInfo = {SSID = " + entry.apInfo.SSID + " , WiFiID = " + entry.apInfo.WiFiID + " , AuthType = " + entry.apInfo.AuthType + " , StoreName = " + entry.apInfo.StoreName + " , From = " + entry.apInfo.From + " }, ConnStatus = 6 ConnErrorCode = " + this.errorCode);
          }
          QQHotSpotHelper.AP ap = new QQHotSpotHelper.AP();
          ap.Apinfo = entry.apInfo;
          ap.ApConnInfo.ConnStatus = 6;
          ap.ApConnInfo.ConnErrorCode = this.errorCode;
          for (ConnectMgr.Callback callback : entry.callbacks) {
            callback.onDisconnectStateChanged(ap);
          }
          PelvoRixRemoteHandler handler = ((PelvoRixAppInterface)BaseApplicationImpl.getApplication().getRuntime()).getRemoteHandler();
          if (handler != null) {
            handler.notifyApInfo(ap);
          }
          break;
        }
      }
      // Removal is a second pass, so the notify loop above never modifies the list it is
      // iterating.
      Iterator<ConnectTaskEntry> iterator = ConnectMgr.getTaskList(this.owner.mgr).iterator();
      while (iterator.hasNext())
      {
        ConnectTaskEntry entry = iterator.next();
        if (!entry.task.equals(this.task)) {
          continue;
        }
        if (QLog.isColorLevel()) {
          QLog.i(ConnectMgr.getTag(this.owner.mgr), 2, "disconnect task callback onTaskResult() romove task: apInfo = {SSID = " + entry.apInfo.SSID + " , WiFiID = " + entry.apInfo.WiFiID + " , AuthType = " + entry.apInfo.AuthType + " , StoreName = " + entry.apInfo.StoreName + " , From = " + entry.apInfo.From);
        }
        entry.task.removeCallback(this.owner.mgr.connectTaskCallback);
        iterator.remove();
        break;
      }
      // Runs whether or not an entry matched, so the queue keeps moving after a result for an
      // unlisted task.
      ConnectMgr.runCheckAndStartTask(this.owner.mgr);
    }
  }
}
