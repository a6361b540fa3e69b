/*
 * Receives the failure messages that DownloadThread posts, closes the progress display, clears
 * every notification, and shows a short failure toast only for result codes 0 and 1.
 */
package com.elveza.android.fund.appupdate;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.elveza.android.fund.FundApp;

class DownloadFailHandler extends Handler {
    final AppInfo updater;

    DownloadFailHandler(AppInfo updater) {
        this.updater = updater;
    }

    @Override
    public void handleMessage(Message msg) {
        int resultCode = msg.arg1;
        updater.dismissProgress();
        updater.notificationManager.cancelAll();
        // Any other result code, such as 2, is cleared without a toast.
        if (resultCode == 0 || resultCode == 1) {
            Toast.makeText(FundApp.getInstance(), "下载失败！", Toast.LENGTH_SHORT)
                    .show();
        }

        super.handleMessage(msg);
    }

}
