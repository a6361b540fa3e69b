/*
 * Click handler that opens the self-select manager from the self-selected screen, recording the
 * back target first and starting the manager for result with request code 0.
 */
package com.elveza.android.fund.activity;

import android.content.Intent;
import android.view.View;

class OpenManagerButtonListener implements View.OnClickListener {
    final FundSelfSelectedActivity outer;

    @Override
    public void onClick(View view){
        outer.pushBackTarget();
        Intent intent = new Intent(outer, FundSelfSelectFundManagerActivity.class);
        outer.startActivityForResult(intent, 0);
    }

    OpenManagerButtonListener(FundSelfSelectedActivity fundselfselectedactivity) {
        outer = fundselfselectedactivity;
    }
}
