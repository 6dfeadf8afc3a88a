/*
 * Stand-in for the host's application base: gives the application context to code without one.
 */
package com.tencent.qphone.base.util;

import android.app.Application;
import android.content.Context;

public class BaseApplication extends Application
{
	protected static BaseApplication context;

	public static Context getContext()
	{
		return context;
	}
}
