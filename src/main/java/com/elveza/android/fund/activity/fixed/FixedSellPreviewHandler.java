/*
 * Hides the preview activity's progress dialog when message 1002 arrives. Messages with any other
 * what code are ignored.
 */
package com.elveza.android.fund.activity.fixed;

import android.os.Handler;
import android.os.Message;

class FixedSellPreviewHandler extends Handler {

	final FundFixedFundSellPreviewActivity activity;

	FixedSellPreviewHandler(FundFixedFundSellPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
        case 1002:
			activity.hideProgressDialog();
            break;
		default:
			break;
		}
	}
}
