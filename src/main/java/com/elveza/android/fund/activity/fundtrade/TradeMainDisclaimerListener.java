/*
 * Opens the disclaimer page from the trade main screen. It passes the title, the URL and style 16
 * as intent extras, then sets the activity's skipRefresh flag.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.Intent;
import android.view.View;

import com.elveza.android.fundsync.activity.FundDisclaimerActivity;
import com.elveza.android.smb.R;

class TradeMainDisclaimerListener implements View.OnClickListener {
    final FundTradeMainActivity activity;

    TradeMainDisclaimerListener(FundTradeMainActivity fundTradeMainActivity) {
        activity=fundTradeMainActivity;
    }

    @Override public void onClick(View v)
    {
        // onFinished is called on the trade main activity before the disclaimer intent is built.
        activity.onFinished();
        Intent intent = new Intent(activity, FundDisclaimerActivity.class);
        intent.putExtra("title",activity.getResources().getString(R.string.title_showsafe));
        // The current time is added as the v parameter, so the URL is different on each click.
        intent.putExtra("url", activity.getResources().getString(R.string.url_showsafe) + "?v=" + System.currentTimeMillis());
        intent.putExtra("style", 16);
        activity.startActivity(intent);
        activity.skipRefresh = true;
    }
}
