/*
 * Forwards list item clicks from the detail group to the item click listener supplied by its
 * current entry in activities.
 */
package com.elveza.android.fund.activity;

import android.view.View;
import android.widget.AdapterView;

class FundDetailItemClickListener2 implements AdapterView.OnItemClickListener {
    final FundDetailActivityGroup group;

    FundDetailItemClickListener2(FundDetailActivityGroup paramFundDetailActivityGroup) {
        this.group = paramFundDetailActivityGroup;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        // A currentIndex of -1 or less means no entry is active, so the click is dropped.
        if (this.group.currentIndex > -1)
            this.group.activities[this.group.currentIndex].getItemClickListener().onItemClick(paramAdapterView,
                    paramView, paramInt, paramLong);
    }
}
