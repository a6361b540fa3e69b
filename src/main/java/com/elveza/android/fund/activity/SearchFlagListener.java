/*
 * Click listener that sets the search activity's recordChanged flag; its body is the same as
 * SearchBoxFlagListener's.
 */
package com.elveza.android.fund.activity;

import android.view.View;

class SearchFlagListener implements View.OnClickListener {
    final FundSearchActivity outer;

    SearchFlagListener(FundSearchActivity fundsearchactivity) {
        outer = fundsearchactivity;
    }

    @Override
    public void onClick(View view)
    {
        outer.recordChanged = true;
    }
}
