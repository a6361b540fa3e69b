/*
 * Positive-button handler for the unbind dialog: type 1 clears the Tencent account and any other
 * type clears the Sina account, then the bind buttons are refreshed to match.
 */
package com.elveza.android.fund.activity;

import android.content.DialogInterface;

import com.elveza.android.fund.FundApp;

class UnbindConfirmListener implements DialogInterface.OnClickListener{

	final WeiboUnbindDialog owner;
	final int which;
	UnbindConfirmListener(final WeiboUnbindDialog owner, final int which){
		this.owner = owner;
		this.which = which;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		if( which == 1){
			((FundApp)owner.activity.app).weiboManager.clearTxAccount();	
		}else{
			((FundApp)owner.activity.app).weiboManager.clearSinaAccount();
		}
		
		owner.activity.updateBindButtons();
	}
	
}
