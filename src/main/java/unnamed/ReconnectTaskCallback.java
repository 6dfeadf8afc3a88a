/*
 * Moves each ConnectMgr task callback onto the runtime's UI thread: a state change posts a
 * NoopRunnable, a result posts a ReconnectResultRunnable built with this callback and its manager.
 */
package unnamed;

import com.pelvorix.wifinetwork.ConnectMgr;
import com.tencent.common.app.BaseApplicationImpl;

public class ReconnectTaskCallback
  implements ConnectMgr.TaskCallback
{
  final ConnectMgr mgr;
  
  public ReconnectTaskCallback(ConnectMgr paramConnectMgr)
  {
    this.mgr = paramConnectMgr;
  }
  
  @Override
  public void onTaskStateChanged(ConnectMgr.Task paramTask, int paramInt)
  {
    BaseApplicationImpl.getApplication().getRuntime().runOnUiThread(new NoopRunnable(this));
  }
  
  @Override
  public void onTaskResult(ConnectMgr.Task paramTask, int paramInt1, int paramInt2)
  {
    // paramInt1 is the step and paramInt2 the error code, as the tasks' finish methods pass them.
    BaseApplicationImpl.getApplication().getRuntime().runOnUiThread(new ReconnectResultRunnable(this, paramInt1, paramInt2, paramTask));
  }
}
