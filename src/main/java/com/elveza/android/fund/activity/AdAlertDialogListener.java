/*
 * Handles the button press in an ad alert dialog. It closes the dialog, then loads a personalised
 * alert page into the host activity's WebView, but only for ads of type 1 whose extras carry the
 * hasAlertUrl3 flag.
 */
package com.elveza.android.fund.activity;

import android.content.DialogInterface;
import android.os.Bundle;

import com.elveza.android.fund.util.account.UserSession;

/**
 * 广告Alert对话框监听器
 */
class AdAlertDialogListener implements DialogInterface.OnClickListener {
    final AdActivityHandler host;
    final Bundle extras;

    AdAlertDialogListener(AdActivityHandler host, Bundle extras) {
        this.host = host;
        this.extras = extras;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        // The ad comes from the static FundAdActivity.adBean, and its type is turned into text
        // before it is compared with "1".
        if (String.valueOf(FundAdActivity.adBean.getAdType()).equals("1")) {
            if (extras.getBoolean("hasAlertUrl3")) {
                // The user code is appended directly after the base URL, then a name parameter
                // carries the user name.
                host.activity.webView.loadUrl(FundAdActivity.adBean.getAlertBaseUrl() + UserSession.getInstance().getUser().getUserCode(host.activity)
                        + "&name=" + UserSession.getInstance().getUser().getUserName(host.activity));
            }
        }
    }
}
