package com.elveza.android.fund.activity.fixed;

import android.view.View;

import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.smb.R;

class FixedSellPreviewConfirmListener implements View.OnClickListener {

	final FundFixedFundSellPreviewActivity activity;

	FixedSellPreviewConfirmListener(FundFixedFundSellPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            // An empty password only warns, and no withdrawal is submitted.
            if (activity.pwdEdit.getText().toString().equals("")) {
                DialogUtil2.showWarning(activity, "请输入交易密码");
                return;
            } else {
                // Disabled before the withdrawal request so repeated taps cannot start another one.
                // FixedSellPreviewDismissHandler re-enables it.
                activity.confirmButton.setEnabled(false);
                activity.submitWithdrawal();
            }
        }
    }
}
