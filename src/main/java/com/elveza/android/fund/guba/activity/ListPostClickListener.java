/*
 * Opens the new-post screen for the current stock after recording this page for back navigation.
 * The from value "list" makes PostResultTask return here through PageBackStack.goBack after a
 * successful post.
 */
package com.elveza.android.fund.guba.activity;

import android.content.Intent;
import android.view.View;

class ListPostClickListener implements View.OnClickListener {
    final FundbarListActivity activity;

    ListPostClickListener(FundbarListActivity fundbarListActivity) {
        activity = fundbarListActivity;
    }

    @Override
    public void onClick(View v) {
        activity.recordBackPage();
        activity.startActivity(new Intent(activity, FundbarPostArticleActivity.class).putExtra("stockId", activity.stockId).putExtra("stockName", activity.stockName).putExtra("from", "list"));
    }
}
