/*
 * Receives the server's answer to the step-4 access-point authentication request and decides
 * whether the connect task goes on, fails or disconnects. All work runs while holding the task's
 * monitor, the same lock MsfCheckTask takes, so the two never act on the task at the same moment;
 * the auth-ended flag then lets whichever runs second return early. Each path that ends
 * authentication sets that flag, cancels the MSF check timer, unregisters this observer from the
 * app runtime and clears the registered flag, in that order. Only a successful reply with return
 * code 0 and a non-empty login URL advances the task.
 */
package unnamed;

import android.text.TextUtils;

import com.pelvorix.base.PelvoRixAppInterface;
import com.pelvorix.protocol.PelvoRixObserver;
import com.pelvorix.protocol.pbsrc.ApAuthRespData;
import com.pelvorix.wifinetwork.ConnectTaskImpl;
import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.qphone.base.util.QLog;

public class AuthApObserver
  extends PelvoRixObserver
{
  final ConnectTaskImpl task;
  
  public AuthApObserver(ConnectTaskImpl paramConnectTaskImpl)
  {
    this.task = paramConnectTaskImpl;
  }
  
  @Override
  public void onUpdate(int paramInt, boolean paramBoolean, Object paramObject)
  {
    synchronized (this.task)
    {
      // Only notifications of type 1 are handled; any other type returns without touching the
      // task.
      if (paramInt != 1) {
        return;
      }
      // Once authentication has ended, a late or repeated notification, for example after
      // MsfCheckTask gave up, must not fail or advance the task a second time.
      if (ConnectTaskImpl.isAuthApEnded(this.task))
      {
        if (QLog.isColorLevel()) {
          QLog.i(ConnectTaskImpl.getTag(this.task), 2, "Auth Ap Callback onUpdate mAuthApEnded = true, return");
        }
        return;
      }
      // A payload of the wrong type, or null, counts as a malformed reply and fails step 4 with
      // code 14.
      if (!(paramObject instanceof ApAuthRespData))
      {
        if (QLog.isColorLevel()) {
          QLog.i(ConnectTaskImpl.getTag(this.task), 2, "Auth Ap Callback onUpdate AuthRespData error");
        }
        ConnectTaskImpl.setAuthApEnded(this.task, true);
        ConnectTaskImpl.cancelMsfCheckTimer(this.task);
        ((PelvoRixAppInterface)BaseApplicationImpl.getInstance().getRuntime()).removeObserver(this.task.authApObserver);
        ConnectTaskImpl.setAuthObserverRegistered(this.task, false);
        ConnectTaskImpl.onStepFailed(this.task, 4, 14);
        return;
      }
      ApAuthRespData localApAuthRespData = (ApAuthRespData)paramObject;
      if (QLog.isColorLevel()) {
        QLog.i(ConnectTaskImpl.getTag(this.task), 2, "Auth Ap Callback onUpdate isSuccess = " + paramBoolean + ", returnCode = " + localApAuthRespData.returnCode);
      }
      // When paramBoolean is true the request got a reply, and returnCode picks the outcome. When
      // it is false, returnCode 1002 takes the timeout path below and any other code fails with
      // 32.
      if (paramBoolean)
      {
        ConnectTaskImpl.setAuthApEnded(this.task, true);
        ConnectTaskImpl.cancelMsfCheckTimer(this.task);
        ((PelvoRixAppInterface)BaseApplicationImpl.getInstance().getRuntime()).removeObserver(this.task.authApObserver);
        ConnectTaskImpl.setAuthObserverRegistered(this.task, false);
        // The ad URL goes into the task's result bundle whenever it is present, whatever the
        // return code turns out to be.
        if ((localApAuthRespData.apStoreAdUrl != null) && (!TextUtils.isEmpty(localApAuthRespData.apStoreAdUrl))) {
          ConnectTaskImpl.getResultBundle(this.task).putString("apStoreAdUrl", localApAuthRespData.apStoreAdUrl);
        }
        if (QLog.isColorLevel()) {
          QLog.i(ConnectTaskImpl.getTag(this.task), 2, "Auth Ap Callback onUpdate apStoreAdUrl = " + localApAuthRespData.apStoreAdUrl);
        }
        if (localApAuthRespData.returnCode == 0)
        {
          if (QLog.isColorLevel()) {
            QLog.i(ConnectTaskImpl.getTag(this.task), 2, "Auth Ap Callback onUpdate apLoginUrl = " + localApAuthRespData.apLoginUrl);
          }
          // A zero return code without a login URL still fails, with code 16; otherwise the URL is
          // stored on the task before runNextStep is called.
          if (TextUtils.isEmpty(localApAuthRespData.apLoginUrl))
          {
            ConnectTaskImpl.onStepFailed(this.task, 4, 16);
            return;
          }
          ConnectTaskImpl.setApLoginUrl(this.task, localApAuthRespData.apLoginUrl);
          ConnectTaskImpl.runNextStep(this.task);
          return;
        }
        // Codes 34 and 35 mark the access point unsafe and disconnect instead of failing here. The
        // unsafe flag is set before disconnectWifi, so WifiConnectCallback's disconnect handlers
        // fail the current step with 18 if the disconnect reports back there. Code 52 fails with
        // 17, and any other nonzero code fails with 31.
        if ((localApAuthRespData.returnCode != 34) && (localApAuthRespData.returnCode != 35))
        {
          if (localApAuthRespData.returnCode == 52)
          {
            if (QLog.isColorLevel()) {
              QLog.i(ConnectTaskImpl.getTag(this.task), 2, "Auth Ap Callback onUpdate not bind phone number, returnCode = " + localApAuthRespData.returnCode);
            }
            ConnectTaskImpl.onStepFailed(this.task, 4, 17);
            return;
          }
          if (QLog.isColorLevel()) {
            QLog.i(ConnectTaskImpl.getTag(this.task), 2, "Auth Ap Callback onUpdate error, returnCode = " + localApAuthRespData.returnCode);
          }
          ConnectTaskImpl.onStepFailed(this.task, 4, 31);
          return;
        }
        if (QLog.isColorLevel()) {
          QLog.i(ConnectTaskImpl.getTag(this.task), 2, "Auth Ap Callback onUpdate unsafe ap, returnCode = " + localApAuthRespData.returnCode);
        }
        ConnectTaskImpl.setUnsafeAp(this.task, true);
        this.task.disconnectWifi();
        return;
      }
      // On timeout (1002), the outcome depends on the MSF wait flag. If the task is not waiting
      // for MSF, it fails with 15 at once. If it is waiting and this is not the last try, it
      // returns and keeps waiting. On the last try, it fails with 15.
      if (localApAuthRespData.returnCode == 1002)
      {
        if (QLog.isColorLevel()) {
          QLog.e(ConnectTaskImpl.getTag(this.task), 2, "Auth Ap Callback onUpdate timeout mIsNeedWaitMSFConnect = " + ConnectTaskImpl.isNeedWaitMsfConnect(this.task) + " , mIsLastTry = " + ConnectTaskImpl.isLastTry(this.task));
        }
        if (!ConnectTaskImpl.isNeedWaitMsfConnect(this.task))
        {
          ConnectTaskImpl.setAuthApEnded(this.task, true);
          ConnectTaskImpl.cancelMsfCheckTimer(this.task);
          ((PelvoRixAppInterface)BaseApplicationImpl.getInstance().getRuntime()).removeObserver(this.task.authApObserver);
          ConnectTaskImpl.setAuthObserverRegistered(this.task, false);
          ConnectTaskImpl.onStepFailed(this.task, 4, 15);
          return;
        }
        // Returning here leaves the auth-ended flag false and this observer registered, so the
        // retry that MsfCheckTask sends can still be answered by this observer.
        if (!ConnectTaskImpl.isLastTry(this.task))
        {
          if (QLog.isColorLevel()) {
            QLog.i(ConnectTaskImpl.getTag(this.task), 2, "Auth Ap Callback onUpdate wait mfs connected");
          }
          return;
        }
        if (QLog.isColorLevel()) {
          QLog.e(ConnectTaskImpl.getTag(this.task), 2, "Auth Ap Callback onUpdate last try failed");
        }
        ConnectTaskImpl.setAuthApEnded(this.task, true);
        ConnectTaskImpl.cancelMsfCheckTimer(this.task);
        ((PelvoRixAppInterface)BaseApplicationImpl.getInstance().getRuntime()).removeObserver(this.task.authApObserver);
        ConnectTaskImpl.setAuthObserverRegistered(this.task, false);
        ConnectTaskImpl.onStepFailed(this.task, 4, 15);
        return;
      }
      // Any other code on an unsuccessful reply ends authentication and fails step 4 with code 32.
      if (QLog.isColorLevel()) {
        QLog.i(ConnectTaskImpl.getTag(this.task), 2, "Auth Ap Callback onUpdate MSF error, returnCode = " + localApAuthRespData.returnCode);
      }
      ConnectTaskImpl.setAuthApEnded(this.task, true);
      ConnectTaskImpl.cancelMsfCheckTimer(this.task);
      ((PelvoRixAppInterface)BaseApplicationImpl.getInstance().getRuntime()).removeObserver(this.task.authApObserver);
      ConnectTaskImpl.setAuthObserverRegistered(this.task, false);
      ConnectTaskImpl.onStepFailed(this.task, 4, 32);
    }
  }
}
