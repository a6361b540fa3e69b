/*
 * Runs whenever the share popup closes, by any route, and hides the web view's halfTransView so it
 * no longer covers the page.
 */
package com.elveza.android.fund.activity.CashTreasure;

import android.view.View;
import android.widget.PopupWindow;

class SharePopupDismissListener implements PopupWindow.OnDismissListener {
    final FundCashTreasureActivity activity;

    SharePopupDismissListener(FundCashTreasureActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.webView.halfTransView.setVisibility(View.GONE);
    }
}
