/*
 * On confirm, starts an intent with the "android.settings.SETTINGS" action, which is
 * Settings.ACTION_SETTINGS and opens the system settings screen from the login activity.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 打开系统设置的对话框确认按钮监听器
 */
class OpenSettingsListener implements DialogInterface.OnClickListener {

    final FundLoginActivity activity;

    OpenSettingsListener(FundLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        Intent wirelessSettingsIntent = new Intent("android.settings.SETTINGS");
        activity.startActivity(wirelessSettingsIntent);
    }
}
