/*
 * Dialog key listener that returns true for the back key, on both press and release, so back
 * cannot close the dialog. Every other key falls through to default handling.
 */
package com.elveza.android.fund.activity.indexpalm;

import android.content.DialogInterface;
import android.view.KeyEvent;

class CancelPreviewBackKeyListener implements DialogInterface.OnKeyListener {
    final FundIndexCancelPreviewActivity activity;

    CancelPreviewBackKeyListener(FundIndexCancelPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
