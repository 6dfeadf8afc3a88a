/*
 * Stand-in for the host's plug-in runtime: the host creates it and hands it to the application
 * (create); it runs message-channel servlets, posts to the UI thread, gives the account and the
 * host's tab manager.
 */
package com.tencent.mobileqq.pluginsdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.qphone.base.util.QLog;

import mqq.app.NewIntent;
import mqq.app.ServletChannel;

public class PluginRuntime
{
	private BaseApplicationImpl application;
	private final Handler uiHandler = new Handler(Looper.getMainLooper());
	private final TabManager tabManager = new TabManager();

	/** The host's main tabs; reset goes back to the first one. */
	public static class TabManager
	{
		public int resets;

		public void reset()
		{
			this.resets++;
			QLog.i("TabManager", 2, "reset to the default tab");
		}
	}

	public final void create(BaseApplicationImpl application, Bundle bundle)
	{
		this.application = application;
		application.setRuntime(this);
		onCreate(bundle);
	}

	protected void onCreate(Bundle bundle)
	{
	}

	public void onDestroy()
	{
	}

	public BaseApplicationImpl getApplication()
	{
		return this.application;
	}

	public String getAccount()
	{
		return "10000";
	}

	public void startServlet(NewIntent intent)
	{
		ServletChannel.start(this.application, intent);
	}

	public void runOnUiThread(Runnable action)
	{
		if (Looper.myLooper() == Looper.getMainLooper())
			action.run();
		else
			this.uiHandler.post(action);
	}

	public TabManager getTabManager()
	{
		return this.tabManager;
	}
}
