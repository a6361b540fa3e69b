/*
 * Main-thread message handler for the withdrawal confirmation screen that dispatches on msg.what.
 * Code 1 closes the loading dialog, and 10031 fills the confirmation fields from the activity's
 * businessInfo. Code 10032 opens the accept screen with detailInfo and finishes this one, and
 * 0xFFFFFFFF shows msg.obj as a warning. Any other code is ignored.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class FundWithdrawalsConfirmHandler extends Handler {
    final FundWithdrawalsConfirmActivity activity;

    FundWithdrawalsConfirmHandler(FundWithdrawalsConfirmActivity fundWithdrawalsConfirmActivity) {
        this.activity = fundWithdrawalsConfirmActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // The null check lets code 1 arrive before any loading dialog has been created.
                if (this.activity.loadingDialog != null) {
                    this.activity.loadingDialog.dismiss();
                }
                break;
            case 10031:
                // businessInfo must be set before 10031 is sent.
                this.activity.confirmDateView.setText(
                        this.activity.businessInfo.getAppTime());
                this.activity.confirmWorkdayView.setText(
                        this.activity.businessInfo.getAppWordDay());
                this.activity.confirmTypeView.setText(
                        this.activity.businessInfo.getBusinType());
                this.activity.confirmNameView.setText(
                        this.activity.businessInfo.getFundName());
                // The bank card field shows the remark text, and the same remark containing a
                // specific marker text also makes the icon visible.
                this.activity.confirmBankCardView.setText(this.activity.businessInfo.getRemark());

                // 如果是活期宝
                if (this.activity.businessInfo.getRemark().contains("活期宝")) {
                    this.activity.hqbIconView.setVisibility(View.VISIBLE);
                }
                // 买入申请
                if (this.activity.businessInfo.getBusinType()
                        .equals("买入申请")) {
                    this.activity.confirmMoneyView.setText(
                            this.activity.businessInfo.getAppAmount() + "元");
                    this.activity.confirmMoneyTitleView.setText("申请金额:");
                } else {
                    this.activity.confirmMoneyView.setText(
                            this.activity.businessInfo.getAppVol() + "份");
                    this.activity.confirmMoneyTitleView.setText("申请份额:");
                }
                this.activity.confirmCutStateView.setText(this.activity.businessInfo.getAppState());
                break;
            case 10032:
                Intent intent = new Intent(this.activity,
                        FundWithdrawalsAcceptActivity.class);
                // detailInfo goes along as an extra for the accept screen, and finish removes this
                // screen so Back does not lead to it.
                intent.putExtra("fundWithdrawalsDetailData", this.activity.detailInfo);
                this.activity.startActivity(intent);
                this.activity.finish();
                break;
            // 0xFFFFFFFF is the int -1; for this code the message object must be a String, because
            // it is cast to one for the warning text.
            case 0xFFFFFFFF:
                String content = (String) msg.obj;
                com.elveza.android.fund.util.DialogUtil2.showWarning(this.activity, content);
                break;
            default:
                break;
        }
    }
}
