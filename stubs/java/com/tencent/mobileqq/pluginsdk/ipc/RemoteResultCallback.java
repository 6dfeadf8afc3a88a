/*
 * Stand-in for the host's answer callback of an asynchronous plug-in command.
 */
package com.tencent.mobileqq.pluginsdk.ipc;

import android.os.Bundle;

public abstract class RemoteResultCallback
{
	public abstract void onCallback(Bundle result);
}
