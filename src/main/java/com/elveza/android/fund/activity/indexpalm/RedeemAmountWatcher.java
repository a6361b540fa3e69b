/*
 * Recomputes redeem amounts after each edit of the share field. It first normalizes the text
 * through StringUtils, then stores the available volume minus the entered share in availableShare
 * and, for cash payout, the entered share minus minVol in minDiff.
 */
package com.elveza.android.fund.activity.indexpalm;

import android.text.Editable;
import android.text.TextWatcher;

import com.elveza.android.fund.util.StringUtils;

import java.math.BigDecimal;

class RedeemAmountWatcher implements TextWatcher {
    final FundIndexRedeemActivity activity;

    RedeemAmountWatcher(FundIndexRedeemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        StringUtils.removeLeadingZero(s);
        StringUtils.prependZeroIfDotStart(s);
        StringUtils.trimDecimalDigits(s);
        try {
            /*
             * 两者相减
             */
            BigDecimal shareBigDecimal = new BigDecimal(
                    s.toString().equals("") ? "0"
                            : s.toString().startsWith(".") ? "0" + s.toString()
                            : s.toString());
            BigDecimal hasBigDecimal = new BigDecimal(activity.assetsData.getAvailableVol());
            activity.availableShare = hasBigDecimal.subtract(shareBigDecimal).doubleValue();

            if (activity.payType.equals("cash")) {
                BigDecimal in_shareBigDecimal = new BigDecimal(
                        s.toString().equals("") ? "0"
                                : s.toString().startsWith(".") ? "0"
                                + s.toString() : s.toString());
                BigDecimal current = new BigDecimal(activity.minVol);
                activity.minDiff = in_shareBigDecimal.subtract(current).doubleValue();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }
}
