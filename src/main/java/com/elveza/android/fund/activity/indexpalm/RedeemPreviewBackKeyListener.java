/*
 * Dialog key listener for the redeem preview that returns true for the back key, on both press and
 * release, so back cannot close the dialog. Other keys pass through.
 */
package com.elveza.android.fund.activity.indexpalm;

import android.content.DialogInterface;
import android.view.KeyEvent;

class RedeemPreviewBackKeyListener implements DialogInterface.OnKeyListener {
    final FundIndexRedeemPreviewActivity activity;

    RedeemPreviewBackKeyListener(final FundIndexRedeemPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
