/*
 * Holds the eight text views of one redemption row, so RedemptionListAdapter looks them up once
 * when inflating and reuses them through the view tag.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.widget.TextView;

class RedemptionViewHolder {
    TextView nameView;
    TextView codeView;
    TextView navView;
    TextView shareView;
    TextView dateView;
    TextView bankView;
    TextView bankNoView;
    TextView handleView;
    final FundRedemptionActivity activity;

    RedemptionViewHolder(FundRedemptionActivity activity) {
        this.activity = activity;
    }
}
