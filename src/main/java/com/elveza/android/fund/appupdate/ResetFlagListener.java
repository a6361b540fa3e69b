/*
 * Dialog button handler that clears FundMoreListActivity.isActivityAlive without closing the
 * dialog; while that flag is false, UpdateCheckRunnable waits an extra second before posting its
 * result.
 */
package com.elveza.android.fund.appupdate;

import android.content.DialogInterface;

import com.elveza.android.fund.activity.FundMoreListActivity;

class ResetFlagListener implements DialogInterface.OnClickListener {

    final AppInfo updater;

    ResetFlagListener(AppInfo updater) {
        this.updater = updater;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FundMoreListActivity.isActivityAlive = false;
    }
}
