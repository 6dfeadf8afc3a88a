/*
 * Drives one connect or disconnect attempt through WifiManager, with a state field stepping
 * through idle, enabling, connecting, connected, disconnecting and disconnected. connect either
 * calls tryConnect directly or first turns Wi-Fi on and waits for a broadcast or a five-second
 * enable timer. tryConnect adds an open network, enables it on its own and arms a connect timeout.
 * A NetworkChangedReceiver and timer-task objects are given this instance, and results reach the
 * WifiStateListener. The savedNetworks snapshot lets restoreSavedNetworks re-enable the networks
 * that enableNetwork turned off. stop tears down the receiver and all three timers.
 */
package com.pelvorix.wifinetwork;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.QLog;

import cooperation.qqhotspot.WifiNetworkUtil;

import java.util.List;
import java.util.Timer;

import unnamed.ConnectTimeoutTimerTask;
import unnamed.DisconnectTimeoutTimerTask;
import unnamed.EnableTimeoutTimerTask;
import unnamed.NetworkChangedReceiver;
import unnamed.WifiStateListener;

public class WifiSupplicant {
  private static final String TAG = "WifiSupplicant";
  private final int STATE_IDLE = 0;
  private final int STATE_ENABLING = 1;
  private final int STATE_CONNECTING = 2;
  private final int STATE_CONNECTED = 3;
  private final int STATE_DISCONNECTING = 4;
  private final int STATE_DISCONNECTED = 5;
  private String ssid = null;
  /**
   * Seconds, copied from connect and turned into milliseconds in startConnectTimer.
   */
  private int connectTimeoutSec = 0;
  private BroadcastReceiver networkReceiver = null;
  private Timer connectTimer = null;
  private Timer disconnectTimer = null;
  private Timer enableTimer = null;
  /**
   * Holds one of the STATE_ constants; onWifiEnable is the only code that reads it.
   */
  private int state = 0;
  private String password;
  private Context context;
  /**
   * Snapshot taken in addAndEnableNetwork; while it is null, restoreSavedNetworks does nothing.
   */
  List<WifiConfiguration> savedNetworks = null;
  private WifiStateListener listener;

  // Accessors used by the receiver and timer tasks.
  public static WifiStateListener getListener(WifiSupplicant supplicant) {
    return supplicant.listener;
  }

  public static String getSsid(WifiSupplicant supplicant) {
    return supplicant.ssid;
  }

  public static void callOnWifiEnable(WifiSupplicant supplicant) {
    supplicant.onWifiEnable();
  }

  public static void callCheckWifiState(WifiSupplicant supplicant, int checkType) {
    supplicant.checkWifiState(checkType);
  }

  public static boolean callTryConnect(WifiSupplicant supplicant) {
    return supplicant.tryConnect();
  }

  public static void callRestoreSavedNetworks(WifiSupplicant supplicant) {
    supplicant.restoreSavedNetworks();
  }

  public WifiSupplicant(Context context, WifiStateListener listener) {
    this.context = context;
    this.listener = listener;
  }

