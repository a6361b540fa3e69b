/*
 * Closes the detail group through finishWithResult when the bound view is clicked; the view itself
 * is not inspected.
 */
package com.elveza.android.fund.activity;

import android.view.View;

class FundDetailGroupClickListener implements View.OnClickListener {
    final FundDetailActivityGroup group;

    FundDetailGroupClickListener(FundDetailActivityGroup paramFundDetailActivityGroup) {
        this.group = paramFundDetailActivityGroup;
    }

    @Override
    public void onClick(View paramView) {
        this.group.finishWithResult();
    }
}
