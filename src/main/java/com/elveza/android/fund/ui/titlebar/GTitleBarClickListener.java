/*
 * Click handler for GTitleBar's left button. Each click calls PageBackStack.goBack with the
 * activity captured when the listener was built.
 */
package com.elveza.android.fund.ui.titlebar;

import android.app.Activity;
import android.view.View;

import com.elveza.android.fund.util.PageBackStack;

class GTitleBarClickListener implements android.view.View.OnClickListener {
	final GTitleBar titleBar;
	final Activity activity;

	GTitleBarClickListener(GTitleBar t, Activity activity) {
		this.titleBar = t;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		PageBackStack.goBack(this.activity);
	}

}
