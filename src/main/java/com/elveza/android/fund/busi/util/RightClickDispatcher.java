/*
 * Forwards a click to the context's onRightClick, casting at click time; setupTitleBar creates it
 * only after an instanceof RightClickable check.
 */
package com.elveza.android.fund.busi.util;

import android.content.Context;
import android.view.View;

import com.elveza.android.fund.busi.titlebar.callbacks.RightClickable;

final class RightClickDispatcher implements View.OnClickListener {
	final Context context;

	RightClickDispatcher(Context context) {
		this.context = context;
	}

	public void onClick(View view) {
		((RightClickable) context).onRightClick();
	}
}
