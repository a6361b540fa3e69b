/*
 * Text watcher on the second SMS step that enables the title bar's right button only while the
 * watched field holds at least one character, checked after every edit; the other two callbacks do
 * nothing.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.text.Editable;
import android.text.TextWatcher;

class RightButtonTextWatcher implements TextWatcher {
    final VerifySmsStep2 step;

    RightButtonTextWatcher(VerifySmsStep2 verifySmsStep2) {
        this.step = verifySmsStep2;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        this.step.titleBar.setRightButtonEnabled(s.length() != 0);
    }
}
