/*
 * On any message, fills the custody activity's table from its columnNames and columnValues. The
 * message content is not read.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.os.Handler;
import android.os.Message;

class FundDetailCustodyHandler extends Handler {
	final FundDetailTurnIntoCustodyActivity activity;

	FundDetailCustodyHandler(FundDetailTurnIntoCustodyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.fillTable(activity.columnNames, activity.columnValues);
	}
}
