/*
 * Makes the activity's loading bar visible and records msg.what in its tag as a string. When the
 * bar is missing and the activity is not finishing, the handler creates the bar first.
 * NetworkActivity.shouldShowLoading later parses that tag as its threshold.
 */
package com.elveza.android.fund.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

class  ProgressHandler extends Handler {

  final NetworkActivity activity;

  ProgressHandler(NetworkActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {

    Activity mActivity = activity;
    // 进度条不存在时创建并加到窗口上
    if (activity.loadingBar == null && !activity.isFinishing()) {
      activity.loadingBar = new ProgressBar(mActivity);
      activity.loadingBar.setBackgroundColor(0);
      activity.loadingBar.setIndeterminate(true);
      WindowManager.LayoutParams param = new WindowManager.LayoutParams();
      param.type = WindowManager.LayoutParams.TYPE_APPLICATION;
      param.format = 1;
      param.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
      // The bar is a separate 40 by 40 non-focusable application window, which is why
      // NetworkActivity removes it through the window manager.
      param.width = 40;
      param.height = 40;

      mActivity.getWindowManager().addView(activity.loadingBar, param);
    }
    if (activity.loadingBar != null) {
      activity.loadingBar.setVisibility(View.VISIBLE);
      activity.loadingBar.setTag(String.valueOf(msg.what));
    }
    super.handleMessage(msg);
  }

}
