/*
 * On any message, dismisses the redeem preview's current dialog and re-enables the confirm button.
 * When no dialog is set, the button is left as it is.
 */
package com.elveza.android.fund.activity.indexpalm;

import android.os.Handler;
import android.os.Message;

class RedeemPreviewDismissHandler extends Handler {
    final FundIndexRedeemPreviewActivity activity;
    RedeemPreviewDismissHandler(final FundIndexRedeemPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.dialog != null) {
            this.activity.dialog.dismiss();
            this.activity.confirmButton.setEnabled(true);
        }
    }
}
