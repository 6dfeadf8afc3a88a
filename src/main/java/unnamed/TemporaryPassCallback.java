/*
 * Handles the HTTP reply to the connect task's step-3 temporary pass request. A 200 response whose
 * JSON body has errorCode 1 advances the task. Only errorCode decides the outcome; the message is
 * used for logging alone.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.pelvorix.wifinetwork.ConnectTaskImpl;
import com.tencent.qphone.base.util.QLog;

import cooperation.qqhotspot.HttpCgiAsync;

import org.json.JSONObject;

public class TemporaryPassCallback
  implements HttpCgiAsync.Callback
{
  final ConnectTaskImpl task;
  
  public TemporaryPassCallback(ConnectTaskImpl paramConnectTaskImpl)
  {
    this.task = paramConnectTaskImpl;
  }
  
  public void onResult(Bundle paramBundle)
  {
    if (QLog.isColorLevel()) {
      QLog.i(ConnectTaskImpl.getTag(this.task), 2, "Temporary Pass Callback onResult() start");
    }
    // Bundle.getInt returns 0 for a missing key, so a reply without a status takes the non-200
    // path and fails with 13.
    int responseCode = paramBundle.getInt("response_code");
    if (QLog.isColorLevel()) {
      QLog.i(ConnectTaskImpl.getTag(this.task), 2, "Temporary Pass Callback onResult responseCode = " + responseCode);
    }
    if (responseCode == 200)
    {
      String response = paramBundle.getString("response_parm");
      // A 200 with an empty body fails with code 11, as an unparseable one does.
      if (!TextUtils.isEmpty(response))
      {
        // parsed becomes true only after an integer errorCode is read, so valid JSON that lacks
        // the field fails like an unparseable body. A bad errorMessage or allowType read after it
        // leaves parsed true.
        boolean parsed = false;
        int errorCode = -1;
        String errorMessage = null;
        try
        {
          JSONObject localJSONObject = new JSONObject(response);
          errorCode = localJSONObject.getInt("errorCode");
          parsed = true;
          if (localJSONObject.has("errorMessage")) {
            errorMessage = localJSONObject.getString("errorMessage");
          }
          if (localJSONObject.has("allowType")) {
            localJSONObject.getInt("allowType");
          }
        }
        catch (Exception localException)
        {
          if (QLog.isColorLevel()) {
            QLog.e(ConnectTaskImpl.getTag(this.task), 2, "parse json Exception:" + localException.toString());
          }
        }
        if (!parsed)
        {
          if (QLog.isColorLevel()) {
            QLog.e(ConnectTaskImpl.getTag(this.task), 2, "parse json error response = " + response);
          }
          // Empty or unparseable bodies fail with code 11, other errorCodes with 12, non-200
          // statuses with 13.
          ConnectTaskImpl.onStepFailed(this.task, 3, 11);
        }
        else if (errorCode == 1)
        {
          ConnectTaskImpl.runNextStep(this.task);
        }
        else
        {
          // Any other errorCode, such as 0 or a negative value, is logged along with any non-empty
          // message, and the step then fails with 12.
          if (QLog.isColorLevel()) {
            QLog.e(ConnectTaskImpl.getTag(this.task), 2, "errorCode = " + errorCode);
          }
          if (!TextUtils.isEmpty(errorMessage) && QLog.isColorLevel()) {
            QLog.e(ConnectTaskImpl.getTag(this.task), 2, "errorMessage = " + errorMessage);
          }
          ConnectTaskImpl.onStepFailed(this.task, 3, 12);
        }
      }
      else
        ConnectTaskImpl.onStepFailed(this.task, 3, 11);
    }
    else
    {
      ConnectTaskImpl.onStepFailed(this.task, 3, 13);
    }
    if (QLog.isColorLevel()) {
      QLog.i(ConnectTaskImpl.getTag(this.task), 2, "Temporary Pass Callback onResult() end");
    }
  }
}
