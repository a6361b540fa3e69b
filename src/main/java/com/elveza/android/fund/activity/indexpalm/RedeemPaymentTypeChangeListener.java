/*
 * Keeps the cash-fund and bank-card payout radios exclusive, sets payType to "cash" or "card" when
 * one is checked, and updates the visible hint.
 */
package com.elveza.android.fund.activity.indexpalm;

import android.text.Html;
import android.view.View;
import android.widget.CompoundButton;

import com.elveza.android.smb.R;

class RedeemPaymentTypeChangeListener implements CompoundButton.OnCheckedChangeListener {
    final FundIndexRedeemActivity activity;

    RedeemPaymentTypeChangeListener(FundIndexRedeemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(final CompoundButton group, final boolean checkedId) {

        int id = group.getId();
        if (id == R.id.hqb_post) {
            if (checkedId) {
                activity.hqbSelectLayout.setVisibility(View.VISIBLE);
                activity.payType = "cash";
                activity.bankRadio.setChecked(false);
                // Fetches only what is missing, in order. With the minimum volume known, the tip
                // updates at once; otherwise, with the workday known, the minimum volume is
                // fetched; otherwise the workday is fetched first.
                if (activity.minVolQueried) {
                    activity.updateTipText();
                } else if (activity.workdayQueried) {
                    activity.requestMinRedeemVolume();
                } else {
                    activity.requestWorkday();
                }
            }
        } else if (id == R.id.bank_post) {
            // tipView becomes visible on both check and uncheck of the bank radio, but its text
            // changes only on check.
            activity.tipView.setVisibility(View.VISIBLE);
            if (checkedId) {
                activity.hqbSelectLayout.setVisibility(View.GONE);
                activity.payType = "card";
                activity.hqbRadio.setChecked(false);
                // A minimum holding of 0 shows only the minimum redeem share; any other value adds
                // the minimum remaining share as a second red limit.
                if (activity.fundInfo.getMinChicang() == 0) {
                    activity.tipView.setText(Html
                            .fromHtml("部分卖出时最低卖出份额不能低于<font color=#ff0000>"
                                    + activity.fundInfo.getMinShuhui() + "</font>份 "));
                } else {
                    activity.tipView.setText(Html
                            .fromHtml("部分卖出时最低卖出份额不能低于<font color=#ff0000>"
                                    + activity.fundInfo.getMinShuhui()
                                    + "</font>份 且剩余份额不得低于<font color=#ff0000>"
                                    + activity.fundInfo.getMinChicang() + "</font>份"));
                }
            }
        }
    }
}