  /**
   * Uses the application context rather than a supplicant's context; any exception from
   * setWifiEnabled is printed and swallowed.
   */
  public static void disableWifi() {
    if (QLog.isColorLevel())
      QLog.i("WifiSupplicant", 2, "disableWifi");
    WifiManager wifiManager = (WifiManager) BaseApplication.getContext().getSystemService(Context.WIFI_SERVICE);
    try {
      wifiManager.setWifiEnabled(false);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * Turns the radio on and then enables each configured network whose SSID matches, so the result
   * is that of the last matching enableNetwork call. If two entries match and the second enable
   * returns false, the result is false. A null or empty SSID returns true, and no match returns
   * false.
   */
  public static boolean enableWifi(String ssid) {
    boolean result = false;
    WifiManager wifiManager = (WifiManager) BaseApplication.getContext().getSystemService(Context.WIFI_SERVICE);
    try {
      wifiManager.setWifiEnabled(true);
    } catch (Exception e) {
      e.printStackTrace();
    }
    if ((ssid != null) && (ssid.length() != 0)) {
      List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
      if (configuredNetworks == null) {
        if (QLog.isColorLevel())
          QLog.i("WifiSupplicant", 2, "getConfiguredNetworks failed. enableWifi SSID[" + ssid + "] failed:");
      } else
        for (WifiConfiguration configuration : configuredNetworks){
          if (WifiNetworkUtil.isSameSsid(ssid, configuration.SSID)) {
            if (QLog.isColorLevel())
              QLog.i("WifiSupplicant", 2, "enableWifi networkId[" + configuration.networkId + "]");
            result = wifiManager.enableNetwork(configuration.networkId, true);
          }
        }

    }else{
      result = true;
    }
    if (QLog.isColorLevel())
      QLog.i("WifiSupplicant", 2, "enableWifi SSID[" + ssid + "] result:" + result);
    return result;
  }

  /**
   * Always returns true; every failure reaches the caller only through the listener.
   */
  public boolean connect(String ssid, String password, int connectTimeoutSec) {
    this.ssid = ssid;
    this.password = password;
    this.connectTimeoutSec = connectTimeoutSec;
    if (this.listener != null)
      this.listener.onConnectStart(this.ssid);
    stopConnectTimer();
    WifiManager wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
    if (wifiManager.isWifiEnabled()) {
      if (QLog.isColorLevel())
        QLog.i("WifiSupplicant", 2, "wifi is enable. start connect ssid:" + this.ssid);
      setState(STATE_CONNECTING);
      tryConnect();
    } else {
      if (QLog.isColorLevel())
        QLog.i("WifiSupplicant", 2, "wifi is not enable. first enable wifi" + this.ssid);
      // The receiver is registered in connect-check mode before Wi-Fi is switched on, so the
      // state-change broadcast is not missed.
      registerNetworkReceiver(0);
      try {
        wifiManager.setWifiEnabled(true);
      } catch (Exception e) {
        e.printStackTrace();
      }
      setState(STATE_ENABLING);
      // If no broadcast arrives, the five-second enable timer is the other route out of the
      // enabling state.
      startEnableTimer();
    }
    return true;
  }

  /**
   * When a connected network with a valid id exists, its configuration is deleted, saved and
   * followed by reassociate; otherwise a plain disconnect is issued. Both branches wait in
   * disconnect-check mode.
   */
  public boolean disconnect(int timeoutSec) {
    setState(STATE_DISCONNECTING);
    if (WifiNetworkUtil.isWifiConnected()){
      int networkId = WifiNetworkUtil.getConnectedNetworkId();
      if (networkId != -1){
        WifiManager wifiManager = (WifiManager)this.context.getSystemService(Context.WIFI_SERVICE);
        registerNetworkReceiver(1);
        // The timer is stopped first so each disconnect gets a fresh full timeout;
        // startDisconnectTimer alone would keep a pending one.
        stopDisconnectTimer();
        startDisconnectTimer(timeoutSec);
        wifiManager.disableNetwork(networkId);
        wifiManager.removeNetwork(networkId);
        wifiManager.saveConfiguration();
        wifiManager.reassociate();
        return true;
      }
    }
    WifiManager wifiManager = (WifiManager)this.context.getSystemService(Context.WIFI_SERVICE);
    registerNetworkReceiver(1);
    stopDisconnectTimer();
    startDisconnectTimer(timeoutSec);
    wifiManager.disconnect();
    return true;
  }

  /**
   * Keeps at most one receiver. If one is already registered, the checkType passed here is ignored
   * and the existing receiver keeps its own mode.
   */
  private void registerNetworkReceiver(int checkType) {
    if (this.networkReceiver != null) {
      if (QLog.isColorLevel()) {
        QLog.i("WifiSupplicant", 2, "networkChangedReceiver has registered");
      }
    }else {
      IntentFilter intentFilter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
      intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
      this.networkReceiver = new NetworkChangedReceiver(this, checkType);
      this.context.registerReceiver(this.networkReceiver, intentFilter);
    }
  }

  private void unregisterNetworkReceiver(Context context) {
    if (this.networkReceiver != null) {
      context.unregisterReceiver(this.networkReceiver);
      // Nulling the field lets a later registerNetworkReceiver register again.
      this.networkReceiver = null;
    }
  }

  /**
   * Stops the enable timer whichever of the broadcast or the timer arrives first. The connect
   * starts only from the idle or enabling states, so a second trigger after tryConnect set
   * connecting does nothing.
   */
  private void onWifiEnable() {
    if (QLog.isColorLevel()) {
      QLog.i("WifiSupplicant", 2, "WifiSupplicant-onWifiEnable. ssid:" + this.ssid);
    }
    stopEnableTimer();
    if ((this.STATE_CONNECTED != this.state)
      && (this.STATE_CONNECTING != this.state)
      && (this.STATE_DISCONNECTING != this.state)
      && (this.STATE_DISCONNECTED != this.state)) {
      setState(STATE_CONNECTING);
      tryConnect();
    }
  }

  /**
   * Removes only the first matching configuration; a null or empty SSID, or a null list, does
   * nothing.
   */
  public void removeSavedNetwork(String ssid) {
    if ((ssid != null) && (ssid.length() != 0)) {
      WifiManager wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
      List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
      if (configuredNetworks == null) {
        return;
      }
      for (WifiConfiguration configuration : configuredNetworks) {
        if (WifiNetworkUtil.isSameSsid(ssid, configuration.SSID)) {
          wifiManager.removeNetwork(configuration.networkId);
          return;
        }
      }
    }
  }

  /**
   * A call while a timer is pending is a no-op, so the first five-second deadline stands.
   */
  private synchronized void startEnableTimer() {
    if (this.enableTimer == null) {
      if (QLog.isColorLevel())
        QLog.i("WifiSupplicant", 2, " startWifiEnableTimeoutTimer");
      this.enableTimer = new Timer();
      this.enableTimer.schedule(new EnableTimeoutTimerTask(this), 5000L);
    }
  }

  private synchronized void stopEnableTimer() {
    if (this.enableTimer != null) {
      if (QLog.isColorLevel())
        QLog.i("WifiSupplicant", 2, " stopWifiEnableTimeoutTimer");
      this.enableTimer.cancel();
      this.enableTimer = null;
    }
  }

  /**
   * Always builds an open network, since type 2 is passed. The saved list is snapshotted after any
   * old entry is removed so restoreSavedNetworks can later restore the other networks. If
   * addNetwork returns -1, a matching existing entry is looked up and reused instead.
   */
  private boolean addAndEnableNetwork(String ssid, String password) {
    boolean result = false;
    WifiConfiguration configuration = createConfiguration(ssid, password, 2);
    if (configuration == null)
      result = false;
    else
    {
      WifiManager wifiManager = (WifiManager)this.context.getSystemService(Context.WIFI_SERVICE);
      if (wifiManager == null)
      {
        result = false;
      }
      else {
        List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
        // Any existing entry for the same network is removed first, so the new configuration is
        // added fresh.
        int networkId = -1;
        if (configuredNetworks != null)
          for (WifiConfiguration existing : configuredNetworks)
          {
            if ((existing != null) && (WifiNetworkUtil.isSameNetwork(existing, configuration)))
            {
              networkId = existing.networkId;
              break;
            }
          }
        if (-1 != networkId)
        {
          if (QLog.isColorLevel())
            QLog.d("WifiSupplicant", 2, "Removing old configuration for network " + configuration.SSID);
          wifiManager.removeNetwork(networkId);
        }
        // Taken after the old entry is removed, so restoreSavedNetworks never brings that entry
        // back.
        this.savedNetworks = wifiManager.getConfiguredNetworks();
        networkId = wifiManager.addNetwork(configuration);
        if (-1 == networkId)
        {
          if (QLog.isColorLevel())
            QLog.d("WifiSupplicant", 2, "addNetwork network failed ssid= " + configuration.SSID);
          configuredNetworks = wifiManager.getConfiguredNetworks();
          if (configuredNetworks != null)
            for (WifiConfiguration existing : configuredNetworks) {
              if ((existing == null) || (!WifiNetworkUtil.isSameNetwork(existing, configuration)))
                continue;
              networkId = existing.networkId;
              break;
            }
        }
        // If both addNetwork and the fallback lookup leave the id at -1, result stays false and
        // tryConnect reports failure.
        if (-1 != networkId) {
          if (QLog.isColorLevel())
            QLog.i("WifiSupplicant", 2, "enableNetwork. networkId[" + networkId + "]" + ". ssid:" + ssid);
          wifiManager.disconnect();
          try {
            // Blocks the calling thread for one second between the disconnect and the enable.
            Thread.sleep(1000L);
          } catch (InterruptedException e) {
          }
          // Registered before enableNetwork so the broadcasts from the new association reach
          // checkWifiState.
          registerNetworkReceiver(0);
          // enableNetwork with true disables every other network, which is why
          // restoreSavedNetworks exists.
          if (wifiManager.enableNetwork(networkId, true)) {
            if (QLog.isColorLevel()) {
              QLog.i("WifiSupplicant", 2, "enableNetwork return true. ssid:" + ssid + "networkId:" + networkId);
            }
            configuredNetworks = wifiManager.getConfiguredNetworks();
            if (configuredNetworks != null)
              for (WifiConfiguration existing : configuredNetworks) {
                // This scan only logs a configuration still marked disabled; it does not change
                // the result.
                if ((existing != null) && (existing.networkId == networkId) && (existing.status == WifiConfiguration.Status.DISABLED)) {
                  if (QLog.isColorLevel())
                    QLog.i("WifiSupplicant", 2, "★ After calling enableNetwork, the networkconfig is still disabled! It's a PROBLEM!!!");
                  break;
                }
              }
            boolean saved = wifiManager.saveConfiguration();
            if (QLog.isColorLevel())
              QLog.i("WifiSupplicant", 2, "saveConfiguration returns:" + saved + " networkId:" + networkId);
            // Success does not depend on what saveConfiguration returned.
            result = true;
          } else {
            if (QLog.isColorLevel())
              QLog.i("WifiSupplicant", 2, "enableNetwork return false, failed. ssid:" + ssid + "networkId:" + networkId);
            result = false;
          }
        }
      }
    }

    return result;
  }

  /**
   * Wraps the SSID in double quotes, so Cafe becomes "Cafe". Type 0 builds a WEP entry and type 1
   * a WPA-PSK entry, both hidden and both with the quoted password; type 2 builds an open network,
   * and any other type returns null.
   */
  private WifiConfiguration createConfiguration(String ssid, String password, int type) {
    WifiConfiguration result = new WifiConfiguration();
    result.allowedAuthAlgorithms.clear();
    result.allowedGroupCiphers.clear();
    result.allowedKeyManagement.clear();
    result.allowedPairwiseCiphers.clear();
    result.allowedProtocols.clear();
    result.SSID = ("\"" + ssid + "\"");
    if (type == 2)
      result.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
    else {
      if (type == 0) {
        result.wepKeys[0] = ("\"" + password + "\"");
        result.hiddenSSID = true;
        result.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
        result.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
        result.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
        result.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
        result.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
        result.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        result.wepTxKeyIndex = 0;
      }else {
        if (type == 1) {
          result.preSharedKey = ("\"" + password + "\"");
          result.hiddenSSID = true;
          result.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
          result.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
          result.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
          result.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
          result.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
          result.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
          result.status = WifiConfiguration.Status.ENABLED;
        } else {
          result = null;
        }
      }
    }

    return result;
  }

  /**
   * A true result only means the enable was accepted. The real success comes later through
   * checkWifiState, and otherwise the connect timer runs out. On failure the receiver and timers
   * are torn down, other networks are re-enabled, and error 3 is reported.
   */
  private boolean tryConnect() {
    boolean result;
    if (addAndEnableNetwork(this.ssid, this.password)) {
      startConnectTimer(this.connectTimeoutSec);
      result = true;
    }else {
      stop();
      restoreSavedNetworks();
      if (this.listener != null){
        this.listener.onConnectFailed(this.ssid, 3);
      }
      result = false;
    }
    return result;
  }

  private synchronized void startConnectTimer(int timeoutSec) {
    if (this.connectTimer == null) {
      if (QLog.isColorLevel()){
        QLog.i("WifiSupplicant", 2, " startConnectTimeoutTimer");
      }
      this.connectTimer = new Timer();
      // Seconds are converted with int arithmetic, so the default of 30 schedules the task at
      // 30000 ms.
      this.connectTimer.schedule(new ConnectTimeoutTimerTask(this), timeoutSec * 1000);
    }
  }

  private synchronized void stopConnectTimer() {
    if (this.connectTimer != null) {
      if (QLog.isColorLevel())
        QLog.i("WifiSupplicant", 2, " stopConnectTimeoutTimer");
      this.connectTimer.cancel();
      this.connectTimer = null;
    }
  }

  private synchronized void startDisconnectTimer(int timeoutSec) {
    if (this.disconnectTimer == null) {
      if (QLog.isColorLevel())
        QLog.i("WifiSupplicant", 2, " startDisConnectTimer");
      this.disconnectTimer = new Timer();
      // A call while a timer is pending keeps the older deadline, which is why disconnect stops
      // the timer before starting it.
      this.disconnectTimer.schedule(new DisconnectTimeoutTimerTask(this), timeoutSec * 1000);
    }
  }

  private synchronized void stopDisconnectTimer() {
    if (this.disconnectTimer != null) {
      if (QLog.isColorLevel())
        QLog.i("WifiSupplicant", 2, " stopDisConnectTimer");
      this.disconnectTimer.cancel();
      this.disconnectTimer = null;
    }
  }

  /**
   * Mode 0 reports success only when the connected SSID matches this.ssid. A connection to any
   * other network is ignored, and the connect timer keeps running.
   */
  private void checkWifiState(int checkType) {
    if (checkType == 0) {
      if (WifiNetworkUtil.isWifiConnected()) {
        String connectedSsid = WifiNetworkUtil.getConnectedSsid();
        if (QLog.isColorLevel()) {
          QLog.i("WifiSupplicant", 2, "checkWifiConnected. wifi is connected ssid:" + connectedSsid);
        }
        if (WifiNetworkUtil.isSameSsid(this.ssid, connectedSsid)) {
          // stop runs first because it resets the state to idle; the state is then set to
          // connected, and the other networks are re-enabled before success is reported.
          stop();
          setState(STATE_CONNECTED);
          restoreSavedNetworks();
          int gateway = getGateway();
          if (this.listener != null) {
            this.listener.onConnectSuccess(this.ssid, gateway);
          }
        }
      }
    }else {
      // Mode 1 reports disconnect success on every call without checking the Wi-Fi state itself.
      if (checkType == 1) {
        if (QLog.isColorLevel()) {
          QLog.i("WifiSupplicant", 2, "checkWifiConnected. wifi is disconnected");
        }
        stop();
        setState(STATE_DISCONNECTED);
        if (this.listener != null)
          this.listener.onDisconnectSuccess(this.ssid);
      }
    }
  }

  /**
   * Fetches the DHCP info twice and returns 0 when none is available.
   */
  public int getGateway(){
    int result = 0;
    if (WifiNetworkUtil.getDhcpInfo() != null){
      result = WifiNetworkUtil.getDhcpInfo().gateway;
    }
    return result;
  }

  /**
   * Every step checks for null, so calling stop twice is harmless. It leaves savedNetworks and the
   * Wi-Fi configurations untouched.
   */
  public void stop(){
    if (QLog.isColorLevel()){
      QLog.i("WifiSupplicant", 2, "WifiSupplicant stop ssid:" + this.ssid);
    }
    unregisterNetworkReceiver(this.context);
    stopEnableTimer();
    stopConnectTimer();
    stopDisconnectTimer();
    setState(this.STATE_IDLE);
  }

  private void setState(int newState){
    if (QLog.isColorLevel()){
      QLog.i("WifiSupplicant", 2, "WifiSupplicant stop ssid:" + this.ssid);
    }
    this.state = newState;
  }

  /**
   * Re-enables without connecting any network that was current or enabled in the snapshot but is
   * now disabled. Networks added after the snapshot are not touched.
   */
  private void restoreSavedNetworks() {
    // Matches entries by networkId, one configured entry per snapshot entry. For example, network
    // 4 saved as ENABLED but now DISABLED is re-enabled with enableNetwork(4, false), which does
    // not force a connection to it.
    WifiManager wifiManager = (WifiManager) BaseApplication.getContext().getSystemService(Context.WIFI_SERVICE);
    List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
    if ((this.savedNetworks == null) || (configuredNetworks == null)){
      return;
    }
     for(int i = 0; i < this.savedNetworks.size(); i++){
      int j = 0;
      while (j < configuredNetworks.size()) {
        if (this.savedNetworks.get(i).networkId != configuredNetworks.get(j).networkId) {
          j++;
          continue;
        }
        int currentStatus = configuredNetworks.get(j).status;
        if (currentStatus != WifiConfiguration.Status.CURRENT && currentStatus != WifiConfiguration.Status.ENABLED) {
          int savedStatus = this.savedNetworks.get(i).status;
          if (savedStatus == WifiConfiguration.Status.CURRENT || savedStatus == WifiConfiguration.Status.ENABLED) {
            wifiManager.enableNetwork(this.savedNetworks.get(i).networkId, false);
          }
        }
        break;
      }
    }
  }
}
