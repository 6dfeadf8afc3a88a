/*
 * Handles the HTTP reply to the connect task's step-5 pass request. A 302 redirect advances the
 * task, and any other status, 200 included, fails step 5 with code 21; neither the body nor the
 * location is read.
 */
package unnamed;

import android.os.Bundle;

import com.pelvorix.wifinetwork.ConnectTaskImpl;
import com.tencent.qphone.base.util.QLog;

import cooperation.qqhotspot.HttpCgiAsync;

public class PassCallback
  implements HttpCgiAsync.Callback
{
  final ConnectTaskImpl task;
  
  public PassCallback(ConnectTaskImpl paramConnectTaskImpl)
  {
    this.task = paramConnectTaskImpl;
  }
  
  public void onResult(Bundle paramBundle)
  {
    int i = paramBundle.getInt("response_code");
    if (QLog.isColorLevel()) {
      QLog.i(ConnectTaskImpl.getTag(this.task), 2, "Pass Callback onResult responseCode = " + i);
    }
    if (i == 302)
    {
      ConnectTaskImpl.runNextStep(this.task);
      return;
    }
    ConnectTaskImpl.onStepFailed(this.task, 5, 21);
  }
}
