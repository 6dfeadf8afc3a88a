/*
 * Handles the reply to the step-2 HTTP request sent by AccessBlackListTimeoutTask. The connect
 * task goes on only after a 302 redirect that carries a non-empty location. That location is
 * stored on the task before runNextStep is called. Any other status fails step 2 with code 8, and
 * a 302 without a location fails it with code 9.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.pelvorix.wifinetwork.ConnectTaskImpl;
import com.tencent.qphone.base.util.QLog;

import cooperation.qqhotspot.HttpCgiAsync;

public class AccessBlackListCallback
  implements HttpCgiAsync.Callback
{
  final ConnectTaskImpl task;
  
  public AccessBlackListCallback(ConnectTaskImpl paramConnectTaskImpl)
  {
    this.task = paramConnectTaskImpl;
  }
  
  public void onResult(Bundle paramBundle)
  {
    int i = paramBundle.getInt("response_code");
    if (QLog.isColorLevel()) {
      QLog.i(ConnectTaskImpl.getTag(this.task), 2, "Access Black List Callback onResult responseCode = " + i);
    }
    if (i == 302)
    {
      String location = paramBundle.getString("response_location");
      if (TextUtils.isEmpty(location))
      {
        ConnectTaskImpl.onStepFailed(this.task, 2, 9);
        return;
      }
      ConnectTaskImpl.setRedirectLocation(this.task, location);
      if (QLog.isColorLevel()) {
        QLog.i(ConnectTaskImpl.getTag(this.task), 2, "Access Black List Callback onResult mRedirectLocation = " + ConnectTaskImpl.getRedirectLocation(this.task));
      }
      ConnectTaskImpl.runNextStep(this.task);
      return;
    }
    ConnectTaskImpl.onStepFailed(this.task, 2, 8);
  }
}
