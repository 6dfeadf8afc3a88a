/*
 * One queued connection attempt: the AP it targets, its task and the listeners to notify.
 */
package unnamed;

import com.pelvorix.wifinetwork.ConnectMgr;

import cooperation.qqhotspot.QQHotSpotHelper;

import java.util.ArrayList;

public class ConnectTaskEntry
{
  public QQHotSpotHelper.APInfo apInfo;
  public ConnectMgr.Task task;
  final ConnectMgr mgr;
  /**
   * Set at construction; reports subtract it from the current time to give elapsed milliseconds.
   */
  long startTime;
  public ArrayList<ConnectMgr.Callback> callbacks;
  
  public ConnectTaskEntry(ConnectMgr paramConnectMgr)
  {
    this.mgr = paramConnectMgr;
    this.startTime = System.currentTimeMillis();
    this.callbacks = new ArrayList();
  }
}
