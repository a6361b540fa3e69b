/*
 * Shows the title bar's loading spinner; showProgress posts here only after finding a title bar.
 */
package com.elveza.android.fund.base;

import android.os.Handler;
import android.os.Message;

class TitleBarHandler2 extends Handler {
	final BaseActivity2 activity;

	TitleBarHandler2(BaseActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.getTitleBar().showLoading();
	}
}
