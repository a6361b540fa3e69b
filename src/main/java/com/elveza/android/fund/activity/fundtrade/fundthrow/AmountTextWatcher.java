/*
 * Keeps an amount input under an upper bound. beforeTextChanged copies the current text into the
 * activity's placeholderText before every edit. afterTextChanged normalizes the new text through
 * StringUtils and parses it. When the value exceeds 99999999.99 it shows a warning dialog and puts
 * the copied text back.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;

import com.elveza.android.fund.util.StringUtils;

class AmountTextWatcher
        implements TextWatcher {
    final FundThrowModifyActivity activity;

    AmountTextWatcher(FundThrowModifyActivity fundThrowModifyActivity) {
        this.activity = fundThrowModifyActivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        double d;
        StringUtils.removeLeadingZero(editable);
        StringUtils.prependZeroIfDotStart(editable);
        StringUtils.trimDecimalDigits(editable);
        // Empty text is skipped, since parsing an empty string would throw.
        if (editable.length() > 0) {
            try {
                d = Double.parseDouble(editable.toString());
                // 超过上限时提示并恢复为修改前的内容
                if ((d > 99999999.99D)) {
                    // For example, 123456789 parses above 99999999.99, so the dialog shows and the
                    // field reverts to the text it held before the edit.
                    AlertDialog alertDialog = new AlertDialog.Builder(this.activity).setTitle("温馨提示").setMessage("不得大于" + StringUtils.formatTwoDecimals(99999999.99D)).setPositiveButton("关闭", new AmountDialogClickListener(this)).create();
                    alertDialog.show();
                    // The saved text goes into a local first because clear() itself fires
                    // beforeTextChanged, which would overwrite placeholderText with the rejected
                    // text.
                    final String strPlaceholder = this.activity.placeholderText;
                    editable.clear();
                    editable.append(strPlaceholder);
                } else {
                    return;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        // Runs before each edit, so placeholderText always holds the last text before the current
        // change.
        this.activity.placeholderText = text.toString();
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
