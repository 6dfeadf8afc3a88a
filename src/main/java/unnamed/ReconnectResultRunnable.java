/*
 * Unlike the connect path, the AP info comes from the task itself and the entry's callbacks are
 * not called. Entries are matched by identity (==) rather than equals, and no next task is
 * started. The remote handler is called before any lock is taken; the report and the removal each
 * take the task list's monitor in their own block.
 */
package unnamed;

import android.os.Bundle;

import com.pelvorix.base.PelvoRixAppInterface;
import com.pelvorix.ipc.PelvoRixRemoteHandler;
import com.pelvorix.wifinetwork.ConnectMgr;
import com.pelvorix.wifinetwork.ReconnectTaskImpl;
import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.mobileqq.statistics.ReportController;
import com.tencent.qphone.base.util.QLog;

import cooperation.qqhotspot.QQHotSpotHelper;
import cooperation.qqhotspot.WifiNetworkUtil;

import java.util.Iterator;

/**
 * Posted work item that reports a reconnect result through checkApConnActive, then drops the
 * entry and may mark the app idle.
 */
class ReconnectResultRunnable
  implements Runnable
{
  final ReconnectTaskCallback owner;
  final int taskType;
  final int errorCode;
  final ConnectMgr.Task task;
  
  ReconnectResultRunnable(ReconnectTaskCallback paramReconnectTaskCallback, int paramInt1, int paramInt2, ConnectMgr.Task paramTask)
  {
    this.owner = paramReconnectTaskCallback;
    this.taskType = paramInt1;
    this.errorCode = paramInt2;
    this.task = paramTask;
  }
  
  @Override
  public void run()
  {
    // Type 4 with error code 0 is success (status 7); any other pair is failure (status 8) with
    // the error code.
    if ((this.taskType == 4) && (this.errorCode == 0))
    {
      // The cast means this runnable expects a ReconnectTaskImpl; any other task type throws
      // ClassCastException here.
      QQHotSpotHelper.APInfo info = ((ReconnectTaskImpl)this.task).getApInfo();
      if (QLog.isColorLevel()) {
        QLog.i(ConnectMgr.getTag(this.owner.mgr), 2, "reconnect task callback onTaskResult() apInfo = {SSID = " + info.SSID + " , WiFiID = " + info.WiFiID + " , AuthType = " + info.AuthType + " , StoreName = " + info.StoreName + " , From = " + info.From + " }, ConnStatus = 7");
      }
      QQHotSpotHelper.AP ap = new QQHotSpotHelper.AP();
      ap.Apinfo = info;
      ap.ApConnInfo.ConnStatus = 7;
      Bundle bundle = this.task.getExtras();
      if (bundle != null) {
        // Extras are optional; the store ad URL is only copied when they exist.
        ap.APInfoEx.StoreAdUrl = bundle.getString("apStoreAdUrl");
      }
      PelvoRixRemoteHandler handler = ((PelvoRixAppInterface)BaseApplicationImpl.getApplication().getRuntime()).getRemoteHandler();
      if (handler != null) {
        handler.checkApConnActive(ap);
      }
      // The report needs the entry's startTime, so the list is searched under its lock; if no
      // entry holds this same task object, no report is sent.
      synchronized (ConnectMgr.getTaskList(this.owner.mgr))
      {
        for (ConnectTaskEntry entry : ConnectMgr.getTaskList(this.owner.mgr))
        {
          if (entry.task == this.task)
          {
            // Elapsed time is now minus the entry's creation time, e.g. 1200 ms after creation
            // gives "1200".
            ReportController.report(null, "CliOper", "", "", "0x8005F6E", "0x8005F6E", 0, 0, ap.Apinfo.From, ap.Apinfo.AuthType, String.valueOf(System.currentTimeMillis() - entry.startTime), ap.Apinfo.ManuID + "|" + WifiNetworkUtil.getNetworkDesc());
            break;
          }
        }
      }
    }
    else
    {
      QQHotSpotHelper.APInfo info = ((ReconnectTaskImpl)this.task).getApInfo();
      if (QLog.isColorLevel()) {
        QLog.i(ConnectMgr.getTag(this.owner.mgr), 2, "reconnect task callback onTaskResult() apInfo = {SSID = " + info.SSID + " , WiFiID = " + info.WiFiID + " , AuthType = " + info.AuthType + " , StoreName = " + info.StoreName + " , From = " + info.From + " }, ConnStatus = 8 ConnErrorCode = " + this.errorCode);
      }
      QQHotSpotHelper.AP ap = new QQHotSpotHelper.AP();
      ap.Apinfo = info;
      ap.ApConnInfo.ConnStatus = 8;
      ap.ApConnInfo.ConnErrorCode = this.errorCode;
      PelvoRixRemoteHandler handler = ((PelvoRixAppInterface)BaseApplicationImpl.getApplication().getRuntime()).getRemoteHandler();
      if (handler != null) {
        handler.checkApConnActive(ap);
      }
      synchronized (ConnectMgr.getTaskList(this.owner.mgr))
      {
        for (ConnectTaskEntry entry : ConnectMgr.getTaskList(this.owner.mgr))
        {
          if (entry.task == this.task)
          {
            // On failure the error code comes first, e.g. code 3 gives "3|" followed by the ManuID
            // and the network description.
            ReportController.report(null, "CliOper", "", "", "0x8005F6F", "0x8005F6F", 0, 0, ap.Apinfo.From, ap.Apinfo.AuthType, String.valueOf(System.currentTimeMillis() - entry.startTime), String.valueOf(this.errorCode) + "|" + ap.Apinfo.ManuID + "|" + WifiNetworkUtil.getNetworkDesc());
            break;
          }
        }
      }
    }
    // The lock is released and taken again here, so other code locking the list can run between
    // the report and the removal.
    synchronized (ConnectMgr.getTaskList(this.owner.mgr))
    {
      Iterator<ConnectTaskEntry> iterator = ConnectMgr.getTaskList(this.owner.mgr).iterator();
      while (iterator.hasNext()) {
        if (iterator.next().task == this.task)
        {
          // Detaches the reconnect callback; only the first identical entry is removed.
          this.task.removeCallback(this.owner.mgr.reconnectTaskCallback);
          iterator.remove();
          break;
        }
      }
      // Checked after removal: once the last entry leaves, the plugin is flagged to exit, while a
      // non-empty list leaves the flag untouched.
      if (ConnectMgr.getTaskList(this.owner.mgr).isEmpty()) {
        ((PelvoRixAppInterface)BaseApplicationImpl.getApplication().getRuntime()).setPluginNeedExit(true);
      }
    }
  }
}
