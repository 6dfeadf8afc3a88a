/*
 * Bound plugin service that returns the same RemoteServiceStub binder from every onBind and owns a
 * background "pelvorix_async_notify" thread. The stub reaches that thread's handler and the app
 * interface through the two static accessors. appInterface is set only when the current runtime is
 * a PelvoRixAppInterface; otherwise it stays null.
 */
package com.pelvorix.ipc;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Process;

import com.pelvorix.base.PelvoRixAppInterface;
import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.mobileqq.pluginsdk.PluginService;

import cooperation.qqhotspot.ipc.IQQHotSpotService;

import unnamed.RemoteServiceStub;

public class PelvoRixService extends PluginService
{
  private PelvoRixAppInterface appInterface;
  private IQQHotSpotService.Stub binder = new RemoteServiceStub(this);
  private Handler notifyHandler;

  // Accessors used by the binder stub in the unnamed package
  public static Handler getNotifyHandler(PelvoRixService service)
  {
    return service.notifyHandler;
  }

  public static PelvoRixAppInterface getAppInterface(PelvoRixService service)
  {
    return service.appInterface;
  }

  public PelvoRixService()
  {
    if (BaseApplicationImpl.getApplication().getRuntime() instanceof PelvoRixAppInterface)
      this.appInterface = ((PelvoRixAppInterface)BaseApplicationImpl.getApplication().getRuntime());
    HandlerThread localHandlerThread = new HandlerThread("pelvorix_async_notify", Process.THREAD_PRIORITY_BACKGROUND);
    localHandlerThread.start();
    this.notifyHandler = new Handler(localHandlerThread.getLooper());
  }

  public IBinder onBind(Intent paramIntent)
  {
    return this.binder;
  }

  public void onDestroy()
  {
    super.onDestroy();
    // Ends the notify thread once the service is destroyed. Messages already due still run first.
    this.notifyHandler.getLooper().quitSafely();
  }
}
