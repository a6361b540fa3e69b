/*
 * Confirm handler for the update prompt. It marks the shared notification as ongoing with the app
 * icon, then starts the APK download from AppInfo.updateUrl, which UpdateCheckRunnable must
 * already have set.
 */
package com.elveza.android.fund.appupdate;

import android.app.Notification;
import android.content.DialogInterface;

import com.elveza.android.smb.R;

class StartDownloadListener implements DialogInterface.OnClickListener {

    final AppInfo updater;

    StartDownloadListener(AppInfo updater) {
        this.updater = updater;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        updater.notification.icon = R.drawable.icon;
        updater.notification.flags = Notification.FLAG_ONGOING_EVENT;
        updater.downloadToSdCard(AppInfo.updateUrl, "ttjj_gphone.apk");// 开始下载
    }
}
