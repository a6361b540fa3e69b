/*
 * Logs the user out from the home screen. It releases all handlers, marks the login state false,
 * sets the first-run flags back to true and clears the screen-lock flag. It also clears the
 * account manager, flushes the session report, logs out the UserSession and clears notices.
 * Finally it starts a log upload task, finishes the activity and issues the home request again.
 */
package com.elveza.android.fund.activity;

import android.view.View;

import com.elveza.android.fund.util.FundMapCache;
import com.elveza.android.fund.util.HandlerManager;
import com.elveza.android.fund.util.NoticeManager;
import com.elveza.android.fund.util.ScreenStateReceiver;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.fund.util.manager.AccountManager;
import com.elveza.android.fund.util.net.LoginStateHolder;
import com.elveza.android.stats.LogUploadTask;
import com.elveza.android.stats.SessionReporter;

/**
 * 清除登录状态并关闭首页
 */
class HomeLogoutClickListener implements android.view.View.OnClickListener {
    final FundHomeActivity activity;

    HomeLogoutClickListener(FundHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        HandlerManager.getInstance().releaseAll();
        LoginStateHolder.setLoggedIn(false);
        FundMapCache.getInstance().getCache().put("isFirstRun", true);
        FundMoreListActivity.isFirstLaunch = true;
        ScreenStateReceiver.isScreenLocked = false;
        AccountManager.getInstance().clear();
        SessionReporter.flushSession(activity, "0");
        UserSession.logout(activity, false);
        NoticeManager.clearNotice();

        LogUploadTask task = new LogUploadTask(activity);
        task.execute("");

        activity.finish();

        // finish() only schedules the activity's end, so this load still runs on the same activity
        // object.
        activity.loadingHelper.load(activity.homeRequest);
    }
}
