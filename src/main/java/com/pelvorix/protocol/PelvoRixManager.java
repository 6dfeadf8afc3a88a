/*
 * Keeps the app interface for the manager framework. onDestroy does nothing, so nothing is
 * released here.
 */
package com.pelvorix.protocol;

import com.pelvorix.base.PelvoRixAppInterface;

import mqq.manager.Manager;

public class PelvoRixManager
  implements Manager
{
  private PelvoRixAppInterface appInterface;

  public PelvoRixManager(PelvoRixAppInterface paramPelvoRixAppInterface)
  {
    this.appInterface = paramPelvoRixAppInterface;
  }

  public void onDestroy()
  {
  }
}
