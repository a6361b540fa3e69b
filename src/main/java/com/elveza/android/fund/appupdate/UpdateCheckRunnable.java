/*
 * Performs a blocking version check: fetches version info with retries, stores it on the shared
 * AppInfo, sets the static download URL, saves and forwards the newest version, then posts the
 * outcome to the given handler with the result code in arg1 and a Boolean new-version flag in obj,
 * the layout VersionCheckHandler reads.
 */
package com.elveza.android.fund.appupdate;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.elveza.android.fund.activity.FundMoreListActivity;
import com.elveza.android.fund.util.log.Logger2;

class UpdateCheckRunnable implements Runnable {
    final AppInfo updater;
    private Handler handler;

    public UpdateCheckRunnable(AppInfo updater, Handler handler) {
        this.updater = updater;
        this.handler = handler;
    }

    @Override
    public void run() {
        int resultCode;
        boolean hasNewVersion;

        VersionInfo versionInfo = null;
        // Up to five fetches; the sleep also runs after a successful fetch, since the null check
        // only breaks at the next iteration, so success costs at least 1.5 s and total failure 7.5
        // s.
        for (int i = 0; i < 5; i++) {// 失败重试
            if (versionInfo != null)
                break;
            versionInfo = updater.fetchVersionInfo();
            try {
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        
        updater.versionInfo = versionInfo;
        // No info or no URL falls back to the CDN base plus apkPath; a URL starting with http
        // (which also matches https) is used as is, and any other value, e.g. "a/b.apk", becomes
        // the CDN base plus "a/b.apk".
        if (versionInfo == null || versionInfo.downloadUrl == null) {
            AppInfo.updateUrl = "https://j5.fundcdn.example/" + AppInfo.apkPath;
        } else {
            if (versionInfo.downloadUrl.startsWith("http")) {
                AppInfo.updateUrl = versionInfo.downloadUrl;
            } else {
                AppInfo.updateUrl = "https://j5.fundcdn.example/" + versionInfo.downloadUrl;
            }
        }
        hasNewVersion = updater.isNewerVersion(versionInfo);
        resultCode = updater.resolveVersion(versionInfo);
        //将最新版本号记录下来
        if (updater.baseActivity != null && versionInfo != null) {
        	updater.baseActivity.getSharedPreferences("fund", 0).edit()
            .putString("newerVersionName", versionInfo.versionName).putInt("newerVersionCode", versionInfo.versionCode).commit();
        	Message versionMsg = new Message();
        	Bundle data = new Bundle();
        	data.putString("newVersionName", versionInfo.versionName);
        	data.putInt("newVersionCode", versionInfo.versionCode);
        	versionMsg.setData(data);
        	versionMsg.what = 89756;
        	updater.callbackHandler.sendMessage(versionMsg);
        	Logger2.warn(">>>>", "save new version name:" + versionInfo.versionName + " version code:" + versionInfo.versionCode);
        }
        try {
            if (!FundMoreListActivity.isActivityAlive)
                Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Message msg = new Message();
        msg.arg1 = resultCode;
        msg.obj = hasNewVersion;
        handler.sendMessage(msg);


    }
}
