/*
 * Click handler that shows a processing dialog, then sends an empty message 0 to the activity's
 * handler after 5000 ms.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.view.View;

class ProcessingClickListener implements View.OnClickListener {
	final FundOpenAccountBankCardAddJHWebActivity activity;

	ProcessingClickListener(FundOpenAccountBankCardAddJHWebActivity owner) {
		activity = owner;
	}

	@Override
	public void onClick(View v) {
		activity.postProgressDialog("指令处理中...");
		activity.messageHandler8.sendEmptyMessageDelayed(0, 5000L);
	}
}
