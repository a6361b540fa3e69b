/*
 * Makes the empty-list text visible on the list activity, packaged as a Runnable so it can be
 * posted to the thread that owns the views.
 */
package com.elveza.android.fund.guba.activity;

import android.view.View;

import com.elveza.android.smb.R;

class ListEmptyTask implements Runnable {

    final FundbarListActivity activity;

    ListEmptyTask(FundbarListActivity fundbarListActivity) {
        activity = fundbarListActivity;
    }

    @Override
    public void run() {
        activity.findViewById(R.id.textView_empty).setVisibility(View.VISIBLE);
    }
}
