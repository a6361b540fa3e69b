/*
 * Click handler for TitleBar's left button. Each click calls PageBackStack.goBack with the
 * activity captured at construction.
 */
package com.elveza.android.fund.ui.title;

import android.app.Activity;
import android.view.View;

import com.elveza.android.fund.util.PageBackStack;

class TitleBarClickListener implements android.view.View.OnClickListener{
	final TitleBar titleBar;
	final Activity activity;
	TitleBarClickListener(TitleBar t,Activity activity){
		this.titleBar=t;
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		PageBackStack.goBack(this.activity);
	}
	
}
