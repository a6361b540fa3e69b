/*
 * Ignores the message contents and calls showLoading on the activity's title bar, so getTitleBar
 * must be non-null whenever a message arrives.
 */
package com.elveza.android.fund.base;

import android.os.Handler;
import android.os.Message;

class  TitleBarHandler3 extends Handler {

  final NetworkActivity activity;

  TitleBarHandler3(NetworkActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    activity.getTitleBar().showLoading();
  }

}
