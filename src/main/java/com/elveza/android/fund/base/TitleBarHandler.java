/*
 * Drives the owning activity's title-bar loading indicator: a what of 0 calls hideLoading and 1
 * calls resetLoading, while other values or a null title bar do nothing.
 */
package com.elveza.android.fund.base;

import android.os.Handler;
import android.os.Message;

import com.elveza.android.fund.ui.titlebar.GTitleBar;

class TitleBarHandler extends Handler {

	final NetworkActivity owner;

	TitleBarHandler(NetworkActivity networkactivity) {
		owner = networkactivity;
	}

	@Override
	public void handleMessage(Message message) {
		GTitleBar gtitlebar = owner.getTitleBar();
		if (gtitlebar != null) {
			if (message.what == 0) {
				gtitlebar.hideLoading();
			} else if (message.what == 1) {
				gtitlebar.resetLoading();
			}
		}
	}
}
