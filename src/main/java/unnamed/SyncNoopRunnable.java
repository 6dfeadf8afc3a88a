/*
 * Posted for disconnect state changes; it changes no entries and notifies no one.
 */
package unnamed;

import com.pelvorix.wifinetwork.ConnectMgr;

class SyncNoopRunnable
  implements Runnable
{
  final DisconnectTaskCallback owner;
  
  SyncNoopRunnable(DisconnectTaskCallback paramDisconnectTaskCallback)
  {
    this.owner = paramDisconnectTaskCallback;
  }
  
  @Override
  public void run()
  {
    // Only takes and releases the task list lock.
    synchronized (ConnectMgr.getTaskList(this.owner.mgr))
    {
      // So run() returns only after any other holder of the same list lock has released it.
      return;
    }
  }
}
