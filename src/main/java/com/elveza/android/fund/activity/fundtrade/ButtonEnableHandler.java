/*
 * Enables the login activity's login button for any message whose what is nonzero and disables it
 * when what is zero.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.os.Handler;
import android.os.Message;

/**
 * 按钮活动消息处理器
 */
class ButtonEnableHandler extends Handler {

    final FundLoginActivity activity;

    ButtonEnableHandler(FundLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.loginButton.setEnabled(msg.what != 0);
    }
}
