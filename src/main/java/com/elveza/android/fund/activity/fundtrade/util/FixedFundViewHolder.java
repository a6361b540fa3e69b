/*
 * Caches the five views of a list_my_fixedfundassets row. They are found by id once, when
 * FixedFundAdapter inflates the row, and the holder is kept in the row's tag.
 */
package com.elveza.android.fund.activity.fundtrade.util;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elveza.android.smb.R;

class FixedFundViewHolder {
    public FixedFundViewHolder(FixedFundAdapter fixedFundAdapter, View paramView) {
        this.adapter = fixedFundAdapter;
        this.background = (LinearLayout) paramView.findViewById(R.id.item_background);
        this.shareView = (TextView) paramView.findViewById(R.id.tv_sharehold);
        this.openDateView = (TextView) paramView.findViewById(R.id.tv_dateopen);
        this.sellButton = (TextView) paramView.findViewById(R.id.button_sell);
        this.tipsView = (TextView) paramView.findViewById(R.id.tv_tips);
    }

    final FixedFundAdapter adapter;
    LinearLayout background;

    TextView openDateView;
    /**
     * Declared as a TextView but used as a button: the adapter sets its label, background,
     * listener and tag.
     */
    TextView sellButton;
    TextView shareView;
    TextView tipsView;
}
