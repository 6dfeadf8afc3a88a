/*
 * Receives connect task events, possibly off the UI thread, and posts each one as a runnable to
 * the UI thread, where the task list is read and changed under its lock.
 */
package unnamed;

import com.pelvorix.wifinetwork.ConnectMgr;
import com.tencent.common.app.BaseApplicationImpl;

public class ConnectTaskCallback implements ConnectMgr.StoppableTaskCallback {
    final ConnectMgr mgr;

    public ConnectTaskCallback(ConnectMgr mgr) {
        this.mgr = mgr;

    }

    @Override
    public void onTaskStateChanged(ConnectMgr.Task task, final int state)
    {
        BaseApplicationImpl.getApplication().getRuntime().runOnUiThread(new ConnectStatusRunnable(this, state, task));
    }

    @Override
    public void onTaskResult(ConnectMgr.Task task,final int status, final int errorCode)
    {
        BaseApplicationImpl.getApplication().getRuntime().runOnUiThread(new ConnectResultRunnable(this,status,errorCode,task));
    }

    @Override
    public void onStoppableStateChanged(ConnectMgr.StoppableTask task, final int state, final int errorCode)
    {
        // The state argument is not forwarded; a stop event always reports status 7 with the error
        // code.
        BaseApplicationImpl.getApplication().getRuntime().runOnUiThread(new StoppedRunnable(this,task,errorCode));
    }
}
