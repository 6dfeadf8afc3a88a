/*
 * Caller hooks that are told the AP when a connection comes up or goes down.
 */
package com.pelvorix.wifinetwork;

import cooperation.qqhotspot.QQHotSpotHelper;

public abstract interface ConnectMgr$Callback
{
	public abstract void onConnected(QQHotSpotHelper.AP paramAP);

	public abstract void onDisconnected(QQHotSpotHelper.AP paramAP);
}
