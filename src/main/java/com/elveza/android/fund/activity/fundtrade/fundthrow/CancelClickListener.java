/*
 * Handles the cancel button on each revoke row. It reads the RevokeDetail that the adapter stored
 * as the button's tag, or null if the tag is missing or of another type. It records that value on
 * the home activity as the pending revoke and asks the activity to show the revoke dialog.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

import android.view.View;

import com.elveza.android.fund.bean.fundtrade.RevokeDetail;

class CancelClickListener
        implements View.OnClickListener {
    final CancelRevokeAdapter cancelRevokeAdapter;

    CancelClickListener(CancelRevokeAdapter adapter) {
        this.cancelRevokeAdapter = adapter;
    }

    @Override
    public void onClick(View view) {
        RevokeDetail revokeDetail = null;
        Object tag = view.getTag();
        if ((tag != null) && ((tag instanceof RevokeDetail)))
            revokeDetail = (RevokeDetail) tag;
        this.cancelRevokeAdapter.activity.pendingRevokeDetail = revokeDetail;
        this.cancelRevokeAdapter.activity.showRevokeDialog(revokeDetail);
    }

}
