/*
 * Item click listener for the self-selected screen whose onItemClick is empty, so any item tap
 * handed to it has no effect.
 */
package com.elveza.android.fund.activity;

import android.view.View;
import android.widget.AdapterView;

class NoopItemClickListener implements AdapterView.OnItemClickListener {
    final FundSelfSelectedActivity outer;

    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
    }

    NoopItemClickListener(FundSelfSelectedActivity fundselfselectedactivity) {
        outer = fundselfselectedactivity;
    }
}
