/*
 * Handler that sets the title bar's second right button background: message what 0 picks the
 * selected drawable, and any other value picks the unselected one.
 */
package com.elveza.android.fund.activity;

import android.os.Handler;
import android.os.Message;

import com.elveza.android.smb.R;

class FundDetailFavoriteHandler extends Handler {
	final FundDetailActivityGroup group;

	FundDetailFavoriteHandler(FundDetailActivityGroup paramFundDetailActivityGroup) {
		this.group = paramFundDetailActivityGroup;
	}

	@Override
	public void handleMessage(Message paramMessage) {
		if (paramMessage.what == 0)
			this.group.titleBar.getSecondRightBtn().setBackgroundResource(R.drawable.fund_title_self_selected_bg);
		else {
			this.group.titleBar.getSecondRightBtn().setBackgroundResource(R.drawable.fund_title_self_unselected_bg);
		}
		super.handleMessage(paramMessage);
	}
}
