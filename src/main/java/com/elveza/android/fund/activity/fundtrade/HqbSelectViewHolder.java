/*
 * Holds the text views of one fund selection row, so HqbSelectAdapter finds them once when
 * inflating and reuses them through the view tag.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.widget.TextView;

class HqbSelectViewHolder {
        final FundRedemptionHqbSelectActivity activity;
        HqbSelectViewHolder(FundRedemptionHqbSelectActivity form) {
            activity = form;
        }
        TextView nameView;
        TextView codeView;
        TextView incomeView;
        TextView sevenDaysRateView;
        TextView noteView;
        TextView noteRightView;
        TextView dateView;
        TextView handleView;
    }
