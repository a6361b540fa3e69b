/*
 * Hides the activity's half-transparent overlay whenever the ad popup closes, however it was
 * closed.
 */
package com.elveza.android.fund.activity;

import android.view.View;
import android.widget.PopupWindow;

class AdPopupDismissListener implements PopupWindow.OnDismissListener {
    final FundAdActivity activity;
    
    AdPopupDismissListener(FundAdActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onDismiss() {
        this.activity.halfTransView.setVisibility(View.GONE);
    }
}
