/*
 * Routes the redeem result page's buttons by view id through PageBackStack.navigateBackTo. The
 * back button returns to the palm home activity and the continue button returns to the redeem
 * choice page.
 */
package com.elveza.android.fund.activity.indexpalm;

import android.view.View;

import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.smb.R;

class RedeemResultButtonClickListener implements View.OnClickListener {
    final FundIndexRedeemResultActivity activity;

    RedeemResultButtonClickListener(FundIndexRedeemResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int switchClass = v.getId();
        // Clicks from any other view id do nothing.
        if (switchClass == (com.elveza.android.smb.R.id.btn_accept_back)) {
            PageBackStack.navigateBackTo(this.activity, FundIndexPalmHomeActivity.class);
        } else if (switchClass == (com.elveza.android.smb.R.id.btn_accept_continue)) {
            PageBackStack.navigateBackTo(this.activity, FundIndexPalmRedeemChooseActivity.class);
        }
    }
}
