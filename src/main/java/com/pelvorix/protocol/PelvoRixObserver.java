/*
 * Splits BusinessObserver updates by type: 0 goes to onSuccess, 1 goes to onFailure, and any other
 * type is dropped. Both hooks are empty by default, so subclasses override only the outcomes they
 * need.
 */
package com.pelvorix.protocol;

import com.tencent.mobileqq.app.BusinessObserver;

public abstract class PelvoRixObserver
  implements BusinessObserver
{
  @Override
  public void onUpdate(int paramInt, boolean paramBoolean, Object paramObject)
  {
    switch (paramInt)
    {
    default:
      return;
    case 0:
      onSuccess(paramBoolean, paramObject);
      return;
    // Case 1 leaves the switch without returning, which is how it reaches the onFailure call
    // below.
    case 1:
    }
    onFailure(paramBoolean, paramObject);
  }

  protected void onFailure(boolean paramBoolean, Object paramObject)
  {
  }

  protected void onSuccess(boolean paramBoolean, Object paramObject)
  {
  }
}
