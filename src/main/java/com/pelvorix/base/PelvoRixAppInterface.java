/*
 * Runs as the plugin's process-level runtime. onCreate registers two non-exported broadcast
 * receivers, creates the main-looper exit handler, requests the plugin interface, allocates a
 * shared image cache when none exists yet, and starts the MSF check servlet. Exit is either
 * immediate, through exitProcess(true), which kills the process, or deferred through delayed
 * MSG_EXIT_CHECK messages whose delay grows with each check. isValidExitToken and
 * isProcessAllowed, reachable through static accessors, check a time-based MD5 token and an
 * optional process list. Managers and business handlers are created lazily per index and cached in
 * fixed arrays, while three atomic flags hold network and exit state.
 */
package com.pelvorix.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.MQLruCache;
import android.text.format.Time;

import com.pelvorix.ipc.PelvoRixRemoteHandler;
import com.pelvorix.protocol.BusinessHandler;
import com.pelvorix.protocol.PelvoRixHandler;
import com.pelvorix.protocol.PelvoRixMSFCheckServlet;
import com.pelvorix.protocol.PelvoRixManager;
import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.mobileqq.app.BusinessObserver;
import com.tencent.mobileqq.app.MemoryManager;
import com.tencent.mobileqq.pluginsdk.PluginInterface;
import com.tencent.mobileqq.pluginsdk.PluginInterfaceHelper;
import com.tencent.mobileqq.pluginsdk.PluginRuntime;
import com.tencent.mobileqq.startup.step.Step;
import com.tencent.qphone.base.util.MD5;
import com.tencent.qphone.base.util.QLog;

import cooperation.plugin.PluginIphoneTitleBarActivity;
import cooperation.qqhotspot.WifiNetworkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import mqq.app.NewIntent;
import mqq.manager.Manager;

import unnamed.AccountChangeReceiver;
import unnamed.ExitProcessReceiver;
import unnamed.ProcessExitHandler;

public class PelvoRixAppInterface extends PluginRuntime implements PluginInterfaceHelper.OnPluginInterfaceLoadedListener
{
	/**
	 * Action the exit receiver listens for; it is also the first part of every exit token, so
	 * changing it invalidates tokens built with the old value.
	 */
	private static final String				ACTION_PROCESS_EXIT				= "com.tencent.process.exit";
	private final String					logTag							= getClass().getSimpleName();
	/**
	 * Message code for the delayed exit check; exitProcess does not schedule another one while one
	 * is already queued.
	 */
	private static final int				MSG_EXIT_CHECK					= 1;
	private static final int				EXIT_DELAY_STEP_MILLIS			= 1000;
	private static final int				MAX_EXIT_DELAY_MILLIS			= 64000;
	
	private PluginInterface					pluginInterface;
	private Handler							exitHandler						= null;
	/**
	 * Only ever incremented, in scheduleExitCheck, so the delay keeps growing across calls until
	 * it reaches the cap.
	 */
	private int								exitCheckTimes					= 0;
	/**
	 * One slot per handler index; only index 0 (HANDLER_INDEX_PROTOCOL) exists, and any other
	 * index throws ArrayIndexOutOfBoundsException.
	 */
	private BusinessHandler[]				businessHandlers				= new BusinessHandler[1];
	/**
	 * Sized by MANAGER_COUNT, so valid indices are 0 to 8; only MANAGER_TYPE_PELVORIX produces a
	 * manager.
	 */
	private Manager[]						managers						= new Manager[MANAGER_COUNT];
	private PelvoRixRemoteHandler					remoteHandler					= null;
	private AtomicBoolean					readyToExit						= new AtomicBoolean(true);
	/**
	 * Both flags must be true for isNetworkReady; msfConnected comes from the first response or an
	 * MSF sync, wifiConnected from connect and sync callbacks, and onConnClosed clears both.
	 */
	private AtomicBoolean					msfConnected					= new AtomicBoolean(false);
	private AtomicBoolean					wifiConnected					= new AtomicBoolean(false);
	private BroadcastReceiver				exitReceiver					= new ExitProcessReceiver(this);
	private BroadcastReceiver				accountReceiver					= new AccountChangeReceiver(this);
	public PluginIphoneTitleBarActivity		pluginActivity;
	/**
	 * Raw Vector of observers; addObserver skips observers already present.
	 */
	public List				observers		= new Vector();
	
	public static final int					HANDLER_INDEX_PROTOCOL			= 0;
	public static final int					MANAGER_INDEX_UNUSED			= 1;
	
