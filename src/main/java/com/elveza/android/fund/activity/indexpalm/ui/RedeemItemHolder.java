/*
 * Holds the layouts and text views of one row in the redeem-choose scroll view so that binding
 * code can reuse them. The constructor only records the owning scroll view, so every view field
 * stays null until something assigns it.
 */
package com.elveza.android.fund.activity.indexpalm.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class RedeemItemHolder {
    View divider;
    LinearLayout contentLayout;
    RelativeLayout headerLayout;
    LinearLayout actionLayout;
    LinearLayout footerLayout;
    View rootView;
    TextView titleText;
    TextView nameText;
    TextView codeText;
    TextView tagText;
    TextView dateText;
    TextView subText;
    TextView profitText;
    TextView amountText;
    TextView rateText;
    TextView statusText;
    final FundIndexPalmRedeemChooseScrollView scrollView;

    RedeemItemHolder(FundIndexPalmRedeemChooseScrollView fundIndexPalmRedeemChooseScrollView) {
        scrollView = fundIndexPalmRedeemChooseScrollView;
    }
}
