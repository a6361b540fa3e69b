/*
 * List change callback for the manager screen: it sets the changed flag first, then passes the
 * callback's list to deleteFunds.
 */
package com.elveza.android.fund.activity;

import com.elveza.android.fund.ui.list.ListChangeCallback;

import java.util.List;

class FundListChangeListener implements ListChangeCallback {
    final FundSelfSelectFundManagerActivity outer;

    @Override
    public void onChange(List list){
        outer.changed = true;
        outer.deleteFunds(list);
    }

    FundListChangeListener(FundSelfSelectFundManagerActivity fundselfselectfundmanageractivity) {
        outer = fundselfselectfundmanageractivity;
    }
}
