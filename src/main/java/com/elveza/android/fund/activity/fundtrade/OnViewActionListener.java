/*
 * Callback pair for left and right click actions on a view.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.view.View;

public interface OnViewActionListener {
    void onLeftClick(View v);

    void onRightClick(View v);
}
