/*
 * Two callbacks for a loading flow: one when a load is asked for, one when it starts.
 */
package com.elveza.android.fund.activity.fundtrade.util;

public abstract interface LoadingListener
{
  public abstract void onLoadRequested();

  public abstract void onLoadStarted();
}
