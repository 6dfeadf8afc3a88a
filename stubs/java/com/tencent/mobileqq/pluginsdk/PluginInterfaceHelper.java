/*
 * Stand-in for the host's plug-in interface loader: hands the host's end of the command channel
 * to the listener once the main thread gets to it, as the host loads it asynchronously.
 */
package com.tencent.mobileqq.pluginsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PluginInterfaceHelper
{
	public interface OnPluginInterfaceLoadedListener
	{
		void onPluginInterfaceLoaded(PluginInterface pluginInterface);
	}

	private static final PluginInterface host = new PluginInterface();

	public static void getPluginInterface(Context context, OnPluginInterfaceLoadedListener listener)
	{
		new Handler(Looper.getMainLooper()).post(() -> listener.onPluginInterfaceLoaded(host));
	}
}