	public static final int					MANAGER_TYPE_PELVORIX					= 8;
	public static final int					MANAGER_COUNT					= 9;
	
	@Override
	protected void onCreate(Bundle paramBundle)
	{
		super.onCreate(paramBundle);
		// Receivers are registered first so exit and account broadcasts are caught from the start;
		// onDestroy and exitProcess unregister them.
		registerExitReceiver();
		registerAccountReceiver();
		// Built on the main looper, so exit checks run on the main thread whichever thread calls
		// exitProcess.
		this.exitHandler = new ProcessExitHandler(Looper.getMainLooper(), this);
		// Passes this as the listener; onPluginInterfaceLoaded stores the result, and
		// pluginInterface stays null until that callback runs.
		PluginInterfaceHelper.getPluginInterface(BaseApplicationImpl.a(),this);
		// The cache lives in static fields, so only the first runtime that finds it missing
		// allocates it; its size is one eighth of MemoryManager.a(), e.g. 64000000 gives 8000000.
		if (BaseApplicationImpl.a_2 == null)
		{
			int i = (int) (MemoryManager.a() / 8L);
			BaseApplicationImpl.a = i;
			BaseApplicationImpl.a_2 = new MQLruCache(i);
			Step.AmStepFactory.b(10, BaseApplicationImpl.a_3,null).c();
			if (QLog.isColorLevel()) QLog.d(logTag, 2,String.format("Image cache allocated, size: %d...", i));
		}
		startServlet(new NewIntent(getApplication(), PelvoRixMSFCheckServlet.class));
		
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Wrapped in try because unregistering a receiver that is not registered throws
		// IllegalArgumentException, which happens when exitProcess has already unregistered both
		// before calling onDestroy.
		try
		{
			BaseApplicationImpl.a().unregisterReceiver(this.exitReceiver);
			BaseApplicationImpl.a().unregisterReceiver(this.accountReceiver);
			return;
		}
		catch (Exception localException) 
		{
			localException.printStackTrace();
		}
	}
	
	public void onPluginInterfaceLoaded(PluginInterface pluginInterface) 
	{
		this.pluginInterface = pluginInterface;
	}
	
	public PluginInterface getPluginInterface() 
	{
		return this.pluginInterface;
	}
	
	private void registerExitReceiver()
	{
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction(ACTION_PROCESS_EXIT);
		// RECEIVER_NOT_EXPORTED keeps other apps from delivering the exit action to this receiver.
		BaseApplicationImpl.a().registerReceiver(this.exitReceiver, localIntentFilter, Context.RECEIVER_NOT_EXPORTED);
	}
	
	private void registerAccountReceiver()
	{
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction("mqq.intent.action.ACCOUNT_KICKED");
		// The EXIT action carries the host package name, so only that package's exit broadcast
		// matches.
		localIntentFilter.addAction("mqq.intent.action.EXIT_" + BaseApplicationImpl.a().getPackageName());
		localIntentFilter.addAction("mqq.intent.action.ACCOUNT_CHANGED");
		localIntentFilter.addAction("mqq.intent.action.ACCOUNT_EXPIRED");
		localIntentFilter.addAction("mqq.intent.action.LOGOUT");
		BaseApplicationImpl.a().registerReceiver(this.accountReceiver, localIntentFilter, Context.RECEIVER_NOT_EXPORTED);
	}
	
	/**
	 * Accepts the token if it matches the one built for the current minute or the previous minute;
	 * a null or empty token is always rejected. Example: a token built at 10:59:50 and checked at
	 * 11:00:10 fails the first comparison and matches the second.
	 */
	private boolean isValidExitToken(String paramString, ArrayList<String> paramArrayList)
	{
		if ((paramString != null) && (paramString.length() != 0)) 
		{
			if (paramString.equals(buildExitToken(paramArrayList, false))) return true;
			if (paramString.equals(buildExitToken(paramArrayList, true))) return true;
			return false;
		}
		return false;
	}
	
	/**
	 * A null or empty list allows every process; otherwise the current process name must appear in
	 * the list exactly.
	 */
	private boolean isProcessAllowed(ArrayList<String> processList)
	{
		if ((processList != null) && (processList.size() != 0))
		{
			return processList.contains(getApplication().getProcessName());
		}
		return true;
	}
	
