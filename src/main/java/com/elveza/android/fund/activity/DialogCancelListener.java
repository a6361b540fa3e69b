/*
 * Negative-button handler for the unbind dialog, which does nothing itself, so this choice leaves
 * both Weibo bindings unchanged.
 */
package com.elveza.android.fund.activity;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener{

	final WeiboUnbindDialog owner;
	
	DialogCancelListener(final WeiboUnbindDialog owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
