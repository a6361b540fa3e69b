/*
 * Shows the activity's floating progress bar, creating it on first use, and stores the message's
 * what value as its priority tag.
 */
package com.elveza.android.fund.base;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

class ProgressBarHandler extends Handler {
	final BaseActivity2 activity;

	ProgressBarHandler(BaseActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Activity context = activity;
		// The bar is built only once per activity, and never while the activity is finishing.
		if (activity.progressBar == null && !activity.isFinishing()) {
			ProgressBar progressBar2 = new ProgressBar(context);
			activity.progressBar = progressBar2;

			activity.progressBar.setBackgroundColor(0x0);
			activity.progressBar.setIndeterminate(true);

			// The bar is added as its own 40 by 40 pixel application window with a transparent
			// background. FLAG_NOT_FOCUSABLE keeps it from taking key focus.
			WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
			layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
			layoutParams.format = PixelFormat.RGBA_8888;
			layoutParams.flags = layoutParams.flags
					| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			layoutParams.width = 40;
			layoutParams.height = 40;
			context.getWindowManager().addView(activity.progressBar,
					layoutParams);
		}

		if (activity.progressBar != null) {
			activity.progressBar.setVisibility(View.VISIBLE);
			// The tag holds the priority as a String; hideProgressBar parses it and hides the bar
			// only for an equal or higher priority.
			activity.progressBar.setTag(String.valueOf(msg.what));
		}

		super.handleMessage(msg);
	}
}
