/*
 * Opens the fund manager screen for result with request code 0 after pushBackTarget records the
 * self-selected screen as the return point; it also writes a verbose log line first.
 */
package com.elveza.android.fund.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;

class OpenManagerClickListener implements View.OnClickListener {
    final FundSelfSelectedActivity outer;

    @Override
    public void onClick(View view){
    	Log.v("AAA", "&&&&&&&&&&&");
        outer.pushBackTarget();
        Intent intent = new Intent(outer, FundSelfSelectFundManagerActivity.class);
        outer.startActivityForResult(intent, 0);
    }

    OpenManagerClickListener(FundSelfSelectedActivity fundselfselectedactivity) {
        outer = fundselfselectedactivity;
    }
}