	// Double MD5 over the exit action, the time down to the minute (now or a minute ago) and the
	// process list
	private String buildExitToken(ArrayList<String> processList, boolean deductMinute)
	{
		Time localTime = new Time();
		localTime.setToNow();
		// Moves back 60 seconds before any field is read, so hour, day and year roll back too when
		// the minute was 0.
		if (deductMinute) localTime.set(localTime.toMillis(false) - 60000L);
		StringBuilder localStringBuilder = new StringBuilder();
		localStringBuilder.append(ACTION_PROCESS_EXIT);
		// Time.month is zero-based, hence the +1; fields are appended without padding or
		// separators.
		localStringBuilder.append(localTime.year).append(localTime.month + 1).append(localTime.monthDay);
		localStringBuilder.append(localTime.hour);
		localStringBuilder.append(localTime.minute);
		Object localObject;
		// A null list contributes the text null while an empty list gives [], so builder and
		// checker must agree on which one they pass.
		if (processList == null) localObject = "null";
		else localObject = processList.toString();
		localStringBuilder.append(localObject);
		// The inner hash is prefixed to the plain string and the result hashed again; both sides
		// must build the same layout.
		return MD5.toMD5(MD5.toMD5(localStringBuilder.toString()) + localStringBuilder.toString());
	}
	
	/**
	 * Unregisters both receivers first so no further exit or account broadcasts arrive during
	 * shutdown. With forceExit it drops any pending check, runs onDestroy and kills its own
	 * process; otherwise it starts the delayed check chain unless a check is already queued.
	 */
	public void exitProcess(boolean forceExit)
	{
		QLog.i(this.logTag, 1, "exitProcess(" + forceExit + ") called, readyToExit is " + isReadyToExit());
		try
		{
			BaseApplicationImpl.a().unregisterReceiver(this.accountReceiver);
			BaseApplicationImpl.a().unregisterReceiver(this.exitReceiver);
		}
		catch (Exception localException) 
		{
			localException.printStackTrace();
		}
		if (forceExit)
		{
			this.exitHandler.removeMessages(MSG_EXIT_CHECK);
			onDestroy();
			android.os.Process.killProcess(android.os.Process.myPid());
			return;
		}
		if (!this.exitHandler.hasMessages(MSG_EXIT_CHECK)) scheduleExitCheck();
	}
	
	/**
	 * Returns true without reading readyToExit, so checkReadyToExit reports true in every case.
	 */
	private boolean isReadyToExit()
	{
		return true;
	}
	
	// Delay grows by one second per check, capped at 64 seconds
	private void scheduleExitCheck()
	{
		// Example: the third call sets exitCheckTimes to 3 and posts the check 3000 ms later; from
		// the 64th call on the delay stays at 64000 ms.
		this.exitCheckTimes = (1 + this.exitCheckTimes);
		long delayMillis = this.exitCheckTimes * EXIT_DELAY_STEP_MILLIS;
		if (delayMillis > MAX_EXIT_DELAY_MILLIS) delayMillis = MAX_EXIT_DELAY_MILLIS;
		this.exitHandler.sendEmptyMessageDelayed(MSG_EXIT_CHECK, delayMillis);
		QLog.d(this.logTag, 1, "continue waiting to exit:check times=" + this.exitCheckTimes + "delay millis=" + delayMillis);
	}
	
	public void addObserver(BusinessObserver observer)
	{
		if (!this.observers.contains(observer)) this.observers.add(observer);
	}
	
	public void removeObserver(BusinessObserver observer)
	{
		this.observers.remove(observer);
	}
	
	/**
	 * Keeps the first manager stored at an index; a later manager for the same index is ignored.
	 */
	protected void addManager(int index, Manager manager)
	{
		if (this.managers[index] == null) this.managers[index] = manager;
	}
	
	/**
	 * Reads without locking and takes the lock only on a miss, rechecking the slot inside it.
	 * Other indices return null and store nothing; a new manager is stored through addManager,
	 * which keeps whichever manager landed first.
	 */
	public Manager getManager(int index)
	{
		Manager manager = this.managers[index];
		if (manager == null) 
		{
			synchronized (this.managers)
			{
				manager = this.managers[index];
				if (manager != null) return manager;
				switch (index)
				{
					case MANAGER_TYPE_PELVORIX:
						manager = new PelvoRixManager(this);
						break;
				}
			}
		}
		if (manager != null) addManager(index, manager);
		return manager;
	}
	
	/**
	 * Same lazy pattern as getManager, but the handler is created and stored inside the lock; a
	 * null from createBusinessHandler leaves the slot empty, so a later call tries again.
	 */
	public BusinessHandler getBusinessHandler(int handlerInt)
	{
		BusinessHandler businessHandler = businessHandlers[handlerInt];
		if (businessHandler == null)
		{
			synchronized (businessHandlers)
			{
				businessHandler = businessHandlers[handlerInt];
				if (businessHandler == null)
				{
					businessHandler = createBusinessHandler(handlerInt);
					if (businessHandler != null) businessHandlers[handlerInt] = businessHandler;
				}
			}
		}
		return businessHandler;
	}
	
