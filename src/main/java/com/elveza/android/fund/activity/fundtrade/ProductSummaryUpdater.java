/*
 * Runnable that writes the fund value and total profit into the product activity's summary views.
 * Each amount is formatted by FundTradeMainActivity.formatAmount, and the profit is coloured by
 * its sign.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.widget.TextView;

import com.elveza.android.smb.R;

class ProductSummaryUpdater implements Runnable {
    final FundProductsActivity activity;

    final double fundValue;

    final double totalProfit;

    ProductSummaryUpdater(FundProductsActivity activity, double fundValue, double totalProfit) {
        this.activity = activity;
        this.fundValue = fundValue;
        this.totalProfit = totalProfit;
    }

    @Override
    public void run() {
        ((TextView) activity.findViewById(R.id.textView_fundValue)).setText(FundTradeMainActivity.formatAmount(fundValue));

        TextView profitTextView = (TextView) activity.findViewById(R.id.textView_totalFdProfit);
        profitTextView.setText(FundTradeMainActivity.formatAmount(totalProfit));
        // Positive profit is red and negative is green_dark; exactly zero leaves the colour from
        // the layout or from an earlier run.
        if (totalProfit > 0) {
            profitTextView.setTextColor(activity.getResources().getColor(R.color.myassert_color_red));
        } else if (totalProfit < 0) {
            profitTextView.setTextColor(activity.getResources().getColor(R.color.green_dark));
        }

    }
}
