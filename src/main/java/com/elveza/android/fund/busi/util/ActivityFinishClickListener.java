/*
 * Back-navigation fallback: each click casts the stored context to Activity and passes it to
 * PageBackStack.goBack; setupTitleBar installs it when the context lacks LeftClickable.
 */
package com.elveza.android.fund.busi.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.elveza.android.fund.util.PageBackStack;

final class ActivityFinishClickListener implements View.OnClickListener {
	final Context context;

	ActivityFinishClickListener(Context context) {
		this.context = context;
	}

	public void onClick(View view) {
		PageBackStack.goBack((Activity) context);
	}
}
