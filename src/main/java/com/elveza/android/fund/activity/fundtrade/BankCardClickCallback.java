/*
 * Action callback for the bank card screen: the left action does nothing, and the right action
 * shows the selected pay channel's description both as a toast and in the channel text view.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.view.View;
import android.widget.TextView;

import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.smb.R;

class BankCardClickCallback implements OnViewActionListener {
	final FundOpenAccountRelevanceBankCardActivity activity;

	BankCardClickCallback(FundOpenAccountRelevanceBankCardActivity owner) {
		activity = owner;
	}

	@Override
	public void onLeftClick(View v) {

	}

	@Override
	public void onRightClick(View v) {
		// Without bank info loaded, the action is ignored.
		if (activity.bankInfo != null) {
			DialogUtil2.showToast(activity, activity.bankInfo.getSelectedPayChannel().getChannelDescription());
			((TextView) activity.findViewById(R.id.tiny_channel)).setText(activity.bankInfo.getSelectedPayChannel().getChannelDescription());
		}
	}
}
