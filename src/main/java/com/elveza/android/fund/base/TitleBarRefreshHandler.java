/*
 * Hides the title bar's loading spinner. getTitleBar is asked again when the message runs, so a
 * null result is skipped.
 */
package com.elveza.android.fund.base;

import android.os.Handler;
import android.os.Message;

import com.elveza.android.fund.ui.titlebar.GTitleBar;

class TitleBarRefreshHandler extends Handler {
	final BaseActivity2 activity;

	TitleBarRefreshHandler(BaseActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		GTitleBar titleBar = activity.getTitleBar();
		if (titleBar != null) {
			titleBar.hideLoading();
		}
	}
}
