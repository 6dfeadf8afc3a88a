/*
 * Handlers call newObservedMsg to tag a request with a sequence number that keys an observer map.
 * handleServiceResult later removes that entry, using the number carried back in the request's
 * extras. Entries from the default map run on the main looper, and entries from
 * persistentObservers run on a shared worker handler. Replies with no matching entry are broadcast
 * to every app observer whose class fits getObserverClass. Subclasses decode reply bodies with
 * decodeWupBuffer inside onReceive.
 */
package com.pelvorix.protocol;

import android.os.Looper;

import com.qq.jce.wup.UniPacket;
import com.pelvorix.base.PelvoRixAppInterface;
import com.tencent.mobileqq.app.BusinessObserver;
import com.tencent.mobileqq.app.ThreadManager;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import mqq.app.NewIntent;
import mqq.os.MqqHandler;

import unnamed.ObserverNotifyTask;

/**
 * Base for protocol handlers. It builds ToServiceMsg requests and sends them through
 * PelvoRixServlet. Replies go either to a per-request observer or to every registered observer of
 * getObserverClass().
 */
public abstract class BusinessHandler
{
  private static final boolean DEBUG = false;
  /**
   * Used as the extraData key that carries the sequence number on a request.
   */
  private static final String OBSERVER_KEY = BusinessObserver.class.getName();
  private static MqqHandler mainHandler = new MqqHandler(Looper.getMainLooper());
  private static MqqHandler workHandler = ThreadManager.getSubThreadHandler();
  public final PelvoRixAppInterface appInterface;
  /**
   * Both maps draw keys from the same seqNum counter, and each number is handed out once, so a
   * number sits in at most one map.
   */
  private Map<Long, BusinessObserver> observers = new HashMap();
  private Map<Long, BusinessObserver> persistentObservers = new HashMap();
  /**
   * Starts at 0 and is advanced only inside the synchronized newObservedMsg, so concurrent callers
   * get distinct numbers.
   */
  private long seqNum;
  protected Set<String> supportedCmds;

  protected BusinessHandler(PelvoRixAppInterface paramPelvoRixAppInterface)
  {
    this.appInterface = paramPelvoRixAppInterface;
  }

  protected boolean isCmdSupported(String paramString)
  {
    return false;
  }

  public ToServiceMsg newServiceMsg(String paramString)
  {
    return new ToServiceMsg("mobileqq.service", this.appInterface.getAccount(), paramString);
  }

  public ToServiceMsg newObservedMsg(String paramString, BusinessObserver paramBusinessObserver)
  {
    return newObservedMsg(paramString, paramBusinessObserver, false);
  }

  /**
   * With a null observer, the message carries no key and its reply falls through to the broadcast.
   * Example: on a fresh handler, the first call with an observer stores it under 0, puts 0 in
   * extraData, and leaves seqNum at 1.
   */
  synchronized ToServiceMsg newObservedMsg(String paramString, BusinessObserver paramBusinessObserver, boolean paramBoolean)
  {
    ToServiceMsg localToServiceMsg = newServiceMsg(paramString);
    if (paramBusinessObserver != null)
    {
      Map<Long, BusinessObserver> localMap;
      if (paramBoolean)
        localMap = this.persistentObservers;
      else
        localMap = this.observers;
      synchronized (localMap)
      {
        localMap.put(Long.valueOf(this.seqNum), paramBusinessObserver);
        localToServiceMsg.extraData.putLong(OBSERVER_KEY, this.seqNum);
        this.seqNum = (1L + this.seqNum);
      }
    }
    return localToServiceMsg;
  }

  public final void sendServiceMsg(ToServiceMsg paramToServiceMsg)
  {
    sendServiceMsg(paramToServiceMsg, PelvoRixServlet.DEFAULT_TIMEOUT);
  }

  /**
   * A null message is ignored without error. The timeout travels to the servlet as an intent extra
   * beside the message.
   */
  public final void sendServiceMsg(ToServiceMsg paramToServiceMsg, long paramLong)
  {
    if (paramToServiceMsg != null)
    {
      NewIntent localNewIntent = new NewIntent(this.appInterface.getApplication(), PelvoRixServlet.class);
      localNewIntent.putExtra(ToServiceMsg.class.getSimpleName(), paramToServiceMsg);
      localNewIntent.putExtra(PelvoRixServlet.TIMEOUT_EXTRA_KEY, paramLong);
      this.appInterface.startServlet(localNewIntent);
    }
  }

