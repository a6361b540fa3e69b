/*
 * Dialog button handler that takes no action, so pressing the button only lets the dialog close as
 * usual.
 */
package com.elveza.android.fund.guba.activity;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    final FundbarPostArticleActivity activity;

    EmptyDialogClickListener(FundbarPostArticleActivity fundbarPostArticleActivity) {
        activity = fundbarPostArticleActivity;
    }

    @Override
    public void onClick(
            DialogInterface dialog,
            int which) {
    }
}
