/*
 * Text watcher that enables the verify screen's title-bar right button only while the field has
 * text.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.text.Editable;
import android.text.TextWatcher;

class VerifyInputWatcher implements TextWatcher {

    final FundOpenAccountRelevanceBankCardVerifyActivity activity;

    VerifyInputWatcher(FundOpenAccountRelevanceBankCardVerifyActivity activity) {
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
        // Any character counts, including a single space, because the length is checked without
        // trimming.
        activity.titleBar.setRightButtonEnabled((s.length() != 0));
    }
}
