package unnamed;

import com.pelvorix.wifinetwork.ConnectMgr;
import com.tencent.common.app.BaseApplicationImpl;

/**
 * Disconnect task callback that moves each event onto the UI thread before it touches the task list.
 */
public class DisconnectTaskCallback
  implements ConnectMgr.TaskCallback
{
  final ConnectMgr mgr;
  
  public DisconnectTaskCallback(ConnectMgr paramConnectMgr)
  {
    this.mgr = paramConnectMgr;
  }
  
  @Override
  public void onTaskStateChanged(ConnectMgr.Task paramTask, int paramInt)
  {
    // The status code is not passed on; the posted runnable only takes the list lock.
    BaseApplicationImpl.getApplication().getRuntime().runOnUiThread(new SyncNoopRunnable(this));
  }
  
  @Override
  public void onTaskResult(ConnectMgr.Task paramTask, int paramInt1, int paramInt2)
  {
    BaseApplicationImpl.getApplication().getRuntime().runOnUiThread(new DisconnectResultRunnable(this, paramInt1, paramInt2, paramTask));
  }
}
