/*
 * On each broadcast, checks connectivity: when connected it resumes ServerMeasurer with the
 * context and true, and otherwise it shows a notification that the network seems disconnected.
 */
package com.elveza.android.fund.net.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elveza.android.fund.util.net.LoginStateHolder;
import com.elveza.android.fund.util.server.ServerMeasurer;
import com.elveza.android.fund.util.share.notify.NotificationHelper;

public class NetworkDisconnectReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    boolean flag = LoginStateHolder.isNetworkConnected(context);
    if (flag) {
      ServerMeasurer.getInstance().resume(context, true);
    } else {

      notifyDisconnected(context);
    }
  }

  /**
   * When getInstance returns null, nothing is shown.
   */
  private void notifyDisconnected(Context context) {
    NotificationHelper nHelper = NotificationHelper.getInstance(context);
    if (nHelper != null)
      nHelper.showNotification("您的网络似乎已断开连接");
  }
}
