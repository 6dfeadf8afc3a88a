/*
 * Stand-in for the host's network change callback.
 */
package com.tencent.mobileqq.msf.sdk.handler;

public interface INetEventHandler
{
	void onNetChangeEvent(boolean hasConnection);
}
