package com.elveza.android.fund.activity.fundtrade;

import android.view.View;

import com.elveza.android.fund.util.PageBackStack;

/**
 * 点击后调用 hideSoftKeyboard 并返回上一页
 */
class HideKeyboardClickListener implements View.OnClickListener {

    final FundLoginActivity activity;

    HideKeyboardClickListener(FundLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The soft keyboard is hidden first, then the page is popped.
        activity.hideSoftKeyboard();
        PageBackStack.goBack(activity);
    }
}
