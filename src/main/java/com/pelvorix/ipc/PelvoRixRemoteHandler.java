/*
 * Bridges this plugin process to its host through a PluginInterface, sending Bundle commands keyed
 * by "invoke_cmd" over the "pelvorix.remotecall" channel and dispatching incoming notifications
 * keyed by "notify_cmd". The constructor requests the interface from PluginInterfaceHelper,
 * registers logout and network listeners, and starts a background HandlerThread. Until
 * pluginInterface is set, postInvokeRemoteCmd queues each command through that thread, while
 * invokeRemoteCmd drops it and returns null. Once pluginInterface is set, every send first
 * schedules a flush of the queue. The static accessors expose private state to the listener,
 * callback and task classes built with this instance.
 */
package com.pelvorix.ipc;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.pelvorix.base.PelvoRixAppInterface;
import com.pelvorix.wifinetwork.ConnectMgr;
import com.tencent.mobileqq.msf.sdk.AppNetConnInfo;
import com.tencent.mobileqq.msf.sdk.handler.INetEventHandler;
import com.tencent.mobileqq.pluginsdk.PluginInterface;
import com.tencent.mobileqq.pluginsdk.PluginInterfaceHelper;
import com.tencent.mobileqq.pluginsdk.ipc.RemoteResultCallback;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.QLog;

import cooperation.qqhotspot.QQHotSpotHelper;

import java.util.ArrayList;
import java.util.Observable;

import unnamed.LogoutReceiver;
import unnamed.NetChangeListener;
import unnamed.AddCachedBundleTask;
import unnamed.PostCachedCmdTask;
import unnamed.PluginLoadedListener;
import unnamed.RemoteCallbackAdapter;

public class PelvoRixRemoteHandler extends Observable
{
  private static final String TAG = "PelvoRixRemoteHandler";
  public PelvoRixAppInterface appInterface;
  protected Handler asyncHandler;
  /**
   * Read only in connectToQQ and written only through setConnected. While it stays false, each
   * connectToQQ call issues a fresh PluginInterfaceHelper request.
   */
  private boolean connected = false;
  private PluginInterface pluginInterface;
  private INetEventHandler netEventHandler;
  private BroadcastReceiver receiver;
  /**
   * Commands waiting for pluginInterface to load; only tasks on asyncHandler touch this list, and
   * flushPendingTasks schedules one that sends whatever it holds.
   */
  private ArrayList<Bundle> pendingTasks = new ArrayList();
 /**
  * Handed to PluginInterfaceHelper on each connectToQQ call made while connected is false.
  */
 private PluginInterfaceHelper.OnPluginInterfaceLoadedListener  pluginLoadListener=new PluginLoadedListener(this);
  /**
   * Passed with every transferAsync call in postInvokeRemoteCmd. The synchronous transfer in
   * invokeRemoteCmd takes no callback.
   */
  private RemoteResultCallback remoteCallback = new RemoteCallbackAdapter(this);

  // Accessors used by the helper classes in the unnamed package
  public static PluginInterface getPluginInterface(PelvoRixRemoteHandler handler)
  {
    return handler.pluginInterface;
  }

  /**
   * Returns its argument, so a caller can assign and use the value in one expression. setConnected
   * follows the same pattern.
   */
  public static PluginInterface setPluginInterface(PelvoRixRemoteHandler handler, PluginInterface pluginInterface)
  {
    handler.pluginInterface = pluginInterface;
    return pluginInterface;
  }

  public static RemoteResultCallback getRemoteCallback(PelvoRixRemoteHandler handler)
  {
    return handler.remoteCallback;
  }

  public static ArrayList<Bundle> getPendingTasks(PelvoRixRemoteHandler handler)
  {
    return handler.pendingTasks;
  }

  public static void startProxyService(PelvoRixRemoteHandler handler)
  {
    handler.sendProxyServiceStart();
  }

  public static boolean setConnected(PelvoRixRemoteHandler handler, boolean connected)
  {
    handler.connected = connected;
    return connected;
  }

  public PelvoRixRemoteHandler(PelvoRixAppInterface appInterface)
  {
    this.appInterface = appInterface;
    // appInterface is assigned first because registerReceivers reads its application. connectToQQ
    // runs before asyncHandler exists, and its own code does not touch asyncHandler.
    connectToQQ();
    registerReceivers();
    // Background thread priority; caching and replaying commands runs here, off the caller's thread.
    HandlerThread localHandlerThread = new HandlerThread("pelvorix_async_remotehandler", Process.THREAD_PRIORITY_BACKGROUND);
    localHandlerThread.start();
    this.asyncHandler = new Handler(localHandlerThread.getLooper());
    if (QLog.isColorLevel())
      QLog.d("PelvoRixRemoteHandler", 2, "PelvoRixRemoteHandler build");
  }

