/*
 * Hides the activity's floating progress bar if one has been created.
 */
package com.elveza.android.fund.base;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class HideProgressBarHandler extends Handler {
	final BaseActivity2 activity;

	HideProgressBarHandler(BaseActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.progressBar != null) {
			// INVISIBLE keeps the view in the window for reuse; hideProgressBar and
			// showProgressBar test this visibility.
			activity.progressBar.setVisibility(View.INVISIBLE);
		}
		super.handleMessage(msg);
	}
}
