/*
 * Unit of work that ConnectMgr queues: it reports whether it has started, exposes extras and holds
 * a callback set through setCallback. ConnectMgr always starts it with null.
 */
package com.pelvorix.wifinetwork;

import android.os.Bundle;

public abstract interface ConnectMgr$Task {
	public abstract boolean isStarted();

	public abstract Bundle getExtras();

	public abstract void start(Bundle paramBundle);

	public abstract void setCallback(ConnectMgr$TaskCallback paramTaskCallback);

	public abstract void removeCallback(ConnectMgr$TaskCallback paramTaskCallback);
}
