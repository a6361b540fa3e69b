/*
 * Picks the path by the radio item's label. 活期宝 shows the 活期宝 selection row and then either the
 * minimum-amount tip or requests for whatever is still unloaded. Any other label shows the card
 * tip, or requests fund info if it is missing. FixedSellNextClickListener later reads the payType
 * set here.
 */
package com.elveza.android.fund.activity.fixed;

import android.text.Html;
import android.view.View;

import com.elveza.android.fund.ui.RadioItemListener;

/**
 * Switches the sell destination between 活期宝 ("cash") and the bank card ("card").
 */
class FixedSellNextPayTypeListener implements RadioItemListener {

	final FundFixedFundSellNextActivity activity;

	FixedSellNextPayTypeListener(FundFixedFundSellNextActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(int index, String name) {
		// Matching is by display name, not by index, so every label other than 活期宝 takes the card
		// path.
		if (name.equals("活期宝")) {
            activity.payType = "cash";
            activity.hqbSelectLayout.setVisibility(View.VISIBLE);
            if (activity.fundInfoLoaded && activity.hqbInfoLoaded) {
                activity.showMinAmountTip();
            } else {
                // Each missing piece gets its own showLoading call and request, so both requests
                // can be in flight at the same time.
                if (!activity.fundInfoLoaded) {
                    activity.showLoading();
                    activity.requestFundInfo();
                }
                if (!activity.hqbInfoLoaded) {
                    activity.showLoading();
                    activity.requestHqbInfo();
                }
            }
        } else {
            String str;
            if (activity.fundInfoLoaded) {
                // A market value of 0 leaves only the minimum-amount sentence. Otherwise the tip
                // also states the minimum remaining share, and both numbers are shown in red.
                str = Double.valueOf(activity.fundInfo.getMarketValue()).doubleValue() == 0 ? "部分取款时最低取款金额不能低于<font color='#ff0000'>"
                        + activity.fundInfo.getHoldingShare()
                        + "</font>元 "
                        : "部分取款时最低取款金额不能低于<font color='#ff0000'>"
                        + activity.fundInfo.getHoldingShare()
                        + "</font>元, 且剩余份额不得低于<font color='#ff0000'>"
                        + activity.fundInfo.getMarketValue() + "</font>份";
                activity.tipText.setText(Html.fromHtml(str));
            } else {
                activity.showLoading();

                activity.requestFundInfo();
            }
            // payType and the row visibility change right away, even while fund info is still
            // loading.
            activity.payType = "card";
            activity.hqbSelectLayout.setVisibility(View.GONE);
        }
	}
}
