/*
 * Shows a ClearEditText's clear icon only while the field has focus and hides it when focus
 * leaves. The view passed in must be a ClearEditText, or the cast fails.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.view.View;

import com.elveza.android.fund.ui.sortlistview.ClearEditText;

/**
 * 清除图标焦点监听器
 */
class ClearIconFocusListener implements View.OnFocusChangeListener {
    final FundAddCardRelevanceBankCardActivity activity;

    ClearIconFocusListener(FundAddCardRelevanceBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            ((ClearEditText) view).setClearIconVisible(false);
        } else {
            ((ClearEditText) view).setClearIconVisible(true);
        }
    }
}
