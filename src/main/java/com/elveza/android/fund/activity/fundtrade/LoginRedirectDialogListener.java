/*
 * Dialog button for BankCardHandler. It closes the dialog, then unwinds the page back stack to the
 * login activity, starting from the handler's activity.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.DialogInterface;

import com.elveza.android.fund.util.PageBackStack;

class LoginRedirectDialogListener implements DialogInterface.OnClickListener {
    final BankCardHandler owner;

    LoginRedirectDialogListener(BankCardHandler ownerHandler) {
        owner=ownerHandler;
    }

    @Override public void onClick(DialogInterface dialogInterface, int i)
    {
        dialogInterface.cancel();
        PageBackStack.navigateBackTo(owner.activity, FundLoginActivity.class);
    }
}
