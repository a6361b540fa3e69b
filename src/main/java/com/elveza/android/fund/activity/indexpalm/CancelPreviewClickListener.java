package com.elveza.android.fund.activity.indexpalm;

import android.view.View;

class CancelPreviewClickListener implements View.OnClickListener {
    final FundIndexCancelPreviewActivity activity;

    CancelPreviewClickListener(FundIndexCancelPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The click submits nothing itself; it only requests a new token.
        this.activity.requestNewToken();
    }
}
