/*
 * Routes clicks on the add-bank-card screen to navigation, dialogs or submission, and reads and
 * writes the fields of the owning FundAddCardRelevanceBankCardActivity directly. The
 * branch-location row and the query button both read the card field without its grouping spaces.
 * The query button goes on only when validateInputs passes, a branch has been chosen and the
 * protocol box is checked. It then copies the entered values into the activity and calls
 * startVerify.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.Intent;
import android.view.View;

import com.elveza.android.fund.bean.fundtrade.BankInfo;
import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.smb.R;

/**
 * 各种页面元素的点击监听器
 */
class ActionClickListener implements View.OnClickListener {
    /**
     * Host screen whose views and state fields every branch below reads or overwrites.
     */
    final FundAddCardRelevanceBankCardActivity activity;

    ActionClickListener(FundAddCardRelevanceBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bank_select_btn) {
            PageBackStack.navigateBackTo(this.activity, FundBankCardListActivity.class);
        } else if (view.getId() == R.id.bank_location_layout) {
            if (this.activity.validateInputs()) {
                // The card field shows grouping spaces, so all spaces are stripped first: "6222
                // 0212 3456" becomes "622202123456".
                this.activity.bankCardNo = this.activity.bankCardEdit.getText().toString().trim().replaceAll(" ", "");
                // Called before each launch from this screen, as in the protocol branch below.
                this.activity.setBackToSelf();
                BankInfo bankInfo = new BankInfo();
                bankInfo.setBankCardNo(this.activity.bankCardNo);
                bankInfo.setBankName(this.activity.openAccountBankInfo.getBankName());
                bankInfo.setBankCode(this.activity.openAccountBankInfo.getBankCode());
                Intent intent = new Intent(this.activity, FundBankCardValidateActivity.class);
                intent.putExtra(BankInfo.tag, bankInfo);
                intent.putExtra("isaddcard", true);
                // The branch extra is only added once a branch has been picked, so the next screen
                // may receive none.
                if (this.activity.bankBranchInfo != null) {
                    intent.putExtra("BankBranchInfo", this.activity.bankBranchInfo);
                }
                // The result comes back to the activity under request code 170.
                this.activity.startActivityForResult(intent, 170);
            }
        } else if (view.getId() == R.id.protocal_text) {
            this.activity.setBackToSelf();
            Intent intent = new Intent(this.activity, FundOpenAccountProtocolActivity.class);
            intent.putExtra("goto_url", "transfer_account");
            intent.putExtra("protocolBean", this.activity.buildBankCardInfo());
            this.activity.startActivity(intent);
            this.activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        } else if (view.getId() == R.id.rale_text) {
            DialogUtil2.showMessage(this.activity, "安全提示", "为了保障投资者的资金安全,只允许绑定开户人本人的银行卡");
        } else if (view.getId() == R.id.query && this.activity.validateInputs()) {
            if (this.activity.bankBranchInfo == null) {
                DialogUtil2.showWarning(this.activity, "请选择支行!");
                return;
            } else if (this.activity.protocolCheckBox.isChecked()) {
                this.activity.bankCardNo = this.activity.bankCardEdit.getText().toString().trim().replaceAll(" ", "");
                this.activity.customerName = this.activity.usernameText.getText().toString().trim();
                // The phone field is read only when the activity has no preset phone; otherwise
                // the existing mobilePhone is kept.
                if (!this.activity.hasPresetPhone()) {
                    this.activity.mobilePhone = this.activity.telEdit.getText().toString().trim().replaceAll(" ", "");
                }
                // The retry counter starts at zero for each new verification that the user starts.
                this.activity.retryState = 0;
                this.activity.startVerify();
                return;
            } else {
                DialogUtil2.showWarning(this.activity, "未勾选协议!");
                return;
            }
        }
    }
}
