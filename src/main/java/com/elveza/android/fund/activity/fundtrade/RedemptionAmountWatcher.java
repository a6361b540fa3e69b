/*
 * Normalises the redemption amount text after each edit and recomputes the share that would
 * remain. The field is cleaned in place and parsed as a BigDecimal. The result is subtracted from
 * the available share and stored in the activity's usableShare.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.text.Editable;
import android.text.TextWatcher;

import com.elveza.android.fund.util.StringUtils;

import java.math.BigDecimal;

class RedemptionAmountWatcher implements TextWatcher {
    final FundRedemptionNextActivity activity;

    RedemptionAmountWatcher(FundRedemptionNextActivity fundRedemptionNextActivity) {
        activity=fundRedemptionNextActivity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable amountInput) {
        StringUtils.removeLeadingZero(amountInput);
        StringUtils.prependZeroIfDotStart(amountInput);
        StringUtils.trimDecimalDigits(amountInput);

        BigDecimal strInputAmount;
        try {
            // Empty text counts as 0, and a leading dot gets a 0 prefix. For example, ".5" parses
            // as 0.5, and with 1000 available, usableShare becomes 999.5.
            strInputAmount = new BigDecimal(amountInput.toString().equals("") ? "0" : (amountInput.toString().startsWith(".") ? "0" + amountInput.toString() : amountInput.toString()));
            BigDecimal num = new BigDecimal(activity.assetsData.getAvailableShare());
            activity.usableShare = num.subtract(strInputAmount).doubleValue();  //计算剩余份额
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
