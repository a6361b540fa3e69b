/*
 * Dismisses the share popup on the back key and consumes that event. Key up after the dismissal
 * finds the popup closed, so it returns false and is not consumed.
 */
package com.elveza.android.fund.info.activity;

import android.view.KeyEvent;
import android.view.View;

class ShareKeyListener implements View.OnKeyListener {

    @Override
    public boolean onKey(View view, int i, KeyEvent keyevent) {
        boolean flag = false;
        if (keyevent.getKeyCode() == KeyEvent.KEYCODE_BACK && activity.sharePopup != null && activity.sharePopup.isShowing()) {
            activity.sharePopup.dismiss();
            flag = true;
        }
        return flag;
    }

    ShareKeyListener(FundInfoContentActivity activity) {
        this.activity = activity;
    }

    final FundInfoContentActivity activity;
}
