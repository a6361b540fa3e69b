/*
 * Captures the management page and one response when it is created, so the work can be queued now
 * and run later. run only forwards that response to parseBankCards, which does the parsing and
 * binding.
 */
package com.elveza.android.fund.activity.fundtrade;

import com.elveza.android.network.http.NetworkResponse2;

/**
 * Parses the card list on the UI thread: the cards are bound to the ListView.
 */
class BankCardParseTask implements Runnable {
    final FundBankCardManagementActivity activity;
    final NetworkResponse2 response;

    BankCardParseTask(FundBankCardManagementActivity activity, NetworkResponse2 response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void run() {
        activity.parseBankCards(response);
    }
}
