/*
 * Key listener on the share grid. When the share popup is showing, a back key closes it and
 * consumes the event; otherwise every key passes on.
 */
package com.elveza.android.fund.activity.CashTreasure;

import android.view.KeyEvent;
import android.view.View;

class PopupKeyListener implements View.OnKeyListener {
    final FundCashTreasureActivity activity;

    PopupKeyListener(FundCashTreasureActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && activity.sharePopup != null && activity.sharePopup.isShowing()) {
            activity.sharePopup.dismiss();
            return true;
        }
        return false;
    }
}
