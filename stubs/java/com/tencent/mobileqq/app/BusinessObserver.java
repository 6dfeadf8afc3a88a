/*
 * Stand-in for the host's observer of business-handler results.
 */
package com.tencent.mobileqq.app;

public interface BusinessObserver
{
	void onUpdate(int type, boolean isSuccess, Object data);
}
