/*
 * Stand-in for the host's network state: answers from the real ConnectivityManager, and tells
 * registered handlers when the device's connectivity or Wi-Fi network changes.
 */
package com.tencent.mobileqq.msf.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.tencent.mobileqq.msf.sdk.handler.INetEventHandler;
import com.tencent.qphone.base.util.BaseApplication;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppNetConnInfo
{
	private static final Map<INetEventHandler, BroadcastReceiver> receivers = new ConcurrentHashMap<INetEventHandler, BroadcastReceiver>();

	private static NetworkInfo activeNetwork()
	{
		return ((ConnectivityManager)BaseApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
	}

	public static boolean isNetSupport()
	{
		NetworkInfo info = activeNetwork();
		return info != null && info.isConnected();
	}

	public static boolean isWifiConn()
	{
		NetworkInfo info = activeNetwork();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static void registerNetChangeReceiver(Context context, INetEventHandler handler)
	{
		BroadcastReceiver receiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context c, Intent intent)
			{
				handler.onNetChangeEvent(isNetSupport());
			}
		};
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		context.getApplicationContext().registerReceiver(receiver, filter);
		receivers.put(handler, receiver);
	}

	public static void unregisterNetEventHandler(INetEventHandler handler)
	{
		BroadcastReceiver receiver = receivers.remove(handler);
		if (receiver != null)
			BaseApplication.getContext().unregisterReceiver(receiver);
	}
}
