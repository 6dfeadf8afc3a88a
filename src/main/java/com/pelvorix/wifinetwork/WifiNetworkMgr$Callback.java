package com.pelvorix.wifinetwork;

public interface WifiNetworkMgr$Callback
{
  /**
   * For a successful connect, the int carries the DHCP gateway, or 0 when no DHCP info is
   * available.
   */
  public abstract void onConnectProgress(String ssid,int gateway);
  /**
   * errorCode is -103 for an empty SSID and 3 when adding or enabling the network failed.
   */
  public abstract void onConnectFailed2(String ssid, int errorCode);
  public abstract void onConnecting(String ssid);
  public abstract void onStateChanged(String ssid, int state);
  public abstract void onDisconnected(String ssid);
}