  /**
   * Undoes both registrations made in registerReceivers and ends the async thread. appInterface is
   * nulled, so later calls that reach connectToQQ or handleMsfState would throw.
   */
  public void onDestroy()
  {
    // Must run before appInterface is nulled a few lines below, because unregistering goes through
    // its application.
    this.appInterface.getApplication().unregisterReceiver(this.receiver);
    AppNetConnInfo.unregisterNetEventHandler(this.netEventHandler);
    this.receiver = null;
    this.appInterface = null;
    // quitSafely still runs messages that are already due, such as queued cache tasks, before the
    // looper stops. Posts made after this point are not delivered.
    this.asyncHandler.getLooper().quitSafely();
    if (QLog.isColorLevel())
      QLog.d("PelvoRixRemoteHandler", 2, "onDestroy");
  }

  private void connectToQQ()
  {
    if (QLog.isColorLevel())
      QLog.d("PelvoRixRemoteHandler", 2, "ConnectToQQ");
    if (!this.connected)
    {
      PluginInterfaceHelper.getPluginInterface(BaseApplication.getContext(), this.pluginLoadListener);
    }
  }

  /**
   * Reached only through the static startProxyService accessor. Like every other send, it is
   * cached if the interface has not loaded yet.
   */
  private void sendProxyServiceStart()
  {
    Bundle localBundle = new Bundle();
    localBundle.putString("invoke_cmd", "BusinessHandler_makeSureProxyServiceStart");
    postInvokeRemoteCmd(localBundle);
  }

  public void notifyApInfo(QQHotSpotHelper.AP paramAP)
  {
    if (paramAP != null)
    {
      Bundle localBundle = new Bundle();
      localBundle.putString("invoke_cmd", "BusinessHandler_Notify_apInfo");
      localBundle.putSerializable("APINFO", paramAP);
      postInvokeRemoteCmd(localBundle);
    }
  }

  public void getMsfState()
  {
    Bundle localBundle = new Bundle();
    localBundle.putString("invoke_cmd", "BusinessHandler_Get_MSF_STATE");
    postInvokeRemoteCmd(localBundle);
  }

  public void backToRoot()
  {
    Bundle localBundle = new Bundle();
    localBundle.putString("invoke_cmd", "BusinessHandler_Back_To_Root");
    postInvokeRemoteCmd(localBundle);
  }

  private void registerReceivers()
  {
    this.receiver = new LogoutReceiver(this);
    IntentFilter localIntentFilter = new IntentFilter("com.tencent.mobileqq.intent.logout");
    localIntentFilter.addAction("mqq.intent.action.ACCOUNT_CHANGED");
    localIntentFilter.addAction("mqq.intent.action.ACCOUNT_KICKED");
    localIntentFilter.addAction("mqq.intent.action.FORCE_LOGOUT");
    // The package name is appended to the EXIT action, so only the exit broadcast for this package
    // matches the filter.
    localIntentFilter.addAction("mqq.intent.action.EXIT_" + this.appInterface.getApplication().getPackageName());
    localIntentFilter.addAction("mqq.intent.action.LOGOUT");
    this.appInterface.getApplication().registerReceiver(this.receiver, localIntentFilter);
    this.netEventHandler = new NetChangeListener(this);
    // The matching unregisterNetEventHandler call is in onDestroy.
    AppNetConnInfo.registerNetChangeReceiver(this.appInterface.getApplication(), this.netEventHandler);
  }

  public void cancelAllTasksOnLogout()
  {
    if (QLog.isColorLevel())
      QLog.d("PelvoRixRemoteHandler", 2, "--->>logout cancel all task");
  }

  public void onNetChanged()
  {
  }

  public void onWifiConnected()
  {
    if (QLog.isColorLevel())
      QLog.d("PelvoRixRemoteHandler", 2, "--->>wifi connected");
  }

  protected void onWifiLost()
  {
    if (QLog.isColorLevel())
      QLog.d("PelvoRixRemoteHandler", 2, "--->>wifi lost cancel all task");
  }

  public void onUpdate(int paramInt1, boolean paramBoolean, Object paramObject)
  {
  }

