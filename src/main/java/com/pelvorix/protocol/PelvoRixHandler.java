/*
 * Auth requests carry the access point in the message extras, not in the protobuf body. This lets
 * the reply be paired with the AP it was sent for. requestAuth sends through newServiceMsg, so no
 * per-request observer is registered. onReceive keeps only the auth command, and handleAuthResp
 * builds an ApAuthRespData that notifyObservers posts on the main looper.
 */
package com.pelvorix.protocol;

import com.pelvorix.base.PelvoRixAppInterface;
import com.pelvorix.protocol.pbsrc.ApAuthRespData;
import com.pelvorix.protocol.pbsrc.apauth;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.QLog;

import cooperation.qqhotspot.QQHotSpotHelper;

import java.util.HashSet;

/**
 * Sends IxriViaTcpSvc.AuthReq requests and broadcasts each parsed reply to registered
 * PelvoRixObserver instances.
 */
public class PelvoRixHandler extends BusinessHandler
{
  protected String tag = getClass().getSimpleName();

  public PelvoRixHandler(PelvoRixAppInterface paramPelvoRixAppInterface)
  {
    super(paramPelvoRixAppInterface);
  }

  @Override
  protected boolean isCmdSupported(String paramString)
  {
    // The set is filled lazily on first use, without locking.
    if (this.supportedCmds == null)
    {
      this.supportedCmds = new HashSet();
      this.supportedCmds.add("IxriViaTcpSvc.AuthReq");
    }
    // Example: "IxriViaTcpSvc.AuthReq" gives false, and any other command gives true.
    return !this.supportedCmds.contains(paramString);
  }

  @Override
  public void onReceive(ToServiceMsg paramToServiceMsg, FromServiceMsg paramFromServiceMsg, Object paramObject)
  {
    if ((paramToServiceMsg != null) && (paramFromServiceMsg != null))
    {
      String str = paramFromServiceMsg.getServiceCmd();
      // Both checks pass only for "IxriViaTcpSvc.AuthReq", because isCmdSupported returns false for
      // commands in supportedCmds.
      if ((!isCmdSupported(str)) && ("IxriViaTcpSvc.AuthReq".equals(str)))
        handleAuthResp(paramToServiceMsg, paramFromServiceMsg, paramObject);
    }
  }

  @Override
  protected Class<?> getObserverClass()
  {
    return PelvoRixObserver.class;
  }

  /**
   * Always returns true, because sending reports no failure here. The 30000 ms timeout is set on
   * the message itself, and sendServiceMsg also passes PelvoRixServlet.DEFAULT_TIMEOUT in the
   * intent.
   */
  public boolean requestAuth(QQHotSpotHelper.APInfo paramAPInfo, String paramString1, String paramString2, String paramString3, String paramString4, int paramInt)
  {
    apauth.AuthReq localAuthReq = new apauth.AuthReq();
    localAuthReq.storeid.set(paramString1);
    localAuthReq.ssid.set(paramString2);
    localAuthReq.bssid.set(paramString3);
    localAuthReq.authinfo.set(paramString4);
    localAuthReq.reqscenes.set(paramInt);
    ToServiceMsg localToServiceMsg = newServiceMsg("IxriViaTcpSvc.AuthReq");
    localToServiceMsg.putWupBuffer(localAuthReq.toByteArray());
    localToServiceMsg.extraData.putSerializable("APINFO", paramAPInfo);
    localToServiceMsg.setTimeout(30000L);
    sendServiceMsg(localToServiceMsg);
    return true;
  }

  private void handleAuthResp(ToServiceMsg paramToServiceMsg, FromServiceMsg paramFromServiceMsg, Object paramObject)
  {
    boolean bool1 = false;
    if (QLog.isColorLevel())
      QLog.d(this.tag, 2, "handleAuthResp: start");
    ApAuthRespData localApAuthRespData = new ApAuthRespData();
    if ((paramToServiceMsg != null) && (paramFromServiceMsg != null))
    {
      // The AP stored by requestAuth is echoed back from the request's extras.
      localApAuthRespData.apInfo = ((QQHotSpotHelper.APInfo)paramToServiceMsg.extraData.getSerializable("APINFO"));
      int i = paramFromServiceMsg.getResultCode();
      // Only result code 1000 has its body parsed. Any other code is passed on as returnCode with
      // failure.
      if (1000 == i)
      {
        apauth.AuthResp localAuthResp = new apauth.AuthResp();
        try
        {
          // paramObject is cast to byte[]. Only a protobuf parse error is caught; in that case
          // returnCode is not set here and the flag stays false.
          localAuthResp.mergeFrom((byte[])paramObject);
          // The flag becomes true whenever retcode is present, whatever its value. For example,
          // retcode 3 gives returnCode 3 and true. An absent retcode gives -1 and false.
          if (localAuthResp.retcode.has())
          {
            localApAuthRespData.returnCode = localAuthResp.retcode.get();
            bool1 = true;
          }
          else
          {
            localApAuthRespData.returnCode = -1;
            bool1 = false;
          }
          if (localAuthResp.aploginurl.has())
            localApAuthRespData.apLoginUrl = localAuthResp.aploginurl.get();
          if (localAuthResp.aplogouturl.has())
            localApAuthRespData.apLogoutUrl = localAuthResp.aplogouturl.get();
          if (localAuthResp.storeadurl.has())
            localApAuthRespData.apStoreAdUrl = localAuthResp.storeadurl.get();
        }
        catch (InvalidProtocolBufferMicroException localInvalidProtocolBufferMicroException)
        {
          if (QLog.isColorLevel())
            QLog.d(this.tag, 2, "handleAuthResp: RspBody parseFrom byte InvalidProtocolBufferMicroException");
          localInvalidProtocolBufferMicroException.printStackTrace();
        }
      }
      else
      {
        localApAuthRespData.returnCode = i;
        bool1 = false;
      }
      // Always update type 1, which PelvoRixObserver routes to onFailure. Success is carried only
      // in the boolean.
      notifyObservers(1, bool1, localApAuthRespData);
      if (QLog.isColorLevel())
        QLog.d(this.tag, 2, "handleAuthResp: returnCode:" + localApAuthRespData.returnCode + "　reason:" + localApAuthRespData.authInfo + " aploginurl:" + localApAuthRespData.apLoginUrl + " aploginurl:" + localApAuthRespData.apStoreAdUrl);
      if (QLog.isColorLevel())
        QLog.d(this.tag, 2, "handleAuthResp: end");
    }
    else
    {
      // A null request or reply still notifies observers, with a failure flag and an
      // ApAuthRespData that has no AP filled in.
      notifyObservers(1, false, localApAuthRespData);
      if (QLog.isColorLevel())
        QLog.d(this.tag, 2, "handlerBindSubAccount: req == null || resp == null");
    }
  }
}
