/*
 * Handles the HTTP reply to the reconnect task's step-1 pass check. It parses the JSON body and
 * advances only when errorCode is 1 and allowType is 2. A non-200 status fails step 1 with 28, and
 * an empty or unparseable body fails it with 25. errorCode 1 with any other allowType fails with
 * 27, and any other errorCode fails with 26.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.pelvorix.wifinetwork.ReconnectTaskImpl;
import com.tencent.qphone.base.util.QLog;

import cooperation.qqhotspot.HttpCgiAsync;

import org.json.JSONObject;

public class CheckPassCallback
  implements HttpCgiAsync.Callback
{
  final ReconnectTaskImpl task;
  
  public CheckPassCallback(ReconnectTaskImpl paramReconnectTaskImpl)
  {
    this.task = paramReconnectTaskImpl;
  }
  
  public void onResult(Bundle paramBundle)
  {
    // Stays -1 when the body has no allowType, so the errorCode 1 branch treats a missing field as
    // a refusal and fails with 27.
    int allowType = -1;
    if (QLog.isColorLevel()) {
      QLog.i(ReconnectTaskImpl.getTag(this.task), 2, "Check Pass Callback onResult() start");
    }
    int responseCode = paramBundle.getInt("response_code");
    if (QLog.isColorLevel()) {
      QLog.i(ReconnectTaskImpl.getTag(this.task), 2, "Check Pass Callback onResult responseCode = " + responseCode);
    }
    if (responseCode == 200)
    {
      String response = paramBundle.getString("response_parm");
      // A 200 with an empty body fails with code 25, as an unparseable one does.
      if (!TextUtils.isEmpty(response))
      {
        String errorMessage = null;
        // parsed turns true only after an integer errorCode is read, so valid JSON without that
        // field counts as unparseable. An exception while reading errorMessage or allowType leaves
        // parsed true, with allowType possibly still -1.
        boolean parsed = false;
        int errorCode = -1;
        try
        {
          JSONObject localJSONObject = new JSONObject(response);
          errorCode = localJSONObject.getInt("errorCode");
          parsed = true;
          if (localJSONObject.has("errorMessage")) {
            errorMessage = localJSONObject.getString("errorMessage");
          }
          if (localJSONObject.has("allowType")) {
            allowType = localJSONObject.getInt("allowType");
          }
        }
        catch (Exception localException)
        {
          if (QLog.isColorLevel()) {
            QLog.e(ReconnectTaskImpl.getTag(this.task), 2, "parse json Exception:" + localException.toString());
          }
        }
        if (!parsed)
        {
          if (QLog.isColorLevel()) {
            QLog.e(ReconnectTaskImpl.getTag(this.task), 2, "parse json error response = " + response);
          }
          ReconnectTaskImpl.onStepFailed(this.task, 1, 25);
        }
        else if (errorCode == 1)
        {
          if (allowType == 2)
          {
            ReconnectTaskImpl.runNextStep(this.task);
          }
          else
          {
            if (QLog.isColorLevel()) {
              QLog.e(ReconnectTaskImpl.getTag(this.task), 2, "allowType = " + allowType);
            }
            ReconnectTaskImpl.onStepFailed(this.task, 1, 27);
          }
        }
        else
        {
          if (QLog.isColorLevel()) {
            QLog.e(ReconnectTaskImpl.getTag(this.task), 2, "errorCode = " + errorCode);
          }
          // The server's message is only logged; the failure code is 26 whatever the message says.
          if (!TextUtils.isEmpty(errorMessage) && QLog.isColorLevel()) {
            QLog.e(ReconnectTaskImpl.getTag(this.task), 2, "errorMessage = " + errorMessage);
          }
          ReconnectTaskImpl.onStepFailed(this.task, 1, 26);
        }
      }
      else
        ReconnectTaskImpl.onStepFailed(this.task, 1, 25);
    }
    else
    {
      ReconnectTaskImpl.onStepFailed(this.task, 1, 28);
    }
    if (QLog.isColorLevel()) {
      QLog.i(ReconnectTaskImpl.getTag(this.task), 2, "Check Pass Callback onResult() end");
    }
  }
}
