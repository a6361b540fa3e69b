/*
 * Turns the result of a withdrawal revoke into UI on the confirm page: a failure code shows a
 * warning, and a success code parses the reply, adds the bank label and opens
 * FundFixedWithdrawalsAcceptActivity with the result.
 */
package com.elveza.android.fund.activity.fixed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.elveza.android.fund.activity.fundtrade.util.FixedDepositWithdrawal;
import com.elveza.android.fund.util.DialogUtil2;

import org.json.JSONObject;

class ConfirmMessageHandler extends Handler {

	final FundFixedWithdrawalsConfirmActivity activity;

	ConfirmMessageHandler(FundFixedWithdrawalsConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Only what values 666 and 888 are handled, and any other message is ignored.
		switch (msg.what) {
		case 666:
			DialogUtil2.showWarning(activity, "撤单失败");
			break;
		case 888:
			// For 888, msg.obj must be a JSONObject because it is cast without a check.
			JSONObject json = (JSONObject) msg.obj;
			FixedDepositWithdrawal fixed = new FixedDepositWithdrawal();
			fixed.fromJson(json);
			// Bank name and card number are joined by a bar, so "Bank" and "1234" give
			// "Bank|1234".
			fixed.setExtraBankCardNo(
					activity.withdrawalInfo.getBankName() + "|" + activity.withdrawalInfo.getBankCardNo());
			// onFinished is called before the accept page starts, as
			// FundPurchaseChooseItemClickListener also does.
			activity.onFinished();
			Intent intent = new Intent(activity,
					FundFixedWithdrawalsAcceptActivity.class)
					.putExtra("fixedWithdrawalsConfirm", fixed);
			activity.startActivity(intent);
			break;
		}
	}
}
