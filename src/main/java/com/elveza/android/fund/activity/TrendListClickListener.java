package com.elveza.android.fund.activity;

import android.content.Intent;
import android.view.View;

class TrendListClickListener implements View.OnClickListener {
    final FundDetailTrendActivity activity;

    TrendListClickListener(FundDetailTrendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The group is recorded as the back page before the list page opens with the fund and
        // "three" set to false.
        activity.pushBackToGroup();
        Intent intent = new Intent(activity, FundDetailTrendListActivity.class).putExtra("fund", activity.fund).putExtra("three", false);
        activity.startActivity(intent);
    }
}
