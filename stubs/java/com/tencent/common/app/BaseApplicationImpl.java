/*
 * Stand-in for the host's application: it holds the plug-in runtime that the host created, and the
 * image cache fields that the runtime fills on start.
 */
package com.tencent.common.app;

import android.support.v4.util.MQLruCache;

import com.tencent.mobileqq.pluginsdk.PluginRuntime;
import com.tencent.qphone.base.util.BaseApplication;

public class BaseApplicationImpl extends BaseApplication
{
	/** Image cache size in bytes, the cache, and the application handed to startup steps. */
	public static int a;
	public static MQLruCache a_2;
	public static BaseApplicationImpl a_3;

	private PluginRuntime runtime;

	@Override
	public void onCreate()
	{
		super.onCreate();
		context = this;
		a_3 = this;
	}

	public static BaseApplicationImpl getApplication()
	{
		return (BaseApplicationImpl)context;
	}

	public static BaseApplicationImpl getInstance()
	{
		return getApplication();
	}

	public static BaseApplicationImpl a()
	{
		return getApplication();
	}

	public PluginRuntime getRuntime()
	{
		return this.runtime;
	}

	public void setRuntime(PluginRuntime runtime)
	{
		this.runtime = runtime;
	}
}
