/*
 * Tracks the message connection's lifecycle. On creation it asks the host for the MSF state
 * through the remote handler. onReceive maps the three SSO commands listed in getPreferSSOCommands
 * to PelvoRixAppInterface callbacks, and a connection that opens while Wi-Fi is up also notifies
 * ConnectMgr. Other commands are ignored, and onSend does nothing.
 */
package com.pelvorix.protocol;

import android.content.Intent;

import com.pelvorix.base.PelvoRixAppInterface;
import com.pelvorix.wifinetwork.ConnectMgr;
import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.util.QLog;

import cooperation.qqhotspot.WifiNetworkUtil;

import mqq.app.MSFServlet;
import mqq.app.Packet;

public class PelvoRixMSFCheckServlet extends MSFServlet
{
  public static String TAG = PelvoRixMSFCheckServlet.class.getSimpleName();

  protected void onCreate()
  {
    // Asks the host for the MSF state. The answer comes back as a "BusinessHandler_Get_MSF_STATE"
    // notification handled by handleMsfState. Assumes the runtime is a PelvoRixAppInterface.
    super.onCreate();
    ((PelvoRixAppInterface)BaseApplicationImpl.getApplication().getRuntime()).getRemoteHandler().getMsfState();
  }

  public void onReceive(Intent paramIntent, FromServiceMsg paramFromServiceMsg)
  {
    String str = paramFromServiceMsg.getServiceCmd();
    // The runtime is cast on every call, which assumes it is a PelvoRixAppInterface.
    PelvoRixAppInterface localPelvoRixAppInterface = (PelvoRixAppInterface)BaseApplicationImpl.getApplication().getRuntime();
    if (QLog.isColorLevel())
      QLog.d(TAG, 2, "PelvoRixMSFCheckServlet onReceive: cmd=" + str);
    if ("cmd_connOpened".equals(str))
    {
      localPelvoRixAppInterface.onMessageConnect();
      if (WifiNetworkUtil.isWifiConnected())
        ConnectMgr.getInstance().onConnOpenedViaWifi();
    }
    else if ("cmd_connClosed".equals(str))
    {
      localPelvoRixAppInterface.onConnClosed();
    }
    else if ("cmd_recvFirstResp".equals(str))
    {
      localPelvoRixAppInterface.onRecvFirstResp();
    }
  }

  public String[] getPreferSSOCommands()
  {
    // A new array is built on each call, so callers cannot change the shared list.
    return new String[] { "cmd_connOpened", "cmd_connClosed", "cmd_recvFirstResp" };
  }

  public void onSend(Intent paramIntent, Packet paramPacket)
  {
  }
}