  protected final void handleServiceResult(ToServiceMsg paramToServiceMsg, int paramInt, boolean paramBoolean, Object paramObject)
  {
    // A request sent without an observer key goes straight to the broadcast at the end.
    if (paramToServiceMsg.extraData.containsKey(OBSERVER_KEY))
    {
      long l = paramToServiceMsg.extraData.getLong(OBSERVER_KEY);
      MqqHandler localMqqHandler;
      BusinessObserver localBusinessObserver;
      synchronized (this.observers)
      {
        localBusinessObserver = this.observers.remove(Long.valueOf(l));
        localMqqHandler = mainHandler;
      }
      // If the number is not in observers, persistentObservers is checked and the target switches
      // to workHandler. Example: number 5 registered with the flag true is missing from observers,
      // is found in persistentObservers, and is delivered on workHandler. An entry already removed
      // by an earlier reply also falls through to the broadcast.
      if (localBusinessObserver == null)
      {
        synchronized (this.persistentObservers)
        {
          localBusinessObserver = this.persistentObservers.remove(Long.valueOf(l));
          localMqqHandler = workHandler;
        }
      }
      if (localBusinessObserver != null)
      {
        postNotify(paramInt, paramBoolean, paramObject, false, localBusinessObserver, localMqqHandler);
        return;
      }
    }
    notifyObservers(paramInt, paramBoolean, paramObject);
  }

  public final void notifyObservers(int paramInt, boolean paramBoolean, Object paramObject)
  {
    notifyObservers(paramInt, paramBoolean, paramObject, false);
  }

  /**
   * The last flag puts each notification at the front of the handler queue. The observers lock is
   * held only while posting, not while callbacks run. If getObserverClass returns null, no one is
   * notified.
   */
  public final void notifyObservers(int paramInt, boolean paramBoolean1, Object paramObject, boolean paramBoolean2)
  {
    synchronized (this.appInterface.observers)
    {
      Iterator localIterator = this.appInterface.observers.iterator();
      while (localIterator.hasNext())
      {
        BusinessObserver localBusinessObserver = (BusinessObserver)localIterator.next();
        if ((getObserverClass() != null) && (getObserverClass().isAssignableFrom(localBusinessObserver.getClass())))
        {
          MqqHandler localMqqHandler = mainHandler;
          postNotify(paramInt, paramBoolean1, paramObject, paramBoolean2, localBusinessObserver, localMqqHandler);
        }
      }
    }
  }

  protected abstract Class<?> getObserverClass();

  public void onInit()
  {
  }

  private void postNotify(int paramInt1, boolean paramBoolean1, Object paramObject, boolean paramBoolean2, BusinessObserver paramBusinessObserver, MqqHandler paramMqqHandler)
  {
    ObserverNotifyTask localObserverNotifyTask = new ObserverNotifyTask(this, paramBusinessObserver, paramInt1, paramMqqHandler, paramBoolean1, paramObject);
    // Front-of-queue posting lets an urgent update jump ahead of notifications already waiting.
    if (paramBoolean2)
    {
      paramMqqHandler.postAtFrontOfQueue(localObserverNotifyTask);
      return;
    }
    paramMqqHandler.post(localObserverNotifyTask);
  }

  public abstract void onReceive(ToServiceMsg paramToServiceMsg, FromServiceMsg paramFromServiceMsg, Object paramObject);

  /**
   * Returns null after printing the stack trace on any decode or lookup exception, so callers must
   * handle null.
   */
  public final Object decodeWupBuffer(byte[] paramArrayOfByte, String paramString, Object paramObject)
  {
    UniPacket localUniPacket = new UniPacket(true);
    try
    {
      localUniPacket.setEncodeName("utf-8");
      localUniPacket.decode(paramArrayOfByte);
      return localUniPacket.getByClass(paramString, paramObject);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return null;
  }
}
