/*
 * Timer task that runs when the connect task's black-list timer fires; it then sends the step-2
 * HTTP request whose reply AccessBlackListCallback handles.
 */
package unnamed;

import com.pelvorix.wifinetwork.ConnectTaskImpl;
import com.tencent.qphone.base.util.QLog;

import cooperation.qqhotspot.HttpCgiAsync;

import java.util.TimerTask;

public class AccessBlackListTimeoutTask
  extends TimerTask
{
  final ConnectTaskImpl task;
  
  public AccessBlackListTimeoutTask(ConnectTaskImpl paramConnectTaskImpl)
  {
    this.task = paramConnectTaskImpl;
  }
  
  @Override
  public void run()
  {
    // The timer is cancelled and then cleared on the task, so a later null check on the task's
    // timer finds none.
    if (ConnectTaskImpl.getAccessBlackListTimer(this.task) != null)
    {
      ConnectTaskImpl.getAccessBlackListTimer(this.task).cancel();
      ConnectTaskImpl.setAccessBlackListTimer(this.task, null);
    }
    if (QLog.isColorLevel()) {
      QLog.i(ConnectTaskImpl.getTag(this.task), 2, "stepAccessBlackList.  Timeout now! Let's Access URL really!");
    }
    new HttpCgiAsync("http://10.1.0.7/redirect", false, this.task.accessBlackListCallback).execute();
    ConnectTaskImpl.setCurrentStep(this.task, 2);
  }
}
