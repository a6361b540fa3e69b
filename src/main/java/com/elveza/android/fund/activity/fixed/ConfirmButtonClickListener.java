package com.elveza.android.fund.activity.fixed;

import android.view.View;

class ConfirmButtonClickListener implements View.OnClickListener {

	final FundFixedWithdrawalsConfirmActivity activity;
	
	ConfirmButtonClickListener(FundFixedWithdrawalsConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The click only starts the revoke, which first checks the password.
		activity.confirmRevoke();
	}
}
