/*
 * Stand-in for the host's plug-in activity base: a real Activity that asks the plug-in for its
 * configuration, runs as its own outer activity and gives the plug-in runtime.
 */
package com.tencent.mobileqq.pluginsdk;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.common.app.BaseApplicationImpl;

public class BasePluginActivity extends Activity
{
	public static class PluginConfig
	{
		public boolean enableNight = true;
	}

	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		onConfig(new PluginConfig());
	}

	protected void onConfig(PluginConfig config)
	{
	}

	public Activity getOutActivity()
	{
		return this;
	}

	public PluginRuntime getAppRuntime()
	{
		return BaseApplicationImpl.getApplication().getRuntime();
	}
}