  /**
   * Always returns null. "BusinessHandler_isApConnActive" leads to connectAp,
   * "BusinessHandler_connectAp" leads to the overridable onConnectAp, and
   * "BusinessHandler_Get_MSF_STATE" leads to handleMsfState. A null bundle, a missing notify_cmd
   * or an unknown notify_cmd does nothing beyond logging.
   */
  public Bundle onRemoteActionNotify(String paramString, Bundle paramBundle)
  {
    if (paramBundle != null)
    {
      String str = paramBundle.getString("notify_cmd");
      if (str != null)
      {
        if (QLog.isColorLevel())
          QLog.d("PelvoRixRemoteHandler", 2, "OnRemoteActionNotify strNotifyCmd:" + str);
        if (str.equals("BusinessHandler_isApConnActive"))
          connectAp(paramBundle);
        else if (str.equals("BusinessHandler_connectAp"))
          onConnectAp(paramBundle);
        else if (str.equals("BusinessHandler_Get_MSF_STATE"))
          handleMsfState(paramBundle);
        else if (QLog.isColorLevel())
          QLog.d("PelvoRixRemoteHandler", 2, "OnRemoteActionNotify unknow notifyCmd");
      }
    }
    return null;
  }

  /**
   * Synchronous variant that returns the host's reply bundle. Unlike postInvokeRemoteCmd, it does
   * not cache a command while disconnected: it starts connecting and returns null.
   */
  public Bundle invokeRemoteCmd(Bundle paramBundle)
  {
    Bundle localBundle = null;
    if (paramBundle != null)
    {
      String str = paramBundle.getString("invoke_cmd");
      if (this.pluginInterface == null)
      {
        connectToQQ();
        if (QLog.isColorLevel())
          QLog.d("PelvoRixRemoteHandler", 2, "InvokeRemoteCmd didnot connect to qq not cached invokeCmd:" + str);
      }
      else
      {
        // The flush is only scheduled, while the current command is sent at once on the caller's
        // thread. It can therefore reach the host ahead of commands cached earlier.
        flushPendingTasks();
        // Setting this class's loader on both the outgoing and the returned bundle lets
        // Serializable extras such as APINFO unparcel with this plugin's classes.
        paramBundle.setClassLoader(getClass().getClassLoader());
        localBundle = this.pluginInterface.transfer("pelvorix.remotecall", paramBundle);
        if (localBundle != null)
          localBundle.setClassLoader(getClass().getClassLoader());
        if (QLog.isColorLevel())
          QLog.d("PelvoRixRemoteHandler", 2, "InvokeRemoteCmd send success invokeCmd:" + str);
      }
    }
    return localBundle;
  }

  public void postInvokeRemoteCmd(Bundle paramBundle)
  {
    if (paramBundle != null)
    {
      String str1 = paramBundle.getString("invoke_cmd");
      if (this.pluginInterface == null)
      {
        connectToQQ();
        if (QLog.isColorLevel())
          QLog.d("PelvoRixRemoteHandler", 2, "PostInvokeRemoteCmd didnot connect to qq cached invokeCmd:" + str1);
        // connectToQQ has just started loading the interface. The bundle is added to pendingTasks
        // on the async thread, so it waits there until a later flush.
        this.asyncHandler.post(new AddCachedBundleTask(this, paramBundle));
      }
      else
      {
        flushPendingTasks();
        paramBundle.setClassLoader(getClass().getClassLoader());
        this.pluginInterface.transferAsync("pelvorix.remotecall", paramBundle, this.remoteCallback);
        if (QLog.isColorLevel())
          QLog.d("PelvoRixRemoteHandler", 2, "PostInvokeRemoteCmd send success invokeCmd:" + str1);
      }
    }
  }

  /**
   * Only posts a task. After onDestroy has quit the looper, the task never runs.
   */
  public void flushPendingTasks()
  {
    this.asyncHandler.post(new PostCachedCmdTask(this));
  }

  protected void connectAp(Bundle paramBundle)
  {
    // The cast yields null if APINFO is absent. getInt yields 0 when from_type is missing.
    QQHotSpotHelper.APInfo localAPInfo = (QQHotSpotHelper.APInfo)paramBundle.getSerializable("APINFO");
    ConnectMgr.getInstance().reconnect(localAPInfo, paramBundle.getInt("from_type"));
  }

  /**
   * Its answer arrives as a notification with the same command name, which onRemoteActionNotify
   * routes to connectAp.
   */
  public void checkApConnActive(QQHotSpotHelper.AP paramAP)
  {
    if (paramAP != null)
    {
      Bundle localBundle = new Bundle();
      localBundle.putString("invoke_cmd", "BusinessHandler_isApConnActive");
      localBundle.putSerializable("APINFO", paramAP);
      postInvokeRemoteCmd(localBundle);
    }
  }

  protected void onConnectAp(Bundle paramBundle)
  {
  }

  private void handleMsfState(Bundle paramBundle)
  {
    // getBoolean yields false when "result" is missing, so a reply without it reports the MSF
    // state as false.
    boolean bool = paramBundle.getBoolean("result");
    this.appInterface.onSyncMsfState(bool);
  }
}
