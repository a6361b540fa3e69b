/*
 * Runnable that sets the given text on the home page's hint text and then shows the hint layout,
 * so the tip can be posted and shown later.
 */
package com.elveza.android.fund.activity.indexpalm;

import android.view.View;

class PalmHomeShowTipRunnable implements Runnable {
    final FundIndexPalmHomeActivity activity;
    final String text;

    PalmHomeShowTipRunnable(final FundIndexPalmHomeActivity activity, final String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        activity.hintText.setText(text);
        activity.hintLayout.setVisibility(View.VISIBLE);
    }
}
