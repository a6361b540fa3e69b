/*
 * Text watcher that asks the forget-password step to refresh its next button after every edit. The
 * before-change and during-change callbacks are empty.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.text.Editable;

import com.elveza.android.fund.ui.sortlistview.EditTextWatcher;

class ForgetPasswordTextWatcher implements EditTextWatcher {
    final FundForgetPasswordStep1 step;

    ForgetPasswordTextWatcher(FundForgetPasswordStep1 step) {
        this.step = step;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable text) {
        step.updateNextButton();
    }
}
