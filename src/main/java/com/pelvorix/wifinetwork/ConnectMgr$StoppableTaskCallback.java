/*
 * Task callback that also receives the state changes of a stoppable task as int codes.
 */
package com.pelvorix.wifinetwork;

public abstract interface ConnectMgr$StoppableTaskCallback
        extends ConnectMgr$TaskCallback {
    public abstract void onStoppableStateChanged(ConnectMgr$StoppableTask task, int stoppable, int state);
}
