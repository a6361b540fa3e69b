/*
 * Opens the disclaimer screen. It first dismisses the home activity's dialogs, then starts
 * FundDisclaimerActivity with a title and URL from resources and a style extra of 16.
 */
package com.elveza.android.fund.activity;

import android.content.Intent;
import android.view.View;

import com.elveza.android.fundsync.activity.FundDisclaimerActivity;
import com.elveza.android.smb.R;

/**
 * 免责声明点击监听器
 */
class DisclaimerClickListener implements android.view.View.OnClickListener {
    final FundHomeActivity activity;

    DisclaimerClickListener(FundHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissDialogs();
        Intent intent = new Intent(activity, FundDisclaimerActivity.class);
        intent.putExtra("title", activity.getResources().getString(R.string.title_showsafe));
        // The current time in milliseconds is added as a v query parameter, so each opening
        // requests a distinct URL.
        intent.putExtra("url", activity.getResources().getString(R.string.url_showsafe) + "?v=" + System.currentTimeMillis());
        intent.putExtra("style", 16);
        activity.startActivity(intent);

    }
}
