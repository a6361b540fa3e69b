/*
 * Labels the bank select button with the chosen card's display name and last four digits, for
 * example "Bank|1234". selectedBankCard must be set before this runs.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

class UpdateFundInfoRunnable implements Runnable {

    final FundThrowPurchaseActivity activity;

    UpdateFundInfoRunnable(FundThrowPurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.bankSelectButton.setText(activity.selectedBankCard.getDisplayBankName() + "|" + activity.selectedBankCard.getBankCardLast4());
    }
}
