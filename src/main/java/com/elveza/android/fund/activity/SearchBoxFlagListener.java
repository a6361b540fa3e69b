/*
 * Click handler that only sets the search activity's recordChanged flag; any reaction to that flag
 * is left to the activity.
 */
package com.elveza.android.fund.activity;

import android.view.View;

class SearchBoxFlagListener implements View.OnClickListener {
    final FundSearchActivity outer;

    SearchBoxFlagListener(FundSearchActivity fundsearchactivity) {
        outer = fundsearchactivity;
    }

    @Override
    public void onClick(View view)
    {
        outer.recordChanged = true;
    }
}
