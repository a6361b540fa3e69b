/*
 * Forwards a click to the context's onRightSecondClick, casting at click time; setupTitleBar
 * creates it only after an instanceof RightSecondClickable check.
 */
package com.elveza.android.fund.busi.util;

import android.content.Context;
import android.view.View;

import com.elveza.android.fund.busi.titlebar.callbacks.RightSecondClickable;

final class RightSecondClickDispatcher implements View.OnClickListener {
	final Context context;

	RightSecondClickDispatcher(Context context) {
		this.context = context;
	}

	public void onClick(View view) {
		((RightSecondClickable) context).onRightSecondClick();
	}
}
