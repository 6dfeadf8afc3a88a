/*
 * Stand-in for the host's end of the plug-in command channel: it keeps each command the plug-in
 * sends, in order, and answers "BusinessHandler_Get_MSF_STATE" with the message channel's state
 * (open while the device has a network) through the plug-in's service binder, which the host
 * binds and sets in service.
 */
package com.tencent.mobileqq.pluginsdk;

import android.os.Bundle;

import com.tencent.mobileqq.msf.sdk.AppNetConnInfo;
import com.tencent.mobileqq.pluginsdk.ipc.RemoteResultCallback;
import com.tencent.qphone.base.util.QLog;

import cooperation.qqhotspot.ipc.IQQHotSpotService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PluginInterface
{
	public static final List<Bundle> received = new CopyOnWriteArrayList<Bundle>();
	public static IQQHotSpotService service;

	public Bundle transfer(String action, Bundle bundle)
	{
		return answer(action, bundle);
	}

	public void transferAsync(String action, Bundle bundle, RemoteResultCallback callback)
	{
		Bundle result = answer(action, bundle);
		if (callback != null)
			callback.onCallback(result);
	}

	private Bundle answer(String action, Bundle bundle)
	{
		String cmd = bundle.getString("invoke_cmd");
		QLog.i("PluginInterface", 2, action + " " + cmd);
		received.add(bundle);
		Bundle result = new Bundle();
		result.putString("invoke_cmd", cmd);
		if ("BusinessHandler_Get_MSF_STATE".equals(cmd))
		{
			result.putBoolean("result", AppNetConnInfo.isNetSupport());
			if (service != null)
			{
				Bundle notify = new Bundle(result);
				notify.putString("notify_cmd", cmd);
				service.sendCommandAsync(action, notify);
			}
		}
		return result;
	}
}
