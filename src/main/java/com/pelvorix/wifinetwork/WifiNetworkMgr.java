/*
 * Runs Wi-Fi connect and disconnect requests and callback-list changes on one background
 * HandlerThread, posting each as a task object that reaches back into the manager through the
 * static accessors. Each connect or disconnect discards any earlier WifiSupplicant and builds a
 * fresh one with this manager as its WifiStateListener. The supplicant's events come back through
 * the listener methods and go out to every registered Callback. The singleton, the static handler
 * and its thread are shared by all callers.
 */
package com.pelvorix.wifinetwork;

import android.os.Handler;
import android.os.HandlerThread;

import com.tencent.qphone.base.util.BaseApplication;

import java.util.List;

import unnamed.AddCallbackTask;
import unnamed.ConnectTask;
import unnamed.DisconnectTask;
import unnamed.RemoveCallbackTask;
import unnamed.WifiStateListener;

public class WifiNetworkMgr implements WifiStateListener {
  private static WifiNetworkMgr instance = null;

  /**
   * Creates the shared manager on the first call; every later call returns that same object.
   */
  public static WifiNetworkMgr getInstance() {
    if (instance == null)
      instance = new WifiNetworkMgr();
    return instance;
  }

  private static final String TAG = "NetworkMgr";
  /**
   * Both timeouts are in seconds and are read when a request runs on the handler thread, so a
   * change applies only to later requests.
   */
  public static int connectTimeout = 30;
  public static int disconnectTimeout = 30;

  /**
   * Stays null until a list is set through setCallbacks; every dispatch loop checks for null and
   * skips notifying while it is.
   */
  private List<WifiNetworkMgr.Callback> callbacks = null;
  private String currentSsid;
  private static HandlerThread handlerThread;
  private WifiSupplicant supplicant;
  private String lastSsid;
  private int status;

  private static Handler handler;

  // Accessors used by the tasks posted to the handler thread.
  public static List<WifiNetworkMgr.Callback> getCallbacks(WifiNetworkMgr mgr) {
    return mgr.callbacks;
  }

  public static List<WifiNetworkMgr.Callback> setCallbacks(WifiNetworkMgr mgr, List<WifiNetworkMgr.Callback> callbacks) {
    mgr.callbacks = callbacks;
    return callbacks;
  }

  public static void callStartDisconnect(WifiNetworkMgr mgr) {
    mgr.startDisconnect();
  }

  public static void callDoConnect(WifiNetworkMgr mgr, String ssid, String pwd) {
    mgr.doConnect(ssid, pwd);
  }

  /**
   * Synchronized so that two first calls cannot each create a thread; the first call starts the
   * thread and its Handler, and every later call only posts to that handler.
   */
  public static synchronized boolean postToThread(Runnable action) {
    if (handler != null) {
      return handler.post(action);
    }

    handlerThread = new HandlerThread("WifiNetworkThread");
    handlerThread.start();
    handler = new Handler(handlerThread.getLooper());
    handler.post(action);
    return false;
  }

  public void addCallback(WifiNetworkMgr.Callback callback) {
    postToThread(new AddCallbackTask(this,callback));
  }

  public void removeCallback(WifiNetworkMgr.Callback callback) {
    postToThread(new RemoveCallbackTask(this, callback));
  }

  public void connect(String ssid, String pwd) {
    postToThread(new ConnectTask(this,ssid, pwd));
  }

  /**
   * Posts a DisconnectTask rather than calling startDisconnect directly; the task is expected to
   * route to callStartDisconnect on the handler thread.
   */
  public void disconnect() {
    postToThread(new DisconnectTask(this));
  }

  /**
   * Runs on the handler thread. It stops and drops the earlier supplicant first, so that
   * supplicant's receiver and timers cannot report on the old attempt after the new one starts.
   */
  private void doConnect(String ssid, String pwd) {

    if (supplicant != null) {
      supplicant.stop();
      supplicant = null;
    }

    // A null or empty SSID gives up before any supplicant exists. For example, connect("", pwd)
    // ends as onConnectFailed("", -103) on each callback.
    if ((ssid == null) || (ssid.length() == 0)) {
      if (callbacks != null) {
        for (WifiNetworkMgr.Callback callback : callbacks) {
          callback.onConnectFailed(ssid,-103);
        }
      }
      return;
    }
    supplicant = new WifiSupplicant(BaseApplication.getContext(), this);
    this.currentSsid = ssid;
    // lastSsid survives the clearing of currentSsid on failure or disconnect, so stop can still
    // find the network that was added.
    this.lastSsid = ssid;
    supplicant.connect(ssid, pwd, connectTimeout);
  }

  /**
   * This supplicant's ssid is never set, so checkWifiState passes null to onDisconnectSuccess. The
   * old supplicant is stopped so it cannot report on its own attempt.
   */
  private void startDisconnect() {
    if (supplicant != null) {
      supplicant.stop();
    }
    supplicant = new WifiSupplicant(BaseApplication.getContext(), this);
    supplicant.disconnect(disconnectTimeout);
  }

  /**
   * Removes the saved network of the last connect attempt, which doConnect keeps in lastSsid.
   */
  public void stop() {
    // With no live supplicant, stop only clears currentSsid and removes no saved network.
    if (supplicant != null) {
      supplicant.stop();
      supplicant.removeSavedNetwork(lastSsid);
      supplicant = null;
    }
    currentSsid = null;
  }

  public String getCurrentSsid() {
    return currentSsid;
  }

  /**
   * Receives the supplicant's connect-start event, which WifiSupplicant.connect sends before any
   * WifiManager call.
   */
  @Override
  public void onConnectStart(String ssid) {
    if (callbacks != null) {
      for(WifiNetworkMgr.Callback callback : callbacks){
        callback.onConnectStart(ssid);
      }
    }
  }

  @Override
  public void onConnectSuccess(String ssid, int gateway) {
    if (callbacks != null) {
      for(WifiNetworkMgr.Callback callback : callbacks){
        callback.onConnectSuccess(ssid,gateway);
      }
    }
  }

  @Override
  public void onConnectFailed(String ssid,int errorCode) {
    // Cleared before notifying so that callbacks reading getCurrentSsid already see no current
    // network.
    currentSsid =null;
    if (callbacks != null) {
      for(WifiNetworkMgr.Callback callback : callbacks){
        callback.onConnectFailed(ssid,errorCode);
      }
    }
  }

  @Override
  public void onDisconnectSuccess(String ssid) {
    currentSsid =null;
    if (callbacks != null) {
      for(WifiNetworkMgr.Callback callback : callbacks){
        callback.onDisconnectSuccess(ssid);
      }
    }
  }

  /**
   * A disconnect timeout is passed on as a disconnect failure, and currentSsid is left unchanged.
   */
  @Override
  public void onDisconnectFailed(String ssid,int errorCode) {
    if (callbacks != null) {
      for(WifiNetworkMgr.Callback callback : callbacks){
        callback.onDisconnectFailed(ssid,errorCode);
      }
    }
  }

  /**
   * Implemented by clients and registered through addCallback; every method is called on the
   * thread that delivered the supplicant event.
   */
  public interface Callback
  {
    void onConnectSuccess(String ssid,int gateway);
    void onConnectFailed(String ssid, int errorCode);
    void onConnectStart(String ssid);
    void onDisconnectFailed(String ssid, int errorCode);
    void onDisconnectSuccess(String ssid);
  }
}