	/**
	 * Created on the first call and reused afterwards.
	 */
	public PelvoRixRemoteHandler getRemoteHandler()
	{
		if (remoteHandler == null) remoteHandler = new PelvoRixRemoteHandler(this);
		return remoteHandler;
	}
	
	/**
	 * Only HANDLER_INDEX_PROTOCOL yields a PelvoRixHandler; any other index returns null.
	 */
	private BusinessHandler createBusinessHandler(int handlerInt)
	{
		PelvoRixHandler localObject = null;
		switch (handlerInt)
		{
		case HANDLER_INDEX_PROTOCOL:
			localObject = new PelvoRixHandler(this);
		}
		return localObject;
	}
	
	/**
	 * Stores needExit in readyToExit, which other code reads through getReadyToExit.
	 */
	public void setPluginNeedExit(boolean needExit)
	{
		if (QLog.isColorLevel()) QLog.i(this.logTag, 2, "setPluginNeedExit(" + needExit + ")");
		this.readyToExit.set(needExit);
	}
	
	/**
	 * Updates only wifiConnected, from WifiNetworkUtil.b(); msfConnected waits for onRecvFirstResp
	 * or onSyncMsfState.
	 */
	public void onMessageConnect()
	{
		if (QLog.isColorLevel()) QLog.i(this.logTag, 2, "onMessageConnect...");
		if (WifiNetworkUtil.b())
		{
			if (QLog.isColorLevel()) QLog.i(this.logTag, 2, "Conn Wifi");
			this.wifiConnected.set(true);
		}
		else
		{
			if (QLog.isColorLevel()) QLog.i(this.logTag, 2, "Conn Other");
			this.wifiConnected.set(false);
		}
	}
	
	public void onConnClosed()
	{
		if (QLog.isColorLevel()) QLog.i(this.logTag, 2, "onConnClose");
		this.msfConnected.set(false);
		this.wifiConnected.set(false);
	}
	
	public void onRecvFirstResp()
	{
		if (QLog.isColorLevel()) QLog.i(this.logTag, 2, "onRecvFistResp");
		this.msfConnected.set(true);
	}
	
	/**
	 * False from the start until both flags have been set, and false again after onConnClosed.
	 */
	public boolean isNetworkReady()
	{
		return (this.wifiConnected.get()) && (this.msfConnected.get());
	}
	
	/**
	 * Overwrites msfConnected with the reported state and refreshes wifiConnected the same way
	 * onMessageConnect does.
	 */
	public void onSyncMsfState(boolean isMSFConnect)
	{
		if (QLog.isColorLevel()) QLog.i(this.logTag, 2, "onSyncMSFState isMSFConnect = " + isMSFConnect);
		this.msfConnected.set(isMSFConnect);
		if (WifiNetworkUtil.b())
		{
			if (QLog.isColorLevel()) QLog.i(this.logTag, 2, "Conn Wifi");
			this.wifiConnected.set(true);
		}
		else
		{
			if (QLog.isColorLevel()) QLog.i(this.logTag, 2, "Conn Other");
			this.wifiConnected.set(false);
		}
	}
	
	/**
	 * These static accessors give code outside the class access to private members; each delegates
	 * directly to the given instance.
	 */
	public static boolean isValidExitTokenFor(PelvoRixAppInterface pelvorixAppInterface, String token, ArrayList processList)
	{
		return pelvorixAppInterface.isValidExitToken(token, processList);
	}
	
	public static boolean isProcessAllowedFor(PelvoRixAppInterface pelvorixAppInterface, ArrayList processList)
	{
		return pelvorixAppInterface.isProcessAllowed(processList);
	}
	
	public static void delayExitCheck(PelvoRixAppInterface pelvorixAppInterface)
	{
		pelvorixAppInterface.scheduleExitCheck();
	}
	
	public static AtomicBoolean getReadyToExit(PelvoRixAppInterface pelvorixAppInterface)
	{
		return pelvorixAppInterface.readyToExit;
	}
	
	public static boolean checkReadyToExit(PelvoRixAppInterface pelvorixAppInterface)
	{
		return pelvorixAppInterface.isReadyToExit();
	}
	
	public static String getLogTag(PelvoRixAppInterface pelvorixAppInterface)
	{
		return pelvorixAppInterface.logTag;
	}
	
}
