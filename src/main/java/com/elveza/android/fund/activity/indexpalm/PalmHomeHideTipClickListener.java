/*
 * Click handler that hides the home page's hint layout with GONE, so the layout also stops taking
 * up space.
 */
package com.elveza.android.fund.activity.indexpalm;

import android.view.View;

class PalmHomeHideTipClickListener implements View.OnClickListener {
    final FundIndexPalmHomeActivity activity;

    PalmHomeHideTipClickListener(FundIndexPalmHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hintLayout.setVisibility(View.GONE);
    }
}
