/*
 * Click handler on the manager screen that hands all the work to the activity's saveAndFinish,
 * which saves and closes the screen.
 */
package com.elveza.android.fund.activity;

import android.view.View;

class ManagerRefreshClickListener implements View.OnClickListener {
    final FundSelfSelectFundManagerActivity outer;

    @Override
    public void onClick(View view){
        outer.saveAndFinish();
    }

    ManagerRefreshClickListener(FundSelfSelectFundManagerActivity fundselfselectfundmanageractivity) {
        outer = fundselfselectfundmanageractivity;
    }
}
