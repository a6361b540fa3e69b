/*
 * Shows NoticeManager's notice text in a one-button dialog, reading the text when run, not when
 * created.
 */
package com.elveza.android.fund.util;

import android.app.Activity;

final class NoticeDialogTask implements Runnable {

	NoticeDialogTask(Activity activity) {
		this.activity = activity;
	}

	final Activity activity;

	@Override
	public void run() {
		DialogUtil2.showMessageWithButton(activity, "温馨提示", NoticeManager.noticeText, "知道了");
	}

}
