/*
 * Handles the HTTP reply to the disconnect task's close-pass request. The task is finished on
 * every path: a non-200 status, an empty body, unparseable JSON, errorCode 1 or any other
 * errorCode. The reply therefore changes only what is logged, never the outcome, and no step
 * failure is reported from here.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.pelvorix.wifinetwork.DisconnectTaskImpl;
import com.tencent.qphone.base.util.QLog;

import cooperation.qqhotspot.HttpCgiAsync;

import org.json.JSONObject;

public class ClosePassCallback
  implements HttpCgiAsync.Callback
{
  final DisconnectTaskImpl task;
  
  public ClosePassCallback(DisconnectTaskImpl paramDisconnectTaskImpl)
  {
    this.task = paramDisconnectTaskImpl;
  }
  
  public void onResult(Bundle paramBundle)
  {
    if (QLog.isColorLevel()) {
      QLog.i(DisconnectTaskImpl.getTag(this.task), 2, "Close Pass Callback onResult() start");
    }
    if (paramBundle.getInt("response_code") == 200)
    {
      String response = paramBundle.getString("response_parm");
      // A 200 with an empty body finishes the task as an unparseable one does.
      if (!TextUtils.isEmpty(response))
      {
        // parsed turns true only once an integer errorCode is read; if reading errorMessage fails
        // after that, the reply still counts as parsed.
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
        }
        catch (Exception localException)
        {
          if (QLog.isColorLevel()) {
            QLog.e(DisconnectTaskImpl.getTag(this.task), 2, "parse json Exception:" + localException.toString());
          }
        }
        if (!parsed)
        {
          if (QLog.isColorLevel()) {
            QLog.e(DisconnectTaskImpl.getTag(this.task), 2, "parse json error response = " + response);
          }
          // A parse failure still finishes the task rather than failing a step, so the disconnect
          // task ends even when the reply cannot be read.
          DisconnectTaskImpl.finishTask(this.task);
        }
        else if (errorCode == 1)
        {
          DisconnectTaskImpl.finishTask(this.task);
        }
        else
        {
          // An errorCode other than 1, and any non-empty message, are logged when color-level
          // logging is on, and then the task finishes just as on success.
          if (QLog.isColorLevel()) {
            QLog.e(DisconnectTaskImpl.getTag(this.task), 2, "errorCode = " + errorCode);
          }
          if (!TextUtils.isEmpty(errorMessage) && QLog.isColorLevel()) {
            QLog.e(DisconnectTaskImpl.getTag(this.task), 2, "errorMessage = " + errorMessage);
          }
          DisconnectTaskImpl.finishTask(this.task);
        }
      }
      else
        DisconnectTaskImpl.finishTask(this.task);
    }
    else
    {
      DisconnectTaskImpl.finishTask(this.task);
    }
    if (QLog.isColorLevel()) {
      QLog.i(DisconnectTaskImpl.getTag(this.task), 2, "Close Pass Callback onResult() end");
    }
  }
}
