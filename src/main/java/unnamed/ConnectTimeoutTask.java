/*
 * Timer task that runs when the connect timer fires: it lets the connect task handle the timeout
 * and then ends the connect with result 2.
 */
package unnamed;

import com.pelvorix.wifinetwork.ConnectTaskImpl;

import java.util.TimerTask;

public class ConnectTimeoutTask
  extends TimerTask
{
  final ConnectTaskImpl task;
  
  public ConnectTimeoutTask(ConnectTaskImpl paramConnectTaskImpl)
  {
    this.task = paramConnectTaskImpl;
  }
  
  @Override
  public void run()
  {
    ConnectTaskImpl.handleConnectTimeout(this.task);
    ConnectTaskImpl.finishConnect(this.task, 2);
  }
}
