/*
 * Runs on the UI thread after a connect task finishes. It finds the task's entry in the manager's
 * shared task list and builds an AP record marked as success (status 2) or as failure (status 3
 * with the error code). It hands that record to the entry's callbacks and the remote handler and
 * sends a statistics report. It then removes the entry, detaches the connect callback from the
 * task and asks the manager to start the next queued task, all while holding the list's monitor.
 */
package unnamed;

import android.os.Bundle;

import com.pelvorix.base.PelvoRixAppInterface;
import com.pelvorix.ipc.PelvoRixRemoteHandler;
import com.pelvorix.wifinetwork.ConnectMgr;
import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.mobileqq.statistics.ReportController;
import com.tencent.qphone.base.util.QLog;

import cooperation.qqhotspot.QQHotSpotHelper;
import cooperation.qqhotspot.WifiNetworkUtil;

import java.util.Iterator;

class ConnectResultRunnable
implements Runnable
{
  /**
   * Supplies the manager whose task list, tag and callback fields are used.
   */
  final ConnectTaskCallback owner;
  final int taskType;
  final int errorCode;
  final ConnectMgr.Task task;
  
  ConnectResultRunnable(ConnectTaskCallback listener, int taskType, int errorCode, ConnectMgr.Task task)
  {
    this.owner = listener;
    this.taskType = taskType;
    this.errorCode = errorCode;
    this.task = task;
  }
  
  @Override
  public void run()
  {
    // The lock is held across notify and removal, so the entry's apInfo and callbacks stay in the
    // list while the AP record is built.
    synchronized (ConnectMgr.getTaskList(this.owner.mgr))
    {
      // Only result type 6 with error code 0 counts as success; any other pair, e.g. type 6 with
      // code 5, takes the failure branch.
      if ((this.taskType == 6) && (this.errorCode == 0))
      {
        for (ConnectTaskEntry entry : ConnectMgr.getTaskList(this.owner.mgr))
        {
          // Matching uses equals, and the break below stops at the first match, so a second entry
          // for the same task is neither notified nor removed here.
          if (!entry.task.equals(this.task)) {
            continue;
          }
          if (QLog.isColorLevel()) {
            QLog.i(ConnectMgr.getTag(this.owner.mgr), 2, "connect task callback onTaskResult() apInfo = {SSID = " + entry.apInfo.SSID + " , WiFiID = " + entry.apInfo.WiFiID + " , AuthType = " + entry.apInfo.AuthType + " , StoreName = " + entry.apInfo.StoreName + " , From = " + entry.apInfo.From + " }, ConnStatus = 2");
          }
          QQHotSpotHelper.AP ap = new QQHotSpotHelper.AP();
          ap.Apinfo = entry.apInfo;
          ap.ApConnInfo.ConnStatus = 2;
          // Task extras are optional; without them the store ad URL is left unset.
          Bundle bundle = this.task.getExtras();
          if (bundle != null) {
            ap.APInfoEx.StoreAdUrl = bundle.getString("apStoreAdUrl");
          }
          for (ConnectMgr.Callback callback : entry.callbacks) {
            callback.onConnectStateChanged(ap);
          }
          PelvoRixRemoteHandler handler = ((PelvoRixAppInterface)BaseApplicationImpl.getApplication().getRuntime()).getRemoteHandler();
          if (handler != null) {
            handler.notifyApInfo(ap);
          }
          // Elapsed time is measured from entry creation, e.g. an entry created at 1000 ms that
          // finishes at 4500 ms reports "3500".
          ReportController.report(null, "CliOper", "", "", "0X8005F66", "0X8005F66", 0, 0, ap.Apinfo.From, ap.Apinfo.AuthType, String.valueOf(System.currentTimeMillis() - entry.startTime), ap.Apinfo.ManuID + "|" + WifiNetworkUtil.getNetworkDesc());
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
            QLog.i(ConnectMgr.getTag(this.owner.mgr), 2, "connect task callback onTaskResult() apInfo = {SSID = " + entry.apInfo.SSID + " , WiFiID = " + entry.apInfo.WiFiID + " , AuthType = " + entry.apInfo.AuthType + " , StoreName = " + entry.apInfo.StoreName + " , From = " + entry.apInfo.From + " }, ConnStatus = 3, ConnErrorCode = " + this.errorCode);
          }
          QQHotSpotHelper.AP ap = new QQHotSpotHelper.AP();
          ap.Apinfo = entry.apInfo;
          ap.ApConnInfo.ConnStatus = 3;
          ap.ApConnInfo.ConnErrorCode = this.errorCode;
          for (ConnectMgr.Callback callback : entry.callbacks) {
            callback.onConnectStateChanged(ap);
          }
          PelvoRixRemoteHandler handler = ((PelvoRixAppInterface)BaseApplicationImpl.getApplication().getRuntime()).getRemoteHandler();
          if (handler != null) {
            handler.notifyApInfo(ap);
          }
          // The last field puts the error code first, e.g. code 5 gives "5|" followed by the
          // ManuID and the network description.
          ReportController.report(null, "CliOper", "", "", "0X8005F67", "0X8005F67", 0, 0, ap.Apinfo.From, ap.Apinfo.AuthType, String.valueOf(System.currentTimeMillis() - entry.startTime), String.valueOf(this.errorCode) + "|" + ap.Apinfo.ManuID + "|" + WifiNetworkUtil.getNetworkDesc());
          break;
        }
      }
      Iterator<ConnectTaskEntry> iterator = ConnectMgr.getTaskList(this.owner.mgr).iterator();
      while (iterator.hasNext())
      {
        ConnectTaskEntry entry = iterator.next();
        if (!entry.task.equals(this.task)) {
          continue;
        }
        if (QLog.isColorLevel()) {
          QLog.i(ConnectMgr.getTag(this.owner.mgr), 2, "connect task callback onTaskResult() romove task: apInfo = {SSID = " + entry.apInfo.SSID + " , WiFiID = " + entry.apInfo.WiFiID + " , AuthType = " + entry.apInfo.AuthType + " , StoreName = " + entry.apInfo.StoreName + " , From = " + entry.apInfo.From);
        }
        entry.task.removeCallback(this.owner.mgr.connectTaskCallback);
        // Removing through the iterator keeps the loop from throwing
        // ConcurrentModificationException.
        iterator.remove();
        break;
      }
      // Called even if no entry matched, so an empty list still lets the manager check for the
      // next task.
      ConnectMgr.runCheckAndStartTask(this.owner.mgr);
    }
  }
}
