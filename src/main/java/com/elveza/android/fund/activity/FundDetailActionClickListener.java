/*
 * Handles a click by going back through PageBackStack for the detail activity group; the clicked
 * view is ignored.
 */
package com.elveza.android.fund.activity;

import android.view.View;

import com.elveza.android.fund.util.PageBackStack;

class FundDetailActionClickListener implements View.OnClickListener {
    final FundDetailActivityGroup group;

    FundDetailActionClickListener(FundDetailActivityGroup paramFundDetailActivityGroup) {
        this.group = paramFundDetailActivityGroup;
    }

    @Override
    public void onClick(View paramView) {
        PageBackStack.goBack(this.group);
    }
}
