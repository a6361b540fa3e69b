/*
 * Applies updates posted to the purchase page by message code: 102 redraws the spinner, 106
 * appends an item, and 109 sets the self-save hint text.
 */
package com.elveza.android.fund.activity.fixed;

import android.os.Handler;
import android.os.Message;

class FixedFundNextHandler extends Handler {
	final FundFixedFundPurchaseNextActivity activity;
	FixedFundNextHandler(FundFixedFundPurchaseNextActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 102:
			activity.spinnerAdapter.notifyDataSetChanged();
			break;
		case 106:
			// For 106 and 109, msg.obj must be a String or this cast throws.
			String newItem = (String)msg.obj;
			activity.spinnerAdapter.add(newItem);
			break;
		case 109:
			String str = (String)msg.obj;
			if(activity.selfSaveHintView != null){
				activity.selfSaveHintView.setText(str);
			}
			break;

		default:
			break;
		}
	}
}
