/*
 * Opens the IP selection page on a long press, after pushing a back target on the activity.
 */
package com.elveza.android.fund.activity;

import android.content.Intent;
import android.view.View;

class MoreListLongClickListener implements View.OnLongClickListener {
    final FundMoreListActivity activity;
    
    MoreListLongClickListener(FundMoreListActivity activity){
        this.activity = activity;
    }
    
    @Override
    public boolean onLongClick(View v) {
        this.activity.pushBackTarget();
        Intent intent = new Intent(this.activity,FundIPSelectActivity.class);
        this.activity.startActivity(intent);
        // Returning false leaves the long click unconsumed, so other handling of the same touch
        // can still run.
        return false;
    }
}
