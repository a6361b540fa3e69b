/*
 * Click handler on the cancel result page that passes FundIndexPalmHomeActivity to
 * PageBackStack.navigateBackTo as the page to return to.
 */
package com.elveza.android.fund.activity.indexpalm;

import android.view.View;

import com.elveza.android.fund.util.PageBackStack;

class CancelResultHomeClickListener implements View.OnClickListener {
    final FundIndexCancelResultActivity activity;

    CancelResultHomeClickListener(FundIndexCancelResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PageBackStack.navigateBackTo(this.activity, FundIndexPalmHomeActivity.class);
    }
}
