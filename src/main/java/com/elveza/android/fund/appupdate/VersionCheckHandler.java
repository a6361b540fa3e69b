/*
 * Handles the result posted after a version check: closes the progress view, then shows a
 * non-cancelable update dialog when a newer version exists, or an up-to-date notice for manual
 * checks made while FundMoreListActivity is current. It then stops that activity's loading
 * indicator, clears its info-click flag, and starts a download of Security.zip when the result
 * code is 1.
 */
package com.elveza.android.fund.appupdate;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.elveza.android.fund.activity.FundMoreListActivity;
import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.fund.util.manager.AccountManager;

class VersionCheckHandler extends Handler {
    final AppInfo updater;

    VersionCheckHandler(AppInfo updater) {
        this.updater = updater;
    }

    @Override
    public void handleMessage(Message msg) {

        updater.dismissProgress();
        int resultCode = msg.arg1;
        // obj must be a Boolean; a null or another type would fail here on unboxing or the cast.
        boolean hasNewVersion = (Boolean) msg.obj;

        if (hasNewVersion) {// 有新版本
            AlertDialog dlg = updater.createUpdateDialog();
            // createUpdateDialog may return null, in which case nothing is shown.
            if (dlg != null) {
                dlg.setCancelable(false);
                dlg.show();
            }
        } else {
            if (updater.manualCheck
                    && AccountManager.getInstance().getCurrentActivity() != null && AccountManager
                    .getInstance().getCurrentActivity() instanceof FundMoreListActivity) {
                DialogUtil2.showMessageWithButton(
                        AccountManager.getInstance().getCurrentActivity(),
                        "版本检查", "当前已是最新版本", "知道了");
            }
        }
        if (AccountManager.getInstance().getCurrentActivity() != null && AccountManager
                .getInstance().getCurrentActivity() instanceof FundMoreListActivity) {
            ((BaseActivity2) AccountManager.getInstance().getCurrentActivity())
                    .cancelLoading();
        }
        FundMoreListActivity.isInfoClicked = false;// 将版本信息栏目点击flag清除
        // 检查完成如果需要下载底包就下载
        if (resultCode == 1) {
            updater.downloadToInternal("https://swdlcdn.fundcdn.example/sj/android/Security.zip",
                    "Security.zip");
        }
        super.handleMessage(msg);
    }

}
