/*
 * Runs for each poll that DownloadThread posts and turns updater.progressValue over contentLength
 * into a whole percent for the notification. Result code 1 ends by opening the system package
 * installer on updater.downloadPath. Result code 2 ends by starting SecurityUpdateThread to unpack
 * the zip with updater.updateFlag. Until the finished flag arrives, both codes only refresh the
 * notification's bar and text.
 */
package com.elveza.android.fund.appupdate;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.elveza.android.fund.FundApp;
import com.elveza.android.fund.util.SecurityUpdateThread;
import com.elveza.android.fund.util.ZipUtils;
import com.elveza.android.smb.R;

import java.io.File;

class ProgressHandler extends Handler {
    final AppInfo updater;

    ProgressHandler(AppInfo updater) {
        this.updater = updater;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive after isDownloading is cleared are dropped before any notification
        // is touched.
        if (!updater.isDownloading) {
            return;
        }
        // The division is done in double and then truncated: 2500 of 10000 bytes gives 25, and
        // 9999 of 10000 gives 99, so 100 appears only when every byte is counted.
        int progress = Double.valueOf((double) updater.progressValue / (double) updater.contentLength * 100).intValue();
        updater.notificationView.setProgressBar(R.id.pb, 100, progress, false);
        // obj must hold a Boolean; DownloadThread always sets it on progress messages, and
        // unboxing a null would throw.
        boolean isCompleted = (Boolean) msg.obj;// 下载是否完成
        int resultCode = msg.arg1;
        if (resultCode == 1) {
            // 下载APK成功，由系统提示安装,不然就提示更新进度
            if (isCompleted) {
                // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
                // application context, not from an activity.
                Intent localIntent = new Intent(Intent.ACTION_VIEW)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                localIntent.setDataAndType(Uri.fromFile(new File(updater.downloadPath)),
                        "application/vnd.android.package-archive");
                FundApp.getInstance().startActivity(localIntent);
                updater.notificationManager.cancelAll();
            } else {
                updater.notificationView.setTextViewText(R.id.tv, "当前进度:" + progress + "%");
                // 还没下完
                updater.notification.contentView = updater.notificationView;
                updater.notification.contentIntent = updater.pendingIntent;
                updater.notificationManager.notify(0, updater.notification);
            }
        } else if (resultCode == 2) {
            if (isCompleted) {
                try {
                    // 底包解压
                    ZipUtils zipUtils = new ZipUtils();
                    new SecurityUpdateThread(zipUtils,
                            "/data/data/com.elveza.android.berlin/" + "Security.zip",
                            "/data/data/com.elveza.android.berlin/", updater.updateFlag + "").start();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                updater.notificationManager.cancelAll();
            } else {
                updater.notificationView.setTextViewText(R.id.tv, "当前进度:" + progress + "%");
                // 还没下完
                updater.notification.contentView = updater.notificationView;
                updater.notification.contentIntent = updater.pendingIntent;
                updater.notificationManager.notify(0, updater.notification);
            }

        }

        super.handleMessage(msg);
    }

}
