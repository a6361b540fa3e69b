/*
 * Dispatches clicks on the purchase screen by view id. The period and date rows open picker
 * dialogs, the bank row opens card selection, and the next button runs the preview check. The
 * pickers are built from the activity's shared dialogBuilder and stored in its fields, so
 * PurchasePickerClickListener can tell by reference which picker was clicked.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

import android.content.Intent;
import android.view.View;

import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.smb.R;

class PurchaseClickListener implements View.OnClickListener {
    final FundThrowPurchaseActivity activity;

    PurchaseClickListener(FundThrowPurchaseActivity fundThrowPurchaseActivity) {
        this.activity = fundThrowPurchaseActivity;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.month_layout) {
            // The period picker is kept in warningDialog, which the picker listener treats as the
            // period dialog.
            this.activity.warningDialog = this.activity.dialogBuilder.setIcon(17301659).setTitle("选择周期").setItems(this.activity.periodTypes, this.activity.dialogClickListener).create();
            this.activity.warningDialog.show();
        } else if (id == R.id.date_layout) {
            // pendingCount holds the chosen period index; index 0 lists month days, and any other
            // period lists weekdays.
            if (this.activity.pendingCount == 0) {
                this.activity.confirmDialog = this.activity.dialogBuilder.setIcon(17301659).setTitle("选择日期").setItems(this.activity.monthDays, this.activity.dialogClickListener).create();
                this.activity.confirmDialog.show();
            } else {
                this.activity.promptDialog = this.activity.dialogBuilder.setIcon(17301659).setTitle("选择日期").setItems(this.activity.weekDays, this.activity.dialogClickListener).create();
                this.activity.promptDialog.show();
            }
        } else if (id == R.id.bank_select_btn) { // 选择银行卡
            // Until the cards are loaded, a click only starts the query and shows a wait message.
            if (this.activity.bankCardsLoaded) {
                this.activity.setBackPage();
                Intent intent = new Intent();
                intent.setClass(this.activity, FundThrowSelectBankListActivity.class);
                intent.putExtra("key_bank_list", this.activity.bankCards);
                intent.putExtra("item_select", this.activity.selectedBankIndex);
                // The result for request code 170 is delivered to the activity's onActivityResult.
                this.activity.startActivityForResult(intent, 170);
            } else {
                this.activity.queryBankCards();
                DialogUtil2.showWarning(this.activity, "获取银行卡中...");
            }
        } else if (id == R.id.button_next) { // 下一步
            this.activity.checkAndOpenPreview();
        }
    }
}
