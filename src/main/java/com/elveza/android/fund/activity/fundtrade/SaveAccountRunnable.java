/*
 * Carries an account string to FundLoginActivity.saveLoginUserKey; run does nothing else, so the
 * thread is the one the poster chooses.
 */
package com.elveza.android.fund.activity.fundtrade;

/**
 * 保存账户: saves the logged-in account on the main thread, where the saved-account list reads
 * the accounts, and tells the list.
 */
class SaveAccountRunnable implements Runnable {

    final FundLoginActivity activity;
    /**
     * Passed to saveLoginUserKey unchanged.
     */
    final String account;

    SaveAccountRunnable(FundLoginActivity activity, String account) {
        this.activity = activity;
        this.account = account;
    }

    @Override
    public void run() {
        activity.saveLoginUserKey(account);
    }
}
