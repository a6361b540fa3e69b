/*
 * On any message, dismisses the preview activity's dialog and re-enables the confirm button. When
 * no dialog exists, the button stays disabled.
 */
package com.elveza.android.fund.activity.fixed;

import android.os.Handler;
import android.os.Message;

class FixedSellPreviewDismissHandler extends Handler {

	final FundFixedFundSellPreviewActivity activity;

	FixedSellPreviewDismissHandler(FundFixedFundSellPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.dialog != null) {
			activity.dialog.dismiss();
			activity.confirmButton.setEnabled(true);
        }
    }
}
