/*
 * Holds the text views of one fund chooser row. The adapter fills them once when the row is
 * inflated and reuses them on later binds through the view's tag.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

import android.widget.TextView;

/**
 * ViewHolder for ListView optimization
 */
class FundSelectViewHolder {

    final FundThrowFundSelectActivity activity;
    TextView nameView;
    TextView codeView;
    TextView profitView;
    TextView sevenDayRateView;
    TextView noteView;
    TextView noteRightView;
    TextView dateView;
    TextView handleButton;

    FundSelectViewHolder(FundThrowFundSelectActivity activity) {
        this.activity = activity;
    }
}
