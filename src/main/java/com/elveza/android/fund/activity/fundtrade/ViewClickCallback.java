/*
 * Declares two callbacks, one for a first click and one for a second click, each given the clicked
 * view.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.view.View;

public interface ViewClickCallback {
    void onFirstClick(View view);

    void onSecondClick(View view);
}
