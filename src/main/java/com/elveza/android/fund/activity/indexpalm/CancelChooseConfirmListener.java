/*
 * Handles the confirm button of a dialog on FundIndexCancelChooseActivity: it closes the dialog,
 * then opens FundIndexCancelPreviewActivity with the TransactionRecord that the activity put in
 * the bundle under "item".
 */
package com.elveza.android.fund.activity.indexpalm;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.elveza.android.fund.bean.trade.TransactionRecord;

class CancelChooseConfirmListener implements DialogInterface.OnClickListener {
    final FundIndexCancelChooseActivity activity;
    final Bundle bundle;

    CancelChooseConfirmListener(FundIndexCancelChooseActivity activity, Bundle bundle) {
        this.activity = activity;
        this.bundle = bundle;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        Intent intent = new Intent(activity, FundIndexCancelPreviewActivity.class);
        // The record is passed on under TransactionRecord.CLASS_NAME; a value under "item" that is
        // not a TransactionRecord throws ClassCastException here, while a missing one passes null.
        intent.putExtra(TransactionRecord.CLASS_NAME,
                (TransactionRecord) bundle
                        .getSerializable("item"));
        activity.startActivity(intent);
        // This page is recorded as the back target after the preview screen is started.
        activity.recordBackPage();
    }
}
