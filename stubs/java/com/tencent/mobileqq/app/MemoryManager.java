/*
 * Stand-in for the host's memory manager: a() is the heap the VM may use, in bytes.
 */
package com.tencent.mobileqq.app;

public class MemoryManager
{
	public static long a()
	{
		return Runtime.getRuntime().maxMemory();
	}
}
