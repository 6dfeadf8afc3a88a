/*
 * Stand-in for the host's thread pool: one shared background handler thread.
 */
package com.tencent.mobileqq.app;

import android.os.HandlerThread;

import mqq.os.MqqHandler;

public class ThreadManager
{
	private static MqqHandler subThreadHandler;

	public static synchronized MqqHandler getSubThreadHandler()
	{
		if (subThreadHandler == null)
		{
			HandlerThread thread = new HandlerThread("sub_thread");
			thread.start();
			subThreadHandler = new MqqHandler(thread.getLooper());
		}
		return subThreadHandler;
	}
}
