package com.elveza.android.fund.activity.indexpalm;

import android.view.View;

class CancelPreviewClickListener implements View.OnClickListener {
    final FundIndexCancelPreviewActivity activity;

    CancelPreviewClickListener(FundIndexCancelPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Without a trade password the click only warns; otherwise it sends the cancel.
        this.activity.submitCancel();
    }
}
