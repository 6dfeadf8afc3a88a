/*
 * Timer task for when the step-4 authentication reply has not come in time. It holds the task's
 * monitor, as AuthApObserver does, and returns if authentication already ended. If the task is
 * waiting for MSF and no last try was made, it marks the last try, resends the request and
 * restarts the check timer with 35. Otherwise it ends authentication and fails step 4 with code
 * 33.
 */
package unnamed;

import com.pelvorix.wifinetwork.ConnectTaskImpl;
import com.tencent.qphone.base.util.QLog;

import java.util.TimerTask;

public class MsfCheckTask
  extends TimerTask
{
  final ConnectTaskImpl task;
  
  public MsfCheckTask(ConnectTaskImpl paramConnectTaskImpl)
  {
    this.task = paramConnectTaskImpl;
  }
  
  @Override
  public void run()
  {
    synchronized (this.task)
    {
      ConnectTaskImpl.cancelMsfCheckTimer(this.task);
      if (ConnectTaskImpl.isAuthApEnded(this.task))
      {
        if (QLog.isColorLevel()) {
          QLog.i(ConnectTaskImpl.getTag(this.task), 2, "MSF check timer mAuthApEnded = true, return");
        }
        return;
      }
      if (QLog.isColorLevel()) {
        QLog.i(ConnectTaskImpl.getTag(this.task), 2, "MSF check timer mCurrentStep = " + ConnectTaskImpl.getCurrentStep(this.task) + " , mIsNeedWaitMSFConnect = " + ConnectTaskImpl.isNeedWaitMsfConnect(this.task) + " , mIsLastTry = " + ConnectTaskImpl.isLastTry(this.task));
      }
      if (ConnectTaskImpl.isNeedWaitMsfConnect(this.task) && !ConnectTaskImpl.isLastTry(this.task))
      {
        if (QLog.isColorLevel()) {
          QLog.i(ConnectTaskImpl.getTag(this.task), 2, "MSF check timer mCurrentStep start last try");
        }
        // Setting the last-try flag before resending makes the next timeout, here or in
        // AuthApObserver, end the step instead of retrying again.
        ConnectTaskImpl.setLastTry(this.task, true);
        ConnectTaskImpl.sendAuthApRequest(this.task);
        ConnectTaskImpl.startMsfCheckTimer(this.task, 35);
        return;
      }
      if (QLog.isColorLevel()) {
        QLog.e(ConnectTaskImpl.getTag(this.task), 2, "Auth AP not callback");
      }
      ConnectTaskImpl.setAuthApEnded(this.task, true);
      ConnectTaskImpl.onStepFailed(this.task, 4, 33);
    }
  }
}
