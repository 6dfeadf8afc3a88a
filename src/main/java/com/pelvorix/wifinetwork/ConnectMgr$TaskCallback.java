/*
 * Receives a task's state changes and its progress as current out of max.
 */
package com.pelvorix.wifinetwork;

public abstract interface ConnectMgr$TaskCallback {

	public abstract void onTaskStateChanged(ConnectMgr$Task task, int state);

	public abstract void onTaskProgress(ConnectMgr$Task task, int current, int max);
}
