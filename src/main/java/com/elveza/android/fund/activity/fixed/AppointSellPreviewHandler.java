/*
 * When any message arrives, whatever its content, this closes the preview page's dialog and lets
 * the confirm button be pressed again after AppointSellPreviewConfirmClickListener disabled it.
 */
package com.elveza.android.fund.activity.fixed;

import android.os.Handler;
import android.os.Message;

class AppointSellPreviewHandler extends Handler {

	final FundFixedFundAppointSellPreviewActivity activity;
	
	AppointSellPreviewHandler(FundFixedFundAppointSellPreviewActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
        // The button is re-enabled only when a dialog exists; with a null dialog it stays
        // disabled.
        if (activity.dialog != null) {
        	activity.dialog.dismiss();
        	activity.confirmButton.setEnabled(true);
        }
    }
}
