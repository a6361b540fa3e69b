/*
 * Forwards a click to the context's onLeftClick, casting at click time; setupTitleBar creates it
 * only after an instanceof LeftClickable check.
 */
package com.elveza.android.fund.busi.util;

import android.content.Context;
import android.view.View;

import com.elveza.android.fund.busi.titlebar.callbacks.LeftClickable;

final class LeftClickDispatcher implements View.OnClickListener {
	final Context context;

	LeftClickDispatcher(Context context) {
		this.context = context;
	}

	public void onClick(View view) {
		((LeftClickable) context).onLeftClick();
	}
}
