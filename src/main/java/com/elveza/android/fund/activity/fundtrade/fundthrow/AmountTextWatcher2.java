/*
 * Normalises the purchase amount as it is typed and keeps the activity's derived views in step.
 * Before each edit the old text is stored in the activity's extraText. After the edit the text is
 * cleaned up and checked against an upper bound. An amount over the bound raises an alert and is
 * rolled back to the stored text; otherwise the Chinese-money view and the fee estimate are
 * refreshed.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;

import com.elveza.android.fund.util.ChineseMoneyFormatter;
import com.elveza.android.fund.util.StringUtils;

import java.text.DecimalFormat;

class AmountTextWatcher2 implements TextWatcher {

    final FundThrowPurchaseActivity activity;

    AmountTextWatcher2(FundThrowPurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // The pre-edit text is the rollback value that afterTextChanged restores when the new
        // amount is too large.
        activity.extraText = s.toString();
    }

    @Override
    public void afterTextChanged(Editable s) {
        StringUtils.removeLeadingZero(s);
        StringUtils.prependZeroIfDotStart(s);
        StringUtils.trimDecimalDigits(s);

        if (s.length() > 0) {
            try {
                double value = Double.parseDouble(s.toString());
                // Example: typing 100000000 parses above 99999999.99, so the alert is shown and
                // the field reverts to what it held before.
                if (value > 9.999999999E7) {
                    new AlertDialog.Builder(activity).setTitle("温馨提示")//标题
                            .setMessage(new DecimalFormat("输入金额不能大于 #0.00").format(9.999999999E7))//内容
                            .setPositiveButton("关闭", new AmountLimitDialogListener(this)).create().show();
                    // The stored text must be read before clear(), because clearing and appending
                    // re-enter this watcher and the nested beforeTextChanged overwrites extraText.
                    String extra = activity.extraText;
                    s.clear();
                    s.append(extra);
                    return;
                }
            } catch (NumberFormatException e) {
                // Unparseable text is only logged and still falls through to the Chinese-amount
                // and fee updates below.
                e.printStackTrace();
            }
        }

        activity.chineseAmountView.setText(ChineseMoneyFormatter.formatAmount(s.toString(), "元"));

        activity.updateEstimateFees();
    }
}
