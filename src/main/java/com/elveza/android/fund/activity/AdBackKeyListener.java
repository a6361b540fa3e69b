/*
 * Consumes the Back key (key code 4, Android's KEYCODE_BACK) while the share popup is showing,
 * dismissing it; any other key, or no visible popup, returns false so normal handling runs.
 */
package com.elveza.android.fund.activity;

import android.view.KeyEvent;
import android.view.View;

class AdBackKeyListener implements View.OnKeyListener {
    final FundAdActivity outer;

    AdBackKeyListener(FundAdActivity fundadactivity) {
        outer = fundadactivity;
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyevent)
    {
        boolean flag = false;
        if(keyevent.getKeyCode() == 4 && outer.sharePopup != null && outer.sharePopup.isShowing())
        {
            outer.sharePopup.dismiss();
            flag = true;
        }
        return flag;
    }
}
