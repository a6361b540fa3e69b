/*
 * Rebuilds the self-selected screen: the layout is set first, then initViews9 and reloadAll run in
 * that order, so both act on the fresh views rather than the replaced ones.
 */
package com.elveza.android.fund.activity;

import android.view.View;

import com.elveza.android.smb.R;

class ResetViewClickListener implements View.OnClickListener {
    final FundSelfSelectedActivity outer;

    @Override
    public void onClick(View view){
        outer.setContentView(R.layout.f_activity_fundselfselected);
        outer.initViews9();
        outer.reloadAll();
    }

    ResetViewClickListener(FundSelfSelectedActivity fundselfselectedactivity) {
        outer = fundselfselectedactivity;
    }
}
