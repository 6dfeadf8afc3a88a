/*
 * Task that can be stopped while running and reports whether it is stopping; ConnectMgr always
 * passes null to stop.
 */
package com.pelvorix.wifinetwork;

import android.os.Bundle;

public abstract interface ConnectMgr$StoppableTask
  extends ConnectMgr$Task
{
  public abstract boolean isStopping();
  
  public abstract void stop(Bundle paramBundle);
}
