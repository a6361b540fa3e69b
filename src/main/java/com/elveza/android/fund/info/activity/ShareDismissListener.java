/*
 * Hides the overlay (8 is View.GONE) whenever the share popup closes, undoing the VISIBLE set in
 * BottomMenuListener.
 */
package com.elveza.android.fund.info.activity;

import android.widget.PopupWindow;

class ShareDismissListener implements PopupWindow.OnDismissListener {

    @Override
    public void onDismiss() {
        activity.halfTransView.setVisibility(8);
    }

    ShareDismissListener(FundInfoContentActivity activity) {
        this.activity = activity;
    }

    final FundInfoContentActivity activity;
}
