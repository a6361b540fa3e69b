/*
 * Callback for the second right title-bar button; RightSecondClickDispatcher calls
 * onRightSecondClick on click.
 */
package com.elveza.android.fund.busi.titlebar.callbacks;

public interface RightSecondClickable {
    void onRightSecondClick();
}
